/*
 * Keeps one process-wide registry of accessory install connections. Each service bean is stored
 * twice: once by its service package in one map, and once by each accessory's Bluetooth address in
 * a second map, so repeat lookups by address skip the package search. Connect and unpair intents
 * are checked for address, package, class, category and data, then resolved to a service bean. A
 * bean is created only when the caller allows it and the package and class form one of the
 * accepted pairs. The accessory is then registered in, or marked unregistered in, that bean's
 * device map. Each device's install state machine is made lazily on its own handler thread, and it
 * gets messages when a connect arrives during a running install or when the accessory is unpaired.
 */
package com.huawei.accessory.model.install.bean;

import accessory.ipc.IAccessoryDevice;
import accessory.install.AccInstallManager;
import app.install.machine.InstallStateMachine;
import app.install.message.ServiceCommand;
import accessory.ota.protocol.DeviceInfoParcel;
import app.install.statemachine.StateMachine;
import ouc.install.accessory.AccessoryOucUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.install.exception.AccInstallException;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class BeanManager {
    private static final String LOG_PREFIX = "ins:BeanManager:";

    /**
     * Set only inside the synchronized getInstance, the first time it is called.
     */
    private static BeanManager instance;

    /**
     * Service beans keyed by connection key, which getOrCreateServerBean sets to the service
     * package name; 32 is only the initial capacity, and as a ConcurrentHashMap it rejects null
     * keys and values.
     */
    private Map<String, AccInstallMultiServerBean> serverMap = new ConcurrentHashMap<>(32);

    /**
     * Index from accessory address to the same bean objects held in serverMap, so several
     * addresses can share one bean; entries are added on lookup or creation and removed by
     * unPairAccessoryDevice.
     */
    private Map<String, AccInstallMultiServerBean> addressServerMap = new ConcurrentHashMap<>(32);

    /**
     * 构造方法
     */
    private BeanManager() {
        TorbeNexLog.d("A_OUC", LOG_PREFIX + "AccInstallMultiServerBeanManager construction.");
    }

    /**
     * 配件与手机完成绑定后存储连接信息
     *
     * @param serverBean 服务状态信息
     * @param deviceInfo 配件信息
     * @param category 类目
     * @return 设备状态信息
     */
    private AccInstallMultiDeviceBean registerDevice(AccInstallMultiServerBean serverBean, DeviceInfoParcel deviceInfo,
        AccessoryCategory category) throws AccInstallException {
        // Both the MAC and the serial number must be non-empty; the MAC is the device map key
        // below.
        if (AccessoryOucUtils.isEmptyString(deviceInfo.getDeviceBtMac()) || AccessoryOucUtils
            .isEmptyString(deviceInfo.getDeviceSn())) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "handleConnectDeviceData deviceInfo's mac is null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "deviceInfo's mac is null.");
        }

        AccInstallMultiDeviceBean deviceBean;
        Map<String, AccInstallMultiDeviceBean> deviceMap = serverBean.getDeviceMap();
        // An existing bean for this MAC is reused, so registering again updates it in place and
        // keeps any state machine it already holds.
        deviceBean = deviceMap.get(deviceInfo.getDeviceBtMac());
        if (deviceBean == null) {
            deviceBean = new AccInstallMultiDeviceBean();
            deviceBean.setDeviceMac(deviceInfo.getDeviceBtMac());
            deviceMap.put(deviceInfo.getDeviceBtMac(), deviceBean);
        }

        // These fields are overwritten on every call, so a repeated registration resets the status
        // to REGISTER and rebuilds the check info from the category's type name.
        deviceBean.setBtDeviceInfo(deviceInfo);
        deviceBean.setCategory(category);
        deviceBean.setDeviceStatus(AccInstallMultiDeviceBean.AccInstallDeviceStatus.REGISTER);
        deviceBean.setAccessoryInfo(deviceInfo.buildCheckInfoFor(category.getTypeName()));
        return deviceBean;
    }

    /**
     * Treats an existing transfer state machine on the device as an install in progress and throws
     * in that case; it returns quietly when the device or its machine is absent. When deviceInfo
     * is given, it first forwards the newly reported soft version as the obj of message 452 to
     * that machine.
     */
    private void checkInstallNotRunning(String address, AccInstallMultiServerBean serverBean,
        DeviceInfoParcel deviceInfo) throws AccInstallException {
        AccInstallMultiDeviceBean deviceBean = serverBean.getDevice(address);
        if (deviceBean == null || !deviceBean.getTransferStateMachine().isPresent()) {
            return;
        }

        if (deviceInfo != null) {
            StateMachine stateMachine = deviceBean.getTransferStateMachine().get();
            Message msg = stateMachine.obtainMessage();
            msg.what = 452;
            String newVersion = deviceInfo.getDeviceSoftVersion();
            msg.obj = newVersion;
            stateMachine.sendMessage(msg);
        }

        throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
            "install is running.");
    }

    /**
     * True for exactly three pairs: the first package with either of its two OtaService class
     * names, or the second package with its single ConnectService class; && binds tighter than ||,
     * so each package is matched only with its own classes.
     */
    private boolean isSupportedService(String packageName, String className) {
        return "com.huawei.hwbluetoothpencilmanager".equals(packageName)
            && ("com.huawei.hwbluetoothpencilmanager.ota.OtaService".equals(className)
            || "com.huawei.hwbluetoothpencilmanager.service.ota.OtaService".equals(className))
            || "com.huawei.iconnect".equals(packageName) && "com.huawei.iconnect.ConnectService".equals(className);
    }

    /**
     * Called only after a failed address lookup; addresses are passed through getOucStringValue
     * before logging, while package keys are logged as they are.
     */
    private void dumpServerMaps() {
        if (serverMap.size() == 0) {
            TorbeNexLog.d("A_OUC", LOG_PREFIX + "serverMap size is 0.");
        }
        serverMap.forEach((key, value) -> TorbeNexLog
            .d("A_OUC", LOG_PREFIX + "serverMap key:" + key + " value:" + value));

        if (addressServerMap.size() == 0) {
            TorbeNexLog.d("A_OUC", LOG_PREFIX + "addressServerMap size is 0.");
        }
        addressServerMap.forEach((key, value) -> TorbeNexLog
            .d("A_OUC", LOG_PREFIX + "addressServerMap key:" + AccessoryOucUtils.getOucStringValue(key)
                + " value:" + value));
    }

    /**
     * Remembers which of the two class names the first package used, so findServerBeanByType can
     * rebuild the same component for server type 2; nothing is stored for other packages.
     */
    private void saveConnectServiceClass(String packageName, String className) {
        if ("com.huawei.hwbluetoothpencilmanager".equals(packageName)) {
           StringTypeConfigEnum.BLUETOOTH_PENCIL_MANAGER_CONNECT_SERVICE_CLASS.writeValue(className);
        }
    }

    /**
     * 处理解除配对数据
     *
     * @param context 上下文信息
     * @param intent 意图
     * @param address 配件mac
     * @return AccInstallMultiServerBean信息
     * @throws AccInstallException 异常
     */
    private AccInstallMultiServerBean handleUnPairingData(@NonNull Context context, @NonNull Intent intent,
        String address) throws AccInstallException {
        // Package and class are read before the lookup, so an unpair intent that lacks either
        // extra throws even when a bean for this address already exists.
        String packageName = getPackageNameFromIntent(intent);
        String className = getClassNameFromIntent(intent);
        TorbeNexLog.w("A_OUC",
            LOG_PREFIX + "handleUnPairingData device:" + AccessoryOucUtils.getOucStringValue(address)
                + " packageName:" + packageName + " className:" + className);

        // 如果原来存储有，直接返回原来的信息
        Optional<AccInstallMultiServerBean> multiServerBean = getServerBean(address, null, null, false);
        // The lookup passes a null package, so it consults only addressServerMap and returns empty
        // on a miss instead of creating a bean.
        if (multiServerBean.isPresent()) {
            AccInstallMultiServerBean serverBean = multiServerBean.get();
            // The context is set only when absent, so a context stored earlier is kept.
            if (serverBean.getContext() == null) {
                serverBean.setContext(context);
            }

            return serverBean;
        }

        // 如果原来没有，则新建一个
        multiServerBean = getOrCreateServerBean(address, packageName, className, true);
        // With creation allowed, empty here means the intent's package and class are not a pair
        // that isSupportedService accepts.
        if (!multiServerBean.isPresent()) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getAccInstallMultiServerBean serverBean is null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_SERVER_NULL);
        }

        AccInstallMultiServerBean serverBean = multiServerBean.get();
        if (serverBean.getContext() == null) {
            serverBean.setContext(context);
        }

        return serverBean;
    }

    /**
     * Turns a server type into a package and class pair: 2 selects the first package, and any
     * other value selects the second. For type 2 the class comes from the saved config; if none
     * has been saved yet, the SLE UX flag picks between the two class names.
     */
    private Optional<AccInstallMultiServerBean> findServerBeanByType(String address, int serverType,
        boolean isConnectServiceNeeded) {
        String packageName;
        String className;
        if (serverType == 2) {
            packageName = "com.huawei.hwbluetoothpencilmanager";
            className = StringTypeConfigEnum.BLUETOOTH_PENCIL_MANAGER_CONNECT_SERVICE_CLASS.read();
            if (TextUtils.isEmpty(className)) {
                if (AccessoryOucUtils.isSleUxEnabled()) {
                    className = "com.huawei.hwbluetoothpencilmanager.service.ota.OtaService";
                } else {
                    className = "com.huawei.hwbluetoothpencilmanager.ota.OtaService";
                }
            }
        } else {
            packageName = "com.huawei.iconnect";
            className = "com.huawei.iconnect.ConnectService";
        }

        // The resolved pair goes through the normal lookup, so an address already bound to a bean
        // with the same package returns that bean unchanged.
        return getServerBean(address, packageName, className, isConnectServiceNeeded);
    }

    /**
     * Resolves in this order: address index, then package map, then creation. Example: if address
     * A is indexed to a bean keyed P and the call passes package Q, it logs the mismatch and
     * resolves through Q, which rebinds A to Q's bean. With an empty package, a known address
     * returns its bean and an unknown one returns empty.
     */
    private Optional<AccInstallMultiServerBean> getServerBean(String address, String packageName, String className,
        boolean isConnectServiceNeeded) {
        // Without an address the index cannot be used, so the package map alone decides, and an
        // empty package gives empty.
        if (AccessoryOucUtils.isEmptyString(address)) {
            // 如果包名为空直接返回
            if (AccessoryOucUtils.isEmptyString(packageName)) {
                return Optional.empty();
            }

            return getOrCreateServerBean(address, packageName, className, isConnectServiceNeeded);
        }

        AccInstallMultiServerBean serverBean = addressServerMap.get(address);
        if (serverBean != null) {
            String connectionKey = serverBean.getConnectionKey();

            // An empty package means any package is acceptable, so the indexed bean is returned
            // without comparing.
            if (!AccessoryOucUtils.isEmptyString(packageName) && !packageName.equals(connectionKey)) {
                TorbeNexLog.e("A_OUC",
                    LOG_PREFIX + "getAccInstallMultiServerBeanCommon the transferred packageName "
                        + "is different from the previous one.");
                return getOrCreateServerBean(address, packageName, className, isConnectServiceNeeded);
            }

            return Optional.of(serverBean);
        }

        // 如果包名为空直接返回
        if (AccessoryOucUtils.isEmptyString(packageName)) {
            return Optional.empty();
        }

        return getOrCreateServerBean(address, packageName, className, isConnectServiceNeeded);
    }

    private Optional<AccInstallMultiServerBean> getOrCreateServerBean(String address, String packageName,
        String className, boolean isConnectServiceNeeded) {
        // The bean is found by package only; a different class name is logged, but the stored bean
        // is still returned unchanged.
        AccInstallMultiServerBean serverBean = serverMap.get(packageName);
        if (serverBean != null) {
            if (!AccessoryOucUtils.isEmptyString(className) && !className.equals(serverBean.getServerAddress())) {
                TorbeNexLog.e("A_OUC",
                    LOG_PREFIX + "getAccInstallMultiServerBeanCommon the transferred className "
                        + "is different from the previous one.");
            }

            // Overwrites any earlier binding of this address, so the address follows the package
            // most recently resolved for it.
            if (!AccessoryOucUtils.isEmptyString(address)) {
                // 记录存储，加速下次查询
                addressServerMap.put(address, serverBean);
            }

            return Optional.of(serverBean);
        }

        // Creation needs both the caller's flag and an accepted pair; otherwise nothing is stored
        // and empty is returned.
        if (!isConnectServiceNeeded || !isSupportedService(packageName, className)) {
            TorbeNexLog.i("A_OUC", LOG_PREFIX + "packageName error or not create");
            return Optional.empty();
        }

        // Saved before the bean is built, so later type-based lookups produce the same component.
        saveConnectServiceClass(packageName, className);
        serverBean = new AccInstallMultiServerBean();
        // setRetryCount receives the value of getServerType: 2 for the first package and 1 for the
        // second.
        serverBean.setRetryCount(getServerType(packageName));
        serverBean.setConnectionKey(packageName);
        serverBean.setServerAddress(className);
        serverBean.setComponentName(new ComponentName(packageName, className));
        // Registered under the address and under the package, so a later lookup by either finds
        // this bean.
        addressServerMap.put(address, serverBean);
        serverMap.put(serverBean.getConnectionKey(), serverBean);
        return Optional.of(serverBean);
    }

    /**
     * Returns the device's existing machine if there is one, and creates one only when
     * isStateMachineNeeded is true. Each new machine gets its own newly started HandlerThread
     * named AccInstall.
     */
    private Optional<InstallStateMachine> getStateMachine(AccInstallMultiDeviceBean deviceInfo,
        boolean isStateMachineNeeded) {
        Optional<InstallStateMachine> stateMachine = deviceInfo.getTransferStateMachine();
        if (stateMachine.isPresent()) {
            return stateMachine;
        }

        if (!isStateMachineNeeded) {
            return Optional.empty();
        }

        HandlerThread install = new HandlerThread("AccInstall");
        install.start();
        Looper looper = install.getLooper();
        // getLooper returns null when the thread is not alive; in that case a looper is prepared
        // on the calling thread and used instead.
        if (looper == null) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getAccInstallStateMachine looper is null.");
            Looper.prepare();
            looper = Looper.myLooper();

            if (looper == null) {
                TorbeNexLog.e("A_OUC", LOG_PREFIX + "getAccInstallStateMachine looper again is null.");
                return Optional.empty();
            }
        }

        InstallStateMachine newStateMachine;
        try {
            // If the constructor throws, nothing is stored on the device and empty is returned, so
            // a later call with creation allowed tries again.
            newStateMachine = new InstallStateMachine(looper, deviceInfo);
        } catch (AccInstallException e) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getAccInstallStateMachine state machine error.");
            return Optional.empty();
        }
        // Stored on the device bean, so later calls here and checkInstallNotRunning find the same
        // machine.
        deviceInfo.setTransferStateMachine(newStateMachine);
        return Optional.of(newStateMachine);
    }

    private Optional<InstallStateMachine> getStateMachineForDevice(AccInstallMultiServerBean serverBean,
        String address, boolean isStateMachineNeeded) {
        AccInstallMultiDeviceBean deviceBean;
        try {
            // A device missing from the bean turns into empty rather than an exception.
            deviceBean = getDeviceBean(serverBean, address);
        } catch (AccInstallException e) {
            return Optional.empty();
        }

        return getStateMachine(deviceBean, isStateMachineNeeded);
    }

    private AccInstallMultiDeviceBean getDeviceBean(@NonNull AccInstallMultiServerBean serverBean,
        @NonNull String address) throws AccInstallException {
        // Throws ACCESSORY_SERVER_DEVICE_NULL when the address is not in this bean's device map.
        AccInstallMultiDeviceBean deviceInfo = serverBean.getDevice(address);
        if (deviceInfo == null) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getAccessoryDeviceBean deviceBean is null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_SERVER_DEVICE_NULL);
        }

        return deviceInfo;
    }

    private String getAddressFromIntent(Intent intent) throws AccInstallException {
        // This getter and the other intent and bundle getters below throw
        // ACCESSORY_INTENT_GET_INFO, with the key as the message, when the value is missing or
        // empty.
        String address = IntentDataUtils.getStringExtra(intent, "address");
        if (AccessoryOucUtils.isEmptyString(address)) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getAddressFromIntent address null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "address");
        }

        return address;
    }

    private AccessoryCategory getCategoryFromBundle(Bundle bundle) throws AccInstallException {
        String categoryStr = AccessoryOucUtils.getBundleString(bundle, "device_type");
        if (AccessoryOucUtils.isEmptyString(categoryStr)) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getCategoryFromIntent categoryStr null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "device_type");
        }

        // An unknown type name maps to VALUE_DOES_NOT_EXIST, which is rejected just like a missing
        // value.
        AccessoryCategory category = AccessoryCategory.fromTypeName(categoryStr);
        if (AccessoryCategory.VALUE_DOES_NOT_EXIST.equals(category)) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getCategoryFromIntent categoryStr is not right:" + categoryStr);
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "device_type");
        }

        return category;
    }

    private AccessoryCategory getCategoryFromIntent(Intent intent) throws AccInstallException {
        String categoryStr = IntentDataUtils.getStringExtra(intent, "device_type");
        if (AccessoryOucUtils.isEmptyString(categoryStr)) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getCategoryFromIntent categoryStr null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "device_type");
        }

        // Same checks as getCategoryFromBundle, but the value is read from the intent's extras.
        AccessoryCategory category = AccessoryCategory.fromTypeName(categoryStr);
        if (AccessoryCategory.VALUE_DOES_NOT_EXIST.equals(category)) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getCategoryFromIntent categoryStr is not right:" + categoryStr);
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "device_type");
        }

        return category;
    }

    private String getClassNameFromIntent(Intent intent) throws AccInstallException {
        String className = IntentDataUtils.getStringExtra(intent, "class_name");
        if (AccessoryOucUtils.isEmptyString(className)) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getClassNameFromIntent className null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "class_name");
        }

        return className;
    }

    private Optional<DeviceInfoParcel> getDeviceInfoFromIntent(Intent intent) throws AccInstallException {
        // The data extra must hold a serialized ServiceCommand; a missing array or a failed parse
        // throws before the command id is checked.
        byte[] data = IntentDataUtils.getByteArrayExtra(intent, "data");
        if (data == null) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getDeviceInfoFromIntent get data is null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "data is null.");
        }

        ServiceCommand serviceCommand = ServiceCommand.parseFrom(data);
        if (serviceCommand == null) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getDeviceInfoFromIntent parseFrom data is null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "data parseFrom is null.");
        }

        // 只接受 0x107 与 0x90a 两种消息
        if (serviceCommand.getCommandId() != 263 && serviceCommand.getCommandId() != 2314) {
            TorbeNexLog.e("A_OUC",
                LOG_PREFIX + "getDeviceInfoFromIntent MessageId is " + Integer.toHexString(serviceCommand.getCommandId())
                    + " not " + Integer.toHexString(263) + " and " + Integer.toHexString(2314));
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "data MessageId is not " + Integer.toHexString(263) + " and " + Integer.toHexString(2314));
        }

        // Only command 263 carries device info; command 2314 passes the check but yields empty, so
        // the connect proceeds without registering a device.
        if (serviceCommand.getCommandId() == 263) {
            DeviceInfoParcel deviceInfo = (DeviceInfoParcel) serviceCommand.getParameter();
            if (deviceInfo == null) {
                TorbeNexLog.e("A_OUC", LOG_PREFIX + "getDeviceInfoFromIntent get deviceInfo is null.");
                throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                    "data get deviceInfo is null.");
            }

            // Reads the address extra again, so a missing address throws here as well.
            AccessoryOucUtils.applyDefaultName(deviceInfo, getAddressFromIntent(intent));

            return Optional.of(deviceInfo);
        }

        return Optional.empty();
    }

    private String getDeviceOtaPackageName(Bundle bundle) throws AccInstallException {
        String deviceOtaPackageName = AccessoryOucUtils
            .getBundleString(bundle, "device_ota_packagename");
        if (AccessoryOucUtils.isEmptyString(deviceOtaPackageName)) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getDeviceOtaPackagenameFromBundle deviceSn null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "device_ota_packagename");
        }

        return deviceOtaPackageName;
    }

    private String getDeviceSn(Bundle bundle) throws AccInstallException {
        String deviceSn = AccessoryOucUtils.getBundleString(bundle, "sn");
        if (AccessoryOucUtils.isEmptyString(deviceSn)) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getDeviceSnFromBundle deviceSn null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO, "sn");
        }

        return deviceSn;
    }

    /**
     * 获取AccInstallMultiServerBeanManager单例
     *
     * @return 连接信息BEAN管理单例
     */
    public static synchronized BeanManager getInstance() {
        // Because the method is synchronized, concurrent first calls still create only one
        // instance.
        if (instance == null) {
            instance = new BeanManager();
        }
        return instance;
    }

    private String getPackageNameFromIntent(Intent intent) throws AccInstallException {
        String packageName = IntentDataUtils.getStringExtra(intent, "package_name");
        if (AccessoryOucUtils.isEmptyString(packageName)) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getPackageNameFromIntent packageName null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "package_name");
        }

        return packageName;
    }

    private String getSoftwareVersion(Bundle bundle) throws AccInstallException {
        String softwareVersion = AccessoryOucUtils.getBundleString(bundle, "software_version");
        if (AccessoryOucUtils.isEmptyString(softwareVersion)) {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getSoftwareVersionFromBundle deviceSn null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                "software_version");
        }

        return softwareVersion;
    }

    private int getServerType(String packageName) {
        // Returns 2 for the first package and 1 for every other value, including null.
        if ("com.huawei.hwbluetoothpencilmanager".equals(packageName)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 处理解除配对
     *
     * @param context 上下文信息
     * @param intent 意图
     * @return 解除绑定的设备mac地址
     * @throws AccInstallException 异常
     */
    public String unPairFromIntent(@NonNull Context context, @NonNull Intent intent) throws AccInstallException {
        // 获取地址信息
        String address = getAddressFromIntent(intent);

        // The install manager is told first, so this unpair still happens if the bean handling
        // below throws.
        AccInstallManager.getInstance().unPair(address);

        // May create a bean for an accepted package and class pair even while unpairing.
        AccInstallMultiServerBean serverBean = handleUnPairingData(context, intent, address);
        AccInstallMultiDeviceBean deviceBean = serverBean.getDevice(address);

        // With no registered device there is no state machine to stop, so only the address is
        // returned.
        if (deviceBean == null) {
            return address;
        }

        // Passes false so that no machine is created just to be stopped.
        Optional<InstallStateMachine> stateMachine = getStateMachine(deviceBean, false);
        // 手动取消，可能不会有状态机
        if (stateMachine.isPresent()) {
            StateMachine transferStateMachine = stateMachine.get();
            // Messages 425 and then 451 are queued on the same handler, so the machine handles
            // them in that order.
            Message msg = transferStateMachine.obtainMessage();
            msg.what = 425;
            transferStateMachine.sendMessage(msg);

            Message finalMessage = transferStateMachine.obtainMessage();
            finalMessage.what = 451;
            transferStateMachine.sendMessage(finalMessage);
        }

        // The device stays in the map, marked UN_REGISTER; only unPairAccessoryDevice removes
        // entries.
        deviceBean.setDeviceStatus(AccInstallMultiDeviceBean.AccInstallDeviceStatus.UN_REGISTER);

        return address;
    }

    /**
     * 配件取消绑定，解除连接
     *
     * @param address 配件地址
     */
    public void unPairAccessoryDevice(String address) {
        // Removes the device entry and the address index entry but leaves the bean in serverMap,
        // so later package lookups still return it. An empty or unindexed address does nothing.
        if (AccessoryOucUtils.isEmptyString(address)) {
            return;
        }

        AccInstallMultiServerBean serverBean = addressServerMap.get(address);
        if (serverBean == null) {
            return;
        }

        Map<String, AccInstallMultiDeviceBean> deviceMap = serverBean.getDeviceMap();
        if (deviceMap.containsKey(address)) {
            TorbeNexLog.w("A_OUC",
                    LOG_PREFIX + "unPairAccessoryDevice deviceBean:" + AccessoryOucUtils.getOucStringValue(address));
            deviceMap.remove(address);
        }

        TorbeNexLog.w("A_OUC",
                LOG_PREFIX + "unPairAccessoryDevice serverBean:" + AccessoryOucUtils.getOucStringValue(address));
        addressServerMap.remove(address);
    }

    /**
     * 通过服务的component获取连接信息
     *
     * @param componentName 服务的component
     * @return 连接信息
     * @throws AccInstallException 没找到
     */
    public AccInstallMultiServerBean getServerBeanByComponent(@NonNull ComponentName componentName)
        throws AccInstallException {
        // With a null address only the package map is consulted, and with creation off this never
        // builds a bean.
        Optional<AccInstallMultiServerBean> optionalAccInstallMultiServerBean = getServerBean(null,
            componentName.getPackageName(), null, false);

        if (!optionalAccInstallMultiServerBean.isPresent()) {
            TorbeNexLog.e("A_OUC",
                LOG_PREFIX + "getAccInstallMultiServerBean by ComponentName serverBean is null.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_SERVER_NULL);
        }

        return optionalAccInstallMultiServerBean.get();
    }

    /**
     * 通过配件地址获取连接信息
     *
     * @param address 配件mac地址
     * @return 连接到某一个服务中的配件
     * @throws AccInstallException 没找到
     */
    public AccInstallMultiServerBean getServerBeanByAddress(@NonNull String address) throws AccInstallException {
        // With a null package only the address index is consulted; on a miss both maps are logged
        // before throwing.
        Optional<AccInstallMultiServerBean> accInstallMultiServerBean = getServerBean(address, null, null, false);

        if (!accInstallMultiServerBean.isPresent()) {
            TorbeNexLog.e("A_OUC",
                LOG_PREFIX + "getAccInstallMultiServerBean by address serverBean is null.");
            dumpServerMaps();
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_SERVER_NULL);
        }

        return accInstallMultiServerBean.get();
    }

    /**
     * 获取ServerBean
     *
     * @param context 上下文信息
     * @param address 设备地址
     * @param serverType 服务类型
     * @return ServerBean
     */
    public AccInstallMultiServerBean getServerBeanForType(@NonNull Context context, @NonNull String address, int serverType) {
        // Creation is allowed here, and the context is overwritten on every bean returned; the
        // result is null when no bean is found or created for the type's package and class.
        Optional<AccInstallMultiServerBean> serverBean = findServerBeanByType(address, serverType, true);

        if (serverBean.isPresent()) {
            AccInstallMultiServerBean bean = serverBean.get();
            bean.setContext(context);
            return bean;
        }

        return null;
    }


    /**
     * 获取ServerBean
     *
     * @param address 设备地址
     * @return ServerBean
     */
    public AccInstallMultiServerBean getDefaultServerBean(@NonNull String address) {
        // Uses the application instance as the context and server type 1.
        return getServerBeanForType(TorbeNexApplication.getInstance(), address, 1);
    }

    /**
     * 获取状态机
     *
     * @param address mac地址
     * @param isNeeded 如果没状态机，是否需要新建
     * @return 状态机信息
     */
    public Optional<InstallStateMachine> getStateMachineByAddress(@NonNull String address, boolean isNeeded) {
        AccInstallMultiServerBean serverBean;
        try {
            // A missing server bean or device, found in the next step, both come out as empty.
            serverBean = getServerBeanByAddress(address);
        } catch (AccInstallException e) {
            return Optional.empty();
        }

        return getStateMachineForDevice(serverBean, address, isNeeded);
    }

    /**
     * 获取配件BEAN信息
     *
     * @param address 地址
     * @return deviceBean 配件session
     * @throws AccInstallException 没找到
     */
    public AccInstallMultiDeviceBean getDeviceBeanByAddress(@NonNull String address) throws AccInstallException {
        // Throws if either the server bean for the address or its device entry is missing.
        return getDeviceBean(getServerBeanByAddress(address), address);
    }

    /**
     * 通过Bundle获取device的信息
     *
     * @param serverBean 服务状态信息
     * @param address 设备地址
     * @param accDevice 更新服务
     * @return 被call指令获取的信息
     */
    public Optional<AccInstallMultiDeviceBean> queryDeviceInfo(AccInstallMultiServerBean serverBean,
        @NonNull String address, @NonNull IAccessoryDevice accDevice) throws AccInstallException {
        // Asks the accessory service for device info through a call bundle and registers the
        // answer in serverBean. A remote failure is logged and treated as a false result, giving
        // empty, but a true result with any required field missing throws from the getters.
        Bundle dataBundle = new Bundle();
        dataBundle.putString("operation", "getDeviceInfo");
        dataBundle.putString("device_address", address);

        Bundle resultBundle = null;
        try {
            resultBundle = accDevice.call(address, dataBundle);
        } catch (RemoteException error) {
            TorbeNexLog.e("A_OUC",
                LOG_PREFIX + "getDeviceInfo error, error=" + error.getLocalizedMessage());
        } catch (Exception e) {
            TorbeNexLog.e("A_OUC",
                LOG_PREFIX + "An unknown exception occurs in the external system: aidl commonOperation");
        }

        Optional<AccInstallMultiDeviceBean> deviceOptional = Optional.empty();
        // result defaults to false, so a reply without that key counts as a failure.
        if (resultBundle != null && resultBundle.getBoolean("result", false)) {
            DeviceInfoParcel deviceInfo = new DeviceInfoParcel();
            AccessoryOucUtils.applyDefaultName(deviceInfo, address);
            deviceInfo.setDeviceSn(getDeviceSn(resultBundle));
            deviceInfo.setDeviceSoftVersion(getSoftwareVersion(resultBundle));
            deviceInfo.setDeviceOtaPackageName(getDeviceOtaPackageName(resultBundle));

            // The category is read after the three fields, so any missing value throws before
            // registerDevice changes the device map.
            AccessoryCategory category = getCategoryFromBundle(resultBundle);
            AccInstallMultiDeviceBean deviceBean = registerDevice(serverBean, deviceInfo, category);
            deviceOptional = Optional.of(deviceBean);
            TorbeNexLog.d("A_OUC", LOG_PREFIX + "getDeviceInfo:" + deviceInfo.buildCheckInfo());
        } else {
            TorbeNexLog.e("A_OUC", LOG_PREFIX + "getDeviceInfo commonOperation result is false.");
        }

        return deviceOptional;
    }

    /**
     * 处理连接数据
     *
     * @param context 上下文信息
     * @param intent 连接意图
     * @return 连接的设备mac地址
     * @throws AccInstallException 异常
     */
    public String handleConnectData(@NonNull Context context, @NonNull Intent intent) throws AccInstallException {
        // 获取地址信息
        String address = getAddressFromIntent(intent);

        // 如果原来想要绑定的状态机在运行，那么此次将不可用
        Optional<AccInstallMultiServerBean> oldMultiServerBean = getServerBean(address, null, null, false);
        // Device info is parsed before the running-install check so that the running machine can
        // receive the new version; a parse error throws before any state changes.
        Optional<DeviceInfoParcel> deviceInfoOptional = getDeviceInfoFromIntent(intent);
        if (oldMultiServerBean.isPresent()) {
            AccInstallMultiServerBean oldServerBean = oldMultiServerBean.get();
            // Throws when an install is already running for this address, which ends this connect.
            checkInstallNotRunning(address, oldServerBean, deviceInfoOptional.orElse(null));
        }

        String packageName = getPackageNameFromIntent(intent);
        String className = getClassNameFromIntent(intent);
        AccessoryCategory category = getCategoryFromIntent(intent);

        // The first attempt does not create; only when it misses is creation allowed, so the
        // context is set only on a bean obtained in that second attempt.
        Optional<AccInstallMultiServerBean> optionalNeedServer = getServerBean(address, packageName, className, false);
        AccInstallMultiServerBean needServer;
        if (optionalNeedServer.isPresent()) {
            needServer = optionalNeedServer.get();
        } else {
            optionalNeedServer = getServerBean(address, packageName, className, true);
            if (!optionalNeedServer.isPresent()) {
                TorbeNexLog.e("A_OUC", LOG_PREFIX + "handleConnectData the transferred error.");
                throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_INTENT_GET_INFO,
                    "the transferred error.");
            }

            needServer = optionalNeedServer.get();
            needServer.setContext(context);
        }

        // Empty for command 2314, in which case no device is registered for this connect.
        if (deviceInfoOptional.isPresent()) {
            DeviceInfoParcel deviceInfo = deviceInfoOptional.get();
            TorbeNexLog
                .i("A_OUC", "handleConnectData deviceBean:" + registerDevice(needServer, deviceInfo, category));
        }

        // Logs the resolved bean's service and device status together with the intent values.
        TorbeNexLog.i("A_OUC",
            LOG_PREFIX + "handleConnectData address:" + AccessoryOucUtils.getOucStringValue(address)
                + " packageName:" + packageName + " className:" + className + " status:"
                + needServer.getServiceStatus() + "," + needServer.getDeviceStatus());

        return address;
    }

}
