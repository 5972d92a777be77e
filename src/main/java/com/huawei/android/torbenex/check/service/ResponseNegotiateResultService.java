/*
 * Handles incoming intents on the IntentService worker thread and turns them into calls on the
 * CapabilityNegotiator singleton. onHandleIntent drops intents with no action and returns early
 * unless DeviceUtils reports a home panel. Otherwise dispatchAction routes by action string to one
 * of three handlers. Each handler reads one extra, logs it and forwards it to the negotiator as a
 * capability response, a connection change or a match status sent to listeners.
 */
package com.huawei.android.torbenex.check.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.android.torbenex.checkrunner.CapabilityNegotiator;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.hms.dupdateengine.common.util.SafeStringUtil;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

/**
 * {@link IntentService} for OUM center response
 *
 */
public class ResponseNegotiateResultService extends IntentService {
    /**
     * Besides tagging logs, this is passed to super() as the worker thread name.
     */
    private static final String TAG = ResponseNegotiateResultService.class.getSimpleName();

    private static final String ACTION_MATCH_STATUS = "com.huawei.torbenex.intent.action.MATCH_STATUS_ACTION";

    private static final String KEY_MATCH_STATUS = "matchstatus";

    private static final int DEFAULT_MATCH_STATUS = 1;

    private static final String ACTION_CONNECTION_CHANGE = "com.huawei.torbenex.intent.action.CONNECTION_CHANGE_ACTION";

    private static final String KEY_CONNECTION_CHANGE = "isConnectionChangeOUM";

    private static final String ACTION_CENTER_CAPABILITY = "com.huawei.torbenex.intent.action.CENTER_CAPABILITY_ACTION";

    private static final String KEY_CENTER_CAPABILITY = "centercapability";

    private static final int INVALID_VALUE = -1;

    public ResponseNegotiateResultService() {
        super(TAG);
    }

    /**
     * Switching on a null String would throw, so this relies on onHandleIntent having rejected
     * null or empty actions; unknown actions fall through and are ignored.
     */
    private void dispatchAction(Intent intent) {
        TorbeNexLog.info("NEGOTIATE_OUC", "dispatch action: " + intent.getAction());
        switch (intent.getAction()) {
            case ACTION_MATCH_STATUS:
                handleResponseMatchStatus(intent);
                break;
            case ACTION_CONNECTION_CHANGE:
                handleConnectionStatusChange(intent);
                break;
            case ACTION_CENTER_CAPABILITY:
                handleCenterCapability(intent);
                break;
            default:
                break;
        }
    }

    private void handleCenterCapability(Intent intent) {
        int result;
        String capabilityStatus = IntentDataUtils.getStringExtra(intent, KEY_CENTER_CAPABILITY);
        // The extra arrives as a string and is parsed here; the parsed value, including -1, is
        // passed on unchanged.
        result = SafeStringUtil.convertStringToInt(capabilityStatus);
        TorbeNexLog.info("NEGOTIATE_OUC",
            "handleCenterCapability center capability: " + result);
        result = (result == INVALID_VALUE) ? INVALID_VALUE : result;
        CapabilityNegotiator.getInstance().onCapabilityResponse(result);
    }

    private void handleConnectionStatusChange(Intent intent) {
        // A missing extra reads as false, so the negotiator is told the connection is down.
        boolean isConnection = IntentDataUtils.getBooleanExtra(intent, KEY_CONNECTION_CHANGE, false);
        TorbeNexLog.info("NEGOTIATE_OUC",
            "handleConnectionStatusChange isConnection: " + isConnection);
        CapabilityNegotiator.getInstance().onConnectionChanged(isConnection);
    }

    /**
     * notify the match status to all listeners
     *
     * @param intent The intent information which will send to getResponseNegotiateResultService.
     */
    private void handleResponseMatchStatus(Intent intent) {
        int result;
        String matchStatus = IntentDataUtils.getStringExtra(intent, KEY_MATCH_STATUS);
        // The status arrives as a string and is parsed to an int before the -1 check below.
        result = SafeStringUtil.convertStringToInt(matchStatus);
        TorbeNexLog.info("NEGOTIATE_OUC",
            "handleResponseMatchStatus match status: " + result);
        // A -1 is replaced by DEFAULT_MATCH_STATUS before listeners see it, e.g. "-1" gives 1
        // while "2" stays 2.
        result = (result == INVALID_VALUE) ? DEFAULT_MATCH_STATUS : result;
        CapabilityNegotiator.getInstance().notifyListeners(result);

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        TorbeNexLog.debug("NEGOTIATE_OUC", "ResponseNegotiateResultService");
        // Both checks are needed before dispatchAction, which switches on the action.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            TorbeNexLog.info("NEGOTIATE_OUC",
                "ResponseNegotiateResultService onHandleIntent param error!");
            return;
        }

        // On devices that are not home panels every intent is logged and dropped, so the
        // negotiator receives nothing.
        if (!DeviceUtils.isHomePanel()) {
            TorbeNexLog.info("NEGOTIATE_OUC",
                "ResponseNegotiateResultService onHandleIntent not home panel!");
            return;
        }
        dispatchAction(intent);
    }
}
