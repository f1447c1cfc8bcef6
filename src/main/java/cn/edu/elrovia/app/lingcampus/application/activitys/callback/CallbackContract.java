/*
 * Feedback MVP contract: for each sendCallback, the presenter calls sendingCallback first and then
 * sendCallbackCompleted once.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.callback;

import cn.edu.elrovia.app.lingcampus.application.activitys.base.BasePresenter;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BaseView;

public interface CallbackContract {
    interface View extends BaseView {
        void sendingCallback();
        void sendCallbackCompleted(boolean success, String info);
    }

    interface Presenter extends BasePresenter {
        void sendCallback(String mobile, String content);
    }
}
