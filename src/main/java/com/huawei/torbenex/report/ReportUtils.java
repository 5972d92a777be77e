package com.huawei.torbenex.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.report.log.StepInfo;
import com.huawei.android.torbenex.scene.report.event.ReportEvent;

/**
 * Keeps the report records until they are sent: the shared preferences "torbenex_reports", key "records", a JSON
 * array.
 */
public final class ReportUtils {
    private static final String PREFS_NAME = "torbenex_reports";

    private static final String KEY_RECORDS = "records";

    private static final Object LOCK = new Object();

    private ReportUtils() {
    }

    /**
     * Adds a record to the ones waiting to be sent.
     *
     * @param record the record
     */
    public static void saveReport(ReportRecord record) {
        synchronized (LOCK) {
            SharedPreferences prefs = TorbeNexApplication.getContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
            JsonArray records = JsonParser.parseString(prefs.getString(KEY_RECORDS, "[]")).getAsJsonArray();
            records.add(new Gson().toJsonTree(record));
            prefs.edit().putString(KEY_RECORDS, records.toString()).apply();
        }
    }

    /**
     * Records a step of an all-scene device's upgrade.
     *
     * @param info the device
     * @param stepInfo the step
     */
    public static void reportStep(AllSceneUpgradeInfo info, StepInfo stepInfo) {
        UpgradeReporter.report(info, new ReportEvent(stepInfo.getStepId()));
    }

    /**
     * The version info of a cloud-ROM component.
     *
     * @param extType the component type
     * @param packageName its package
     * @param splitName its split, or ""
     * @param isRequired whether it came with the system update
     * @return the info as JSON
     */
    public static String buildInfoWithSource(int extType, String packageName, String splitName, boolean isRequired) {
        JsonObject info = buildInfo(extType, packageName, splitName);
        info.addProperty("required", isRequired);
        return info.toString();
    }

    /**
     * The version info of a cloud-ROM component that this app installs.
     *
     * @param extType the component type
     * @param packageName its package
     * @param splitName its split, or ""
     * @return the info as JSON
     */
    public static String buildOucInfo(int extType, String packageName, String splitName) {
        return buildInfo(extType, packageName, splitName).toString();
    }

    private static JsonObject buildInfo(int extType, String packageName, String splitName) {
        JsonObject info = new JsonObject();
        info.addProperty("extType", extType);
        info.addProperty("packageName", packageName);
        info.addProperty("splitName", splitName);
        return info;
    }
}
