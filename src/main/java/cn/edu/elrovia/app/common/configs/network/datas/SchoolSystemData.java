/*
 * Top of a system tree: id, name, icon and a string-keyed map of catalogs.
 */
package cn.edu.elrovia.app.common.configs.network.datas;

import java.util.Map;

public class SchoolSystemData {
    public String systemId;
    public String systemName;
    public String systemIcon;
    public Map<String, SchoolSystemCatalogData> catalogs;
}
