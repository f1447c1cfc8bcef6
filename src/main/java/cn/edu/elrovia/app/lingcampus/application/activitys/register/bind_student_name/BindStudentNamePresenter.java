/*
 * Sends the registration request on the RxJava io scheduler and delivers the reply on the Android
 * main thread, so the activity's callbacks can update views directly. It calls doingRegister
 * before subscribing. A null response, a server reply and a network error each end in one
 * doRegisterCompleted call.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.bind_student_name;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.common.configs.network.datas.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class BindStudentNamePresenter implements BindStudentNameContract.Presenter {

    private BindStudentNameContract.View activityView;

    public BindStudentNamePresenter(BindStudentNameContract.View view) {
        activityView = view;
    }

    @Override
    public void doRegister(String mobile,String verify_code,String institution_id, String student_id,String student_name) {
        activityView.doingRegister();
        LingServicesFactory.securityLingServices.doRegister(mobile,verify_code,institution_id,student_id,student_name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LingServerRespone<UserData>>() {
                    @Override
                    public void onNext(LingServerRespone<UserData> response) {
                        if (response == null) {
                            activityView.doRegisterCompleted(false, "服务器无响应",null);
                        } else {
                            // A status of 1 counts as success. The server's info text and data
                            // pass through unchanged, so data can also arrive with a failure.
                            activityView.doRegisterCompleted(response.status == 1, response.info,response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure carries no user data, so null is passed and the
                        // activity saves nothing.
                        activityView.doRegisterCompleted(false, "网络请求失败，" + e.getMessage(),null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
