/*
 * Runs the two network calls behind the verification screen, the code check and the SMS resend,
 * against securityLingServices and reports the results to the view. Each method tells the view it
 * is starting, then subscribes on the io scheduler and observes results on the Android main
 * thread, so the callbacks can update widgets directly. A response with status 1 counts as
 * success. A null response or a stream error becomes a failure with a message, so failures also
 * reach the view as a completion.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.verification_code;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.common.configs.network.datas.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class VerificationCodePresenter implements VerificationCodeContract.Presenter {

    private VerificationCodeContract.View activityView;

    public VerificationCodePresenter(VerificationCodeContract.View activityView) {
        this.activityView = activityView;
    }

    @Override
    public void checkVerificationCode(final String mobile, final String code) {
        // Called before subscribing, so the resend button is already hidden while the check runs.
        activityView.checkingVerificationCode();

        //验证验证码
        LingServicesFactory.securityLingServices.checkVerificationCode(mobile,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LingServerRespone<UserData>>() {
                    @Override
                    public void onNext(LingServerRespone<UserData> respone) {
                        if(respone == null)
                        {
                            activityView.checkVerificationCodeCompleted(code, false, "服务器无响应", null);
                        } else {
                            // User data is passed only when status is 1; for example, status 0
                            // gives success false and null data, with the server's info as the
                            // message.
                            activityView.checkVerificationCodeCompleted(code, respone.status == 1, respone.info, respone.status == 1? respone.data : null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On error the view receives null user data, so only the failure branch of
                        // checkVerificationCodeCompleted runs and the entered digits are cleared.
                        activityView.checkVerificationCodeCompleted(code,false,"网络请求失败，"+e.getMessage(), null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendSMS(final String mobile) {
        // sendingSMS resets and restarts the view's countdown before the request goes out.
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
                            // status == 1 decides success; the server's info text is shown in
                            // either case.
                            activityView.sendSMSCompleted(mobile, stringLingServerRespone.status == 1, stringLingServerRespone.info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed send tells the view to end its countdown and show the resend
                        // button right away.
                        activityView.sendSMSCompleted(mobile,false,"网络请求失败，"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
