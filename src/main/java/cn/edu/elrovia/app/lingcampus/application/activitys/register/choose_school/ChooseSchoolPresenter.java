/*
 * Tells the view that loading has started, then fetches institutions on the RxJava io scheduler
 * and delivers the result on the Android main thread. A null response, a status other than 1 and a
 * network error each pass a new empty ArrayList instead of server data.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.choose_school;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.common.configs.network.datas.InstitutionListData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolPresenter implements ChooseSchoolContract.Presenter {
    private ChooseSchoolContract.View activityView;

    public ChooseSchoolPresenter(ChooseSchoolContract.View view) {
        this.activityView = view;
    }

    @Override
    public void loadInstitutionList() {
        activityView.loadingInstitution();
        LingServicesFactory.securityLingServices.loadInstitutionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LingServerRespone<List<InstitutionListData>>>() {
                    @Override
                    public void onNext(LingServerRespone<List<InstitutionListData>> response) {
                        if (response == null) {
                            activityView.loadInstitutionCompleted(false, "服务器无响应", new ArrayList<>());
                        } else {
                            // Status 1 marks success, and only then is the server's data passed
                            // on; for example, status 0 with data still yields an empty list.
                            activityView.loadInstitutionCompleted(response.status == 1, response.info, response.status == 1 ? response.data : new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception's message is appended to the fixed network-failure prefix
                        // shown to the user.
                        activityView.loadInstitutionCompleted(false, "网络请求失败，" + e.getMessage(), new ArrayList<>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
