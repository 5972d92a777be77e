package com.huawei.android.torbenex.analytics;

import com.huawei.android.torbenex.util.log.LogFileManager;

import java.util.LinkedHashMap;

/**
 * Records the app's usage events in the event log (the analytics service itself is not part of the app).
 */
public class HiAnalyticsHelper {
    /**
     * Records an event.
     *
     * @param type the event type
     * @param eventId the event id
     * @param values the event's values
     */
    public static void sendEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        LogFileManager.log("[event] " + type + " " + eventId + " " + values);
    }
}
