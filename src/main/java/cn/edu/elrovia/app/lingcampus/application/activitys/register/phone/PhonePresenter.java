/*
 * Sends the verification SMS request for the phone screen and reports its progress and outcome
 * back to the view. sendSMS notifies the view first, then subscribes to the service call on the io
 * scheduler and observes results on the Android main thread, so the view callbacks can touch
 * widgets directly.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.phone;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PhonePresenter implements PhoneContract.Presenter {

    private PhoneContract.View activityView;

    public PhonePresenter(PhoneContract.View activityView) {
        this.activityView = activityView;
    }

    @Override
    public void sendSMS(final String mobile) {
        // The view is told before subscribing, so its button is already disabled when the request
        // goes out.
        this.activityView.sendingSMS();

        //开始发送请求
        LingServicesFactory.securityLingServices.sendVerificationCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LingServerRespone<String>>() {
                    @Override
                    public void onNext(LingServerRespone<String> stringLingServerRespone) {
                        if(stringLingServerRespone == null) //服务器无响应
                        {
                            activityView.sendSMSCompleted(mobile,false,"服务器无响应");
                        }
                        else { //服务器有响应
                            // Success means status == 1; for any other status the server's info
                            // text still reaches the view, shown as the failure message.
                            activityView.sendSMSCompleted(mobile, stringLingServerRespone.status == 1, stringLingServerRespone.info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure is still reported as a completion so the view
                        // re-enables its button; the message is the fixed prefix followed by the
                        // exception's message.
                        activityView.sendSMSCompleted(mobile,false,"网络请求失败，"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
