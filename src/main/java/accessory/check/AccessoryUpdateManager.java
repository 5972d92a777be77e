package accessory.check;

import accessory.install.AccInstallManager;
import accessory.install.InstallCallback;
import accessory.install.InstallErrorInfo;
import accessory.install.InstallHandler;
import accessory.ota.voice.ResultListener;
import accessory.ota.voice.SilenceSwitchHelper;
import accessory.ota.voice.VoiceManager;
import app.accessory.ota.ui.link.AccessoryLinkManager;
import app.ota.db.OtaDatabaseManager;
import app.update.accessory2.UpdateUtils;
import app.update.download.DownloadCallback;
import app.update.download.DownloadInfo;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.check.VersionInfo;
import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.accessory.model.install.bean.AccessoryCategory;
import com.huawei.accessory.provider.model.DeviceInfo2;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.download.taskmanager.ExtDescInfo;
import com.huawei.android.torbenex.grs.GrsConstants;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.device.UDIDUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The update engine of one accessory: checks the accessory update server for new versions, downloads them,
 * installs them through {@link AccInstallManager}, and tells its control callbacks each status (the codes of
 * {@link DeviceStatus}: 30 new version, 40 none, 110 downloading, 180 downloaded, 185 transferring, 190 done,
 * 200 and above failed, 230 disconnected).
 */
public class AccessoryUpdateManager {
    /**
     * Setting (in torbenex_settings) with the address of the accessory update server.
     */
    public static final String KEY_QUERY_SERVER_ACCESSORY_URI = "query_server_accessory_uri";

    /**
     * Switch state: the accessory upgrades itself over any network.
     */
    public static final String SWITCH_ALL = "all";

    /**
     * Switch state: the accessory upgrades itself over Wi-Fi only.
     */
    public static final String SWITCH_WIFI = "wifi";

    /**
     * Switch state: no automatic upgrade.
     */
    public static final String SWITCH_NONE = "none";

    private static final String TAG = "A_OUC";

    private static final int MODE_AUTO = 1;

    private static final int STATUS_DOWNLOADING = 110;

    private static final int STATUS_DOWNLOADED = 180;

    private static final int STATUS_DOWNLOAD_FAILED = 210;

    private static final int UPDATE_STATE_INSTALLING = 1;

    private static final int DOWNLOAD_FAILED = 70;

    private static final int DOWNLOAD_VERIFIED = 100;

    private static final int DOWNLOAD_VERIFY_FAILED = 110;

    private final CheckController controller = new DefaultCheckController();

    private final ConcurrentHashMap<String, StatusCallback> controlCallbacks = new ConcurrentHashMap<>(8);

    private final InstallHandler installHandler;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String deviceId;

    private AccessoryInfo accessoryInfo = new AccessoryInfo();

    private List<VersionInfo> newVersions = new ArrayList<>(4);

    private List<File> downloadedFiles = new ArrayList<>(4);

    private AccInstallInputBean installRecord = new AccInstallInputBean();

    private volatile int stateCode = DeviceStatus.STATUS_0;

    private volatile int updateState = 0;

    private volatile boolean checking = false;

    private boolean connected = true;

    private boolean silentInstallFlag = false;

    private int updateMode = MODE_AUTO;

    private int checkMode = MODE_AUTO;

    private String switchState = SWITCH_WIFI;

    private String checkSource = "";

    /**
     * An engine for no device in particular.
     */
    public AccessoryUpdateManager() {
        this("");
    }

    /**
     * The engine of a device.
     *
     * @param deviceId the device's id (the SHA-256 of its Bluetooth address)
     */
    public AccessoryUpdateManager(String deviceId) {
        this.deviceId = deviceId;
        this.installHandler = new InstallHandler(TorbeNexApplication.getInstance(), deviceId, controlCallbacks);
    }

    /**
     * The engine of a device.
     *
     * @param accessoryInfo the device's info
     */
    public AccessoryUpdateManager(@NonNull AccessoryInfo accessoryInfo) {
        this(accessoryInfo.getDeviceId());
        this.accessoryInfo = accessoryInfo;
    }

    public AccessoryInfo getAccessoryInfo() {
        return accessoryInfo;
    }

