/*
 * Builds analytics events of type 0 for the silent switch, errors, user actions and update checks.
 * Each event is a name plus an ordered map of string values. Manual and automatic checks share one
 * private builder and differ only in the event name.
 */
package com.huawei.android.torbenex.util;

import android.content.Context;

import com.huawei.android.torbenex.analytics.HiAnalyticsHelper;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Records setting changes as usage events.
 */
public class HiAnalyticsReporter2 {
    public static void reportSilentSwitch(Context context, int isOn) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("silent", String.valueOf(isOn));
        HiAnalyticsHelper.sendEvent(0, "silent_switch", values);
    }

    public static void reportEvent(Context context, int eventId) {
        // The numeric id itself becomes the event name, so 7 is sent as "7" with an empty map.
        HiAnalyticsHelper.sendEvent(0, String.valueOf(eventId), new LinkedHashMap<>());
    }

    public static void reportError(Context context, String errorMessage) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("error", errorMessage);
        HiAnalyticsHelper.sendEvent(0, "error", values);
    }

    public static void reportUserEvent(Context context, String userName) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        // The name is masked first, so "alexander" is sent as "al****er", and names of four
        // characters or fewer are sent as "****".
        values.put("user", SensitiveInfoMasker.maskValue(userName));
        HiAnalyticsHelper.sendEvent(0, "user", values);
    }

    public static void reportManualCheck(Context context, List<?> components) {
        reportCheck("manual_check", components);
    }

    public static void reportAutoCheck(Context context, List<?> components) {
        reportCheck("auto_check", components);
    }

    private static void reportCheck(String eventId, List<?> components) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        // Only the number of components is sent, and a null list counts as 0.
        values.put("components", String.valueOf(components == null ? 0 : components.size()));
        HiAnalyticsHelper.sendEvent(0, eventId, values);
    }
}
