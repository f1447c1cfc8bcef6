/*
 * Main screen that hosts three fragment pages in a ViewPager kept in step with a bottom navigation
 * bar, and runs in-app updates and server announcements through a MainPresenter. On creation it
 * closes the registration flow's activities, builds the pages, and asks the presenter for an
 * update check and tips. The results return through the MainContract.View callbacks. An update
 * goes from doCheckUpdateCompleted to the install-permission check (request code 10002, or the
 * settings screen with 20001), then to updateApk, which fetches version data, then to
 * downloadAndInstallAPK, which downloads a fixed file and offers to install it.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import cn.edu.elrovia.app.common.configs.network.APIAddress;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.common.configs.network.datas.AppTipsData;
import cn.edu.elrovia.app.common.configs.network.datas.AppVersionData;
import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.dashboard.DashboardFragment;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.home.HomeFragment;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.me.MeFragment;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.RegisterActivityManager;
import cn.edu.elrovia.app.lingcampus.application.adapters.ViewPagerAdapter;
import cn.edu.elrovia.app.lingcampus.application.kits.AppKit;
import cn.edu.elrovia.app.lingcampus.application.kits.DateKit;
import cn.edu.elrovia.app.lingcampus.application.kits.PermissionManager;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;
import cn.edu.elrovia.app.twsecurity.TWSecurityKit;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends LingActivity implements MainContract.View, EasyPermissions.PermissionCallbacks {
    
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.navigation)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.app_tips)
    TextView appTips;
    
    /**
     * Created in onCreate with this activity as its view; it must exist before initView calls
     * doCheckUpdate and getAppTips.
     */
    private MainPresenter mainPresenter;
    
    

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //关闭注册流程中的所有页面
        RegisterActivityManager.getInstance().finishAllActivity();
        WindowsKit.hiddenStatusBar(MainActivity.this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(MainActivity.this);
        mainPresenter = new MainPresenter(MainActivity.this);
        initView();
    }

    private void initView(){
        // List order fixes the page indexes used below: 0 Home, 1 Dashboard, 2 Me. These must
        // match the menu item positions and the setCurrentItem calls in the listener.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new DashboardFragment());
        fragments.add(new MeFragment());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page alive from any position. From page 0,
        // pages 1 and 2 are both within two steps, so fragments are not rebuilt on tab switches.
        viewPager.setOffscreenPageLimit(2);
        // The first menu item is checked by hand to match page 0 shown at start.
        bottomNavigationView.getMenu().getItem(0).setChecked(true);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()){
                case R.id.navigation_home:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.navigation_dashboard:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.navigation_me:
                    viewPager.setCurrentItem(2);
                    break;
                default:break;
            }
            // Returning false stops the navigation view from checking the tapped item itself. The
            // check happens in onPageSelected once the pager reports the new page, so taps and
            // swipes update the menu the same way.
            return false;
        });
        mainPresenter.doCheckUpdate();
        mainPresenter.getAppTips();
    }
    
    /**
     * Position is used directly as the menu item index, so this relies on the menu and fragment
     * list having the same order and length.
     */
    @OnPageChange(value = R.id.viewpager, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageSelected(int position) {
        //同步页面与导航
        bottomNavigationView.getMenu().getItem(position).setChecked(true);
    }

    @Override
    public void doCheckUpdateCompleted() {
        // Wrapped in runOnUiThread so callers need not be on the main thread. From Android O on,
        // the app must be allowed to request package installs before an APK can be installed;
        // below O it goes straight to updateApk.
        runOnUiThread(()->{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean canInstall = MainActivity.this.getPackageManager().canRequestPackageInstalls();
                if (canInstall) {
                    //有权限，开始执行逻辑操作
                    updateApk();
                } else {
                    //没有权限，申请权限
                    PermissionManager.requestPermission(MainActivity.this, "请允许安装应用权限以保持软件一直处于最新状态!", 10002, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES});
                }
            } else {
                //8.0以下无需动态申请权限
                updateApk();
            }
        });
    }

    @Override
    public void getAppTipsCompleted(boolean success, String data, AppTipsData appTipsData) {
        // Failures and any tipsType other than 1 or 2 show nothing. Type 1 puts the tip in the
        // banner TextView, and type 2 shows it in a dialog.
        if (success) {
            if(appTipsData.tipsType == 1){
                appTips.setVisibility(android.view.View.VISIBLE);
                appTips.setText(appTipsData.tips);
                // Top padding is the status bar height plus 10 px so the text clears the status
                // bar area; a 72 px status bar gives 82 px. The other sides get 8 dp converted by
                // dip2px.
                appTips.setPadding(dip2px(MainActivity.this, 8), WindowsKit.getStatusBarHeight(MainActivity.this) + 10, dip2px(MainActivity.this, 8), dip2px(MainActivity.this, 8));
                // setSelected(true) is what lets a TextView set up for marquee start scrolling its
                // text.
                appTips.setSelected(true);
            }else if(appTipsData.tipsType == 2){
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                android.view.View layout = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_dialog_view, null);
                AlertDialog alertDialog = builder.setView(layout).create();
                alertDialog.show();
                ((TextView)layout.findViewById(R.id.app_tips)).setText(appTipsData.tips);
                // The dialog stays cancelable by default, and the i_know button dismisses it as
                // well.
                layout.findViewById(R.id.i_know).setOnClickListener(view -> alertDialog.dismiss());
            }
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded to EasyPermissions so that onPermissionsGranted and onPermissionsDenied
        // receive request code 10002.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交给EasyPermissions处理授权结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, MainActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if(requestCode == 10002){
            updateApk();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if(requestCode == 10002){
            // After a denial the user is sent to the system screen that allows unknown app sources
            // for this package. Request code 20001 makes onActivityResult run the
            // install-permission check again when they come back.
            Toast(MainActivity.this, "请手动打开安装应用权限！");
            //申请失败，引导用户手动打开
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, 20001);
            }
        }
    }
    
    private void updateApk(){
        // app_token is APP_TOKEN joined with DateKit's current date and passed through
        // TWSecurityKit.encryption, the same scheme IndexActivity uses for its start image.
        Request request = new Request.Builder()
                .url(APIAddress.APP_APP_VERSION + "?app_token=" + TWSecurityKit.encryption(LingServicesFactory.APP_TOKEN + new DateKit().currentDate()))
                .build();
        // enqueue runs the call on OkHttp's background threads, so the callbacks below are off the
        // UI thread. A network failure ends the update attempt without any message.
        LingServicesFactory.okHttpClientUnSecurity.newCall(request).enqueue(new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonString = response.body().string();
                    Log.e("jsonString", jsonString);
                    AppVersionData versionData = JSON.parseObject(jsonString, AppVersionData.class);
                    if (versionData != null) {
                        // An update starts only when the installed version code is below
                        // newVersion, and a minVersion of 0 makes it optional. With installed 5,
                        // newVersion 6 and minVersion 0, the dialog gets a cancel button; with
                        // minVersion 3 it cannot be dismissed.
                        if (AppKit.getVersionCode(MainActivity.this) < versionData.newVersion) {
                            downloadAndInstallAPK(versionData.apkURL, versionData.minVersion==0, versionData.tip);
                            return;
                        }  
                    }
                }
                response.close();
            }
        });
    }
    
    private void downloadAndInstallAPK(String url, boolean canCancel, String tip){
        String apkName = "update.apk";
        // From Android N the file goes under the app's own external files Documents directory, as
        // .../Documents/Download/update.apk; before N it goes in the shared Download folder. The
        // same version split decides below whether the installer gets a FileProvider URI or a
        // plain file URI.
        String publicDownloadDir = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        String downloadDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        } else {
            downloadDir = publicDownloadDir;
        }
        String targetPath = downloadDir + File.separator + apkName;
        // setup must run before getImpl so FileDownloader has a context to work with.
        FileDownloader.setup(MainActivity.this);
        // setForceReDownload(true) fetches the APK again even if an update.apk from an earlier
        // download already exists at the path.
        FileDownloader.getImpl().create(url)
                .setPath(targetPath)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener(){
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    
                    }
                    
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        //下载文件完成
                        runOnUiThread(()->{
                            //弹出安装提示框
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("提示")
                                    .setMessage(tip)
                                    .setPositiveButton("更新", (dialog, which) -> {
                                        try {
                                            // The installer is opened through ACTION_VIEW with the
                                            // APK MIME type. Any exception while building or
                                            // starting the intent ends in a toast instead of a
                                            // crash.
                                            File cacheFile = new File(targetPath);
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                //7.0以上需要通过FileProvider授权一个临时访问路径
                                                Uri apkUri = FileProvider.getUriForFile(MainActivity.this, "com.xiaoyuanling.fileProvider", cacheFile);
                                                // The FileProvider authority string must match a
                                                // provider declared for this app, and the read-grant
                                                // flag lets the installer open the content URI.
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                            } else {
                                                intent.setDataAndType(Uri.fromFile(cacheFile), "application/vnd.android.package-archive");
                                            }
                                            MainActivity.this.startActivity(intent);
                                        } catch (Exception e) {
                                            Toast(MainActivity.this, "跳转安装失败");
                                        }
                                    });
                            // A required update leaves only the update button and blocks back or
                            // outside dismissal; an optional one also gets cancel.
                            if(canCancel){
                                builder.setNegativeButton("取消", null);
                            }
                            if(!canCancel){
                                builder.setCancelable(false);
                            }
                            builder.create().show();
                        });
                    }
                    
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Paused and error both report a failed update; pending, progress and warn
                        // do nothing.
                        runOnUiThread(()->Toast(MainActivity.this, "下载更新失败"));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        runOnUiThread(()->Toast(MainActivity.this, "下载更新失败"));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's result code is not consulted. Instead, doCheckUpdateCompleted
        // reads canRequestPackageInstalls again and either continues to updateApk or asks again.
        if(requestCode == 20001){
            doCheckUpdateCompleted();
        }
    }

    /**
     * 按下返回键时将应用移到后台，而不是关闭主界面
     * @param keyCode 按键编码
     * @param event 按键触发的事件功能
     * @return 是否消耗掉按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            moveTaskToBack(true);
            // Returning true consumes Back so the default handling never finishes this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
