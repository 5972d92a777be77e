/*
 * Runs the negotiation step over the SaveRequests of earlier checks: startCheck takes the target
 * Bl version number offered by the result with request id 4 and, if there is one, starts a
 * MatchNegotiator. onRequestComplete then records on checkInfo whether matching is allowed. Each
 * path ends in notifyCheckResult with a null saver, the check mode and configStore.
 */
package com.huawei.android.torbenex.checkflow;

import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.utils.OucCheckUtils;
import com.huawei.android.torbenex.negotiate.MatchNegotiator;
import com.huawei.android.torbenex.save.BaseVersionSaver;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;

/**
 * This class is for negotiate
 */
public class NegotiateCheckTask extends BaseCheck {
    /**
     * Reply status meaning matching is allowed; any other status disallows it.
     */
    private static final int DEFAULT_STATUS = 0;
    /**
     * Results of earlier checks, searched by request id; null entries are skipped.
     */
    private List<SaveRequest> results;
    private int checkMode;
    private CheckFlowController.CheckFlowHandler handler;
    private SubFlowHandler callback;
    private String modeTag;

    public NegotiateCheckTask(@NonNull List<SaveRequest> results, int checkMode, @NonNull DependCheckInfo checkInfo,
                              @NonNull CheckFlowController.CheckFlowHandler handler) {
        this.results = results;
        this.checkMode = checkMode;
        this.checkInfo = checkInfo;
        this.handler = handler;
        callback = new SubFlowHandler(this);
        modeTag = checkInfo.getCheckMode().getModeName() + "_Negotiate";
    }

    /**
     * Only a request-4 result that reports a new version and holds a HotaSaver with check results
     * is used; the loop returns the target of the first check result, so later ones are ignored
     * and an empty list gives null.
     */
    private String findTargetBlVersion() {
        SaveRequest hotaResult = findResultByType(4);
        if (hotaResult != null && hotaResult.isHasNewVersion()) {
            HotaSaver saver = hotaResult.getSaver() instanceof HotaSaver ? (HotaSaver) hotaResult.getSaver() : null;
            if (saver == null) {
                return null;
            }
            BlNewVersionInfoXml newVersion = saver.getNewVersionInfo();
            if (newVersion == null) {
                return null;
            }
            List<BlVersionCheckResult> checkResults = newVersion.getBlVersionCheckResults();
            if (checkResults == null) {
                return null;
            }
            for (BlVersionCheckResult checkResult : checkResults) {
                String result = checkResult.getBlVersionInfo().getTargetBlVersionNumber();
                TorbeNexLog.info("NEGOTIATE_OUC", "targetBlVersionNumber:" + result);
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the first result with the given id, or null when none matches.
     */
    private SaveRequest findResultByType(int requestId) {
        for (SaveRequest result : results) {
            if (result != null && result.getRequestId() == requestId) {
                return result;
            }
        }
        return null;
    }

    /**
     * Each call in this class passes a null saver.
     */
    private void sendNegotiateResult(BaseVersionSaver saver) {
        TorbeNexLog.debug("NEGOTIATE_OUC", "sendCheckResult");
        OucCheckUtils.notifyCheckResult(handler, checkMode, saver, checkInfo, configStore);
    }

    /**
     * start negotiate
     */
    @Override
    void startCheck() {
        String blVersionNumber = findTargetBlVersion();
        // No target version means nothing to negotiate, so the result is sent at once.
        if (TextUtils.isEmpty(blVersionNumber)) {
            TorbeNexLog.info("NEGOTIATE_OUC", "executeCheck blVersionNumber is empty");
            sendNegotiateResult(null);
        } else {
            new MatchNegotiator().start(callback, blVersionNumber, modeTag);
        }
    }

    /**
     * handle request complete
     * @param msg msg data
     */
    @Override
    void onRequestComplete(Message msg) {
        int status = msg.arg1;
        checkInfo.setAllowMatchForNegotiateRes(status == DEFAULT_STATUS);
        sendNegotiateResult(null);
    }
}
