package accessory.install.servermanager;

import accessory.install.AccInstallManager;
import accessory.install.DeviceInfoCallback;
import accessory.ipc.IAccessoryDevice;
import accessory.ota.voice.InstallMessageSender;
import app.install.connection.ConnectionCallback;
import app.install.machine.InstallStateMachine;
import app.install.message.ServiceCommand;
import ouc.install.accessory.AccessoryOucUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.accessory.model.install.bean.AccInstallMultiDeviceBean;
import com.huawei.accessory.model.install.bean.AccInstallMultiServerBean;
import com.huawei.accessory.model.install.bean.BeanManager;
import com.huawei.accessory.model.install.exception.AccInstallException;
import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Keeps the links to the accessory link services (iConnect, the pen manager): binds them, registers the app's
 * listener for the devices, and hands each device's transport, state machine and info to the install code.
 */
public class MultiServerManager {
    /**
     * Source type of a version discovery started because a device connected.
     */
    public static final int SOURCE_DEVICE_CONNECTED = 1;

    private static final String TAG = "A_OUC";

    private static final String LOG_PREFIX = "ins:MultiServer:";

    private static final short COMMAND_OTA_REQUEST = 0x090A;

    private static final int ENDPOINT = 0;

    private static MultiServerManager instance;

    private final BeanManager beanManager = BeanManager.getInstance();

    private MultiServerManager() {
    }

    /**
     * The one instance.
     *
     * @return the manager
     */
    public static synchronized MultiServerManager getInstance() {
        if (instance == null) {
            instance = new MultiServerManager();
        }
        return instance;
    }

    /**
     * Handles an intent of a link service. An intent with a frame ("data": 0x0107 device info, or 0x090A the
     * device's upgrade request) registers the device, binds the service and starts the version discovery;
     * an intent without a frame tells that the device was unpaired.
     *
     * @param context a context
     * @param intent the intent, with the extras address, package_name, class_name, device_type and data
     */
    public void handleCommand(Context context, Intent intent) {
        byte[] frame = IntentDataUtils.getByteArrayExtra(intent, "data");
        try {
            if (frame == null) {
                String address = beanManager.unPairFromIntent(context, intent);
                unregisterByAddress(address);
                beanManager.unPairAccessoryDevice(address);
                return;
            }
            String address = beanManager.handleConnectData(context, intent);
            AccInstallMultiServerBean serverBean = beanManager.getServerBeanByAddress(address);
            ServiceCommand command = ServiceCommand.parseFrom(frame);
            boolean isOtaRequest = command != null && command.getCommandId() == COMMAND_OTA_REQUEST;
            ConnectionCallback discovery = () -> {
                registerWithServer(serverBean, true);
                startDiscovery(address, isOtaRequest);
            };
            if (AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTION_SUCCEEDED
                .equals(serverBean.getServiceStatus())) {
                discovery.onConnected();
            } else {
                bindServer(discovery, serverBean);
            }
        } catch (AccInstallException e) {
            TorbeNexLog.error(TAG, LOG_PREFIX + "handleCommand refused: " + e.getMessage());
        }
    }

    private void startDiscovery(String address, boolean isOtaRequest) {
        Optional<AccInstallMultiDeviceBean> device = getConnectedDevice(address);
        if (!device.isPresent() || device.get().getAccessoryInfo() == null) {
            TorbeNexLog.warn(TAG, LOG_PREFIX + "startDiscovery no device info "
                + AccessoryOucUtils.anonymizeAddress(address));
            return;
        }
        AccInstallManager.getInstance().gotoVersionDiscovery(device.get().getAccessoryInfo(), isOtaRequest,
            isOtaRequest, SOURCE_DEVICE_CONNECTED);
    }

