package com.huawei.hianalytics;

import com.huawei.hianalytics.core.log.HiLog;

/**
 * 存储数据收集实例
 */
public class HiAnalyticsInstData {
    public String cachedValue;
    public String defaultValue;
    public String extraValue;
    public x operConfig;
    public x maintConfig;
    public String sessionValue;
    public String tagValue;
    public x diffPrivacyConfig;
    public x preinsConfig;

    public x getConfig(String str) {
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