    public void setAccessoryInfo(AccessoryInfo accessoryInfo) {
        if (accessoryInfo != null) {
            this.accessoryInfo = accessoryInfo;
        }
    }

    public int getStateCode() {
        return stateCode;
    }

    /**
     * 1 while an install runs on the device, else 0.
     *
     * @return the update state
     */
    public int getUpdateState() {
        return updateState;
    }

    public boolean isDuringChecking() {
        return checking;
    }

    public int getCheckMode() {
        return checkMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public boolean isSilentInstallFlag() {
        return silentInstallFlag;
    }

    /**
     * The version found for the device, or the one it installs.
     *
     * @return the version, or ""
     */
    public String getInstallVersion() {
        return getAccessoryRecord().getVersion() == null ? "" : getAccessoryRecord().getVersion();
    }

    /**
     * The newest version found for the device.
     *
     * @return the version; an empty one when none was found
     */
    public VersionInfo getAccessoryRecord() {
        return newVersions.isEmpty() ? new VersionInfo() : newVersions.get(0);
    }

    /**
     * The last install asked for (its front or background mode, its files).
     *
     * @return the install's input
     */
    public AccInstallInputBean getAccessoryRecordFromDb() {
        return installRecord;
    }

    /**
     * The device's current version.
     *
     * @return the version
     */
    public String getDeviceModel() {
        return accessoryInfo.getSoftVersion();
    }

    /**
     * The version that an upgrade brings.
     *
     * @return the version, or null
     */
    public String getStoredDeviceName() {
        return getAccessoryRecord().getVersion();
    }

    /**
     * The device's name as the screens show it.
     *
     * @return the name
     */
    public String getDescription() {
        return accessoryInfo.getDeviceName();
    }

    /**
     * The device's kind, such as TWS or PEN.
     *
     * @return the category's name
     */
    public String getAccessoryType() {
        return accessoryInfo.getCategory();
    }

    /**
     * The automatic upgrade switch of the device: "all", "wifi" or "none".
     *
     * @return the switch state
     */
    public String getDeviceSwitchState() {
        return switchState;
    }

    /**
     * The networks over which the device upgrades itself: "all", "wifi" or "none".
     *
     * @return the scope
     */
    public String getUpgradeScope() {
        return switchState;
    }

    /**
     * Whether an upgrade is being transferred to the device.
     *
     * @return true during the transfer
     */
    public boolean isUpgradeDeviceReady() {
        return connected && stateCode == DeviceStatus.STATUS_CHECKING && updateState == UPDATE_STATE_INSTALLING;
    }

    /**
     * Records the screen that asked for the check page, and whether it opens without animation.
     *
     * @param source the screen's class name
     * @param noAnimation true to open without animation
     */
    public void setDeviceCheckState(String source, boolean noAnimation) {
        this.checkSource = source + (noAnimation ? ":noAnim" : "");
        TorbeNexLog.info(TAG, "setDeviceCheckState " + checkSource);
    }

    public void addControlCallback(String key, StatusCallback callback) {
        controlCallbacks.put(key, callback);
    }

    public void removeControlCallback(String key) {
        controlCallbacks.remove(key);
    }

    /**
     * Turns the device's silent (automatic) upgrade on or off, on the device too, and tells the callbacks.
     *
     * @param isOn true for on
     */
    public void setSilenceSwitchWithNotify(boolean isOn) {
        switchState = isOn ? SWITCH_ALL : SWITCH_NONE;
        if (!TextUtils.isEmpty(accessoryInfo.getAddress())) {
            SilenceSwitchHelper.getInstance().setSilenceSwitch(TorbeNexApplication.getInstance(),
                accessoryInfo.getAddress(), isOn ? 1 : 0, getServerType());
        }
        notifyStatus(stateCode);
    }

    /**
     * The device connected again: it is online, and a failure of the last attempt is forgotten.
     */
    public void refreshAccessoryRecord() {
        connected = true;
        if (stateCode >= DeviceStatus.STATUS_200) {
            stateCode = newVersions.isEmpty() ? DeviceStatus.STATUS_0 : DeviceStatus.STATUS_30;
        }
    }

    /**
     * A device went away.
     *
     * @param offlineDeviceId the device's id
     */
    public void setOffline(String offlineDeviceId) {
        AccessoryUpdateManager manager = offlineDeviceId.equals(deviceId) ? this
            : CheckRegistry.getOrCreateById(offlineDeviceId);
        manager.connected = false;
        TorbeNexLog.info(TAG, "setOffline state " + manager.stateCode);
    }

    /**
     * The device was unpaired: a running install is cancelled and the callbacks hear 230.
     *
     * @param unpairedDeviceId the device's id
     */
    public void unPair(String unpairedDeviceId) {
        TorbeNexLog.info(TAG, "unPair " + (unpairedDeviceId.equals(deviceId)));
        connected = false;
        if (updateState == UPDATE_STATE_INSTALLING) {
            AccInstallManager.getInstance().cancelAccessoryInstall(accessoryInfo.getAddress());
            updateState = 0;
        }
        stateCode = DeviceStatus.STATUS_230;
        notifyStatus(stateCode);
    }

    /**
     * Drops what was found and downloaded for the device.
     */
    public void releaseRecord() {
        for (File file : downloadedFiles) {
            UpdateUtils.deleteFile(file.getPath(), true);
        }
        downloadedFiles = new ArrayList<>(4);
        newVersions = new ArrayList<>(4);
        installRecord = new AccInstallInputBean();
        stateCode = DeviceStatus.STATUS_0;
        updateState = 0;
    }

    /**
     * Reads the device's info from its link service, then tells the callbacks 10 (ready) or -10 (failed).
     *
     * @param address the device's Bluetooth address
     */
    public void initAccessoryInfoFlow(String address) {
        AccInstallManager.getInstance().getDeviceInfo(TorbeNexApplication.getInstance(), address,
            getServerType(), info -> mainHandler.post(() -> {
                if (info == null) {
                    notifyStatus(DeviceStatus.STATUS_MINUS_10);
                    return;
                }
                setAccessoryInfo(info);
                notifyStatus(DeviceStatus.STATUS_10);
            }));
    }

    /**
     * The device connected: checks for a new version, and upgrades in the background when the switch allows
     * any network.
     */
    public void onAutoTrigger() {
        startAccessoryCheck(MODE_AUTO);
    }

    /**
     * Asks the device for its voice package, then the accessory update server for a new version of the device (and
     * of its voice package).
     *
     * @param mode 1 automatic, 2 asked for by the user
     */
    public void startAccessoryCheck(int mode) {
        checkMode = mode;
        if (checking) {
            TorbeNexLog.info(TAG, "startAccessoryCheck already checking");
            return;
        }
        checking = true;
        fillCheckInfo();
        ResultListener voiceListener = new ResultListener() {
            @Override
            public void onSuccess(AccessoryInfo voice) {
                check(mode, voice);
            }

            @Override
            public void onError(int errCode) {
                check(mode, new AccessoryInfo());
            }
        };
        if (TextUtils.isEmpty(accessoryInfo.getAddress())) {
            voiceListener.onError(0);
        } else {
            VoiceManager.getInstance().sendMessageToGetVoiceInfo(TorbeNexApplication.getInstance(),
                accessoryInfo.getAddress(), getServerType(), voiceListener);
        }
    }

    /**
     * Checks with the voice package that the device reported (none when its fields are empty).
     */
    private void check(int mode, AccessoryInfo voice) {
        accessoryInfo.setVoiceName(voice.getVoiceName());
        accessoryInfo.setVoiceVersion(voice.getVoiceVersion());
        accessoryInfo.setVoicePackageType(voice.getVoicePackageType());
        String packageName = accessoryInfo.getPackageName();
        controller.checkDevice(accessoryInfo, (reqId, code, pollingCycle, files) -> {
            accessoryInfo.setPackageName(packageName);
            checking = false;
            if (code == DeviceStatus.STATUS_30 && files != null && !files.isEmpty()) {
                newVersions = new ArrayList<>(files);
                stateCode = DeviceStatus.STATUS_30;
            } else {
                stateCode = DeviceStatus.STATUS_40;
            }
            TorbeNexLog.info(TAG, "check result " + stateCode + " versions " + newVersions.size());
            notifyStatus(stateCode);
            if (stateCode == DeviceStatus.STATUS_30 && mode == MODE_AUTO && SWITCH_ALL.equals(switchState)) {
                startUpgradeFlow(MODE_AUTO);
            }
        });
    }

    private void fillCheckInfo() {
        Context context = TorbeNexApplication.getInstance();
        String server = context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_QUERY_SERVER_ACCESSORY_URI, "");
        accessoryInfo.setUrl(server + GrsConstants.PathConstants.SMART_ACCESSORY_CHECK);
        accessoryInfo.setUdid(UDIDUtil.getUdid());
        accessoryInfo.setLanguage(DeviceInfoUtils.chooseLanguage());
        accessoryInfo.setOs("Android " + Build.VERSION.RELEASE);
        accessoryInfo.setFirmware(Build.DISPLAY);
    }

