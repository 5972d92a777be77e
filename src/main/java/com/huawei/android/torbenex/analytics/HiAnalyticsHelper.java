package com.huawei.android.torbenex.analytics;

import android.app.Application;

import com.huawei.android.torbenex.grs.GrsConstants.PackageNameConstants;
import com.huawei.android.torbenex.grs.GrsConstants.ServiceNameConstants;
import com.huawei.android.torbenex.grs.GrsUrlManager;
import com.huawei.android.torbenex.util.log.LogFileManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.grs.logic.IQueryUrlInfoCallBack;
import com.huawei.hianalytics.HiAnalyticsInstData;
import com.huawei.hianalytics.ReportConfig;
import com.huawei.hianalytics.Reporter;

import java.util.LinkedHashMap;

/**
 * Records the app's usage events in the event log and hands them to the analytics (HiAnalytics Reporter), which
 * reports the "oper" (type 0) and "maint" (type 1) events to the collector that the route service names for
 * "hiAnalytics" when the app goes to the background.
 */
public class HiAnalyticsHelper {
    /**
     * Tag of the app's analytics.
     */
    public static final String TAG = "torbenex";

    private static volatile Reporter reporter;

    /**
     * Sets up the app's analytics.
     *
     * @param application the app
     */
    public static void init(Application application) {
        HiAnalyticsInstData data = new HiAnalyticsInstData();
        data.operConfig = new ReportConfig();
        data.maintConfig = new ReportConfig();
        reporter = new Reporter(application, TAG, data, () -> findCollector(data));
    }

    /**
     * Records an event.
     *
     * @param type the event type
     * @param eventId the event id
     * @param values the event's values
     */
    public static void sendEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        LogFileManager.log("[event] " + type + " " + eventId + " " + values);
        Reporter current = reporter;
        if (current != null) {
            current.onEvent(type, eventId, values);
        }
    }

    /**
     * Asks the route service for the collector; once it answers, the events are reported.
     */
    private static void findCollector(HiAnalyticsInstData data) {
        GrsUrlManager.getInstance().queryUrl(PackageNameConstants.HI_ANALYTICS_PACKAGE,
            ServiceNameConstants.SERVICE_HI_ANALYTICS, new IQueryUrlInfoCallBack() {
                @Override
                public void onCallBackSuccess(String url) {
                    data.operConfig.setReportUrl(url);
                    data.maintConfig.setReportUrl(url);
                    Reporter current = reporter;
                    if (current != null && !url.isEmpty()) {
                        current.requestReport();
                    }
                }

                @Override
                public void onCallBackFail(int code) {
                    TorbeNexLog.warn(TAG, "no analytics collector: " + code);
                }
            });
    }
}
