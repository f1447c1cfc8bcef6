/*
 * Holds one API endpoint's settings: host address, API name, port, and its institution and system.
 */
package cn.edu.elrovia.app.common.configs.network.datas;

public class AppApiConfig {
    public String address;
    public String apiName;
    public String institutionId;
    public int port;
    public String systemIcon;
    public String systemId;
    public String systemName;
}
