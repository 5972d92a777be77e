package com.huawei.android.torbenex.checkflow;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the flows of one check one after another on a thread of the check's own and collects their results. Each flow ends
 * with a {@link #MSG_FLOW_RESULT} message to the {@link CheckFlowHandler}, whose obj is its {@link SaveRequest}.
 * A new enterprise version blocks the flows after it.
 */
public class CheckFlowController {
    /**
     * Message: a flow ended; obj is its SaveRequest (or null).
     */
    public static final int MSG_FLOW_RESULT = 6;

    /**
     * Flow and request id: the full HOTA check ({@link HotaChecker}).
     */
    public static final int CHECK_HOTA = 4;

    /**
     * Flow and request id: the COTA version that the HOTA check found ({@link CotaCheck}).
     */
    public static final int CHECK_COTA = 6;

    /**
     * Flow and request id: the COTA check on its own, as at first start ({@link CotaCheck}).
     */
    public static final int CHECK_COTA_FIRST = 13;

    /**
     * Flow and request id: the enterprise check ({@link EnterpriseCheckTask}).
     */
    public static final int CHECK_ENTERPRISE = 16;

    /**
     * Flow and request id: the PSI report, a HOTA query only ({@link HotaOnlyCheckTask}).
     */
    public static final int CHECK_PSI = 17;

    /**
     * Flow and request id: the negotiation with the home's center device ({@link NegotiateCheckTask}).
     */
    public static final int CHECK_NEGOTIATE = 24;

    private static final String TAG = "CHECK_OUC";

    private final DependCheckInfo checkInfo;

    private final List<Integer> flows;

    private final FlowCallback callback;

    private final ArrayList<SaveRequest> results = new ArrayList<>();

    private final HandlerThread checkThread = new HandlerThread("CheckFlow");

    private final CheckFlowHandler handler;

    private int next = 0;

    /**
     * A controller for one check.
     *
     * @param checkInfo the check's inputs
     * @param flows the flows to run, in order (CHECK_* ids)
     * @param callback told the results when the flows have ended
     */
    public CheckFlowController(DependCheckInfo checkInfo, List<Integer> flows, FlowCallback callback) {
        this.checkInfo = checkInfo;
        this.flows = flows;
        this.callback = callback;
        checkThread.start();
        handler = new CheckFlowHandler(checkThread.getLooper());
    }

    /**
     * Starts the first flow.
     */
    public void start() {
        handler.post(this::runNext);
    }

    private void runNext() {
        if (next >= flows.size()) {
            TorbeNexLog.info(TAG, "check flows done, results " + results.size());
            callback.onFlowsComplete(results);
            checkThread.quitSafely();
            return;
        }
        int flow = flows.get(next++);
        TorbeNexLog.info(TAG, "start flow " + flow);
        createFlow(flow).startCheck();
    }

    private BaseCheck createFlow(int flow) {
        switch (flow) {
            case CHECK_HOTA:
                return new HotaChecker(results, flow, checkInfo, handler);
            case CHECK_COTA:
            case CHECK_COTA_FIRST:
                return new CotaCheck(results, flow, checkInfo, handler);
            case CHECK_ENTERPRISE:
                return new EnterpriseCheckTask(flow, checkInfo, handler);
            case CHECK_PSI:
                return new HotaOnlyCheckTask(flow, checkInfo, handler);
            case CHECK_NEGOTIATE:
                return new NegotiateCheckTask(results, flow, checkInfo, handler);
            default:
                throw new IllegalArgumentException("unknown check flow " + flow);
        }
    }

    private void onFlowResult(SaveRequest result) {
        if (result != null) {
            results.add(result);
            if (result.getRequestId() == CHECK_ENTERPRISE && result.isHasNewVersion()) {
                TorbeNexLog.info(TAG, "new enterprise version blocks the other checks");
                next = flows.size();
            }
        }
        runNext();
    }

    /**
     * Told when the flows of a check have ended.
     */
    public interface FlowCallback {
        /**
         * The flows have ended.
         *
         * @param results the results of the flows
         */
        void onFlowsComplete(ArrayList<SaveRequest> results);
    }

    /**
     * Takes the flows' results.
     */
    public final class CheckFlowHandler extends Handler {
        CheckFlowHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FLOW_RESULT) {
                onFlowResult(msg.obj instanceof SaveRequest ? (SaveRequest) msg.obj : null);
            } else {
                TorbeNexLog.warn(TAG, "CheckFlowHandler unknown message " + msg.what);
            }
        }
    }
}
