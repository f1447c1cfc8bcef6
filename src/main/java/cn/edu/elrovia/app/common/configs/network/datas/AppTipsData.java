package cn.edu.elrovia.app.common.configs.network.datas;

public class AppTipsData {
    /**
     * 1: a banner above the tabs, 2: a dialog.
     */
    public int tipsType;
    public String tips;
}
