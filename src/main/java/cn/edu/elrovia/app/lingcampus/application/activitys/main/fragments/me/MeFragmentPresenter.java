/*
 * Sends the profile-refresh request for a mobile number and passes accepted results back to the
 * view it was built with. The request is subscribed on the IO scheduler and observed on the
 * Android main thread, so the view callback may update widgets directly.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.me;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.common.configs.network.datas.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class MeFragmentPresenter implements MeFragmentContract.Presenter {
    private MeFragmentContract.View activityView;

    public  MeFragmentPresenter(MeFragmentContract.View view){
        activityView=view;
    }


    @Override
    public void doUpdateUserBean(String mobile) {
        LingServicesFactory.securityLingServices.updateUserBean(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LingServerRespone<UserData>>() {
                    @Override
                    public void onNext(LingServerRespone<UserData> userDataLingServerRespone) {
                        // The view is called only for a non-null response with status 1. Any other
                        // status, and any error, gives no callback at all, so the fragment keeps
                        // its current data and keeps polling.
                        if(userDataLingServerRespone!=null && userDataLingServerRespone.status==1){
                            activityView.doUpdateUserBeanCompleted(userDataLingServerRespone.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
