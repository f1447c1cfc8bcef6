/*
 * Runs the home screen's three network requests and reports each result to the view. Every call
 * notifies the view first, then subscribes to a LingServicesFactory service call off the main
 * thread. Each reply is mapped to the view's Completed callback: status 1 means success, and data
 * is passed only in that case. A null response or an error becomes a failure with a message. The
 * presenter keeps no state besides the view reference.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.home;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.common.configs.network.datas.AppApiConfig;
import cn.edu.elrovia.app.common.configs.network.datas.StuTodayClsMetPatConfig;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HomeFragmentPresenter implements HomeFragmentContract.Presenter{

    private HomeFragmentContract.View activityView;

    public HomeFragmentPresenter(HomeFragmentContract.View view){
        this.activityView=view;
    }

    @Override
    public void doGetAccessTokenConfig(String institutionId) {
        activityView.doingGetAccessTokenConfig();
        // Requests run on the io scheduler and results arrive on the Android main thread, so the
        // view callbacks can change widgets directly.
        LingServicesFactory.securityLingServices.accessTokenConfig(institutionId, null, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableObserver<LingServerRespone<AppApiConfig>>() {
                @Override
                public void onNext(LingServerRespone<AppApiConfig> respone) {
                    // A null response is reported as a failure; otherwise success means status 1,
                    // and the data goes to the view only then.
                    if (respone == null) {
                        activityView.doGetAccessTokenConfigCompleted(false, "服务器无响应", null);
                    } else {
                        activityView.doGetAccessTokenConfigCompleted(respone.status == 1,
                                respone.info, respone.status == 1 ? respone.data : null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    activityView.doGetAccessTokenConfigCompleted(false, "网络请求失败，" + e.getMessage(), null);
                }

                // All reporting happens in onNext or onError, so completion needs no action.
                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public void doGetTimeTableConfig(String institutionId) {
        activityView.doingGetTimeTableConfig();
        LingServicesFactory.securityLingServices.stuTodayClsMetPatConfig(institutionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LingServerRespone<StuTodayClsMetPatConfig>>() {
                    @Override
                    public void onNext(LingServerRespone<StuTodayClsMetPatConfig> respone) {
                        if (respone == null) {
                            activityView.doGetTimeTableConfigCompleted(false, "服务器无响应", null);
                        } else {
                            activityView.doGetTimeTableConfigCompleted(respone.status == 1,
                                    respone.info, respone.status == 1 ? respone.data : null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        activityView.doGetTimeTableConfigCompleted(false, "网络请求失败，" + e.getMessage(), null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void doGetTimeTable(String address, Map<String, String> params) {
        // Values are URL-encoded as UTF-8 and keys are left unchanged; for example, "a b&c"
        // becomes "a+b%26c".
        Map<String, String> encodedParams = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.put(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activityView.doingGetTimeTable();
        LingServicesFactory.securityLingServices.stuTodayClsMetPat(address, encodedParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LingServerRespone<JSONObject>>() {
                    @Override
                    public void onNext(LingServerRespone<JSONObject> respone) {
                        if (respone == null) {
                            activityView.doGetTimeTableCompleted(false, "服务器无响应", null, 0);
                        } else {
                            // Unlike the other two calls, this one forwards the raw status so the
                            // view can act on specific codes such as 10002; a missing response or
                            // an error reports 0.
                            activityView.doGetTimeTableCompleted(respone.status == 1,
                                    respone.info, respone.status == 1 ? respone.data : null, respone.status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        activityView.doGetTimeTableCompleted(false, "网络请求失败，" + e.getMessage(), null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
