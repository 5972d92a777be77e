/*
 * Holds one firmware record for a device as a plain mutable bean. Each setter stores its argument
 * as given, with no checks, copies or derived values, and each getter returns the stored value.
 * Callers fill it field by field and read it back the same way, so any rule between fields, such
 * as progress against size, lives in the code that uses it.
 */
package com.huawei.accessory.provider.model;

/**
 * A row of the accessory firmware table: a version found for a device and its download.
 */
public class DeviceInfo2 {
    /**
     * Fields start as null, zero or false until set. Nothing here checks for null or empty
     * strings, so a blank MAC stays blank.
     */
    private String deviceMac;
    private String deviceName;
    private String deviceVersion;
    private String packageName;
    private String category;
    private String fwAuthResponse;
    private String fwDescription;
    /**
     * Kept as a plain int that the setter accepts unchanged, so the meaning of each number belongs
     * to the callers.
     */
    private int fwPackageType;
    /**
     * Both sizes are long, unlike the int fields beside them, so values above 2,147,483,647 fit
     * without overflow.
     */
    private long firmwareSize;
    private long changelogSize;
    /**
     * No range is enforced: a value such as 150 or -1 is stored as is, so callers must keep it
     * within the range they expect.
     */
    private int downloadProgress;
    private int lastRemindTime;
    /**
     * A single String, so any list it carries is encoded and decoded by the callers.
     */
    private String lastUpdateVersionList;
    /**
     * Independent of autoUpdateChoose: setting one never changes the other.
     */
    private boolean autoUpdateSwitch;
    private String autoUpdateChoose;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFwAuthResponse() {
        return fwAuthResponse;
    }

    public void setFwAuthResponse(String fwAuthResponse) {
        this.fwAuthResponse = fwAuthResponse;
    }

    public String getFwDescription() {
        return fwDescription;
    }

    public void setFwDescription(String fwDescription) {
        this.fwDescription = fwDescription;
    }

    public int getFwPackageType() {
        return fwPackageType;
    }

    public void setFwPackageType(int fwPackageType) {
        this.fwPackageType = fwPackageType;
    }

    public long getFirmwareSize() {
        return firmwareSize;
    }

    public void setFirmwareSize(long firmwareSize) {
        this.firmwareSize = firmwareSize;
    }

    public long getChangelogSize() {
        return changelogSize;
    }

    public void setChangelogSize(long changelogSize) {
        this.changelogSize = changelogSize;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getLastRemindTime() {
        return lastRemindTime;
    }

    public void setLastRemindTime(int lastRemindTime) {
        this.lastRemindTime = lastRemindTime;
    }

    public String getLastUpdateVersionList() {
        return lastUpdateVersionList;
    }

    public void setLastUpdateVersionList(String lastUpdateVersionList) {
        this.lastUpdateVersionList = lastUpdateVersionList;
    }

    public boolean isAutoUpdateSwitch() {
        return autoUpdateSwitch;
    }

    public void setAutoUpdateSwitch(boolean autoUpdateSwitch) {
        this.autoUpdateSwitch = autoUpdateSwitch;
    }

    public String getAutoUpdateChoose() {
        return autoUpdateChoose;
    }

    public void setAutoUpdateChoose(String autoUpdateChoose) {
        this.autoUpdateChoose = autoUpdateChoose;
    }
}
