/*
 * Contract between the dashboard fragment and its presenter: the presenter fetches one
 * institution's systems, and the view receives the map, or null after a failure, through
 * doUpdateDashboarCompleted.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.dashboard;

import cn.edu.elrovia.app.common.configs.network.datas.SchoolSystemData;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BasePresenter;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BaseView;

import java.util.Map;

public interface DashboardFragmentContract {
    interface View extends BaseView {
        void doUpdateDashboarCompleted(Map<String, SchoolSystemData> res);
    }

    interface Presenter extends BasePresenter {
        void doUpdateDashboar(String institutionId);
    }

}
