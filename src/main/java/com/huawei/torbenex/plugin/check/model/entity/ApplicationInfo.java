/*
 * Plain data holder describing one host application for a plugin check: its package name, its
 * plugin SDK version string and the list of plugins installed in it. @Keep stops code shrinking
 * from removing or renaming the class and its members.
 */
package com.huawei.torbenex.plugin.check.model.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ApplicationInfo {

    /**
     * Stored by reference as given and null until set.
     */
    private List<InstalledPluginInfo> installedPluginInfoList;

    private String packageName;

    private String pluginSdkVersion;

    public List<InstalledPluginInfo> getInstalledPluginInfoList() {
        return installedPluginInfoList;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPluginSdkVersion() {
        return pluginSdkVersion;
    }

    public void setInstalledPluginInfoList(List<InstalledPluginInfo> installedPluginInfoList) {
        this.installedPluginInfoList = installedPluginInfoList;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPluginSdkVersion(String pluginSdkVersion) {
        this.pluginSdkVersion = pluginSdkVersion;
    }
}
