/*
 * Sends an analytics event of type 0 when a user clicks a dialog button or changes a checkbox. The
 * integer arguments are stored as strings in an ordered map, which is passed to
 * HiAnalyticsHelper.sendEvent.
 */
package com.huawei.android.torbenex.util;

import android.content.Context;

import com.huawei.android.torbenex.analytics.HiAnalyticsHelper;

import java.util.LinkedHashMap;

/**
 * Records the user's choices in the update dialogs.
 */
public class DialogReportUtils {
    public static void reportDialogClick(Context context, int dialogType, int button) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("dialogType", String.valueOf(dialogType));
        values.put("button", String.valueOf(button));
        // The map keeps insertion order, so dialogType always comes before button.
        HiAnalyticsHelper.sendEvent(0, "dialog_click", values);
    }

    public static void reportCheckboxClick(Context context, int isChecked) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("checked", String.valueOf(isChecked));
        HiAnalyticsHelper.sendEvent(0, "dialog_checkbox", values);
    }
}
