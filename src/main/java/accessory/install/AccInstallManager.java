/*
 * Validates accessory install requests and forwards install, cancel, filter, device-info and
 * version-discovery work to a shared MultiServerManager and per-device InstallStateMachine
 * objects. An install call checks its input, fills in a missing UpgradeRule, draws a sequence
 * number, confirms the server connection and device registration, and then posts a start message
 * carrying an InstallContextBean to the device's state machine. Cancel sends two messages to that
 * same machine, and the filter calls build a one-entry command list for sendFilter. Version
 * discovery, offline marking and unpairing are handed to AccessoryUpdateManager objects, keyed by
 * a SHA-256 hash of the MAC. Install failures are reported through the client callback plus a -1
 * return rather than thrown.
 */
package accessory.install;

import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.check.StatusCallback;
import app.install.machine.InstallStateMachine;
import app.ota.db.OtaDatabaseManager;
import accessory.install.servermanager.MultiServerManager;
import ouc.install.accessory.AccessoryOucUtils;
import app.update.accessory2.UpdateUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.content.Context;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.accessory.model.install.bean.AccInstallMultiDeviceBean;
import com.huawei.accessory.model.install.bean.AccInstallMultiServerBean;
import com.huawei.accessory.model.install.bean.InstallContextBean;
import com.huawei.accessory.model.install.bean.UpgradeRule;
import com.huawei.accessory.model.install.exception.AccInstallException;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.SequenceGenerator;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * AccInstallManager 配件安装管理类
 *
 */
public class AccInstallManager {
    /**
     * Prepended to most log messages in this class; a few info and debug lines log without it.
     */
    private static final String LOG_PREFIX = "ins:Man:";

    /**
     * Install paths return this on failure, and startAccessoryInstall compares the sequence from
     * checkInstallParams against it, so a real sequence must differ from -1.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Created lazily by the synchronized getInstance and kept for the life of the process.
     */
    private static AccInstallManager instance;

    /**
     * Bound to the main looper, so work posted by accessoryDisconnected runs on the main thread
     * after that call has returned.
     */
    private Handler mainHandler;

    /**
     * Taken once in the constructor; every server, device, state-machine and filter request in
     * this class goes through it.
     */
    private MultiServerManager service;

    private AccInstallManager() {
        service = MultiServerManager.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
        TorbeNexLog.debug("A_OUC", LOG_PREFIX + "AccInstallManager construction.");
    }

    /**
     * 获取AccInstallManager单例
     *
     * @return 返回AccInstallManager实例
     */
    public static synchronized AccInstallManager getInstance() {
        // The method is synchronized, so concurrent first calls cannot build two instances.
        if (instance == null) {
            instance = new AccInstallManager();
        }
        return instance;
    }

