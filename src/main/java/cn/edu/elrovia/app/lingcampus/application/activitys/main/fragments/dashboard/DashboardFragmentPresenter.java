/*
 * Fetches one institution's system map from the secured service on the io scheduler and hands it
 * to the view on the main thread. A network error reaches the view as null, which the fragment
 * shows as its error view. A response is passed on as its data field without checking its status.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.dashboard;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.common.configs.network.datas.SchoolSystemData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class DashboardFragmentPresenter implements DashboardFragmentContract.Presenter {

    private DashboardFragmentContract.View activityView;
    public DashboardFragmentPresenter (DashboardFragmentContract.View activityView)
    {
        this.activityView = activityView;
    }

    @Override
    public void doUpdateDashboar(String institutionId) {

        LingServicesFactory.securityLingServices
                .appComponent(institutionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LingServerRespone<Map<String, SchoolSystemData>>>(){

                    @Override
                    public void onNext(LingServerRespone<Map<String, SchoolSystemData>> res) {
                        if (res==null) {
                            activityView.doUpdateDashboarCompleted(null);
                        }
                        // data may itself be null or empty; the view turns null into its error
                        // view and an empty map into its empty view.
                        activityView.doUpdateDashboarCompleted(res.data);
                    }
                    @Override
                    public void onError(Throwable e) {
                        activityView.doUpdateDashboarCompleted(null);
                    }
                    @Override
                    public void onComplete() {

                    }
                });

    }



}