    /**
     * Has the versions found authorised by the update-authorisation server (through the check controller), then
     * downloads them (checking each file's SHA-256) and installs them. A version that is refused is not
     * downloaded: the callbacks hear 200.
     *
     * @param mode 1 automatic (installs in the background), 2 asked for by the user
     */
    public void startUpgradeFlow(int mode) {
        List<VersionInfo> versions = newVersions;
        if (versions.isEmpty()) {
            TorbeNexLog.warn(TAG, "startUpgradeFlow nothing to download");
            notifyStatus(DeviceStatus.STATUS_40);
            return;
        }
        List<DeviceInfo2> firmwares = new ArrayList<>(versions.size());
        for (VersionInfo version : versions) {
            DeviceInfo2 firmware = new DeviceInfo2();
            firmware.setDeviceName(version.getVersionId());
            firmwares.add(firmware);
        }
        controller.runCheck(deviceId, firmwares, isSuccess -> {
            if (isSuccess) {
                download(mode, versions);
                return;
            }
            TorbeNexLog.warn(TAG, "startUpgradeFlow versions not authorised");
            stateCode = DeviceStatus.STATUS_200;
            notifyStatus(stateCode);
        });
    }

    private void download(int mode, List<VersionInfo> versions) {
        stateCode = STATUS_DOWNLOADING;
        notifyStatus(stateCode);
        List<DownloadInfo> items = new ArrayList<>(versions.size());
        List<File> files = new ArrayList<>(versions.size());
        for (VersionInfo version : versions) {
            File folder = new File(UpdateUtils.buildAccessoryFilePath(deviceId, version.getVersionId()));
            File file = new File(folder, new File(version.getFileName()).getName());
            folder.mkdirs();
            DownloadInfo item = new DownloadInfo();
            item.setBackupUrl(version.getDownloadUrl());
            item.setFileName(folder.getPath());
            item.setFilePath(file.getPath());
            item.setSha256(version.getDirPath());
            item.setFileSize(version.getFullSize());
            items.add(item);
            files.add(file);
        }
        Context context = TorbeNexApplication.getInstance();
        OtaDatabaseManager.getInstance().saveNewVersions(context, versions);
        int taskId = controller.submitList(items, new DownloadCallback() {
            @Override
            public void onStateChanged(int id, int state, ExtDescInfo info) {
                if (state == DOWNLOAD_VERIFIED) {
                    downloadedFiles = files;
                    stateCode = STATUS_DOWNLOADED;
                    notifyStatus(stateCode);
                    startInstall(mode, mode == MODE_AUTO);
                } else if (state == DOWNLOAD_FAILED || state == DOWNLOAD_VERIFY_FAILED) {
                    stateCode = STATUS_DOWNLOAD_FAILED;
                    notifyStatus(stateCode);
                }
            }

            @Override
            public void onProgress(int id, int progress) {
            }
        });
        OtaDatabaseManager.getInstance().updateTaskId(context, versions.get(0).getName(), taskId);
    }

