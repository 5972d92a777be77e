/*
 * Plain data holder for the common description of one plugin: its name, owning package name,
 * version code, category list and an int forcedUpdate value; PluginDetailInfo extends it with
 * download data. Setters store values as given without checks, and forcedUpdate stays 0 when never
 * set.
 */
package com.huawei.torbenex.plugin.check.model.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PluginBaseInfo {

    private int forcedUpdate;

    private String packageName;

    private List<String> pluginCategory;

    private String pluginName;

    /**
     * The version code is a String, so comparing versions needs explicit parsing; string order is
     * not numeric order, e.g. "10" sorts before "9".
     */
    private String pluginVersionCode;

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getPluginCategory() {
        return pluginCategory;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public void setForcedUpdate(int forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPluginCategory(List<String> pluginCategory) {
        this.pluginCategory = pluginCategory;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }
}
