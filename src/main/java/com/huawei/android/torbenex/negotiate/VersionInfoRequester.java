package com.huawei.android.torbenex.negotiate;

import android.os.Message;

import com.huawei.android.torbenex.check.model.checkinfo.Request;
import com.huawei.android.torbenex.checkflow.SubFlowHandler;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Sends a version query (a {@link Request}) and hands the answer to the flow: {@link SubFlowHandler#MSG_REQUEST},
 * obj the answer's text (null when no answer came), arg1 the HTTP status, arg2 the retries it took. A request that
 * asks for it is sent once more when the first answer fails.
 */
public class VersionInfoRequester {
    private static final String TAG = "NEGOTIATE_OUC";

    /**
     * Sends the query in the background.
     *
     * @param handler the flow's handler
     * @param request the query
     * @param tag the check's tag
     */
    public void requestVersionInfo(SubFlowHandler handler, Request request, String tag) {
        SyncBgTaskExecutor.getInstance().execute(() -> {
            String body = request.buildBody();
            NetworkResponse response = ServerRequestHelper.post(request.getUrl(), request.getHeaders(), body);
            int retries = 0;
            if (response.getStatusCode() != HttpURLConnection.HTTP_OK && request.isNeedRetry()) {
                retries++;
                response = ServerRequestHelper.post(request.getUrl(), request.getHeaders(), body);
            }
            TorbeNexLog.info(TAG, tag + " version query status " + response.getStatusCode());
            Message msg = handler.obtainMessage(SubFlowHandler.MSG_REQUEST);
            msg.arg1 = response.getStatusCode();
            msg.arg2 = retries;
            msg.obj = response.getStatusCode() == NetworkResponse.ERROR_NO_RESPONSE ? null
                : new String(response.getContent(), StandardCharsets.UTF_8);
            handler.sendMessage(msg);
        });
    }
}
