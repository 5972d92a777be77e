/*
 * Carries the state of one over-the-air upgrade for a device as a plain mutable bean. Every setter
 * stores its argument unchanged and every getter returns the stored value, so the object only
 * passes data between the code that fills it and the code that reads it. No field depends on
 * another, and no method is synchronized, so sharing one instance across threads needs outside
 * locking.
 */
package com.huawei.accessory.provider.model;

/**
 * A row of the accessory device table: a paired device, its version and its upgrade settings.
 */
public class OtaTask {
    private String deviceId;
    private String deviceMac;
    private String fwVersion;
    private String fwDescription;
    /**
     * A long, so the whole 64-bit value survives a round trip. Nothing here computes or checks it.
     */
    private long fwHash;
    /**
     * An int, while fileSize and changelogSize are long, so a size above 2,147,483,647 only fits
     * in the long fields.
     */
    private int fwSize;
    /**
     * Any int is accepted. The states and their order are defined by the callers, not here.
     */
    private int fwState;
    private String otaMode;
    private String autoUpdateMode;
    private boolean autoUpdateSwitch;
    private long changelogSize;
    private String changelogUrl;
    private long fileSize;
    /**
     * Stored as a raw long with no unit conversion: whatever unit the setter receives, the getter
     * returns.
     */
    private long pollingTime;
    private String srcPath;
    /**
     * Starts false and changes only through setInterrupted, so a flag that has been set stays set
     * until a caller clears it.
     */
    private boolean interrupted;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getFwDescription() {
        return fwDescription;
    }

    public void setFwDescription(String fwDescription) {
        this.fwDescription = fwDescription;
    }

    public long getFwHash() {
        return fwHash;
    }

    public void setFwHash(long fwHash) {
        this.fwHash = fwHash;
    }

    public int getFwSize() {
        return fwSize;
    }

    public void setFwSize(int fwSize) {
        this.fwSize = fwSize;
    }

    public int getFwState() {
        return fwState;
    }

    public void setFwState(int fwState) {
        this.fwState = fwState;
    }

    public String getOtaMode() {
        return otaMode;
    }

    public void setOtaMode(String otaMode) {
        this.otaMode = otaMode;
    }

    public String getAutoUpdateMode() {
        return autoUpdateMode;
    }

    public void setAutoUpdateMode(String autoUpdateMode) {
        this.autoUpdateMode = autoUpdateMode;
    }

    public boolean isAutoUpdateSwitch() {
        return autoUpdateSwitch;
    }

    public void setAutoUpdateSwitch(boolean autoUpdateSwitch) {
        this.autoUpdateSwitch = autoUpdateSwitch;
    }

    public long getChangelogSize() {
        return changelogSize;
    }

    public void setChangelogSize(long changelogSize) {
        this.changelogSize = changelogSize;
    }

    public String getChangelogUrl() {
        return changelogUrl;
    }

    public void setChangelogUrl(String changelogUrl) {
        this.changelogUrl = changelogUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getPollingTime() {
        return pollingTime;
    }

    public void setPollingTime(long pollingTime) {
        this.pollingTime = pollingTime;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }
}
