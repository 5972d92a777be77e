/*
 * Holds one collection instance's string values and four report configurations, and getConfig
 * picks one of those configurations by its type name.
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
     * Matches type exactly and case-sensitively against four names; a null type matches none,
     * because equals is called on the literals.
     */
    public ReportConfig getConfig(String type) {
        if ("oper".equals(type)) {
            return this.operConfig;
        }
        if ("maint".equals(type)) {
            return this.maintConfig;
        }
        if ("diffprivacy".equals(type)) {
            return this.diffPrivacyConfig;
        }
        if ("preins".equals(type)) {
            return this.preinsConfig;
        }
        // Any other type, such as "Oper", is logged and yields null, so callers must handle null.
        HiLog.sw("HAID", "HiAnalyticsInstData.getConfig(type): wrong type!");
        return null;
    }
}
