/*
 * Matches device replies for voice info and the silence switch against per-address listeners, each
 * guarded by a timeout, and runs them all on the main looper. A caller registers a listener and a
 * delayed timeout message through sendTimeOutMessage. Later either a reply (what 1 or 2) or the
 * timeout (what 0 or 3) reaches handleMessage. Whichever comes first invokes the listener once and
 * clears both the listener and the queued timeout, so the other then finds no listener and does
 * nothing.
 */
package accessory.ota.voice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.android.torbenex.util.log.OucLog;

import java.util.HashMap;
import java.util.Map;

class AccManagerHandler extends Handler {
    /**
     * Listener awaiting a reply, keyed by device address; a later registration for the same
     * address replaces the earlier one.
     */
    private Map<String, ResultListener> pendingCallbacks = new HashMap<>(32);
    /**
     * Maps an address to the exact String object set as obj of its queued timeout message, so that
     * message can be removed even when the lookup key is an equal but distinct string.
     */
    private Map<String, String> pendingMessages = new HashMap<>(32);

    AccManagerHandler() {
        super(Looper.getMainLooper());
    }

    private void handleSilenceSuccess(Message msg) {
        OucLog.info("A_OUC", "accManagerHandler handleSilenceSuccess");
        Object obj = msg.obj;
        if (!(obj instanceof AccessoryInfo)) {
            return;
        }
        AccessoryInfo silenceInfo = (AccessoryInfo) msg.obj;
        String remoteAddress = silenceInfo.getAddress();
        ResultListener callBack = pendingCallbacks.get(remoteAddress);
        if (callBack != null) {
            // cancel the pending silence switch timeout
            removeDelayMessage(remoteAddress, 3);
            // Only switch values 0 and 1 count as success; any other value reports msg.arg1, the
            // device error code set by SilenceSwitchHelper, through onError.
            if (silenceInfo.getSilenceSwitchValue() == 0 || silenceInfo.getSilenceSwitchValue() == 1) {
                callBack.onSuccess(silenceInfo);
            } else {
                callBack.onError(msg.arg1);
            }
        }
    }

    private void handleVoiceSuccess(Message msg) {
        OucLog.info("A_OUC", "accManagerHandler voice handleSuccess");
        if (msg.obj instanceof AccessoryInfo) {
            OucLog.debug("A_OUC", "handleSuccess msg.obj instanceof AccessoryInfo");
            AccessoryInfo info = (AccessoryInfo) msg.obj;
            int actionResult = msg.arg1;
            String remoteAddress = info.getAddress();
            ResultListener callBack = pendingCallbacks.get(remoteAddress);
            if (callBack != null) {
                // cancel the pending voice info timeout
                removeDelayMessage(remoteAddress, 0);
                // Success needs arg1 equal to -1 plus a non-empty voice name and version;
                // otherwise arg1 itself is passed to onError.
                if (actionResult == -1 && !TextUtils.isEmpty(info.getVoiceName())
                        && !TextUtils.isEmpty(info.getVoiceVersion())) {
                    callBack.onSuccess(info);
                } else {
                    callBack.onError(actionResult);
                }
            }
        }
    }

    private void handleTimeOut(Message msg, int timeOutId, int errorResult) {
        OucLog.info("A_OUC", "accManagerHandler handleTimeOut timeOutId = " + timeOutId);
        Object obj = msg.obj;
        if (!(obj instanceof String)) {
            return;
        }
        String remoteAddress = (String) obj;
        ResultListener callBack = pendingCallbacks.get(remoteAddress);
        // A null listener means a reply already arrived and cleared it, so a late timeout is
        // ignored.
        if (callBack != null) {
            callBack.onError(errorResult);
            removeDelayMessage(remoteAddress, timeOutId);
        }
    }

    /**
     * Drops the listener, then removes queued messages with the given what whose obj is the stored
     * String; Handler matches obj by reference, which is why the original instance is kept.
     */
    private void removeDelayMessage(String address, int timeOutId) {
        OucLog.info("A_OUC", "removeDelayMessage timeOutId = " + timeOutId);
        if (pendingCallbacks.containsKey(address)) {
            pendingCallbacks.remove(address);
        }
        if (pendingMessages.containsKey(address)) {
            String removedAddress = pendingMessages.get(address);
            pendingMessages.remove(address);
            if (removedAddress != null) {
                removeMessages(timeOutId, removedAddress);
            }
        }
    }

    /**
     * Returns the live map, not a copy; callers check it to see whether a reply is still awaited.
     */
    public Map<String, ResultListener> getPendingCallbacks() {
        return pendingCallbacks;
    }

    protected void sendTimeOutMessage(@NonNull String remoteAddress, int timeOutId, long delay,
                                      ResultListener callBack) {
        OucLog.info("A_OUC", "sendTimeOutMessage");
        pendingCallbacks.put(remoteAddress, callBack);
        Message msg = Message.obtain();
        msg.what = timeOutId;
        msg.obj = remoteAddress;
        pendingMessages.put(remoteAddress, remoteAddress);
        sendMessageDelayed(msg, delay);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        OucLog.debug("A_OUC", "InstallHandler msg.what:" + msg.what + " msg.arg1:" + msg.arg1);
        super.handleMessage(msg);
        int msgType = msg.what;
        // Codes 0 and 3 are timeouts for the voice and silence requests, reported with error 1 and
        // -1 respectively; 1 and 2 carry their replies; other codes are ignored.
        switch (msgType) {
            case 1:
                // voice info received
                handleVoiceSuccess(msg);
                break;
            case 0:
                // voice info query timed out
                handleTimeOut(msg, 0, 1);
                break;
            case 2:
                // silence switch received
                handleSilenceSuccess(msg);
                break;
            case 3:
                // silence switch query timed out
                handleTimeOut(msg, 3, -1);
                break;
            default:
                break;
        }
    }
}
