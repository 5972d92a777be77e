/*
 * Receives accessory device callbacks from the IPC listener stub and routes them. A state change
 * marks the matching connected-device bean in the shared MultiServerManager as REGISTER, while
 * disconnects and incoming data go unchanged to the OtaMessageReceiver singleton.
 */
package app.install.connection.impl;

import accessory.ipc.IAccessoryDeviceListener;
import accessory.install.servermanager.MultiServerManager;
import accessory.ota.voice.OtaMessageReceiver;
import ouc.install.accessory.AccessoryOucUtils;

import com.huawei.accessory.model.install.bean.AccInstallMultiDeviceBean;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.Optional;

/**
 * This class is for receiver callbacks implementations.
 *
 */
public class ConnectionReceiver extends IAccessoryDeviceListener.AccessoryDeviceListenerStub {
    private static final String LOG_TAG = "ins:ReceiveMessage:";

    OtaMessageReceiver messenger;

    private MultiServerManager beanStore;

    /**
     * construction
     */
    public ConnectionReceiver() {
        // Both collaborators are singletons fetched once here, so every callback on this receiver
        // uses the same instances.
        messenger = OtaMessageReceiver.getInstance();
        beanStore = MultiServerManager.getInstance();
    }

    @Override
    public void onDeviceStateChanged(String address) {
        TorbeNexLog.info("A_OUC",
            LOG_TAG + "onDeviceConnected address:" + AccessoryOucUtils.getOucStringValue(address));
        // An address with no connected device gives an empty Optional; the callback then only
        // logs, and no bean is created.
        Optional<AccInstallMultiDeviceBean> clientInfoOptional = beanStore.getConnectedDevice(address);
        if (clientInfoOptional.isPresent()) {
            clientInfoOptional.get().setDeviceStatus(AccInstallMultiDeviceBean.AccInstallDeviceStatus.REGISTER);
        }
    }

    @Override
    public void onDeviceDisconnected(String address) {
        messenger.onDeviceDisconnect(address);
    }

    @Override
    public void onDataReceived(String address, byte[] data) {
        // The address and raw bytes are passed straight through, with no parsing here.
        messenger.onMessageReceived(address, data);
    }
}
