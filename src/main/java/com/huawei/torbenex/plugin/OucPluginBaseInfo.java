package com.huawei.torbenex.plugin;

import java.util.List;

/**
 * What the plug-in server lists for a plug-in of an app: its name, newest version code, whether the update is
 * forced, and its categories.
 */
public class OucPluginBaseInfo {
    private String pluginName;

    private String pluginVersionCode;

    private int forceUpdate;

    private List<String> pluginCategorys;

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setPluginCategorys(List<String> pluginCategorys) {
        this.pluginCategorys = pluginCategorys;
    }
}
