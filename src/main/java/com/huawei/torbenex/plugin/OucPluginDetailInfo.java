package com.huawei.torbenex.plugin;

/**
 * What the plug-in server tells of a new plug-in version: package type, name, version code, size, and the
 * change log and media files with their SHA-256.
 */
public class OucPluginDetailInfo {
    private int packageType;

    private String pluginName;

    private String versionCode;

    private long packageSize;

    private String changelogUrl;

    private String changelogSha256;

    private String mediaUrl;

    private long mediaSize;

    private String mediaSha256;

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public void setChangelogUrl(String changelogUrl) {
        this.changelogUrl = changelogUrl;
    }

    public void setChangelogSha256(String changelogSha256) {
        this.changelogSha256 = changelogSha256;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public void setMediaSha256(String mediaSha256) {
        this.mediaSha256 = mediaSha256;
    }
}
