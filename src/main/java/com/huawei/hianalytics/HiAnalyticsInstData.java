/*
 * Holds one instance's string values and four report configs; getConfig picks a config by type
 * name.
 */
package com.huawei.hianalytics;

import com.huawei.hianalytics.core.log.HiLog;

/**
 * 存储数据收集实例
 */
public class HiAnalyticsInstData {
    public String cachedValue;
    public String defaultValue;
    public String extraValue;
    public ReportConfig operConfig;
    public ReportConfig maintConfig;
    public String sessionValue;
    public String tagValue;
    public ReportConfig diffPrivacyConfig;
    public ReportConfig preinsConfig;

    /**
     * Type names match case-sensitively; any other value, null included, logs a warning and
     * returns null, as does a type whose config field was never set.
     */
    public ReportConfig getConfig(String str) {
        if ("oper".equals(str)) {
            return this.operConfig;
        }
        if ("maint".equals(str)) {
            return this.maintConfig;
        }
        if ("diffprivacy".equals(str)) {
            return this.diffPrivacyConfig;
        }
        if ("preins".equals(str)) {
            return this.preinsConfig;
        }
        HiLog.sw("HAID", "HiAnalyticsInstData.getConfig(type): wrong type!");
        return null;
    }
}
