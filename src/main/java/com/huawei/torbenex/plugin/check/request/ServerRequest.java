/*
 * Sends a plugin check request to the server on a background executor and posts the outcome back
 * through a caller-supplied Handler. sendRequest wraps the request in a RequestRunnable that
 * captures URL, body and channel choice up front; its run fetches the response while holding a
 * class-wide lock and then sends message 0 with the HTTP status in arg1 and the body, or null, in
 * obj. A static helper masks sensitive JSON fields of the body before it is logged.
 */
package com.huawei.torbenex.plugin.check.request;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.util.SensitiveInfoUtil;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;
import com.huawei.torbenex.plugin.check.model.Request;
import com.huawei.torbenex.plugin.common2.PluginUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequest {

    /**
     * 过滤用户的私密信息，不要在日志中打印出来
     *
     * @param requestBody 包含私密信息的请求体
     * @return 返回过滤私密信息之后的正文
     */
    static String filterRequestBody(String requestBody) {
        return replaceUnencryptedInfo(requestBody);
    }

    /**
     * Parses the body as JSON, masks sensitive fields and values in place, and returns the masked
     * text; a body that is not a JSON object is logged as an error and yields null, which is then
     * what the caller's log line shows.
     */
    private static String replaceUnencryptedInfo(String requestBody) {
        JSONObject requestInfo;
        try {
            requestInfo = new JSONObject(requestBody);
            SensitiveInfoUtil.maskSensitiveFields(requestInfo);
            SensitiveInfoUtil.maskSensitiveValues(requestInfo);
            TorbeNexLog.debug("Plugin_OUC", "replaceUnEncryptedInfo : " + requestInfo.toString());
            return requestInfo.toString();
        } catch (JSONException jsonException) {
            TorbeNexLog.error("Plugin_OUC", "replaceUnEncryptedInfo JSONException");
        }
        return null;
    }

    /**
     * 发送请求
     *
     * @param checkType    检查类型
     * @param requestModel 请求内容
     */
    public void sendRequest(int checkType, @NonNull Handler handler, @NonNull Request requestModel) {
        RequestRunnable requestRunnable = new RequestRunnable(checkType, handler, requestModel);
        SyncBgTaskExecutor.getInstance().execute(requestRunnable);
    }

    private class RequestRunnable implements Runnable {
        private int checkType;

        private String requestBody;

        private boolean compressed;

        private boolean useSecureChannel;

        private String url;

        private Handler replyHandler;

        /**
         * Holds -1 until fetchFromServer reads a response status; this is the value sent as arg1.
         */
        private int statusCode = -1;

        RequestRunnable(int checkType, @NonNull Handler handler, @NonNull Request request) {
            this.checkType = checkType;
            this.replyHandler = handler;
            this.url = request.getUrl();
            // The body is built once here on the calling thread, so the background send uses this
            // fixed string.
            this.requestBody = request.buildRequest();
            this.useSecureChannel = request.isForced();
            this.compressed = request.isEnabled();
        }

        private String fetchFromServer() {
            TorbeNexLog.info("Plugin_OUC", "getNewVersionInfoFromServer filter message is " + filterRequestBody(this.requestBody));
            Map<String, String> headers = new HashMap<>();
            headers.put("traceId", PluginUtils.buildTraceId(checkType));
            String workName = PowerKitManager.getGeneralReason(false, "plugin check");
            // Asks PowerKit for resource use for up to 60000 ms (60 s) under workName, released
            // with the same workName once the send returns.
            PowerKitManager.getInstance().applyForResourceUse(60000L, workName);
            NetworkResponse response = NetworkUtil.sendXmlStreamToServer(url, headers, requestBody.getBytes(StandardCharsets.UTF_8), useSecureChannel);
            TorbeNexLog.debug("Plugin_OUC", "getNewVersionFromServer url is: " + TorbeNexLog.maskUrls(url));
            PowerKitManager.getInstance().unApplyForResourceUse(workName);
            statusCode = response.getStatusCode();
            TorbeNexLog.info("Plugin_OUC", "getNewVersionFromServer status is " + statusCode + " check requestEntity send "
                + (statusCode == 200 ? "success" : "failed"));
            String resultBody = new String(response.getContent(), StandardCharsets.UTF_8);
            // Only status 200 yields the body; any other status returns null, though the status
            // itself still reaches the listener through arg1.
            return statusCode == 200 ? resultBody : null;
        }

        private void sendResultMessage(int what, int arg1,
                                       String serverResponse) {
            Message msg = replyHandler.obtainMessage(what);
            msg.arg1 = arg1;
            msg.obj = serverResponse;
            replyHandler.sendMessage(msg);
        }

        @Override
        public void run() {
            // Locking on the class object serialises fetches across all RequestRunnable instances,
            // so at most one check request is in flight at a time even if the executor runs
            // several tasks; message 0 is the only code CheckHandler acts on.
            synchronized (RequestRunnable.class) {
                String serverResponse = fetchFromServer();
                sendResultMessage(0, statusCode, serverResponse);
            }
        }
    }

}
