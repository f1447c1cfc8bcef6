/*
 * Pairs the phone screen with its presenter: sendSMS reports to the view through sendingSMS before
 * the request, then through sendSMSCompleted with the mobile, the outcome and a message.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.phone;

import cn.edu.elrovia.app.lingcampus.application.activitys.base.BasePresenter;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BaseView;

public interface PhoneContract {
    interface View extends BaseView
    {
        void sendingSMS();
        void sendSMSCompleted(String mobile, boolean success, String info);
    }

    interface Presenter extends BasePresenter
    {
        void sendSMS(String phoneNumber);
    }

}
