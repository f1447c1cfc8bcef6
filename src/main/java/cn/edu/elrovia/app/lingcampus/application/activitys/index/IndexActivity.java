/*
 * Splash screen that runs before the app proper. On first run it shows a consent dialog, then
 * makes sure the internet permission is granted. It then loads a start image from the server plus
 * two bundled images, and after two seconds moves to the main screen or to phone-number
 * registration. Control runs showAuth, then checkPermission, then initView. When a permission
 * request is needed, the result comes back through EasyPermissions into onPermissionsGranted
 * before initView is reached.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.index;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.elrovia.app.common.configs.network.APIAddress;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.MainActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.phone.PhoneActivity;
import cn.edu.elrovia.app.lingcampus.application.kits.DateKit;
import cn.edu.elrovia.app.lingcampus.application.kits.PermissionManager;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;
import cn.edu.elrovia.app.twsecurity.TWSecurityKit;

import com.anupcowkur.reservoir.Reservoir;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class IndexActivity extends LingActivity implements EasyPermissions.PermissionCallbacks {
    
    /**
     * The three image views are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.school_panorama)
    ImageView school_panorama;
    @BindView(R.id.school_logo)
    ImageView school_logo;
    @BindView(R.id.school_building)
    ImageView school_building;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsKit.hiddenStatusBar(IndexActivity.this);
        WindowsKit.hiddenVirtualKey(IndexActivity.this);
        setContentView(R.layout.activity_index);
        // Binding must come before showAuth, because on a repeat run showAuth goes straight on to
        // initView, which loads images into the bound views.
        ButterKnife.bind(IndexActivity.this);
        showAuth();
    }

    private void showAuth(){
        boolean isFirstRun;
        // A missing "first_run" key means first run; if Reservoir throws, the dialog is shown
        // rather than skipped.
        try{
            isFirstRun = !Reservoir.contains("first_run");
        }catch (Exception e){
            isFirstRun = true;
        }
        if(isFirstRun){
            AlertDialog.Builder builder = new AlertDialog.Builder(IndexActivity.this);
            View layout = LayoutInflater.from(IndexActivity.this).inflate(R.layout.layout_user_view, null);
            RelativeLayout mLayout = layout.findViewById(R.id.mLayout);
            TextView textView = new TextView(IndexActivity.this);
            // Html.fromHtml turns the anchor tags into link spans, and LinkMovementMethod on the
            // next line is what makes those spans respond to taps.
            textView.setText(Html.fromHtml("本软件需要联网、读写手机存储、获取设备状态，以及您使用本应用的信息。点击“同意”，即表示您同意上述内容及<a href='https://www.app.example/yonghuxieyi/'>《校园令用户协议》</a>、<a href='https://www.app.example/yinsishengming/'>《校园令隐私政策》</a>声明。"));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            mLayout.addView(textView);
            // Not cancelable, so the only ways out are agree, which continues, or cancel, which
            // closes the activity.
            builder.setView(layout)
                    .setPositiveButton("同意", (dialog, which)->{
                        // If storing the flag fails the app still continues, and the dialog simply
                        // appears again on the next launch.
                        try{
                            Reservoir.put("first_run", "true");
                        }catch (Exception ignore) {}
                        checkPermission();
                    })
                    .setNeutralButton("取消", (dialog, which) -> finish())
                    .setCancelable(false)
                    .create().show();
        }else{
            checkPermission();
        }
    }

    private void checkPermission(){
        // Request code 10001 ties the result of this request back to onPermissionsGranted and
        // onPermissionsDenied below.
        if (!PermissionManager.checkPermission(IndexActivity.this, new String[]{"android.permission.INTERNET"})) {
            //没有全部授权，执行授权码<10001>的授权操作
            PermissionManager.requestPermission(IndexActivity.this, "为了正常使用，请允许网络权限!", 10001, new String[]{"android.permission.INTERNET"});
        } else {
            //已全部授权，直接初始化控件
            initView();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交给EasyPermissions处理授权结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, IndexActivity.this);
    }

    
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if(requestCode == 10001){
            initView();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if(requestCode == 10001){
            // On denial the splash stays on screen with no navigation, since initView is never
            // reached.
            Toast(IndexActivity.this, "没有网络权限，你将不能使用APP");
        }
    }

    /**
     * The start image URL carries an app_token made by encrypting APP_TOKEN joined with DateKit's
     * current date, so the token follows the date. Both Glide caches are bypassed so a fresh
     * server image is fetched on every launch.
     */
    private void initView(){
        //初始化界面
        Glide.with(IndexActivity.this)
                .load(APIAddress.APP_START_IMG + "?app_token=" + TWSecurityKit.encryption(LingServicesFactory.APP_TOKEN + new DateKit().currentDate()))
                //不使用缓存
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(school_panorama);
        //加载图片
        Glide.with(IndexActivity.this)
                .load(R.drawable.school_logo)
                .into(school_logo);
        Glide.with(IndexActivity.this)
                .load(R.drawable.school_building)
                .into(school_building);
        //2秒后根据登录情况跳转页面
        boolean noUser = LingActivity.getCurrentUser()==null;
        // noUser is read once, before the delay, so the choice reflects the user state when
        // initView ran. Both destinations finish this activity, so Back does not return to the
        // splash.
        new Handler().postDelayed(()->{
            if(noUser){
                doRegister();
            }else{
                loginSuccess();
            }
        }, 2000);
    }

    /**
     * 登录成功，跳转到主界面
     */
    private void loginSuccess(){
        startActivity(new Intent(IndexActivity.this, MainActivity.class));
        finish();
    }

    /**
     * 注册账号，先获取手机号
     */
    private void doRegister(){
        startActivity(new Intent(IndexActivity.this, PhoneActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below are paired so the analytics session opens
        // and closes with this screen.
        MobclickAgent.onResume(IndexActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(IndexActivity.this);
    }
}
