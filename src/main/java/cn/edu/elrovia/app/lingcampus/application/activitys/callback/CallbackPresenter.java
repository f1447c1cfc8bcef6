/*
 * Sends feedback through the API. The view is told first, the request runs on an IO thread, and
 * exactly one completion call reaches the view on the main thread, either from the reply or from
 * the error.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.callback;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CallbackPresenter implements CallbackContract.Presenter {

    private CallbackContract.View activityView;

    public CallbackPresenter(CallbackContract.View activityView) {
        this.activityView = activityView;
    }

    @Override
    public void sendCallback(String mobile, String content) {
        // The view is updated before the request starts, so the button is already disabled while
        // the network call runs.
        activityView.sendingCallback();
        // The call runs on an IO thread and delivers its result on the main thread, because the
        // view callbacks touch widgets.
        LingServicesFactory.securityLingServices.feedback(mobile, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LingServerRespone<String>>() {
                    @Override
                    public void onNext(LingServerRespone<String> respone) {
                        // Only status 1 counts as success, and the server's info text is shown in
                        // either case.
                        activityView.sendCallbackCompleted(respone.status == 1, respone.info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure is reported as unsuccessful, with the exception
                        // message appended to a fixed prefix.
                        activityView.sendCallbackCompleted(false, "网络请求失败，" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
