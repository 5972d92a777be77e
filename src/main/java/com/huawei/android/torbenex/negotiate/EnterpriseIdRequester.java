package com.huawei.android.torbenex.negotiate;

import android.os.Message;

import com.huawei.android.torbenex.check.model.checkinfo.Request;
import com.huawei.android.torbenex.checkflow.SubFlowHandler;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Asks the enterprise server which enterprise the device belongs to ({"enterpriseId":"..."}) and hands the ID to
 * the flow: {@link SubFlowHandler#MSG_SUB}, obj the ID ("" when the server named none or failed, null when no
 * answer came), arg1 the HTTP status.
 */
public class EnterpriseIdRequester {
    private static final String TAG = "E_OUC";

    /**
     * Sends the query in the background.
     *
     * @param handler the flow's handler
     * @param request the enterprise ID request
     * @param tag the check's tag
     */
    public void enqueue(SubFlowHandler handler, Request request, String tag) {
        SyncBgTaskExecutor.getInstance().execute(() -> {
            String body = request.buildBody();
            NetworkResponse response = ServerRequestHelper.post(request.getUrl(), request.getHeaders(), body);
            if (response.getStatusCode() != HttpURLConnection.HTTP_OK && request.isNeedRetry()) {
                response = ServerRequestHelper.post(request.getUrl(), request.getHeaders(), body);
            }
            TorbeNexLog.info(TAG, tag + " enterprise id status " + response.getStatusCode());
            Message msg = handler.obtainMessage(SubFlowHandler.MSG_SUB);
            msg.arg1 = response.getStatusCode();
            msg.obj = response.getStatusCode() == NetworkResponse.ERROR_NO_RESPONSE ? null : readId(response);
            handler.sendMessage(msg);
        });
    }

    private static String readId(NetworkResponse response) {
        if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
            return "";
        }
        try {
            return new JSONObject(new String(response.getContent(), StandardCharsets.UTF_8)).optString("enterpriseId");
        } catch (JSONException e) {
            TorbeNexLog.error(TAG, "enterprise id answer can't be read");
            return "";
        }
    }
}
