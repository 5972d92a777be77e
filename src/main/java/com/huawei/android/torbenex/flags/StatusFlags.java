/*
 * Holds ten independent yes/no markers for one update run, each read and written through its own
 * getter and setter pair. Every flag starts false, and the class enforces no link between the
 * flags, so a caller may, for example, set installed without ever setting downloaded. Access is
 * not synchronized, so callers that share one instance across threads must order their own reads
 * and writes.
 */
package com.huawei.android.torbenex.flags;

/**
 * class for StatusFlags
 */

public class StatusFlags {
    /**
     * All fields are primitive booleans, so a flag that was never set reads false rather than
     * null.
     */
    private boolean needReboot;
    private boolean forceUpdate;
    private boolean checkOnly;
    private boolean downloaded;
    private boolean cancelled;
    private boolean autoRetry;
    private boolean unzipped;
    private boolean silentInstall;
    private boolean installed;
    private boolean verified;

    public boolean getNeedReboot() {
        return this.needReboot;
    }

    public boolean getForceUpdate() {
        return this.forceUpdate;
    }

    public boolean getCheckOnly() {
        return this.checkOnly;
    }

    public boolean getDownloaded() {
        return this.downloaded;
    }

    public boolean getCancelled() {
        return this.cancelled;
    }

    public boolean getAutoRetry() {
        return this.autoRetry;
    }

    public boolean getUnzipped() {
        return this.unzipped;
    }

    public boolean getSilentInstall() {
        return this.silentInstall;
    }

    public boolean getInstalled() {
        return this.installed;
    }

    public boolean getVerified() {
        return this.verified;
    }

    /**
     * Setters overwrite the flag unconditionally; setting a flag to the value it already holds
     * changes nothing.
     */
    public void setNeedReboot(boolean needReboot) {
        this.needReboot = needReboot;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setCheckOnly(boolean checkOnly) {
        this.checkOnly = checkOnly;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public void setUnzipped(boolean unzipped) {
        this.unzipped = unzipped;
    }

    public void setSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
