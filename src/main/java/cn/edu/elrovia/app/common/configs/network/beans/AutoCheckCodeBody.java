/*
 * Plain holder of four string fields: data, key, sign and site.
 */
package cn.edu.elrovia.app.common.configs.network.beans;

public class AutoCheckCodeBody
{
    public String data;
    public String key;
    public String sign;
    public String site;
}
