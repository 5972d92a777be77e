/*
 * Runs an accessory update check off the calling thread and posts the outcome back through an
 * Android Handler. sendCheckRequest wraps the trace id, handler and request in a CheckTask and
 * hands it to the shared TaskExecutor. The task logs a masked copy of the request rules, posts the
 * request body to the request's URL while holding a PowerKit resource claim, and records the HTTP
 * status. It then sends one message carrying the trace id, that status and the response text.
 */
package com.huawei.accessory.model.check;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.util.SensitiveInfoMasker;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;

import app.update.task.TaskExecutor;
import app.update.accessory2.UpdateUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CheckSender {
    /**
     * Returns at once. The result arrives later as a Handler message with what 0, arg1 traceId,
     * arg2 the HTTP status and obj the response body, or null when the status is not 200.
     */
    public void sendCheckRequest(int traceId, @NonNull Handler handler, @NonNull Request request) {
        CheckTask checkTask = new CheckTask(traceId, handler, request);
        TaskExecutor.getInstance().execute(checkTask);
    }

    /**
     * Parses the request JSON, replaces the device id with a masked SHA-256 of it and masks the
     * udid, then reserialises it. The output here is used only for logging.
     */
    private String buildRules(String json) {
        Request.ParamBuilder paramBuilder = new JsonHelper().fromJson(json, Request.ParamBuilder.class);
        paramBuilder.getRules().setDeviceId(SensitiveInfoMasker.maskValue(
            UpdateUtils.encryptSha256(paramBuilder.getRules().getDeviceId())));
        paramBuilder.getRules().setUdid(SensitiveInfoMasker.maskValue(paramBuilder.getRules().getUdid()));
        return new JsonHelper().toJson(paramBuilder);
    }

    private class CheckTask implements Runnable {
        /**
         * Stays -1 until a network response is read, so a message can carry -1 if no response
         * status was ever stored.
         */
        private int statusCode = -1;
        private int traceId;
        private Request request;
        private Handler handler;

        CheckTask(int traceId, @NonNull Handler handler, @NonNull Request request) {
            this.traceId = traceId;
            this.handler = handler;
            this.request = request;
        }

        private String requestVersionXml() {
            String rulesJson = CheckSender.this.buildRules(request.buildRequestBody());
            TorbeNexLog.info("A_OUC", "rules is " + rulesJson);
            Map<String, String> headers = new HashMap<>(32);
            headers.put("traceId", UpdateUtils.buildTraceId(traceId));
            String reason = PowerKitManager.getGeneralReason(false, "accessory check");
            // The bytes sent come from a fresh buildRequestBody call, not from the masked rules
            // JSON logged above.
            byte[] requestData = request.buildRequestBody().getBytes(StandardCharsets.UTF_8);
            // The resource claim is requested for 60000 ms around the blocking network call and
            // released with the same reason string once the call returns.
            PowerKitManager.getInstance().applyForResourceUse(60000L, reason);
            NetworkResponse networkResponse = NetworkUtil.sendXmlStreamToServer(request.getUrl(), headers,
                requestData, request.getServerOption());
            PowerKitManager.getInstance().unApplyForResourceUse(reason);
            statusCode = networkResponse.getStatusCode();
            TorbeNexLog.info("A_OUC",
                "accessory polling and psi report status is " + statusCode);
            String response;
            try {
                response = new String(networkResponse.getContent(), "UTF-8");
                TorbeNexLog.info("A_OUC", "new version:" + response);
                // The body is decoded and logged for every status, but it is returned only for
                // 200.
                if (statusCode == 200) {
                    return response;
                }
            } catch (UnsupportedEncodingException e) {
                TorbeNexLog.error("A_OUC", "exception is " + e.getMessage());
            }
            return null;
        }

        private void sendResultMessage(int event, int err, String respMsg) {
            Message msg = handler.obtainMessage(event);
            msg.arg1 = traceId;
            msg.arg2 = err;
            msg.obj = respMsg;
            handler.sendMessage(msg);
        }

        @Override
        public void run() {
            // Locks on the CheckTask class object, so checks from every CheckSender instance run
            // one at a time, even across executor threads.
            synchronized (CheckTask.class) {
                String respMsg = requestVersionXml();
                sendResultMessage(0, statusCode, respMsg);
            }
        }
    }
}
