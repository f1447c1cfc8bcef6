/*
 * Defines the calls between the verification screen and its presenter. The presenter either checks
 * a code or resends the SMS. For each request it reports a start callback, then a completion
 * carrying the outcome, a message and, for a code check, the user data.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.verification_code;

import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BasePresenter;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BaseView;

public interface VerificationCodeContract {
    interface View extends BaseView
    {
        void checkingVerificationCode();
        void checkVerificationCodeCompleted(String code, boolean success, String info, UserData userData);
        void sendingSMS();
        void sendSMSCompleted(String mobile, boolean success, String info);
    }

    interface Presenter extends BasePresenter
    {
        void checkVerificationCode(String mobile, String code);
        void sendSMS(String mobile);
    }

}
