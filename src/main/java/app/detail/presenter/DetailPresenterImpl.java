package app.detail.presenter;

import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.check.DeviceStatus;
import accessory.check.StatusCallback;
import accessory.install.AccInstallManager;
import app.detail.contract.DetailContract;
import app.update.changelog.ChangelogLoader;
import app.update.changelog.ProgressHandler;
import app.update.changelog.ProgressListener;

import android.os.Looper;

import com.huawei.accessory.model.check.VersionInfo;
import com.huawei.accessory.provider.model.DeviceInfo2;
import com.huawei.accessory.ui.mvp.view.activity.DetailVersionActivity;
import com.huawei.android.torbenex.changelog.ChangelogXml;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of the accessory new-version page: the new version found for the device, its changelog, and its
 * download and install by the device's update engine. The engine's statuses are the page's firmware states
 * (downloading is 50 there).
 */
public class DetailPresenterImpl implements DetailContract.DetailStateView {
    private static final String CALLBACK_KEY = DetailVersionActivity.class.getName();

    private static final int MODE_ASKED = 2;

    private static final int FIRMWARE_STATE_DOWNLOADING = 50;

    private static final int STATUS_DOWNLOADING = 110;

    private final AccessoryUpdateManager engine;

    private volatile int installProgress;

    public DetailPresenterImpl(String address) {
        this.engine = CheckRegistry.getOrCreateById(address);
    }

    @Override
    public int getState() {
        int state = engine.getStateCode();
        return state == STATUS_DOWNLOADING ? FIRMWARE_STATE_DOWNLOADING : state;
    }

    /**
     * The download's progress; the engine downloads an accessory's package in one go.
     *
     * @return 0
     */
    @Override
    public int getStatus() {
        return 0;
    }

    /**
     * Whether the install runs in front of the user (not in the background).
     *
     * @return true for a front install
     */
    @Override
    public boolean isSelected() {
        return engine.getAccessoryRecordFromDb().isFrontMode();
    }

    /**
     * The install's progress.
     *
     * @return the percent
     */
    @Override
    public int getDownloadProgress() {
        return installProgress;
    }

    /**
     * The device's automatic upgrade switch: "all", "wifi" or "none".
     *
     * @return the switch state
     */
    @Override
    public String getAppName() {
        return engine.getDeviceSwitchState();
    }

    @Override
    public String getCurrentFirmware() {
        return engine.getDeviceModel();
    }

    /**
     * The new version's id, "" when there is none.
     *
     * @return the id
     */
    @Override
    public String getLatestNote() {
        String versionId = engine.getAccessoryRecord().getVersionId();
        return versionId == null ? "" : versionId;
    }

    /**
     * Whether the new version is downloaded or being installed (the automatic upgrade choice is then hidden).
     *
     * @return true from the download's end
     */
    @Override
    public boolean isInstalled() {
        return engine.getStateCode() >= DeviceStatus.STATUS_180 && engine.getStateCode() < DeviceStatus.STATUS_200;
    }

    /**
     * Whether the device upgrades itself.
     *
     * @return true when its switch is on
     */
    @Override
    public boolean isDownloading() {
        return !AccessoryUpdateManager.SWITCH_NONE.equals(engine.getDeviceSwitchState());
    }

    @Override
    public List<List<ChangelogXml.ModuleEntry>> getVersionList() {
        return new ChangelogLoader().getFeatureLists(models());
    }

    /**
     * Fetches the changelog of the new version.
     *
     * @param listener told when the fetch starts and ends
     */
    @Override
    public void setTaskInfo(ProgressListener listener) {
        new ChangelogLoader().pullChangelogs(engine.getAccessoryInfo(), models(),
            new ProgressHandler(Looper.getMainLooper(), listener));
    }

    private List<DeviceInfo2> models() {
        List<DeviceInfo2> models = new ArrayList<>();
        VersionInfo version = engine.getAccessoryRecord();
        if (version.getVersion() != null) {
            DeviceInfo2 model = new DeviceInfo2();
            model.setDeviceName(version.getVersion());
            model.setPackageName(version.getFullUrl());
            model.setFwDescription(version.getVersionType());
            models.add(model);
        }
        return models;
    }

    @Override
    public void registerCallback(StatusCallback callback) {
        engine.addControlCallback(CALLBACK_KEY, new StatusCallback() {
            @Override
            public void onStatus(int status) {
                callback.onStatus(status);
            }

            @Override
            public void onProgress(int progress) {
                installProgress = progress;
                callback.onProgress(progress);
            }
        });
    }

    @Override
    public void unregisterCallback() {
        engine.removeControlCallback(CALLBACK_KEY);
    }

    @Override
    public void openCheckPage() {
        engine.setDeviceCheckState(DetailVersionActivity.class.getName(), false);
    }

    @Override
    public void openCheckPageNoAnim() {
        engine.setDeviceCheckState(DetailVersionActivity.class.getName(), true);
    }

    /**
     * The device's name, that its icon stands for.
     *
     * @return the name
     */
    @Override
    public String getVersionCode() {
        return engine.getDescription();
    }

    /**
     * The new version.
     *
     * @return the version, or null
     */
    @Override
    public String getDetailText() {
        return engine.getStoredDeviceName();
    }

    @Override
    public void setAutoUpdate(boolean isAutoUpdate) {
        engine.setSilenceSwitchWithNotify(isAutoUpdate);
    }

    /**
     * The device's kind, such as TWS.
     *
     * @return the kind
     */
    @Override
    public String getDeviceName() {
        return engine.getAccessoryType();
    }

    /**
     * Goes on with a paused install.
     */
    @Override
    public void pauseDownload() {
        engine.startInstall(MODE_ASKED, false);
    }

    /**
     * Stops the update: the transfer to the device, when it runs.
     */
    @Override
    public void cancelDownload() {
        AccInstallManager.getInstance().cancelAccessoryInstall(engine.getAccessoryInfo().getAddress());
    }

    /**
     * Forgets the finished update.
     */
    @Override
    public void clearDownloadState() {
        engine.releaseRecord();
    }

    @Override
    public long getDownloadSize() {
        return engine.getAccessoryRecord().getFullSize();
    }

    @Override
    public void startDownload() {
        engine.startUpgradeFlow(MODE_ASKED);
    }
}