    private static boolean isVoice(VersionInfo version) {
        return version.getMode() == 1;
    }

    /**
     * Installs the downloaded versions on the device; downloads them first when that has not been done.
     *
     * @param mode 1 automatic, 2 asked for by the user
     * @param silent true when the device asked for the upgrade itself (silent, background upgrade)
     */
    public void startInstall(int mode, boolean silent) {
        if (downloadedFiles.isEmpty() || downloadedFiles.size() != newVersions.size()) {
            startUpgradeFlow(mode);
            return;
        }
        AccInstallInputBean bean = new AccInstallInputBean();
        bean.setAddress(accessoryInfo.getAddress());
        ArrayList<AccInstallInputBean.FileInfo> fileInfos = new ArrayList<>(newVersions.size());
        for (int i = 0; i < newVersions.size(); i++) {
            AccInstallInputBean.FileInfo fileInfo = new AccInstallInputBean.FileInfo();
            fileInfo.setType(isVoice(newVersions.get(i)) ? 1 : 0);
            fileInfo.setVersion(newVersions.get(i).getVersion());
            fileInfo.setFilePath(downloadedFiles.get(i).getPath());
            fileInfo.setExtraInfo(newVersions.get(i).getTag() == null ? "" : newVersions.get(i).getTag());
            fileInfos.add(fileInfo);
        }
        bean.setFileInfoList(fileInfos);
        bean.setFrontMode(!silent);
        bean.setTriggersBySilentUpgrade(silent);
        installRecord = bean;
        silentInstallFlag = silent;
        updateState = UPDATE_STATE_INSTALLING;
        if (AccInstallManager.getInstance().startAccessoryInstall(bean, new EngineInstallCallback()) < 0) {
            updateState = 0;
        }
    }

