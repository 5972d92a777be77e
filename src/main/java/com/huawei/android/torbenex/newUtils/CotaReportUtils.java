package com.huawei.android.torbenex.newUtils;

import android.text.TextUtils;

import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reports the steps of a COTA update to the report server ({@link PresetConfig#getReportServerFirmwareUri()}):
 * a POST of {@code {"operateType":..,"updateLog":{"versionID":..,"descinfo":..,"packageType":..}}}.
 */
public final class CotaReportUtils {
    private static final String TAG = "COTA_OUC";

    private CotaReportUtils() {
    }

    /**
     * Reports the state of the COTA package found by the check.
     *
     * @param operateType the step (1 download started, 3 install succeeded, 4 install failed, 18/19 results ...)
     * @param options details of the step
     */
    public static void reportCurrentStatus(int operateType, String options) {
        report(operateType, PresetConfig.getReportServerFirmwareUri(), CotaProxy.getInstance().getCotaVersionName(),
                options, 0);
    }

    /**
     * Sends a report in the background.
     *
     * @param operateType the step
     * @param reportUri the report server, nothing is sent when it is empty
     * @param versionId the version id of the package
     * @param descInfo details of the step
     * @param packageType the package type of the check result
     */
    public static void report(int operateType, String reportUri, String versionId, String descInfo, int packageType) {
        TorbeNexLog.info(TAG, "report " + operateType + " of " + versionId + ": " + descInfo);
        if (TextUtils.isEmpty(reportUri)) {
            return;
        }
        byte[] body;
        try {
            JSONObject log = new JSONObject().put("versionID", versionId).put("descinfo", descInfo)
                    .put("packageType", packageType);
            body = new JSONObject().put("operateType", String.valueOf(operateType)).put("updateLog", log).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            TorbeNexLog.error(TAG, "report: " + e.getMessage());
            return;
        }
        SyncBgTaskExecutor.getInstance().execute(() -> {
            NetworkResponse response = NetworkUtil.sendXmlStreamToServer(reportUri, null, body, true);
            TorbeNexLog.info(TAG, "report " + operateType + " answered " + response.getStatusCode());
        });
    }
}
