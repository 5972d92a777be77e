/*
 * Reads and writes the silence switch of an accessory through a single shared helper. A read
 * registers the caller's listener with a one-second timeout on the AccManagerHandler, makes sure
 * the accessory service is bound and registered, and then sends the query. The device reply enters
 * through receiveSilenceSwitchInfo, which forwards it to the handler as message 2, so the listener
 * fires on the main thread. A write follows the same connect path but sends the value without any
 * listener or timeout. The public entry points are synchronized on the instance.
 */
package accessory.ota.voice;

import accessory.ota.protocol.SilenceSwitchMessage;
import app.install.connection.ConnectionCallback;
import accessory.install.servermanager.MultiServerManager;
import ouc.install.accessory.AccessoryOucUtils;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.accessory.model.install.bean.AccInstallMultiServerBean;
import com.huawei.accessory.model.install.bean.BeanManager;
import com.huawei.android.torbenex.util.log.OucLog;

import java.util.Map;

/**
 * 获取耳机静音开关helper
 *
 */
public class SilenceSwitchHelper {
    /**
     * Delay after which a pending read reports error -1 if no reply has come.
     */
    private static final long TIMEOUT_MS = 1000L;
    private static SilenceSwitchHelper instance;
    /**
     * Holds the pending listeners and timeouts for every request, since only one helper instance
     * exists.
     */
    private AccManagerHandler handler;
    private BeanManager installBeanManager;
    private MultiServerManager serverManager;

    private SilenceSwitchHelper() {
        this.handler = new AccManagerHandler();
        installBeanManager = BeanManager.getInstance();
        serverManager = MultiServerManager.getInstance();
    }

    private AccessoryInfo createAccessoryInfo(String remoteAddress,
                                              @NonNull SilenceSwitchMessage silenceInfo) {
        // Only the address and the switch value are copied; the error code travels separately in
        // msg.arg1.
        AccessoryInfo info = new AccessoryInfo();
        info.setSilenceSwitchValue(silenceInfo.getSilenceSwitchValue());
        info.setAddress(remoteAddress);
        return info;
    }

    /**
     * Runs callback once the service for the address is usable. If it is not connected, the
     * service is bound first, and callback runs only if the later registration succeeds. If it is
     * connected, the device is registered when needed and callback runs whatever that registration
     * returns. Invalid input or a missing server bean returns without calling back, so a pending
     * read then ends in its timeout.
     */
    private void connectServer(ConnectionCallback callback, Context context, int cmd,
                               AccInstallInputBean installInputBean) {
        if (installInputBean == null || context == null
                || AccessoryOucUtils.isEmptyString(installInputBean.getAddress())) {
            OucLog.warn("A_OUC", "connectServerManager input parameter has null");
            return;
        }
        String remoteAddress = installInputBean.getAddress();
        AccInstallMultiServerBean serverBean = installBeanManager
                .getServerBeanForType(context, remoteAddress, cmd);
        if (serverBean == null) {
            OucLog.warn("A_OUC", "connectServerManager An unknown error occurs.");
            return;
        }
        OucLog.info("A_OUC", "connectServerManager serverBean.getServiceStatus() = "
                + serverBean.getServiceStatus());
        if (!AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTION_SUCCEEDED
                .equals(serverBean.getServiceStatus())) {
            connectServerRegToSilenceSwitch(callback, serverBean);
            return;
        }
        if (!serverManager.isRegistered(serverBean)) {
            serverManager.registerWithServer(serverBean, true);
        }
        callback.onConnected();
    }

    private void connectServerRegToSilenceSwitch(ConnectionCallback callback,
                                                 AccInstallMultiServerBean serverBean) {
        OucLog.debug("A_OUC", "connectServerRegToSilenceSwitchMessage not bound start.");
        serverManager
                .bindServer(() -> registerSilenceSwitch(serverBean, callback), serverBean);
    }

    /**
     * Creates the instance lazily; being synchronized, concurrent first calls create only one.
     */
    public static synchronized SilenceSwitchHelper getInstance() {
        if (instance == null) {
            instance = new SilenceSwitchHelper();
        }
        return instance;
    }

