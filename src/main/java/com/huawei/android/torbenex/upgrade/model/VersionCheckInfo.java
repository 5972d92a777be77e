/*
 * Mutable bean gathering one version check's data: device and build values, request identifiers
 * and credentials, server name and URL, timing values, paths, and result fields including a
 * BlVersionCheckResult object. Every getter and setter simply reads or writes its own field, so
 * the object only carries data. It performs no check, request or parsing itself.
 */
package com.huawei.android.torbenex.upgrade.model;

import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;

public class VersionCheckInfo {
    private String checkType;
    /**
     * checkTime, lastUpdateTime and timestamp are separate long fields. The class never sets one
     * from another, so each must be filled explicitly.
     */
    private long  checkTime;
    private String locale;
    /**
     * versionNumber is an int while versionName is a string, and the two are not kept in step
     * here.
     */
    private int  versionNumber;
    private String timezone;
    private long lastUpdateTime;
    /**
     * resultType, status and retryCount are plain ints defaulting to 0, so an unset status reads
     * the same as status 0.
     */
    private int resultType;
    private String serverName;
    /**
     * requestId, sessionId and nonce are stored as given; nothing here generates them or checks
     * them for uniqueness.
     */
    private String requestId;
    private String packageName;
    private int status;
    private String deviceId;
    private String serverUrl;
    private String releaseNote;
    /**
     * token, accessToken, cookie and sign are held as plain strings, and their getters return them
     * unchanged.
     */
    private String token;
    private String sign;
    private String cookie;
    private long timestamp;
    private String rom;
    private String nonce;
    private int retryCount;
    private String manufacturer;
    private String downloadPath;
    private String brand;
    /**
     * imei and deviceId are separate fields, and neither is derived from the other.
     */
    private String imei;
    /**
     * The only field that is neither primitive nor String; it stays null until setCheckResult is
     * called.
     */
    private BlVersionCheckResult checkResult;
    private String versionName;
    private String errorMessage;
    private String osVersion;
    private String installPath;
    /**
     * md5 is only stored; no digest is computed or compared in this class.
     */
    private String md5;
    private String sessionId;
    private String accessToken;

    public String getServerName() {
        return this.serverName;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public String getInstallPath() {
        return this.installPath;
    }

    public int getResultType() {
        return this.resultType;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * Stores the reference passed in, not a copy, so later changes to that BlVersionCheckResult
     * object are visible through getCheckResult.
     */
    public void setCheckResult(BlVersionCheckResult blVersionCheckResult) {
        this.checkResult = blVersionCheckResult;
    }

    public void setErrorMessage(String str) {
        this.errorMessage = str;
    }

    public void setCheckTime(long j) {
        this.checkTime = j;
    }

    public void setCheckType(String str) {
        this.checkType = str;
    }

    public void setTimestamp(long j) {
        this.timestamp = j;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public void setVersionName(String str) {
        this.versionName = str;
    }

    public void setManufacturer(String str) {
        this.manufacturer = str;
    }

    public void setMd5(String str) {
        this.md5 = str;
    }

    public void setDownloadPath(String str) {
        this.downloadPath = str;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setImei(String str) {
        this.imei = str;
    }

    public void setVersionNumber(int i) {
        this.versionNumber = i;
    }

    public void setOsVersion(String str) {
        this.osVersion = str;
    }

    public void setRom(String str) {
        this.rom = str;
    }

    public void setReleaseNote(String str) {
        this.releaseNote = str;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setBrand(String str) {
        this.brand = str;
    }

    /**
     * Returns the same reference that was set, or null if none was.
     */
    public BlVersionCheckResult getCheckResult() {
        return this.checkResult;
    }

    public void setNonce(String str) {
        this.nonce = str;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setSign(String str) {
        this.sign = str;
    }

    public long getCheckTime() {
        return this.checkTime;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public String getCheckType() {
        return this.checkType;
    }

    public void setCookie(String str) {
        this.cookie = str;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setRequestId(String str) {
        this.requestId = str;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setLocale(String str) {
        this.locale = str;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setTimezone(String str) {
        this.timezone = str;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public void setServerUrl(String str) {
        this.serverUrl = str;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    public void setServerName(String str) {
        this.serverName = str;
    }

    public String getToken() {
        return this.token;
    }

    public void setInstallPath(String str) {
        this.installPath = str;
    }

    public String getImei() {
        return this.imei;
    }

    public void setResultType(int i) {
        this.resultType = i;
    }

    public int getVersionNumber() {
        return this.versionNumber;
    }

    public void setAccessToken(String str) {
        this.accessToken = str;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setLastUpdateTime(long j) {
        this.lastUpdateTime = j;
    }

    public String getRom() {
        return this.rom;
    }

    public String getReleaseNote() {
        return this.releaseNote;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getSign() {
        return this.sign;
    }

    public int getStatus() {
        return this.status;
    }

    public String getCookie() {
        return this.cookie;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getTimezone() {
        return this.timezone;
    }
}
