/*
 * Reads the app's own versionCode from the package manager and returns 0 when the lookup fails.
 */
package cn.edu.elrovia.app.lingcampus.application.kits;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppKit {
    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 清单中的 versionCode，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Looks up this app's own package with flags 0, because only versionCode is needed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
