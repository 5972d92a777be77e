/*
 * Gathers many values around one version check in a single mutable bean: identity and request
 * strings, three long times, four int codes and counters, and a check result object. Every field
 * has one getter and one setter that store and return the value directly, with no validation,
 * copying or derived state. No method touches two fields, so callers must keep related values such
 * as versionNumber and versionName consistent themselves, and may set them in any order.
 */
package com.huawei.android.torbenex.upgrade.model;

import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;

/**
 * Does not override equals, hashCode or toString, so instances compare by identity and print
 * without their field values.
 */
public class VersionCheckInfo {
    private String checkType;
    /**
     * The three long times carry no unit or ordering rule here. Any long is accepted, zero is the
     * default, and nothing requires lastUpdateTime to follow checkTime.
     */
    private long  checkTime;
    private String locale;
    /**
     * versionNumber and versionName are independent fields, so setting one never updates the
     * other.
     */
    private int  versionNumber;
    private String timezone;
    private long lastUpdateTime;
    /**
     * resultType and status are plain ints with no allowed range checked here, and a default
     * instance reports 0 for both.
     */
    private int resultType;
    private String serverName;
    private String requestId;
    private String packageName;
    private int status;
    private String deviceId;
    private String serverUrl;
    private String releaseNote;
    /**
     * Strings are kept verbatim, with no trimming, formatting or masking on set or get, so values
     * such as imei, token or cookie come back exactly as stored.
     */
    private String token;
    private String sign;
    private String cookie;
    private long timestamp;
    private String rom;
    private String nonce;
    /**
     * retryCount changes only through its setter, and nothing in this class increments or caps it.
     */
    private int retryCount;
    private String manufacturer;
    private String downloadPath;
    private String brand;
    private String imei;
    /**
     * Defaults to null, so getCheckResult returns null until setCheckResult has been called.
     */
    private BlVersionCheckResult checkResult;
    private String versionName;
    private String errorMessage;
    private String osVersion;
    private String installPath;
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
     * Stores the reference itself, so later changes made to that result object are visible through
     * getCheckResult.
     */
    public void setCheckResult(BlVersionCheckResult blVersionCheckResult) {
        this.checkResult = blVersionCheckResult;
    }

    /**
     * Any string, null included, overwrites the previous message, and earlier errors are not kept.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public BlVersionCheckResult getCheckResult() {
        return this.checkResult;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getCheckTime() {
        return this.checkTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCheckType() {
        return this.checkType;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getToken() {
        return this.token;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getImei() {
        return this.imei;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getVersionNumber() {
        return this.versionNumber;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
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

    /**
     * requestId, sessionId and nonce are separate strings. Nothing here generates, compares or
     * renews them, so each read returns the last value set, or null.
     */
    public String getRequestId() {
        return this.requestId;
    }

    /**
     * locale and timezone are held as free-form strings and are never parsed into Locale or
     * TimeZone objects.
     */
    public String getLocale() {
        return this.locale;
    }

    public String getTimezone() {
        return this.timezone;
    }
}
