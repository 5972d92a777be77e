/*
 * Requests voice-package information from an accessory by address and routes the reply to an
 * AccManagerHandler. sendMessageToGetVoiceInfo registers a timeout and listener with the handler,
 * then sends the request through MultiServerManager. receiveVoiceInfo later turns the reply into
 * an AccessoryInfo and posts it to the handler, but only for an address found among the handler's
 * pending callbacks. Both calls are synchronized on the one shared instance, so a reply cannot be
 * handled while a request is being sent.
 */
package accessory.ota.voice;

import accessory.install.servermanager.MultiServerManager;
import accessory.ota.protocol.VoiceDataPackageMessage;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class VoiceManager {
    private static final long TIMEOUT_MS = 1000L;
    private static VoiceManager INSTANCE;

    private AccManagerHandler handler = new AccManagerHandler();

    private VoiceManager() {
    }

    /**
     * Builds an AccessoryInfo holding only the voice name, version and type from the reply, plus
     * the device address.
     */
    private AccessoryInfo toCheckInfo(String address, @NonNull VoiceDataPackageMessage voiceDataPackageMessage) {
        AccessoryInfo accessoryInfo = new AccessoryInfo();
        accessoryInfo.setVoiceName(voiceDataPackageMessage.getVoiceName());
        accessoryInfo.setVoiceVersion(voiceDataPackageMessage.getVoiceVersion());
        accessoryInfo.setVoiceType(voiceDataPackageMessage.getVoiceType());
        accessoryInfo.setDeviceBtMac(address);
        return accessoryInfo;
    }

    /**
     * Creates the single instance on first call while holding the VoiceManager class monitor.
     */
    public static synchronized VoiceManager getInstance() {
        VoiceManager voiceManager;
        synchronized (VoiceManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new VoiceManager();
            }
            voiceManager = INSTANCE;
        }
        return voiceManager;
    }

    public synchronized void receiveVoiceInfo(@NonNull String address, @NonNull VoiceDataPackageMessage message) {
        TorbeNexLog.info("A_OUC", "VoiceManager receiveMessageInfo " + "voiceName=" + message.getVoiceName()
                + ",voiceVersion=" + message.getVoiceVersion() + ",voiceType=" + ((int) message.getVoiceType())
                + ",errorCode=" + message.getErrorCode());
        if (handler.getPendingCallbacks().containsKey(address)) {
            TorbeNexLog.debug("A_OUC", "VoiceManager removeMessages MESSAGE_GET_ACCESSORY_VOICE_TIME_OUT");
            // The reply is posted as message what=1, with the built AccessoryInfo in obj and the
            // reply's error code in arg1; a reply for an unknown address is only logged.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = toCheckInfo(address, message);
            msg.arg1 = message.getErrorCode();
            handler.sendMessage(msg);
            return;
        }
        TorbeNexLog.error("A_OUC", "VoiceManager map.containsKey(mac) false");
    }

    public synchronized void sendMessageToGetVoiceInfo(Context context, String address, int transprotId, ResultListener resultListener) {
        if (context == null || TextUtils.isEmpty(address) || resultListener == null) {
            TorbeNexLog.info("A_OUC", "VoiceManager sendMessageToGetVoiceInfo para is null");
            return;
        }
        // The timeout of TIMEOUT_MS (1000 ms) is registered before the request goes out. A null
        // context, empty address or null listener returns earlier, before anything is registered
        // or sent.
        handler.sendTimeOutMessage(address, 0, TIMEOUT_MS, resultListener);
        AccInstallInputBean inputBean = new AccInstallInputBean();
        inputBean.setAddress(address);
        MultiServerManager.getInstance().sendGetVoiceInfo(context, transprotId, inputBean);
    }
}
