/*
 * Version-check payload: download link, hash, size, tip text, version numbers and keyed patch
 * details in patchInfo.
 */
package cn.edu.elrovia.app.common.configs.network.datas;

public class AppVersionData {
    public String apkURL;
    public String hash;
    public int minAllowPatchVersion;
    public int minVersion;
    public int newVersion;
    public PatchInfoData patchInfo;
    public long size;
    public String tip;
}
