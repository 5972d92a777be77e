package com.huawei.android.torbenex.negotiate;

import android.os.Message;

import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.checkflow.SubFlowHandler;
import com.huawei.android.torbenex.statement.StatementXml;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;

import java.net.HttpURLConnection;

/**
 * Fetches the statement of a new enterprise version, keeps it as {@link StatementXml#FILE_NAME} for the statement
 * screen and hands it to the flow: {@link SubFlowHandler#MSG_CHECK_RESULT}, obj the parsed statement (null when it
 * didn't come).
 */
public class EnterpriseStatementRequester {
    private static final String TAG = "E_OUC";

    /**
     * Fetches the statement in the background.
     *
     * @param handler the flow's handler
     * @param url the statement's address
     * @param isVersionTypeFull whether the version is a full package
     * @param checkInfo the check's inputs
     * @param tag the check's tag
     */
    public void enqueue(SubFlowHandler handler, String url, boolean isVersionTypeFull, DependCheckInfo checkInfo,
        String tag) {
        SyncBgTaskExecutor.getInstance().execute(() -> {
            NetworkResponse response = ServerRequestHelper.get(url, ServerRequestHelper.getHeaders(false));
            TorbeNexLog.info(TAG, tag + " statement status " + response.getStatusCode() + ", full package "
                + isVersionTypeFull + ", enterprise " + checkInfo.getEnterpriseId());
            StatementXml statement = null;
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK
                && OucFileUtils.saveFileToInternalStorage(StatementXml.FILE_NAME, response.getContent())) {
                statement = new StatementXml.StatementXmlParser().buildFromFile();
                BooleanTypeConfigEnum.ENTERPRISE_STATEMENT_NEED_SHOW.writeValue(statement != null);
            }
            Message msg = handler.obtainMessage(SubFlowHandler.MSG_CHECK_RESULT);
            msg.obj = statement;
            handler.sendMessage(msg);
        });
    }
}
