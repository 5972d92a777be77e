/*
 * Extends PluginBaseInfo with what is needed to fetch one plugin: a package URL, size, package
 * type and checksums, plus a resource file and a change log, each with its URL and a size or
 * checksum. Numeric fields stay 0 and strings null when never set, and no setter checks its input.
 */
package com.huawei.torbenex.plugin.check.model.entity;

import androidx.annotation.Keep;

@Keep
public class PluginDetailInfo extends PluginBaseInfo {

    /**
     * Two package checksums are held apart: this one, and pluginPkgChecksum, which is reached only
     * through get/setResPluginPkgChecksum.
     */
    private String pluginApkChecksum;

    private int pluginPackageType;

    private String pluginPackageUrl;

    /**
     * Sizes are long, so values above 2,147,483,647 bytes still fit.
     */
    private long pluginPkgSize;

    private String changeLogChecksum;

    private String changeLogUrl;

    private long resFileSize;

    private String pluginPkgChecksum;

    private String resFileChecksum;

    private String resourceFileUrl;

    public String getPluginApkChecksum() {
        return pluginApkChecksum;
    }

    public int getPluginPackageType() {
        return pluginPackageType;
    }

    public String getPluginPackageUrl() {
        return pluginPackageUrl;
    }

    public long getPluginPkgSize() {
        return pluginPkgSize;
    }

    /**
     * The Res-prefixed accessors map onto differently named fields: ResChangeLog* to changeLog*,
     * ResPluginPkgChecksum to pluginPkgChecksum and ResResourceFileChecksum to resFileChecksum, so
     * trace a value by accessor name rather than field name.
     */
    public String getResChangeLogChecksum() {
        return changeLogChecksum;
    }

    public String getResChangeLogUrl() {
        return changeLogUrl;
    }

    public long getResFileSize() {
        return resFileSize;
    }

    public String getResPluginPkgChecksum() {
        return pluginPkgChecksum;
    }

    public String getResResourceFileChecksum() {
        return resFileChecksum;
    }

    public String getResourceFileUrl() {
        return resourceFileUrl;
    }

    public void setPluginApkChecksum(String pluginApkChecksum) {
        this.pluginApkChecksum = pluginApkChecksum;
    }

    public void setPluginPackageType(int pluginPackageType) {
        this.pluginPackageType = pluginPackageType;
    }

    public void setPluginPackageUrl(String pluginPackageUrl) {
        this.pluginPackageUrl = pluginPackageUrl;
    }

    public void setPluginPkgSize(long pluginPkgSize) {
        this.pluginPkgSize = pluginPkgSize;
    }

    public void setResChangeLogChecksum(String changeLogChecksum) {
        this.changeLogChecksum = changeLogChecksum;
    }

    public void setResChangeLogUrl(String changeLogUrl) {
        this.changeLogUrl = changeLogUrl;
    }

    public void setResFileSize(long resFileSize) {
        this.resFileSize = resFileSize;
    }

    public void setResPluginPkgChecksum(String pluginPkgChecksum) {
        this.pluginPkgChecksum = pluginPkgChecksum;
    }

    public void setResResourceFileChecksum(String resFileChecksum) {
        this.resFileChecksum = resFileChecksum;
    }

    public void setResourceFileUrl(String resourceFileUrl) {
        this.resourceFileUrl = resourceFileUrl;
    }
}
