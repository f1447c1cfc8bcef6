/*
 * Defines the two sides of the name-binding step: the activity implements View and is told when
 * registration starts and how it ended, while the presenter implements Presenter and takes the
 * five collected registration values.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.bind_student_name;

import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BasePresenter;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BaseView;

public interface BindStudentNameContract {

    interface Presenter extends BasePresenter {
        void doRegister(String mobile,String verify_code,String institution_id, String student_id,String student_name);
    }

    interface View extends BaseView {
        void doingRegister();
        void doRegisterCompleted(boolean isSuccess, String message, UserData data);
    }
}
