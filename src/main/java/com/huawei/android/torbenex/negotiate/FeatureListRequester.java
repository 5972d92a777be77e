package com.huawei.android.torbenex.negotiate;

import android.os.Message;

import com.huawei.android.torbenex.check.utils.FeatureRequestInfo;
import com.huawei.android.torbenex.checkflow.SubFlowHandler;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;

import java.util.List;

/**
 * Fetches the cloud ROM feature descriptions and hands them to the flow: {@link SubFlowHandler#MSG_FEATURE},
 * obj the list of requests with their status and bytes.
 */
public class FeatureListRequester {
    /**
     * Fetches the descriptions in the background.
     *
     * @param handler the flow's handler
     * @param requests the requests
     * @param tag the check's tag
     */
    public void enqueue(SubFlowHandler handler, List<FeatureRequestInfo> requests, String tag) {
        SyncBgTaskExecutor.getInstance().execute(() -> {
            for (FeatureRequestInfo request : requests) {
                NetworkResponse response = ServerRequestHelper.get(request.getUrl(),
                    ServerRequestHelper.getHeaders(false));
                request.setStatus(response.getStatusCode());
                request.setData(response.getContent());
                TorbeNexLog.info("NEGOTIATE_OUC", tag + " feature " + request.getName() + " status "
                    + response.getStatusCode());
            }
            Message msg = handler.obtainMessage(SubFlowHandler.MSG_FEATURE);
            msg.obj = requests;
            handler.sendMessage(msg);
        });
    }
}
