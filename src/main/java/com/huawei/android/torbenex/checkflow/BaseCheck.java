package com.huawei.android.torbenex.checkflow;

import android.os.Message;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.negotiate.ServerRequestHelper;
import com.huawei.android.torbenex.notify.utils.NotifyCustomParser;
import com.huawei.android.torbenex.protocol.XmlManager;
import com.huawei.android.torbenex.util.config.LongTypeConfigEnum;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One flow of a check (HOTA, COTA, enterprise, negotiation ...). The flow starts its requests; their answers come
 * back on the flow's {@link SubFlowHandler}, which calls the matching method here.
 */
public abstract class BaseCheck {
    private static final String TAG = "CHECK_OUC";

    /**
     * The check's inputs.
     */
    protected DependCheckInfo checkInfo;

    /**
     * The settings that results are saved to.
     */
    protected UpdateSettingsStore configStore = TorbeNexApplication.getConfig();

    /**
     * Starts the flow.
     */
    abstract void startCheck();

    /**
     * A version query answered: obj is the answer's text (null when none came), arg1 its HTTP status.
     *
     * @param msg the answer
     */
    void onRequestComplete(Message msg) {
        TorbeNexLog.debug(TAG, "onRequestComplete not handled");
    }

    /**
     * The file lists came: a HashMap of version id to ComponentCheckInfo.
     *
     * @param result the file lists
     */
    void onFileListComplete(Object result) {
        TorbeNexLog.debug(TAG, "onFileListComplete not handled");
    }

    /**
     * The notify custom file came: its bytes, null when it didn't.
     *
     * @param result the file
     */
    void onNotifyCustomComplete(Object result) {
        TorbeNexLog.debug(TAG, "onNotifyCustomComplete not handled");
    }

    /**
     * The OpenHarmony policy came: an UpgradePackage2, null when it didn't.
     *
     * @param result the policy
     */
    void onOhRequestComplete(Object result) {
        TorbeNexLog.debug(TAG, "onOhRequestComplete not handled");
    }

    /**
     * The welcome file came: its bytes, null when it didn't.
     *
     * @param result the file
     */
    void onWelcomeComplete(Object result) {
        TorbeNexLog.debug(TAG, "onWelcomeComplete not handled");
    }

    /**
     * The cloud ROM feature descriptions came: a list of FeatureRequestInfo.
     *
     * @param result the descriptions
     */
    void onCustomResult(Object result) {
        TorbeNexLog.debug(TAG, "onCustomResult not handled");
    }

    /**
     * A flow's own request answered (the enterprise ID): obj is the answer's text, arg1 its HTTP status.
     *
     * @param msg the answer
     */
    void onSubMessage(Message msg) {
        TorbeNexLog.debug(TAG, "onSubMessage not handled");
    }

    /**
     * A flow's document came (the enterprise statement): the parsed document, null when it didn't.
     *
     * @param result the document
     */
    void onCheckResult(Object result) {
        TorbeNexLog.debug(TAG, "onCheckResult not handled");
    }

    /**
     * Records that a check request reached the server, so that the usage information that rides on it need not be
     * sent again.
     *
     * @param httpCode the HTTP status of the answer
     * @param status the status in the answer, -1 when it couldn't be read
     */
    protected void markRequestSent(int httpCode, int status) {
        TorbeNexApplication.getTorbeNexConfig().writeCheckRequestSendSuccessFlag(httpCode == 200 && status != -1);
    }

    /**
     * Keeps the polling period that the server asks for (days between automatic checks).
     *
     * @param versionInfo the server's answer
     */
    protected void applyPollingConfig(BlNewVersionInfoXml versionInfo) {
        List<BlVersionCheckResult> results = versionInfo.getBlVersionCheckResults();
        if (results == null) {
            return;
        }
        for (BlVersionCheckResult result : results) {
            if (result != null && result.getPollingPeriod() > 0) {
                LongTypeConfigEnum.CHECK_INTERVAL.writeValue(TimeUnit.DAYS.toMillis(result.getPollingPeriod()));
                return;
            }
        }
    }

    /**
     * Asks for the notify custom file that a component's rules name; the answer goes to onNotifyCustomComplete.
     *
     * @param component the component
     * @param result the lane's result
     * @param handler the flow's handler
     * @param tag the check's tag
     */
    protected void pullNotifyCustom(XmlManager.NewVersionInfoXml.Component component, BlVersionCheckResult result,
        SubFlowHandler handler, String tag) {
        TorbeNexLog.info(TAG, "pullNotifyCustom lane " + (result == null ? -1 : result.getBlLaneType()));
        ServerRequestHelper.requestFile(component.getNotifyCustom(), handler, SubFlowHandler.MSG_NOTIFY_CUSTOM, tag);
    }

    /**
     * Reads the notify custom file and applies its rules.
     *
     * @param message the file's bytes, null when it didn't come
     * @param callback told the parsed file, or that it failed
     */
    protected void handleNotifyCustomResult(Object message, NotifyCustomParser.NotifyCallback callback) {
        NotifyCustomParser.parse(message, callback);
    }
}
