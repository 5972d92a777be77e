package com.huawei.android.torbenex.negotiate;

import android.content.Intent;
import android.os.Message;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.checkflow.SubFlowHandler;
import com.huawei.android.torbenex.checkrunner.CapabilityNegotiator;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Asks the home's center device (the OUM center) whether this device may take a new baseline version. The request
 * is the broadcast {@link #ACTION_MATCH_REQUEST}; the center answers through ResponseNegotiateResultService, which
 * hands the status to {@link CapabilityNegotiator}. The flow gets {@link SubFlowHandler#MSG_REQUEST} with arg1 the
 * status: 0 allowed, else refused (also when the center doesn't answer in time). Without a center that took up the
 * negotiation capability, the version is allowed at once.
 */
public class MatchNegotiator {
    /**
     * Broadcast to the center: may this device take the version in {@link #EXTRA_TARGET_VERSION}?
     */
    public static final String ACTION_MATCH_REQUEST = "com.huawei.torbenex.intent.action.MATCH_REQUEST_ACTION";

    /**
     * Extra of the request: the target baseline version.
     */
    public static final String EXTRA_TARGET_VERSION = "targetBlVersion";

    private static final String TAG = "NEGOTIATE_OUC";

    private static final long TIMEOUT_MILLIS = 10000L;

    private static final int STATUS_ALLOWED = 0;

    private static final int STATUS_REFUSED = 1;

    private boolean isAnswered = false;

    /**
     * Starts the negotiation.
     *
     * @param handler the flow's handler
     * @param blVersionNumber the target baseline version
     * @param tag the check's tag
     */
    public void start(SubFlowHandler handler, String blVersionNumber, String tag) {
        if (!BooleanTypeConfigEnum.IS_HOMEPANEL_ACCEPT_CENTER_CAPABILITY.readValue()) {
            TorbeNexLog.info(TAG, tag + " no center to negotiate with");
            answer(handler, STATUS_ALLOWED);
            return;
        }
        CapabilityNegotiator.MatchListener listener = new CapabilityNegotiator.MatchListener() {
            @Override
            public void onMatchStatus(int status) {
                CapabilityNegotiator.getInstance().removeListener(this);
                handler.post(() -> answer(handler, status));
            }
        };
        CapabilityNegotiator.getInstance().addListener(listener);
        handler.postDelayed(() -> {
            CapabilityNegotiator.getInstance().removeListener(listener);
            answer(handler, STATUS_REFUSED);
        }, TIMEOUT_MILLIS);
        Intent request = new Intent(ACTION_MATCH_REQUEST).putExtra(EXTRA_TARGET_VERSION, blVersionNumber);
        TorbeNexApplication.getInstance().sendBroadcast(request);
        TorbeNexLog.info(TAG, tag + " asked the center about " + blVersionNumber);
    }

    private void answer(SubFlowHandler handler, int status) {
        if (isAnswered) {
            return;
        }
        isAnswered = true;
        Message msg = handler.obtainMessage(SubFlowHandler.MSG_REQUEST);
        msg.arg1 = status;
        handler.sendMessage(msg);
    }
}
