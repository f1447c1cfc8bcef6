/*
 * Wraps a string-keyed map of PatchData entries and is referenced from AppVersionData.
 */
package cn.edu.elrovia.app.common.configs.network.datas;

import java.util.Map;

public class PatchInfoData {
    public Map<String, PatchData> data;
}
