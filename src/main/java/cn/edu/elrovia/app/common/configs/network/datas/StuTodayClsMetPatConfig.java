/*
 * The endpoint fields of AppApiConfig in a different order, plus a strmStartDate string.
 */
package cn.edu.elrovia.app.common.configs.network.datas;

public class StuTodayClsMetPatConfig {
    public String institutionId;
    public String systemId;
    public String systemName;
    public String systemIcon;
    public String strmStartDate;
    public String address;
    public String apiName;
    public int port;
}
