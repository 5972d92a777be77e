package com.huawei.android.torbenex.checkrunner;

import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The negotiation with the home's center device (the OUM center): whether the center takes up the negotiation
 * capability, and the match status answers that wait for it.
 */
public final class CapabilityNegotiator {
    private static final String TAG = "NEGOTIATE_OUC";

    private static final int CAPABILITY_ACCEPTED = 1;

    private static final int STATUS_REFUSED = 1;

    private static final CapabilityNegotiator INSTANCE = new CapabilityNegotiator();

    private final List<MatchListener> listeners = new ArrayList<>();

    private CapabilityNegotiator() {
    }

    public static CapabilityNegotiator getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a negotiation that waits for the center's answer.
     *
     * @param listener the negotiation
     */
    public synchronized void addListener(MatchListener listener) {
        listeners.add(listener);
    }

    /**
     * Drops a negotiation.
     *
     * @param listener the negotiation
     */
    public synchronized void removeListener(MatchListener listener) {
        listeners.remove(listener);
    }

    /**
     * The center told its negotiation capability.
     *
     * @param capability 1 when the center takes up the negotiation, -1 when the answer was invalid
     */
    public void onCapabilityResponse(int capability) {
        TorbeNexLog.info(TAG, "center capability " + capability);
        BooleanTypeConfigEnum.IS_HOMEPANEL_ACCEPT_CENTER_CAPABILITY.writeValue(capability == CAPABILITY_ACCEPTED);
    }

    /**
     * The connection to the center changed; when it is lost, the waiting negotiations end as refused.
     *
     * @param isConnected whether the center is connected
     */
    public void onConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            notifyListeners(STATUS_REFUSED);
        }
    }

    /**
     * Hands the center's match status to the waiting negotiations.
     *
     * @param status 0 allowed, else refused
     */
    public void notifyListeners(int status) {
        List<MatchListener> waiting;
        synchronized (this) {
            waiting = new ArrayList<>(listeners);
        }
        TorbeNexLog.info(TAG, "match status " + status + " to " + waiting.size() + " negotiations");
        for (MatchListener listener : waiting) {
            listener.onMatchStatus(status);
        }
    }

    /**
     * A negotiation that waits for the center's match status.
     */
    public interface MatchListener {
        /**
         * The center answered.
         *
         * @param status 0 allowed, else refused
         */
        void onMatchStatus(int status);
    }
}
