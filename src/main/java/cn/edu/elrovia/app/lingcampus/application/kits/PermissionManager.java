package cn.edu.elrovia.app.lingcampus.application.kits;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionManager {

    /**
     * 检测权限
     * @param activity 当前活动
     * @param permissions 需要检测的权限
     * @return 是否开启
     */
    public static boolean checkPermission(Activity activity, String[] permissions) {
        return EasyPermissions.hasPermissions(activity, permissions);
    }

    /**
     * 请求权限（Activity中的）
     * @param activity 当前活动
     * @param tip 提示文字
     * @param requestCode 请求码
     * @param permissions 需要开启的权限
     */
    public static void requestPermission(Activity activity, String tip, int requestCode, String[] permissions) {
        EasyPermissions.requestPermissions(activity, tip, requestCode, permissions);
    }

    /**
     * 请求权限（Fragment中的）
     * @param fragment 当前碎片
     * @param tip 提示文字
     * @param requestCode 请求码
     * @param permissions 需要开启的权限
     */
    public static void requestPermission(Fragment fragment, String tip, int requestCode, String[] permissions) {
        EasyPermissions.requestPermissions(fragment, tip, requestCode, permissions);
    }
}
