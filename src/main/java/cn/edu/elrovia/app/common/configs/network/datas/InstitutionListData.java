/*
 * Holds one institution entry: its id, its name and a host key.
 */
package cn.edu.elrovia.app.common.configs.network.datas;

public class InstitutionListData {
    public String hostkey;
    public String id;
    public String institution;
}
