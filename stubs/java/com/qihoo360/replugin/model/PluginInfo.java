package com.qihoo360.replugin.model;

/**
 * Stand-in for RePlugin's PluginInfo: an installed plug-in's name and APK file.
 */
public class PluginInfo {
    private final String name;
    private final String path;

    public PluginInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
