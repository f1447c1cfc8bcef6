/*
 * Static helpers that change an activity's window. One hides the action bar and lays content under
 * a translucent status bar. One hides the navigation bar in sticky immersive mode. One looks up
 * the status bar height in pixels.
 */
package cn.edu.elrovia.app.lingcampus.application.kits;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

import qiu.niorgai.StatusBarCompat;

public class WindowsKit {
    /**
     * AppCompatActivity窗口全屏
     *
     * @param appCompatActivity AppCompatActivity
     */
    public static void hiddenStatusBar(AppCompatActivity appCompatActivity) {
        appCompatActivity.getSupportActionBar().hide();
        // setSystemUiVisibility replaces the whole flag set, so a later hiddenVirtualKey call
        // drops these layout flags. LIGHT_STATUS_BAR asks for dark status bar icons.
        appCompatActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarCompat.translucentStatusBar(appCompatActivity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the window is simply flagged fullscreen as well.
            appCompatActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * AppCompatActivity隐藏虚拟按键
     *
     * @param appCompatActivity AppCompatActivity
     */
    public static void hiddenVirtualKey(AppCompatActivity appCompatActivity) {
        appCompatActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the status_bar_height field of the platform's internal dimen class by reflection
        // to get a resource id, then resolves that id to pixels for this context.
        try {
            //1. 获取R.java文件对应的类对象
            Class<?> aClass = Class.forName("com.android.internal.R$dimen");
            //2. 创建该类的实例
            Object obj = aClass.newInstance();
            //3. 获取类中对应的成员对象
            Field status_bar_height = aClass.getField("status_bar_height");
            //4. 获取变量对应的资源id
            String valueStr = status_bar_height.get(obj).toString();
            int i = Integer.parseInt(valueStr);
            return context.getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            // Any reflection or lookup failure gives 0 instead of an exception.
            return 0;
        }
    }
}
