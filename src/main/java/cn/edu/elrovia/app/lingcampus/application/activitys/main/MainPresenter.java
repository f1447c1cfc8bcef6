/*
 * Presenter for the main screen that runs two network calls on the RxJava io scheduler and
 * delivers their results to the view on the Android main thread. doCheckUpdate asks the unsecured
 * service for version data and tells the view only when an update exists, while getAppTips uses
 * the secured service and reports back on every response or error through getAppTipsCompleted.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.common.configs.network.datas.AppTipsData;
import cn.edu.elrovia.app.common.configs.network.datas.AppVersionData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class MainPresenter implements MainContract.Presenter{
    /**
     * Receives every callback from both requests; nothing in this class releases it.
     */
    private MainContract.View activityView;
    public MainPresenter (MainContract.View activityView)
    {
        this.activityView = activityView;
    }

    @Override
    public void doCheckUpdate() {

        LingServicesFactory.unSecurityLingServices
                .doCheckUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<AppVersionData>(){
                    @Override
                    public void onNext(AppVersionData versionData) {
                        // Only a strictly positive newVersion reaches the view; zero or negative
                        // means no update, and in that case, or on error, the view hears nothing.
                        if (versionData.newVersion>0) {
                            activityView.doCheckUpdateCompleted();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void getAppTips() {

        LingServicesFactory.securityLingServices
                .getAppTips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LingServerRespone<AppTipsData>>(){
                    @Override
                    public void onNext(LingServerRespone<AppTipsData> respone) {
                        if (respone==null) {
                            activityView.getAppTipsCompleted(false,"服务器无响应", null);
                        }else {
                            // Status 1 counts as success; any other status still passes the
                            // server's info text but withholds data, e.g. status 0 gives (false,
                            // info, null).
                            activityView.getAppTipsCompleted(respone.status == 1, respone.info, respone.status == 1 ? respone.data : null );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures also reach the view, as a failure with the exception
                        // message appended to a fixed prefix.
                        activityView.getAppTipsCompleted(false, "网络请求失败，" + e.getMessage(),null);
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
