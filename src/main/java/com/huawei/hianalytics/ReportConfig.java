/*
 * Holds the settings for analytics reporting as public mutable fields, each with a plain setter
 * that assigns the value unchanged. The no-argument constructor fills in defaults, and the copy
 * constructor builds a new instance from an existing one field by field. getPolicy reads the
 * switches so that callers never get null back.
 */
package com.huawei.hianalytics;

import java.util.Map;

public class ReportConfig {
    public boolean encrypted;
    public String deviceToken;
    public String serviceTag;
    public String channel;
    public String region;
    public String countryCode;
    public String appVersion;
    public String reportUrl;
    public String sessionId;
    /**
     * These three flags are boxed, so unlike the primitive flags they stay null until a setter or
     * the copy constructor assigns them.
     */
    public Boolean logEnabled;
    public Boolean anrEnabled;
    public Boolean crashEnabled;
    public int logLevel;
    public boolean debugMode;
    public Map<String, String> extras;
    public int maxAgeDays;
    public int retentionDays;
    public boolean cacheEnabled;
    public ConfigSwitches policy;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCrashEnabled(Boolean crashEnabled) {
        this.crashEnabled = crashEnabled;
    }

    public void setAnrEnabled(Boolean anrEnabled) {
        this.anrEnabled = anrEnabled;
    }

    public void setLogEnabled(Boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setServiceTag(String serviceTag) {
        this.serviceTag = serviceTag;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setMaxAgeDays(int maxAgeDays) {
        this.maxAgeDays = maxAgeDays;
    }

    public void setRetentionDays(int retentionDays) {
        this.retentionDays = retentionDays;
    }

    public ConfigSwitches getPolicy() {
        // Reads the field once into a local so the null check and the return see the same
        // reference. When it is null, a fresh ConfigSwitches is returned on each call and is not
        // stored, so changes made to that object are lost.
        ConfigSwitches policy = this.policy;
        return policy == null ? new ConfigSwitches() : policy;
    }

    public void setReportUrl(String url) {
        this.reportUrl = url;
    }

    /**
     * Defaults: maximum age 30 days, retention 7 days, cache off, empty session id and log level
     * 1. Fields not set here keep the Java defaults of null, false or 0.
     */
    public ReportConfig() {
        this.maxAgeDays = 30;
        this.retentionDays = 7;
        this.cacheEnabled = false;
        this.policy = new ConfigSwitches();
        this.sessionId = "";
        this.logLevel = 1;
    }

    /**
     * Passing null for other throws NullPointerException on the first field read. Extras and
     * policy are copied as references, so both instances share one map and one ConfigSwitches, and
     * edits made through either object show in the other.
     */
    public ReportConfig(ReportConfig other) {
        // Assigned straight from the field rather than through getPolicy, so a null policy in
        // other stays null here.
        this.policy = other.policy;
        this.setEncrypted(other.encrypted);
        this.setServiceTag(other.serviceTag);
        this.setAppVersion(other.appVersion);
        this.setRegion(other.region);
        this.setChannel(other.channel);
        this.setSessionId(other.sessionId);
        this.setCountryCode(other.countryCode);
        this.setDebugMode(other.debugMode);
        this.setMaxAgeDays(other.maxAgeDays);
        this.setRetentionDays(other.retentionDays);
        this.setCacheEnabled(other.cacheEnabled);
        this.setExtras(other.extras);
        this.setReportUrl(other.reportUrl);
        this.setLogEnabled(other.logEnabled);
        this.setAnrEnabled(other.anrEnabled);
        this.setCrashEnabled(other.crashEnabled);
        this.setLogLevel(other.logLevel);
    }
}