    /**
     * 参数校验
     *
     * @param bean 输入bean对象
     * @param clientCallback 回调函数
     * @return -1，校验失败； 否则，返回标识序号
     */
    private int checkInstallParams(AccInstallInputBean bean, InstallCallback clientCallback) {
        // Checks run in a fixed order: address, files, rule defaulting, then channel type. Each
        // failure calls onError with code 200 and returns -1. The rule is filled in before the
        // channel-type check, so a bean rejected for a null channel type still leaves with its
        // rule set.
        if (AccessoryOucUtils.isEmptyString(bean.getAddress())) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX
                + " startAccessoryInstall input bean address is error:" + AccessoryOucUtils.getOucStringValue(bean.getAddress()));
            clientCallback.onError(bean.getAddress(), 200,
                new InstallErrorInfo(" address is error"));
            return INVALID_VALUE;
        }
        // checkFileInfo returns true when the list is invalid, not when it is valid.
        if (checkFileInfo(bean.getFileInfoList())) {
            clientCallback.onError(bean.getAddress(), 200,
                new InstallErrorInfo("file info is error"));
            return INVALID_VALUE;
        }
        // Only a null rule is replaced, so a rule the caller supplies is kept. A connected device
        // with a category picks a category-based rule; no connected device, or a null category,
        // gives UpgradeRule.createDefault().
        if (bean.getRule() == null) {
            Optional<AccInstallMultiDeviceBean> deviceOptional = service.getConnectedDevice(bean.getAddress());
            if (deviceOptional.isPresent() && deviceOptional.get().getCategory() != null) {
                // 根据category设置规则
                applyDefaultRule(bean, deviceOptional.get());
            } else {
                bean.setRule(UpgradeRule.createDefault());
            }
        }

        if (bean.getTransChannelType() == null) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX
                + " startAccessoryInstall input bean trans channel type is null.");
            clientCallback.onError(bean.getAddress(), 200,
                new InstallErrorInfo("channel type is error"));
            return INVALID_VALUE;
        }
        // A sequence is drawn only after every check passes, so rejected requests use none.
        return SequenceGenerator.nextSequence();
    }

    /**
     * Stops at the first bad entry and returns true; a null or empty list is also invalid. For
     * example, a single entry with type 2 returns true without touching the disk, because the
     * existence check comes last and runs only for entries with a non-empty version, a non-empty
     * path and type 0 or 1.
     */
    private boolean checkFileInfo(List<AccInstallInputBean.FileInfo> list) {
        if (list == null || list.isEmpty()) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " handleFileInfoParam fileInfo empty.");
            return true;
        }
        for (AccInstallInputBean.FileInfo fileInfo : list) {
            if (AccessoryOucUtils.isEmptyString(fileInfo.getVersion())) {
                TorbeNexLog.error("A_OUC", LOG_PREFIX + " handleFileInfoParam version is null.");
                return true;
            }
            if (AccessoryOucUtils.isEmptyString(fileInfo.getFilePath())) {
                TorbeNexLog.error("A_OUC", LOG_PREFIX + " handleFileInfoParam path is null.");
                return true;
            }
            if (fileInfo.getType() != 0
                && fileInfo.getType() != 1) {
                TorbeNexLog.error("A_OUC", LOG_PREFIX + " handleFileInfoParam package type error.");
                return true;
            }
            if (!new File(fileInfo.getFilePath()).exists()) {
                TorbeNexLog.error("A_OUC", LOG_PREFIX + " handleFileInfoParam file not exist.");
                return true;
            }
        }
        return false;
    }

    /**
     * 开启状态机
     *
     * @param bean 输入bean对象
     * @param clientCallback 回调函数
     * @param sequence 序号
     * @param optional optional参数
     * @return -1 返回值错误
     */
    private int startStateMachine(AccInstallInputBean bean, InstallCallback clientCallback, int sequence,
        Optional<InstallStateMachine> optional) {
        // The only caller returns early when the Optional is empty, so get() has a value here.
        InstallStateMachine machine = optional.get();
        try {
            Message message = machine.obtainMessage();
            // Message code 400 carries an InstallContextBean that bundles the bean, the sequence
            // (stored through setDataSize) and the client callback as its listener.
            message.what = 400;
            InstallContextBean installContextBean = new InstallContextBean(bean);
            installContextBean.setDataSize(sequence);
            installContextBean.setListener(clientCallback);
            message.obj = installContextBean;
            machine.sendMessage(message);
        } catch (AccInstallException e) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " startAccessoryInstall get server is null.");
            clientCallback.onError(bean.getAddress(), 200,
                new InstallErrorInfo("server error"));
            return INVALID_VALUE;
        }
        return sequence;
    }

    private void applyDefaultRule(AccInstallInputBean bean, AccInstallMultiDeviceBean deviceBean) {
        // Keyboard and pen categories take their rule from the switch state of the manager found
        // by the hashed device MAC. For example, a setting of "ALL" gives a first argument of true
        // because the comparison ignores case, while any other value or null gives false. The
        // second argument is always true in this branch, and every other category gets the default
        // rule.
        switch (deviceBean.getCategory()) {
            case EXTERNAL_DEVICE_TYPE_KEYBOARD:
            case EXTERNAL_DEVICE_TYPE_PEN:
                AccessoryUpdateManager manager = CheckRegistry.getOrCreateById(UpdateUtils.encryptSha256(deviceBean
                    .getDeviceMac()));
                String settings=manager.getDeviceSwitchState();
                TorbeNexLog.debug("A_OUC", "setDefaultRuleByCategory :"+settings);
                bean.setRule(new UpgradeRule("all"
                    .equalsIgnoreCase(settings), true));
                break;
            default:
                bean.setRule(UpgradeRule.createDefault());
                break;
        }
    }

    /**
     * An empty or invalid MAC is only logged. Otherwise a fresh AccessoryUpdateManager, not the
     * registry one, marks the hashed MAC offline on the main thread.
     */
    public void accessoryDisconnected(String mac) {
        if (AccessoryOucUtils.isEmptyString(mac)) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX + " accessoryDisconnected input parameter address is null.");
            return;
        }
        if (!UpdateUtils.isValidIdentifier(mac)) {
            TorbeNexLog.info("A_OUC", "offline para illegal");
            return;
        }
        mainHandler.post(() -> new AccessoryUpdateManager().setOffline(UpdateUtils.encryptSha256(mac)));
    }

    /**
     * 取消安装配件
     *
     * @param mac 配件mac
     * @return 是否取消成功
     */
    public Optional<Boolean> cancelAccessoryInstall(String mac) {
        // Returns empty for an empty MAC or when no state machine exists, false when sending
        // throws, and true once both sendMessage calls have returned without an exception.
        if (AccessoryOucUtils.isEmptyString(mac)) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX + " cancelAccessoryInstall input parameter is null.");
            return Optional.empty();
        }
        TorbeNexLog.info("A_OUC", LOG_PREFIX + " cancelAccessoryInstall by address: "
            + AccessoryOucUtils.getOucStringValue(mac));
        // The machine is looked up with getDeviceInfoWithoutConnect, whereas startAccessoryInstall
        // uses getDeviceInfo.
        Optional<InstallStateMachine> optional = service.getDeviceInfoWithoutConnect(mac);
        if (!optional.isPresent()) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " cancelAccessoryInstall get StateMachine is null.");
            return Optional.empty();
        }
        InstallStateMachine machine = optional.get();
        try {
            // Code 425 is sent before 426; if the first send throws, the second is never sent.
            Message message = machine.obtainMessage();
            message.what = 425;
            machine.sendMessage(message);
            message = machine.obtainMessage();
            message.what = 426;
            machine.sendMessage(message);
        } catch (AccInstallException e) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " cancelAccessoryInstall state machine is error.");
            return Optional.of(false);
        }
        return Optional.of(true);
    }

    /**
     * Sends a single "Y 107" entry with the last sendFilter argument set to false; setFilter
     * passes true. The 32 is only the list's initial capacity.
     */
    public boolean cancelFilter(String mac) {
        if (AccessoryOucUtils.isEmptyString(mac)) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX + " cancelFilterInternal input parameter address is null.");
            return false;
        }
        TorbeNexLog.debug("A_OUC", LOG_PREFIX + " cancelFilterInternal mac:"
            + AccessoryOucUtils.getOucStringValue(mac));
        List<String> temp = new ArrayList<>(32);
        temp.add("Y 107");
        return service.sendFilter(mac, temp, false);
    }

    /**
     * getDeviceInfo
     *
     * @param context 上下文对象
     * @param mac 配件mac
     * @param protocolType 协议类型
     * @param deviceInfoCallback deviceInfo 回调接口
     */
    public void getDeviceInfo(Context context, String mac, int protocolType,
        DeviceInfoCallback deviceInfoCallback) {
        // A null callback returns with no notification at all. An empty MAC or a null context is
        // answered with onDeviceInfo(null), so the caller hears back on those paths; protocolType
        // is passed through unchecked.
        if (deviceInfoCallback == null) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX
                + " getDeviceInfo input parameter callback is null.");
            return;
        }
        if (AccessoryOucUtils.isEmptyString(mac)) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX
                + " getDeviceInfo input parameter address is null.");
            deviceInfoCallback.onDeviceInfo(null);
            return;
        }
        if (context == null) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX
                + " getDeviceInfo input parameter context is null.");
            deviceInfoCallback.onDeviceInfo(null);
            return;
        }
        TorbeNexLog.debug("A_OUC", LOG_PREFIX + " getDeviceInfo mac:"
                + AccessoryOucUtils.getOucStringValue(mac));
        service.requestDeviceInfo(context, mac, protocolType, deviceInfoCallback);
    }

    /**
     * @param info 配件信息
     * @param silentUpgrade 是否静默升级
     * @param triggeredBySilentUpgrade 是否由静默升级触发
     * @param sourceType 来源类型
     */
    public void gotoVersionDiscovery(AccessoryInfo info, boolean silentUpgrade, boolean triggeredBySilentUpgrade,
        int sourceType) {
        // On a watch, discovery is skipped and a filter is set with Long.MAX_VALUE instead. This
        // happens before identifier validation, so the address only has to be non-empty for
        // setFilter to act.
        if (info == null) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX + " goto version discovery. accessory info is null.");
            return;
        }
        TorbeNexLog.info("A_OUC", LOG_PREFIX + " goto version discovery. isSilentUpgrade=" + silentUpgrade
            + " isTriggersBySilentUpgrade=" + triggeredBySilentUpgrade + " softVersion=" + info.getSoftVersion()
            + " sourceType=" + sourceType);
        if (DeviceUtils.isWatch()) {
            TorbeNexLog.info("A_OUC", LOG_PREFIX + " device is watch");
            getInstance().setFilter(info.getAddress(), Long.MAX_VALUE);
            return;
        }
        if (!UpdateUtils.isValidIdentifier(info.getAddress())) {
            TorbeNexLog.info("A_OUC", "accessory para illegal");
            return;
        }
        TorbeNexLog.debug("A_OUC", LOG_PREFIX + " goto version discovery." + info);
        // The accessory is saved only when the stored row found by info.getMac() has a null device
        // MAC. Note that validation above used info.getAddress(), not getMac().
        if (OtaDatabaseManager.getInstance().getAccessoryRowByMac(TorbeNexApplication.getInstance(), info.getMac())
            .getDeviceMac() == null) {
            OtaDatabaseManager.getInstance().saveAccessoryInfo(TorbeNexApplication.getInstance(), info);
        }
        // The registry manager is refreshed, given the source type as its update mode, and given a
        // NoOpListener under the "auto_callback" key before any work starts. A direct install runs
        // only when both flags are true; for example, silentUpgrade=true with
        // triggeredBySilentUpgrade=false goes to onAutoTrigger.
        AccessoryUpdateManager manager = CheckRegistry.getOrCreate(info);
        manager.refreshAccessoryRecord();
        manager.setUpdateMode(sourceType);
        manager.addControlCallback("auto_callback", new NoOpListener());
        if (silentUpgrade && triggeredBySilentUpgrade) {
            manager.startInstall(1, true);
        } else {
            manager.onAutoTrigger();
        }
    }

    /**
     * 发布蓝牙锁使能标志
     * @param context        上下文
     * @param enable         蓝牙锁使能状态
     * @param bean           输入参数Bean
     */
    public void sendBtLockEnable(Context context, int enable, AccInstallInputBean bean) {
        // No argument is checked here; context, enable and bean reach the server manager
        // unchanged.
        TorbeNexLog.debug("A_OUC", LOG_PREFIX + " sendBtLockEnable");
        service.sendBtLockEnable(context, enable, bean);
    }

    /**
     * A time of 0 delegates to cancelFilter, and any other value, including a negative one, builds
     * an "N 107 <time>" entry. For example, 1500 gives "N 107 1500", sent with the last argument
     * true.
     */
    public boolean setFilter(String mac, long currentTime) {
        if (AccessoryOucUtils.isEmptyString(mac)) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX + " setFilterInternal input parameter address is null.");
            return false;
        }
        TorbeNexLog.info("A_OUC", LOG_PREFIX + " setFilterInternal mac:"
            + AccessoryOucUtils.getOucStringValue(mac) + " time:" + currentTime);
        if (currentTime == 0L) {
            return cancelFilter(mac);
        }
        List<String> temp = new ArrayList<>(32);
        temp.add("N 107 " + currentTime);
        return service.sendFilter(mac, temp, true);
    }

    /**
     * 开始升级配件
     *
     * @param bean               输入参数Bean
     * @param clientCallback     回调函数
     * @return 返回标识序号，-1，失败
     */
    public int startAccessoryInstall(AccInstallInputBean bean, InstallCallback clientCallback) {
        // A null callback returns -1 with nothing notified, because there is nowhere to report to.
        // A null bean is reported with an empty address.
        if (clientCallback == null) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " startAccessoryInstall input callback is null.");
            return INVALID_VALUE;
        }
        if (bean == null) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " startAccessoryInstall input bean is null.");
            clientCallback.onError("", 200, new InstallErrorInfo("parameter "
                + "is null"));
            return INVALID_VALUE;
        }
        int sequence = checkInstallParams(bean, clientCallback);
        if (sequence == INVALID_VALUE) {
            return sequence;
        }

        TorbeNexLog.info("A_OUC", LOG_PREFIX + " startAccessoryInstall start by bean: " + bean);
        // The state machine is fetched before the server checks, and the same Optional is later
        // passed to startStateMachine.
        Optional<InstallStateMachine> optional = service.getDeviceInfo(bean.getAddress());
        if (!optional.isPresent()) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " startAccessoryInstall get StateMachine is null.");
            clientCallback.onError(bean.getAddress(), 200,
                new InstallErrorInfo("stateMachine error"));
            return INVALID_VALUE;
        }
        try {
            // The second argument to getConnectedServerBean is true; any service status other than
            // CONNECTION_SUCCEEDED fails the install with code 200.
            AccInstallMultiServerBean serverBean = service.getConnectedServerBean(bean.getAddress(), true);
            // 检查服务是否已连接
            if (!AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTION_SUCCEEDED
                .equals(serverBean.getServiceStatus())) {
                TorbeNexLog.error("A_OUC", LOG_PREFIX + " startAccessoryInstall server "
                    + "is not connection.");
                clientCallback.onError(bean.getAddress(), 200,
                    new InstallErrorInfo("server is not connection"));
                return INVALID_VALUE;
            }

            Optional<AccInstallMultiDeviceBean> deviceOptional = service.getConnectedDevice(bean.getAddress());

            // Whenever a connected device exists, its status is set to REGISTER, regardless of the
            // server bean's state. registerByAddress is called only when the server bean reports
            // UN_REGISTER, and it runs before the start message is sent.
            if (deviceOptional.isPresent()) {
                deviceOptional.get().setDeviceStatus(AccInstallMultiDeviceBean.AccInstallDeviceStatus.REGISTER);
            }
            // 判断设备是否注册
            if (AccInstallMultiDeviceBean.AccInstallDeviceStatus.UN_REGISTER.equals(serverBean.getDeviceStatus())) {
                // 进行设备注册
                service.registerByAddress(bean.getAddress());
            }
        } catch (AccInstallException accInstallException) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " startAccessoryInstall get server is null.");
            clientCallback.onError(bean.getAddress(), 200,
                new InstallErrorInfo("server error"));
            return INVALID_VALUE;
        }
        // 启动状态机
        return startStateMachine(bean, clientCallback, sequence, optional);
    }

    /**
     * An invalid identifier is only logged; otherwise a check record is kept under the SHA-256
     * hash of the MAC.
     */
    public void unPair(String mac) {
        if (!UpdateUtils.isValidIdentifier(mac)) {
            TorbeNexLog.info("A_OUC", "unPair para illegal");
            return;
        }
        CheckRegistry.recordCheck(UpdateUtils.encryptSha256(mac));
    }

    /**
     * Registered by gotoVersionDiscovery as the "auto_callback" control callback; it ignores all
     * status and progress reports.
     */
    private static class NoOpListener implements StatusCallback {
        @Override
        public void onStatus(int resultCode) {
            // auto listener: ignore
        }

        @Override
        public void onProgress(int status) {
            // auto listener: ignore
        }
    }
}