    /**
     * Binds a link service. The callback runs once the service is connected (at once when it is).
     *
     * @param callback what to do once connected
     * @param serverBean the service
     */
    public void bindServer(ConnectionCallback callback, AccInstallMultiServerBean serverBean) {
        synchronized (serverBean) {
            if (AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTION_SUCCEEDED
                .equals(serverBean.getServiceStatus())) {
                callback.onConnected();
                return;
            }
            serverBean.getDeviceList().add(callback);
            if (AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTING.equals(serverBean.getServiceStatus())) {
                return;
            }
            serverBean.setServiceStatus(AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTING);
        }
        Intent intent = new Intent().setComponent(serverBean.getComponentName());
        boolean isBound = false;
        try {
            isBound = serverBean.getContext().bindService(intent, new LinkConnection(serverBean),
                Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            TorbeNexLog.error(TAG, LOG_PREFIX + "bindServer not allowed");
        }
        if (!isBound) {
            TorbeNexLog.error(TAG, LOG_PREFIX + "bindServer failed " + serverBean.getSessionKey());
            List<ConnectionCallback> callbacks;
            synchronized (serverBean) {
                serverBean.setServiceStatus(AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTION_FAILED);
                callbacks = new ArrayList<>(serverBean.getDeviceList());
                serverBean.getDeviceList().clear();
            }
            callbacks.forEach(ConnectionCallback::onConnectFailed);
        }
    }

    /**
     * Registers the app's listener with a link service for all its devices, or takes it back.
     *
     * @param serverBean the service
     * @param isRegister true to register, false to take the listener back
     * @return whether the service accepted
     */
    public boolean registerWithServer(AccInstallMultiServerBean serverBean, boolean isRegister) {
        IAccessoryDevice transport = serverBean.getTransport();
        if (transport == null || serverBean.getContext() == null) {
            TorbeNexLog.error(TAG, LOG_PREFIX + "registerWithServer not bound");
            return false;
        }
        try {
            boolean isDone = transport.registerListener(serverBean.getContext().getPackageName(), ENDPOINT,
                isRegister ? serverBean.getServiceHelper() : null);
            if (isDone) {
                serverBean.setDeviceStatus(isRegister ? AccInstallMultiDeviceBean.AccInstallDeviceStatus.REGISTER
                    : AccInstallMultiDeviceBean.AccInstallDeviceStatus.UN_REGISTER);
            }
            return isDone;
        } catch (RemoteException e) {
            TorbeNexLog.error(TAG, LOG_PREFIX + "registerWithServer failed");
            return false;
        }
    }

    /**
     * Whether the app's listener is registered with a link service.
     *
     * @param serverBean the service
     * @return true when registered
     */
    public boolean isRegistered(AccInstallMultiServerBean serverBean) {
        return AccInstallMultiDeviceBean.AccInstallDeviceStatus.REGISTER.equals(serverBean.getDeviceStatus());
    }

    /**
     * Registers the app's listener for one device.
     *
     * @param address the device's address
     */
    public void registerByAddress(String address) {
        setDeviceListener(address, true);
    }

    /**
     * Takes the app's listener for one device back.
     *
     * @param address the device's address
     */
    public void unregisterByAddress(String address) {
        setDeviceListener(address, false);
    }

    private void setDeviceListener(String address, boolean isRegister) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            return;
        }
        try {
            AccInstallMultiServerBean serverBean = beanManager.getServerBeanByAddress(address);
            IAccessoryDevice transport = serverBean.getTransport();
            if (transport == null || !transport.registerListener(address, ENDPOINT,
                isRegister ? serverBean.getServiceHelper() : null)) {
                TorbeNexLog.warn(TAG, LOG_PREFIX + "setDeviceListener not done " + isRegister);
                return;
            }
            AccInstallMultiDeviceBean.AccInstallDeviceStatus status = isRegister
                ? AccInstallMultiDeviceBean.AccInstallDeviceStatus.REGISTER
                : AccInstallMultiDeviceBean.AccInstallDeviceStatus.UN_REGISTER;
            serverBean.setDeviceStatus(status);
            AccInstallMultiDeviceBean deviceBean = serverBean.getDevice(address);
            if (deviceBean != null) {
                deviceBean.setDeviceStatus(status);
            }
        } catch (AccInstallException | RemoteException e) {
            TorbeNexLog.error(TAG, LOG_PREFIX + "setDeviceListener failed " + e.getMessage());
        }
    }

    /**
     * The info of a device that a link service registered.
     *
     * @param address the device's address
     * @return the device, or empty
     */
    public Optional<AccInstallMultiDeviceBean> getConnectedDevice(String address) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            return Optional.empty();
        }
        try {
            return Optional.of(beanManager.getDeviceBeanByAddress(address));
        } catch (AccInstallException e) {
            return Optional.empty();
        }
    }

    /**
     * The link service of a device.
     *
     * @param address the device's address
     * @param isDefaultAllowed whether the default service (iConnect) stands in for an unknown address
     * @return the service
     * @throws AccInstallException when there is none
     */
    public AccInstallMultiServerBean getConnectedServerBean(String address, boolean isDefaultAllowed)
        throws AccInstallException {
        try {
            return beanManager.getServerBeanByAddress(address);
        } catch (AccInstallException e) {
            AccInstallMultiServerBean serverBean = isDefaultAllowed ? beanManager.getDefaultServerBean(address) : null;
            if (serverBean == null) {
                throw e;
            }
            return serverBean;
        }
    }

    /**
     * The transport of a device's link service, once bound.
     *
     * @param address the device's address
     * @return the transport, or empty
     */
    public Optional<IAccessoryDevice> getRemoteServer(String address) {
        try {
            return Optional.ofNullable(beanManager.getServerBeanByAddress(address).getTransport());
        } catch (AccInstallException e) {
            return Optional.empty();
        }
    }

    /**
     * The install state machine of a device, made when there is none.
     *
     * @param address the device's address
     * @return the state machine, or empty when the device is unknown
     */
    public Optional<InstallStateMachine> getDeviceInfo(String address) {
        return beanManager.getStateMachineByAddress(address, true);
    }

    /**
     * The install state machine of a device, if an install runs.
     *
     * @param address the device's address
     * @return the state machine, or empty
     */
    public Optional<InstallStateMachine> getDeviceInfoWithoutConnect(String address) {
        return beanManager.getStateMachineByAddress(address, false);
    }

    /**
     * Asks a link service for a device's info (serial, version, OTA package, type) and registers the device.
     *
     * @param context a context
     * @param address the device's address
     * @param serverType 1 iConnect, 2 the pen manager
     * @param callback gets the device's info, or null
     */
    public void requestDeviceInfo(Context context, String address, int serverType, DeviceInfoCallback callback) {
        AccInstallMultiServerBean serverBean = beanManager.getServerBeanForType(context, address, serverType);
        if (serverBean == null) {
            callback.onDeviceInfo(null);
            return;
        }
        bindServer(new ConnectionCallback() {
            @Override
            public void onConnected() {
                AccessoryInfo info = null;
                try {
                    Optional<AccInstallMultiDeviceBean> device = beanManager.queryDeviceInfo(serverBean, address,
                        serverBean.getTransport());
                    info = device.map(AccInstallMultiDeviceBean::getAccessoryInfo).orElse(null);
                } catch (AccInstallException e) {
                    TorbeNexLog.error(TAG, LOG_PREFIX + "requestDeviceInfo refused: " + e.getMessage());
                }
                callback.onDeviceInfo(info);
            }

            @Override
            public void onConnectFailed() {
                callback.onDeviceInfo(null);
            }
        }, serverBean);
    }

    /**
     * Tells a link service whether to keep the Bluetooth link of a device up (the Bluetooth lock) during an
     * upgrade.
     *
     * @param context a context
     * @param enable the lock state
     * @param bean names the device
     */
    public void sendBtLockEnable(Context context, int enable, AccInstallInputBean bean) {
        if (bean == null || AccessoryOucUtils.isEmptyString(bean.getAddress())) {
            return;
        }
        AccInstallMultiServerBean serverBean = beanManager.getServerBeanForType(context, bean.getAddress(), 1);
        if (serverBean == null) {
            return;
        }
        bindServer(() -> {
            try {
                serverBean.getTransport().setDeviceState(bean.getAddress(), enable);
            } catch (RemoteException e) {
                TorbeNexLog.error(TAG, LOG_PREFIX + "sendBtLockEnable failed");
            }
        }, serverBean);
    }

    /**
     * Sets or clears a device's message filters on its link service.
     *
     * @param address the device's address
     * @param filters the filters, such as "N 107 time" or "Y 107"
     * @param isEnable true to set them, false to clear them
     * @return whether the service took them
     */
    public boolean sendFilter(String address, List<String> filters, boolean isEnable) {
        Optional<IAccessoryDevice> transport = getRemoteServer(address);
        if (!transport.isPresent()) {
            TorbeNexLog.warn(TAG, LOG_PREFIX + "sendFilter no link");
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("operation", "setFilter");
        bundle.putString("device_address", address);
        bundle.putStringArrayList("filter", new ArrayList<>(filters));
        bundle.putBoolean("enable", isEnable);
        try {
            Bundle result = transport.get().call(address, bundle);
            return result != null && result.getBoolean("result", false);
        } catch (RemoteException e) {
            TorbeNexLog.error(TAG, LOG_PREFIX + "sendFilter failed");
            return false;
        }
    }

    /**
     * Asks a device for its voice package (0x2B51); the answer reaches VoiceManager.
     *
     * @param context a context
     * @param serverType 1 iConnect, 2 the pen manager
     * @param bean names the device
     */
    public void sendGetVoiceInfo(Context context, int serverType, AccInstallInputBean bean) {
        AccInstallMultiServerBean serverBean = beanManager.getServerBeanForType(context, bean.getAddress(), serverType);
        if (serverBean == null) {
            TorbeNexLog.warn(TAG, LOG_PREFIX + "sendGetVoiceInfo no link service");
            return;
        }
        bindServer(() -> {
            if (!isRegistered(serverBean)) {
                registerWithServer(serverBean, true);
            }
            new InstallMessageSender().sendGetDeviceVoiceInfo(bean.getAddress(), 0);
        }, serverBean);
    }

    private static class LinkConnection implements ServiceConnection {
        private final AccInstallMultiServerBean serverBean;

        LinkConnection(AccInstallMultiServerBean serverBean) {
            this.serverBean = serverBean;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IAccessoryDevice transport = IAccessoryDevice.AccessoryDeviceStub.asInterface(service);
            List<ConnectionCallback> callbacks;
            synchronized (serverBean) {
                serverBean.setTransport(transport);
                serverBean.setServiceStatus(transport == null
                    ? AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTION_FAILED
                    : AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTION_SUCCEEDED);
                callbacks = new ArrayList<>(serverBean.getDeviceList());
                serverBean.getDeviceList().clear();
            }
            TorbeNexLog.info(TAG, LOG_PREFIX + "connected " + serverBean.getSessionKey() + " " + serverBean
                .getServiceStatus());
            if (transport != null) {
                callbacks.forEach(ConnectionCallback::onConnected);
            } else {
                callbacks.forEach(ConnectionCallback::onConnectFailed);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            TorbeNexLog.warn(TAG, LOG_PREFIX + "disconnected " + serverBean.getSessionKey());
            serverBean.setTransport(null);
            serverBean.setServiceStatus(AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTION_FAILED);
            serverBean.setDeviceStatus(AccInstallMultiDeviceBean.AccInstallDeviceStatus.UN_REGISTER);
        }
    }
}
