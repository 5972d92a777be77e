package com.huawei.android.torbenex.negotiate;

import android.os.Message;

import com.huawei.android.torbenex.check.utils.ComponentCheckInfo;
import com.huawei.android.torbenex.checkflow.SubFlowHandler;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;

import java.util.HashMap;
import java.util.List;

/**
 * Fetches the file lists of version packages and hands them to the flow: {@link SubFlowHandler#MSG_FILE_LIST},
 * obj a HashMap of version id to the request with its status and bytes.
 */
public class FileListRequester {
    private static final String TAG = "NEGOTIATE_OUC";

    /**
     * Fetches the file lists in the background.
     *
     * @param handler the flow's handler
     * @param requests the file list requests
     * @param tag the check's tag
     */
    public void enqueue(SubFlowHandler handler, List<ComponentCheckInfo> requests, String tag) {
        SyncBgTaskExecutor.getInstance().execute(() -> {
            HashMap<String, ComponentCheckInfo> answers = new HashMap<>();
            for (ComponentCheckInfo request : requests) {
                NetworkResponse response = ServerRequestHelper.get(request.getUrl(),
                    ServerRequestHelper.getHeaders(request.isBlChecked()));
                TorbeNexLog.info(TAG, tag + " file list " + request.getVersionId() + " status "
                    + response.getStatusCode());
                request.setStatus(response.getStatusCode());
                request.setData(response.getContent());
                answers.put(request.getVersionId(), request);
            }
            Message msg = handler.obtainMessage(SubFlowHandler.MSG_FILE_LIST);
            msg.obj = answers;
            handler.sendMessage(msg);
        });
    }
}
