/*
 * Mutable bean carrying one upgrade configuration: identifiers, locale and device values, download
 * and backup URLs, timing and retry settings, and integrity values such as a hash, signature and
 * certificate. Each field has a plain getter and setter that store and return the value unchanged.
 * Nothing here validates, derives or relates fields to each other, so any ranges or consistency
 * rules must be enforced by the code that fills it.
 */
package com.huawei.android.torbenex.upgrade.model;

public class UpgradeConfigInfo {
    /**
     * errorCount and maxRetry are stored independently. The class never compares them, so a count
     * above maxRetry is accepted as is.
     */
    private int errorCount;
    private String appId;
    private String remark;
    /**
     * downloadMode, updateMode, category, priority and flags are raw ints with no named values
     * here; 0 is both the default and a storable value.
     */
    private int downloadMode;
    private int maxRetry;
    private int hostVersion;
    /**
     * readTimeout, connectTimeout and timeout are separate int fields with no unit fixed by this
     * class. Negative values are stored without complaint.
     */
    private int readTimeout;
    private String region;
    private int updateMode;
    private int sdkVersion;
    private String title;
    private String language;
    private String deviceModel;
    private String country;
    /**
     * backupUrl is kept next to downloadUrl, but this class never falls back from one to the other
     * or checks either for a scheme.
     */
    private String backupUrl;
    private String channel;
    private int flags;
    private String description;
    private int connectTimeout;
    private int category;
    /**
     * expireTime, lastCheckTime and startTime are longs, so they can hold values wider than the
     * int range. Their unit and clock are decided by whoever sets them.
     */
    private long expireTime;
    private String downloadUrl;
    private long lastCheckTime;
    private int targetVersion;
    private int priority;
    private int apiLevel;
    /**
     * packageHash, signature and certificate are stored as plain strings; no verification or
     * decoding happens here.
     */
    private String packageHash;
    private String signature;
    private String certificate;
    private String bundleId;
    private long startTime;
    private int timeout;
    private String appName;
    /**
     * versionCode, targetVersion, hostVersion, sdkVersion and apiLevel are independent ints, and
     * no ordering between them is checked.
     */
    private int versionCode;
    /**
     * interval has no unit in this class and defaults to 0 like every other int field.
     */
    private int interval;

    public int getTimeout() {
        return this.timeout;
    }

    public int getUpdateMode() {
        return this.updateMode;
    }

    public String getTitle() {
        return this.title;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getBackupUrl() {
        return this.backupUrl;
    }

    public int getApiLevel() {
        return this.apiLevel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPackageHash(String packageHash) {
        this.packageHash = packageHash;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTargetVersion(int targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setHostVersion(int hostVersion) {
        this.hostVersion = hostVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getDownloadMode() {
        return this.downloadMode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getInterval() {
        return this.interval;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getPackageHash() {
        return this.packageHash;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public String getRegion() {
        return this.region;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getTargetVersion() {
        return this.targetVersion;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getHostVersion() {
        return this.hostVersion;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getDescription() {
        return this.description;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getLastCheckTime() {
        return this.lastCheckTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getCategory() {
        return this.category;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCountry() {
        return this.country;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getSdkVersion() {
        return this.sdkVersion;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public String getBundleId() {
        return this.bundleId;
    }

    public int getErrorCount() {
        return this.errorCount;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getFlags() {
        return this.flags;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getMaxRetry() {
        return this.maxRetry;
    }
}
