/*
 * Plain data holder pairing a plugin name with its current version code, both strings, forming one
 * entry of the installed-plugin list in ApplicationInfo; @Keep preserves its members under code
 * shrinking.
 */
package com.huawei.torbenex.plugin.check.model.entity;

import androidx.annotation.Keep;

@Keep
public class InstalledPluginInfo {

    private String curPluginVersionCode;

    private String pluginName;

    public String getCurPluginVersionCode() {
        return curPluginVersionCode;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setCurPluginVersionCode(String curPluginVersionCode) {
        this.curPluginVersionCode = curPluginVersionCode;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }
}
