/*
 * A named catalog that holds a string-keyed map of SchoolSystemApkData entries.
 */
package cn.edu.elrovia.app.common.configs.network.datas;

import java.util.Map;

public class SchoolSystemCatalogData {
    public String catalogId;
    public String catalogName;
    public Map<String, SchoolSystemApkData> apks;
}
