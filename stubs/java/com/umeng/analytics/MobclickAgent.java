package com.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for Umeng's analytics agent (an outside analytics service): records nothing.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
