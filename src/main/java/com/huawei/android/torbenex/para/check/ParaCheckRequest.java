/*
 * Sends a parameter check request to the batch update URL and passes the server's reply to the
 * task's handler as message 0. `execute` first cancels any pending result notification for the
 * special strategy, then posts the strategy's headers and update body under a class-wide lock. The
 * callback from `createCallback` parses the JSON reply into `ConfigData` and may adopt a new
 * polling cycle. It then sends a `ParaCheckResult`, or null on failure. Only the special strategy
 * touches the shared `ParaSettings` and the alarm schedule.
 */
package com.huawei.android.torbenex.para.check;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.negotiate.ServerRequestHelper;
import com.huawei.android.torbenex.para.ParaTask;
import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.para.helper.ParaUrls;
import com.huawei.android.torbenex.util.ServerResponseCallback;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.log.LogFileManager;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;

import java.util.Map;

public class ParaCheckRequest extends ParaTask {
    /**
     * Supplies the request headers and body, and decides through `isSpecialStrategy` whether the
     * shared retry, polling and notification state is touched.
     */
    private CheckStrategy checkBase;

    public ParaCheckRequest(Context context, Handler handler, CheckStrategy checkBase) {
        super(context, handler);
        this.checkBase = checkBase;
    }

    private ServerResponseCallback createCallback() {
        return new ServerResponseCallback() {
            @Override
            public void onFailure(int code) {
                TorbeNexLog.warn("PARA_OUC", "para code:" + code);
                LogFileManager.log("para code:" + code);
                // A failed special check is flagged for retry, while other strategies only report
                // the null result.
                if (checkBase.isSpecialStrategy()) {
                    ParaSettings.getInstance().setNeedRetryCheck(true);
                }
                sendMessageWithObject(0, null);
            }

            @Override
            public void onResponse(Map<String, String> headers, String responseXml) {
                ConfigData.ConfigResult configData = new ConfigData.ConfigResult();
                TorbeNexLog.info("PARA_OUC", "para response:" + responseXml);
                if (!TextUtils.isEmpty(responseXml)) {
                    ConfigData.OutData outData = new JsonHelper().fromJson(responseXml, ConfigData.OutData.class);
                    if (outData != null) {
                        configData.setOutData(outData);
                        int pollingCycle = configData.getOutData().getDuration();
                        // A "duration" header overrides the body's duration; with body 48 and
                        // header "72" the cycle is 72, while header "abc" fails to parse and keeps
                        // 48.
                        if (headers.get("duration") != null) {
                            try {
                                pollingCycle = Integer.parseInt(headers.get("duration"));
                            } catch (NumberFormatException numberEx) {
                                TorbeNexLog.info("PARA_OUC", "pollingCycle exception:" + numberEx.getMessage());
                            }
                        }
                        if (checkBase.isSpecialStrategy()) {
                            updatePollingCycle(pollingCycle);
                        }
                    }
                }
                // A result is still sent for an empty or unparsable reply, carrying a
                // `ConfigResult` with no out data.
                sendMessageWithObject(0, new ParaCheckResult(checkBase, configData));
            }
        };
    }

    private void cancelNotification() {
        if (checkBase.isSpecialStrategy()) {
            AdapterManager.getParamAdapter().cancelResultNotification();
        }
    }

    private void updatePollingCycle(int pollingCycle) {
        // Cycles below 24 are ignored, so a reply of 12 leaves the stored cycle unchanged.
        if (pollingCycle < 24) {
            return;
        }
        if (ParaSettings.getInstance().getPollingCycle() == pollingCycle) {
            return;
        }
        ParaSettings.getInstance().setPollingCycle(pollingCycle);
        AlarmScheduler alarmScheduler = AlarmScheduler.getInstance();
        // Runs after the new cycle is stored, so the next alarm is scheduled from the updated
        // value; an unchanged cycle skips rescheduling.
        alarmScheduler.registerNextPollingTime();
    }

    @Override
    protected void execute(Context context) {
        cancelNotification();
        // The class-level lock serializes URL building and posting across all instances.
        synchronized(ParaCheckRequest.class) {
            String updateUrl = ParaUrls.buildBatchUpdateUrl();
            Map<String, String> params = checkBase.getRequestHeaders();
            String body = checkBase.getUpdateParams();
            TorbeNexLog.debug("PARA_OUC", "Body:" + checkBase.getDefaultParams());
            ServerRequestHelper.postParameters(updateUrl, params, body, createCallback(), PowerKitManager.getGeneralReason(true, "para check"));
        }
    }
}
