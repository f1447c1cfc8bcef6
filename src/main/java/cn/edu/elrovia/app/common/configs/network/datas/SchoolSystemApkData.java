/*
 * One app entry inside a catalog: its package, activity, badge, logo, names and ids, plus
 * institution and system.
 */
package cn.edu.elrovia.app.common.configs.network.datas;

public class SchoolSystemApkData {
    public String address;
    public String apk;
    public String apkActivity;
    public String apkBadge;
    public String apkCodeName;
    public String apkId;
    public String apkLogo;
    public String apkName;
    public String institutionId;
    public String systemId;
}