    private void registerSilenceSwitch(AccInstallMultiServerBean serverBean,
                                       ConnectionCallback callback) {
        // A failed registration is only logged; callback never runs, so a pending read ends in its
        // timeout.
        boolean registerSuccess = serverManager.registerWithServer(serverBean, true);
        if (registerSuccess) {
            callback.onConnected();
        } else {
            OucLog.error("A_OUC", "connectServerRegToSilenceSwitchMessage registerSuccess=false");
        }
    }

    /**
     * 耳机返回信息处理函数
     * @param remoteAddress  device address
     * @param silenceInfo    silence     switch info
     */
    public synchronized void receiveSilenceSwitchInfo(@NonNull String remoteAddress,
                                                      @NonNull SilenceSwitchMessage silenceInfo) {
        OucLog.info("A_OUC", "SilenceSwitchHelper receiveMessageInfo "
                + "silenceSwitchValue=" + silenceInfo.getSilenceSwitchValue()
                + ",errorCode=" + silenceInfo.getErrorCode());
        // Only replies that still have a waiting listener are forwarded; a reply that arrives
        // after the timeout has fired finds none and is dropped.
        Map<String, ResultListener> map = handler.getPendingCallbacks();
        if (map.containsKey(remoteAddress)) {
            OucLog.debug("A_OUC", "SilenceSwitchHelper "
                    + "removeMessages MESSAGE_GET_ACC_SILENCE_SWITCH_TIME_OUT");
            Message msg = Message.obtain();
            // silence switch received
            msg.what = 2;
            msg.obj = createAccessoryInfo(remoteAddress, silenceInfo);
            msg.arg1 = silenceInfo.getErrorCode();
            // The reply is posted rather than handled here, so the listener and the timeout
            // cleanup run on the main looper, the same thread as the timeout.
            handler.sendMessage(msg);
        } else {
            OucLog.error("A_OUC", "SilenceSwitchHelper map.containsKey false");
        }
    }

    /**
     * 获取耳机静音函数
     * @param context application context
     * @param remoteAddress  device address
     * @param cmd see install bean
     * @param callBack 三方回调函数
     */
    public synchronized void requestSilenceSwitch(Context context, String remoteAddress,
                                                  int cmd, ResultListener callBack) {
        // Invalid input returns before anything is registered. Otherwise the timeout is armed
        // before connecting, so it also covers a connection that never completes.
        if (context == null || TextUtils.isEmpty(remoteAddress) || callBack == null) {
            OucLog.info("A_OUC", "SilenceSwitchHelper sendGetSilenceSwitchMessage para is null");
            return;
        }
        // silence switch query timeout
        handler.sendTimeOutMessage(remoteAddress, 3,
                TIMEOUT_MS, callBack);
        OucLog.info("A_OUC", "SilenceSwitchHelper sendGetSilenceSwitchMessage");
        AccInstallInputBean installInputBean = new AccInstallInputBean();
        installInputBean.setAddress(remoteAddress);
        // The query is sent with id 0, and its result comes back only through
        // receiveSilenceSwitchInfo.
        connectServer(() -> {
                    InstallMessageSender messageUtil = new InstallMessageSender();
                    messageUtil
                            .sendGetSilenceSwitch(installInputBean.getAddress(),
                                    0);
                }, context, cmd, installInputBean);
    }

    /**
     * 设置耳机静音函数（需要App自行调用函数获取）
     * @param context application context
     * @param remoteAddress          device address
     * @param switchValue         silence switch value
     * @param cmd     see install bean
     */
    public synchronized void setSilenceSwitch(Context context, String remoteAddress, int switchValue,
                                              int cmd) {
        // No listener or timeout is registered, so a write reports nothing back to its caller.
        if (context == null || TextUtils.isEmpty(remoteAddress)) {
            OucLog.info("A_OUC", "SilenceSwitchHelper sendSetSilenceSwitchMessage para is null");
            return;
        }
        OucLog.debug("A_OUC", "SilenceSwitchHelper sendSetSilenceSwitchMessage");
        AccInstallInputBean installInputBean = new AccInstallInputBean();
        installInputBean.setAddress(remoteAddress);
        installInputBean.setSilenceValue(switchValue);
        connectServer(() -> {
                    InstallMessageSender messageUtil = new InstallMessageSender();
                    messageUtil
                            .sendSetSilenceSwitch(installInputBean.getAddress(),
                                    installInputBean.getSilenceValue(), 0);
                }, context, cmd, installInputBean);
    }
}