    /**
     * The install has ended well.
     *
     * @param reason how it ended
     */
    public void onInstallSuccess(String reason) {
        TorbeNexLog.info(TAG, "onInstallSuccess " + reason);
        if (!TextUtils.isEmpty(getInstallVersion())) {
            accessoryInfo.setSoftVersion(getInstallVersion());
        }
        for (File file : downloadedFiles) {
            UpdateUtils.deleteFile(file.getPath(), true);
        }
        downloadedFiles = new ArrayList<>(4);
        newVersions = new ArrayList<>(4);
        updateState = 0;
        stateCode = DeviceStatus.STATUS_190;
        notifyInstallStatus(stateCode);
    }

    private int getServerType() {
        return AccessoryCategory.EXTERNAL_DEVICE_TYPE_PEN.getTypeName().equals(accessoryInfo.getCategory()) ? 2 : 1;
    }

    /**
     * Tells the callbacks a status, and the device's link, which shows it in the device's notification while no
     * page of the device is on top.
     */
    private void notifyStatus(int status) {
        mainHandler.post(() -> controlCallbacks.values().forEach(callback -> callback.onStatus(status)));
        AccessoryLinkManager.forAddress(deviceId).setStatus(status);
    }

    /**
     * Tells a status of the install through the install handler, which also brings the device's new-version page
     * up when another page of the device is on top.
     */
    private void notifyInstallStatus(int status) {
        installHandler.obtainMessage(1, status, 0).sendToTarget();
        AccessoryLinkManager.forAddress(deviceId).setStatus(status);
    }

    private void notifyProgress(int progress) {
        installHandler.obtainMessage(0, progress, 0).sendToTarget();
    }

    private class EngineInstallCallback implements InstallCallback {
        @Override
        public void onError(String address, int result, @NonNull InstallErrorInfo errorInfo) {
            onFailed(result, errorInfo);
        }

        @Override
        public void onAbort(String address, int result, @NonNull InstallErrorInfo errorInfo) {
            onFailed(result, errorInfo);
        }

        @Override
        public void onStatus(String address, int status, @NonNull InstallErrorInfo errorInfo) {
            if (status == DeviceStatus.STATUS_190) {
                mainHandler.post(() -> onInstallSuccess(errorInfo.getMessage()));
                return;
            }
            if (status != DeviceStatus.STATUS_CHECKING) {
                onFailed(status, errorInfo);
                return;
            }
            stateCode = status;
            notifyInstallStatus(status);
        }

        @Override
        public void onProgress(String address, int progress, @NonNull InstallErrorInfo errorInfo) {
            notifyProgress(progress);
        }

        private void onFailed(int status, InstallErrorInfo errorInfo) {
            TorbeNexLog.error(TAG, "install failed " + status + " " + errorInfo.getMessage());
            updateState = 0;
            stateCode = status;
            notifyInstallStatus(status);
        }
    }
}
