/*
 * Pairs the home view with its presenter. The presenter runs three requests: access-token config,
 * time-table config and the timetable. For each request it calls the view's doing method before
 * starting and the matching Completed method when done, passing success, a message and the
 * payload.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.home;

import cn.edu.elrovia.app.common.configs.network.datas.AppApiConfig;
import cn.edu.elrovia.app.common.configs.network.datas.StuTodayClsMetPatConfig;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BasePresenter;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BaseView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface HomeFragmentContract {
    interface  View extends BaseView{
        void doingGetAccessTokenConfig();
        void doGetAccessTokenConfigCompleted(boolean success, String message, AppApiConfig result);

        void doingGetTimeTableConfig();
        void doGetTimeTableConfigCompleted(boolean success, String message, StuTodayClsMetPatConfig result);

        void doingGetTimeTable();
        /**
         * status is the server's raw status code, or 0 when no response came or the request
         * failed.
         */
        void doGetTimeTableCompleted(boolean success, String message, JSONObject result, int status);
    }

    interface  Presenter extends BasePresenter{
        void doGetAccessTokenConfig(String institutionId);
        void doGetTimeTableConfig(String institutionId);
        void doGetTimeTable(String address, Map<String, String> params);
    }
}
