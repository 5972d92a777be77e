package com.huawei.hianalytics.framework.policy;

import com.huawei.hianalytics.HiAnalyticsInstData;
import com.huawei.hianalytics.ReportConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The store's rules: an event is kept for the retention days of its type's configuration (ReportConfig), and the
 * store file may grow to {@value #MAX_STORE_BYTES} bytes.
 */
public class StoragePolicy implements IStoragePolicy {
    /**
     * Largest size of the store file.
     */
    public static final long MAX_STORE_BYTES = 5L * 1024 * 1024;

    private final HiAnalyticsInstData data;

    private final File store;

    /**
     * The rules of a store.
     *
     * @param data the configurations of the report types
     * @param store the store's file
     */
    public StoragePolicy(HiAnalyticsInstData data, File store) {
        this.data = data;
        this.store = store;
    }

    @Override
    public boolean decide(PolicyType policyType, String type) {
        return policyType == PolicyType.STORAGELENGTH && store.length() > MAX_STORE_BYTES;
    }

    @Override
    public boolean decide(PolicyType policyType, String type, long time) {
        if (policyType == PolicyType.STORAGELENGTH) {
            return decide(policyType, type);
        }
        ReportConfig config = data.getConfig(type);
        int days = config == null ? new ReportConfig().retentionDays : config.retentionDays;
        return System.currentTimeMillis() - time > TimeUnit.DAYS.toMillis(days);
    }
}
