/*
 * Describes one patch download: its URL, hash, size and tip text.
 */
package cn.edu.elrovia.app.common.configs.network.datas;

public class PatchData {
    public String hash;
    public String patchURL;
    public long size;
    public String tip;
}
