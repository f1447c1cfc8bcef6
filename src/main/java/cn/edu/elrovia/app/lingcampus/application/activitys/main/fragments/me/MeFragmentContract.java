/*
 * Pairs the two sides of the profile refresh: the presenter's doUpdateUserBean takes a mobile
 * number, and the view's doUpdateUserBeanCompleted receives the returned user data.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.me;

import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BasePresenter;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BaseView;

public interface MeFragmentContract {
    interface View extends BaseView {
        void doUpdateUserBeanCompleted(UserData userData);
    }

    interface Presenter extends BasePresenter {
        void doUpdateUserBean(String mobile);
    }
}
