/*
 * Holds source details and transfer switches; its booleans start false and its strings start null
 * until assigned.
 */
package com.huawei.hianalytics;

public class ConfigSwitches {
    public String sourceId;
    public String sourceName;
    public String sourceType;
    public String sourceVersion;
    public boolean backgroundAllowed;
    public boolean roamingAllowed;
    public boolean wifiOnly;
    public boolean gzipEnabled;
}
