/*
 * Pairs ChooseSchoolActivity with ChooseSchoolPresenter: the presenter loads the institution list,
 * and the view is told when loading starts and receives the result as a success flag, a message
 * and a list.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.choose_school;

import cn.edu.elrovia.app.common.configs.network.datas.InstitutionListData;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BasePresenter;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BaseView;

import java.util.List;

public interface ChooseSchoolContract {
    interface Presenter extends BasePresenter {
        void loadInstitutionList();
    }

    interface View extends BaseView {
        void loadingInstitution();
        void loadInstitutionCompleted(boolean isSuccess,String message,List<InstitutionListData> response);
    }
}
