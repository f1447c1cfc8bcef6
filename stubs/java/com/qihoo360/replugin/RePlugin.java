package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the RePlugin plug-in host (a host framework that loads APKs; not served). It
 * keeps a list of installed plug-ins, each named by its APK's file name without ".apk", and starts
 * an intent whose component's package names an installed plug-in. It loads no code from the APKs.
 */
public class RePlugin {
    private static final Map<String, PluginInfo> PLUGINS = new ConcurrentHashMap<>();

    public static PluginInfo getPluginInfo(String name) {
        return PLUGINS.get(name);
    }

    public static PluginInfo install(String path) {
        File apk = new File(path);
        if (!apk.isFile()) return null;
        String name = apk.getName().replaceFirst("\\.apk$", "");
        PluginInfo info = new PluginInfo(name, apk.getAbsolutePath());
        PLUGINS.put(name, info);
        return info;
    }

    public static boolean uninstall(String name) {
        return PLUGINS.remove(name) != null;
    }

    public static boolean startActivity(Context context, Intent intent) {
        if (intent.getComponent() == null || !PLUGINS.containsKey(intent.getComponent().getPackageName())) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
