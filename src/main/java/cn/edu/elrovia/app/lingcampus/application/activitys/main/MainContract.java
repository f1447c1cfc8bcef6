/*
 * Pairs the main screen's two presenter requests, an update check and fetching app tips, with the
 * view callbacks that report their results; MainActivity implements the View side.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main;

import cn.edu.elrovia.app.common.configs.network.datas.AppTipsData;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BasePresenter;
import cn.edu.elrovia.app.lingcampus.application.activitys.base.BaseView;

public interface MainContract {
    
    interface Presenter extends BasePresenter{
        //检查更新功能
        void doCheckUpdate();
        //获取App公告
        void getAppTips();
    }
    
    interface View extends BaseView{
        //检查更新完成
        void doCheckUpdateCompleted();
        //获取APP公告成功
        void getAppTipsCompleted(boolean success, String json, AppTipsData appTipsData);
    }
    
}
