/*
 * Base activity whose static helpers any screen can call: a short toast, dp-to-px rounding, phone
 * number grouping, and access to the current user. The user and the system passwords are Realm
 * rows in the default instance. saveUser clears the UserData table before writing, so reads
 * through getCurrentUser see at most one user.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.application.beans.SystemPassword;

import io.realm.Realm;

/**
 * 所有页面的基类：提示、尺寸换算、手机号分段，以及保存在 Realm 中的当前用户
 */
public class LingActivity extends AppCompatActivity {

    public static void Toast(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 手机号按 3-4-4 分段，如 "1381234" 为 "138 1234"
     */
    public static String splitPhoneNumber(String phoneNumber) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            // A space goes in before the characters at index 3 and index 7, so "13812345678"
            // becomes "138 1234 5678". A shorter string only gets the spaces its length reaches,
            // and a null argument throws.
            if (i == 3 || i == 7) {
                builder.append(' ');
            }
            builder.append(phoneNumber.charAt(i));
        }
        return builder.toString();
    }

    /**
     * 当前用户，没有时为 null
     */
    public static UserData getCurrentUser() {
        return Realm.getDefaultInstance().where(UserData.class).findFirst();
    }

    /**
     * 保存用户，只保留这一个
     */
    public static void saveUser(UserData userData) {
        // Delete and insert run in one transaction, so the old user is never seen together with
        // the new one.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(UserData.class);
            realm.copyToRealmOrUpdate(userData);
        });
    }

    /**
     * Clears the UserData table, after which getCurrentUser returns null.
     */
    public static void removeUser() {
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(UserData.class));
    }

    /**
     * 删除所有第三方系统的密码
     */
    public static void removeAllPassword() {
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(SystemPassword.class));
    }
}
