/*
 * Runs a single full version check: startCheck sends a FullCheckRequest, and onRequestComplete
 * turns the reply, whatever its server status, into a SaveRequest posted to the controller handler
 * as message 6.
 */
package com.huawei.android.torbenex.checkflow;

import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.model.checkinfo.FullCheckRequest;
import com.huawei.android.torbenex.check.model.checkinfo.Request;
import com.huawei.android.torbenex.check.utils.BlVersionInfoParser;
import com.huawei.android.torbenex.check.utils.OucCheckUtils;
import com.huawei.android.torbenex.negotiate.VersionInfoRequester;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;

/**
 * This class is for Hota Only check flow.
 */
public class HotaOnlyCheckTask extends BaseCheck {
    private int checkId;
    private CheckFlowController.CheckFlowHandler handler;
    private SubFlowHandler callback;
    private String modeTag;

    HotaOnlyCheckTask(int checkId, @NonNull DependCheckInfo checkInfo,
            @NonNull CheckFlowController.CheckFlowHandler handler) {
        this.checkId = checkId;
        this.checkInfo = checkInfo;
        this.handler = handler;
        callback = new SubFlowHandler(this);
        // The tag labels the version request made by executeHotaCheck.
        modeTag = checkInfo.getCheckMode().getModeName() + "_HotaOnly";
    }

    /**
     * Used for every parsed reply, not only when no version is found: the HTTP code and server
     * status are recorded with markRequestSent, and the parsed info travels in a HotaSaver with an
     * empty list under the server status.
     */
    private void handleNoNewVersion(int httpCode, BlNewVersionInfoXml versionInfo) {
        markRequestSent(httpCode, versionInfo.getStatus());
        TorbeNexLog.info("HO_OUC",
                "check no new version." + "server response status:" + versionInfo.getStatus());
        // save bl result
        HotaSaver blSaver = new HotaSaver(new ArrayList<>());
        blSaver.setNewVersionInfo(versionInfo);
        sendCheckResult(new SaveRequest(checkId, versionInfo.getStatus(), blSaver));
    }

    /**
     * Posts the request unchanged, null included, as message 6.
     */
    private void sendCheckResult(SaveRequest saveRequest) {
        TorbeNexLog.debug("HO_OUC", "sendCheckResult");
        Message msg = handler.obtainMessage(6);
        msg.obj = saveRequest;
        handler.sendMessage(msg);
    }

    /**
     * start hota only check
     */
    @Override
    public void startCheck() {
        TorbeNexLog.debug("HO_OUC", "executeCheck");
        executeHotaCheck(checkInfo);
    }

    /**
     * handle version info request result
     * @param msg msg data
     */
    @Override
    public void onRequestComplete(Message msg) {
        TorbeNexLog.debug("HO_OUC", "onRequestComplete");
        if (OucCheckUtils.hasStringMessage(msg)) {
            String response = (String) msg.obj;
            BlNewVersionInfoXml newVersionInfo = BlVersionInfoParser.parseNewVersionInfo(response, checkInfo);
            handleNoNewVersion(msg.arg1, newVersionInfo);
        } else {
            TorbeNexLog.debug("HO_OUC", "onRequestComplete obj is null");
            // Without a string payload the result carries status -1 and no saver.
            sendCheckResult(new SaveRequest(checkId, -1, null));
        }
    }

    /**
     * Builds the request from the given check info, honouring its mode's ignore-cache setting; the
     * reply comes back through callback.
     */
    protected void executeHotaCheck(DependCheckInfo hotaCheckInfo) {
        Request httpRequest = new FullCheckRequest(hotaCheckInfo);
        httpRequest.setIgnoreCache(hotaCheckInfo.getCheckMode().isIgnoreCache());
        VersionInfoRequester requester = new VersionInfoRequester();
        requester.requestVersionInfo(callback, httpRequest, modeTag);
    }
}
