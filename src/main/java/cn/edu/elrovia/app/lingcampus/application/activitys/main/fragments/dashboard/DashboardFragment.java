/*
 * Fragment that lists the current user's institution systems and launches each one as a RePlugin
 * plugin. On activity creation it builds a presenter, requests the dashboard, and repeats the
 * request every ten minutes through a Handler; the presenter answers through
 * doUpdateDashboarCompleted, which picks the error, empty or content state of a StatusView. A tap
 * goes through onClick: without cached credentials in Reservoir under the system id it first opens
 * AuthActivity, then checks storage permissions, downloads the APK into a private files
 * subdirectory if absent, installs it and starts its activity. apkBean carries the tapped item
 * across the auth and permission round trips.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.dashboard;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.elrovia.app.common.configs.network.datas.SchoolSystemApkData;
import cn.edu.elrovia.app.common.configs.network.datas.SchoolSystemData;
import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.auth.AuthActivity;
import cn.edu.elrovia.app.lingcampus.application.adapters.SchoolSystemAdapter;
import cn.edu.elrovia.app.lingcampus.application.interfaces.OnFunctionItemClickListener;
import cn.edu.elrovia.app.lingcampus.application.kits.PermissionManager;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;

import com.alibaba.fastjson.JSON;
import com.anupcowkur.reservoir.Reservoir;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.shehuan.statusview.StatusView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class DashboardFragment extends Fragment implements DashboardFragmentContract.View, OnFunctionItemClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Created in onActivityCreated and used by the first load, both retry buttons and the periodic
     * refresh.
     */
    private DashboardFragmentPresenter dashboardFragmentPresenter;

    /**
     * Cached on the first onCreateView and returned on later calls, so the layout is inflated and
     * bound only once per fragment instance.
     */
    private View Layout = null;

    @BindView(R.id.recyclerViewAll)
    ListView recyclerViewAll;

    @BindView(R.id.loadPluginLayout)
    RelativeLayout loadPluginLayout;

    /**
     * Set in onClick before any load path runs; loadPlugin, downloadPlugin and downloadCompleted
     * all build file paths from it.
     */
    private String downloadPath;

    private StatusView statusView;

    /**
     * Drives the periodic refresh; its runnables run on the looper of the thread that constructed
     * the fragment.
     */
    private final Handler handler = new Handler();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dashboardFragmentPresenter = new DashboardFragmentPresenter(this);

        // Status bar height plus 10 pixels of top padding keeps the first row clear of the status
        // bar.
        recyclerViewAll.setPadding(0 , WindowsKit.getStatusBarHeight(getActivity())+10, 0, 0);
        // Runs after onCreateView has bound recyclerViewAll, which StatusView.init looks up by id.
        initView();

    }

    private void initView() {

        UserData user = LingActivity.getCurrentUser();
        // Without a current user nothing is requested, no StatusView is set up and no refresh is
        // scheduled.
        if (user==null) return;
        String institutionId = user.getInstitutionId();

        statusView = StatusView.init(this,R.id.recyclerViewAll);
        statusView.setLoadingView(R.layout.layout_loading);
        // Both retry buttons show the loader and request again with the institutionId captured
        // once at this point.
        statusView.setOnErrorViewConvertListener(holder -> {
                    holder.setOnClickListener(R.id.sv_error_retry, v -> {
                        statusView.showLoadingView();
                        dashboardFragmentPresenter.doUpdateDashboar(institutionId);
                    });
                });
        statusView.setOnEmptyViewConvertListener(holder -> {
            holder.setOnClickListener(R.id.sv_empty_retry, v -> {
                statusView.showLoadingView();
                dashboardFragmentPresenter.doUpdateDashboar(institutionId);
            });
        });
        statusView.showLoadingView();
        dashboardFragmentPresenter.doUpdateDashboar(institutionId);
        // Clearing pending callbacks first stops a repeated initView call from running two refresh
        // loops at once.
        handler.removeCallbacksAndMessages(null);
        // The runnable reposts itself after each run, so the first refresh comes 600,000 ms (10
        // minutes) after the initial load and then every 10 minutes; unlike retries it does not
        // show the loading view.
        handler.postDelayed(new Runnable() {
            public void run() {
                dashboardFragmentPresenter.doUpdateDashboar(institutionId);
                handler.postDelayed(this, 1000 * 60 *10);
            }
        }, 1000 * 60 * 10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the self-reposting refresh so it stops once the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.Layout == null) {
            this.Layout = inflater.inflate(R.layout.fragment_dashboard, container, false);
            ButterKnife.bind(this,this.Layout);
        }
        return this.Layout;
    }


    @Override
    public void doUpdateDashboarCompleted(Map<String, SchoolSystemData> res) {
        // Null, which the presenter sends on a network error, shows the error view; an empty map
        // shows the empty view; only a non-empty map reaches showFunction.
        if (res==null) {
            statusView.showErrorView();
            return;
        }
        if (res.size()==0) {
            statusView.showEmptyView();
            return;
        }
        // 布局函数
        showFunction(res);
    }

    private void showFunction(Map<String, SchoolSystemData> res) {

        // Each refresh builds a new adapter, and passing this fragment as listener routes item
        // taps back to onClick.
        SchoolSystemAdapter adapter = new SchoolSystemAdapter(getActivity(),res,this);
        recyclerViewAll.setAdapter(adapter);
        statusView.showContentView();

    }

    @Override
    public void onClick(SchoolSystemApkData bean) {
        // 插件放在应用私有目录，其他应用不能替换
        downloadPath = getActivity().getFilesDir().getAbsolutePath() + File.separator + "FengMingJian";
        try {

            Map<String, String> map;
            // Credentials are a String map stored in Reservoir under the system id; any exception
            // while reading it ends in the catch below with an error toast.
            if (Reservoir.contains(bean.systemId)) {
                map = Reservoir.get(bean.systemId, new TypeToken<Map<String, String>>() {}.getType());
            }else{
                map = null;
            }
            if (map == null || map.size() == 0) {
                //如果map为空，则调用认证接口获取数据
                apkBean = bean;
                Intent intent = new Intent(getActivity(), AuthActivity.class);
                intent.putExtra("institutionId", bean.institutionId);
                intent.putExtra("systemId", bean.systemId);
                startActivityForResult(intent, 20003);
            }else{
                checkPermisson(bean);
            }
        }catch (Exception e){
            e.printStackTrace();
            LingActivity.Toast(getActivity(),"APP 内部错误，请重试！");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or a result code other than 1, ends the flow here with no
        // message.
        super.onActivityResult(requestCode, resultCode, data);
        //如果requestCode是20003且resultCode为1，则检查权限并加载插件
        if(requestCode== 20003&&resultCode==1)  {
            checkPermisson(apkBean);
        }
    }

    /**
     * Item waiting to load across the auth activity and the permission dialog; each new tap
     * overwrites it.
     */
    private SchoolSystemApkData apkBean;

    private void checkPermisson(SchoolSystemApkData bean) {
        // Stored again so onPermissionsGranted can load the same item once the dialog returns.
        apkBean = bean;
        // Both storage permissions must be held; otherwise request code 10003 is used and loading
        // resumes in onPermissionsGranted.
        if (!PermissionManager.checkPermission(getActivity(),
                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"})) {

            PermissionManager.requestPermission(this, "加载应用插件需要打开存储读写权限，是否重新打开？",
                    10003,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"});
        }else {

            if (apkBean != null) {
                loadPlugin(apkBean);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied with the same
        // request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request code 10003 is acted on; other codes are ignored.
        switch (requestCode) {
            case 10003:
                if (apkBean != null) {
                    loadPlugin(apkBean);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 10003:
                LingActivity.Toast(getActivity(),"权限已被拒绝");
                break;
        }
    }

    private void loadPlugin(SchoolSystemApkData bean) {

        File dirfile = new File(downloadPath);
        if (!dirfile.exists())
            dirfile.mkdirs();
        // The file name is the text after the last slash of the APK URL, e.g. a/b/foo.apk gives
        // foo.apk; with no slash, lastIndexOf gives -1 and the whole string is kept.
        String fileName = bean.apk.substring(bean.apk.lastIndexOf("/")+1);
        String mAPKPath = downloadPath + "/" + fileName;

        File f = new File(mAPKPath);
        // An existing file counts as already downloaded and goes on with installed=false, so an
        // installed plugin is kept rather than replaced.
        if (f.exists()) {
            downloadCompleted(bean,fileName,false);
        } else {
            downloadPlugin(bean,fileName);
        }
    }

    private void downloadPlugin(SchoolSystemApkData bean, String fileName) {
        loadPluginLayout.setVisibility(View.VISIBLE);

        // setForceReDownload makes the library fetch the file even if it has a record of an
        // earlier download.
        FileDownloader.setup(getActivity());
        FileDownloader.getImpl().create(bean.apk)
                .setPath(downloadPath + File.separator + fileName)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask baseDownloadTask, int i, int i1) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask baseDownloadTask) {
                        // UI changes and the install/start step are posted to the UI thread with
                        // runOnUiThread.
                        getActivity().runOnUiThread(() -> {
                            loadPluginLayout.setVisibility(View.GONE);
                            downloadCompleted(bean,fileName,true);
                        });
                    }

                    @Override
                    protected void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {
                        // Pausing only hides the progress layout; no plugin is installed or
                        // started.
                        loadPluginLayout.setVisibility(View.GONE);
                    }

                    @Override
                    protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                        throwable.printStackTrace();
                        getActivity().runOnUiThread(() -> {
                            loadPluginLayout.setVisibility(View.GONE);
                            LingActivity.Toast(getActivity(),"加载异常，请稍后再试");
                        });

                    }

                    @Override
                    protected void warn(BaseDownloadTask baseDownloadTask) {
                    }
                }).start();
    }

    /**
     * installed is true only after a fresh download and then means replace: an existing plugin
     * with this name is uninstalled so the new APK is installed. With installed false,
     * installation happens only when RePlugin has no info for the plugin; either way the plugin
     * activity is started next.
     */
    private void downloadCompleted(SchoolSystemApkData bean, String fileName, boolean installed) {

        String pluginName = bean.apkCodeName;
        PluginInfo info = RePlugin.getPluginInfo(pluginName);

        if (installed){
            // 如果已经安装，则删除插件
            if(info!=null) {
                RePlugin.uninstall(pluginName);
                // Clearing info makes the install below run.
                info = null;
            }
        }
        if(info==null)
            RePlugin.install(downloadPath + "/" + fileName);
        startPluginActivity(bean);

    }

    private void startPluginActivity(SchoolSystemApkData bean) {
        try {
            Map<String, String> userMap;
            // Reads the same Reservoir entry onClick checked; if it is gone an empty map is sent.
            if (Reservoir.contains(bean.systemId)) {
                userMap = Reservoir.get(bean.systemId, new TypeToken<Map<String, String>>() {
                }.getType());
            } else {
                userMap = new LinkedHashMap<>();
            }
            Intent intent = new Intent();
            // apkCodeName serves both as the RePlugin plugin name above and as the package of the
            // component started here.
            ComponentName com = new ComponentName(bean.apkCodeName, bean.apkActivity);
            intent.setComponent(com);
            // The user map and the whole item are passed as JSON strings, so the plugin activity
            // has to parse them back.
            intent.putExtra("APP_USER_INFO", JSON.toJSONString(userMap));
            intent.putExtra("PLUGIN_INFO", JSON.toJSONString(bean));
            RePlugin.startActivity(getActivity(), intent);
        }catch (Exception e){
            e.printStackTrace();
            LingActivity.Toast(getActivity(),"插件启动失败");
        }
    }
}
