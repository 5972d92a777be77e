package app.check.presenter;

import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.check.DeviceStatus;
import accessory.check.StatusCallback;

import android.text.TextUtils;

import com.huawei.accessory.ui.mvp.view.activity.CheckActivity;

/**
 * The model of the accessory check page: the device's info and its check, from the device's update engine.
 */
public class CheckPresenterImpl {
    private static final String CALLBACK_KEY = CheckActivity.class.getName();

    private static final int MODE_ASKED = 2;

    private final String address;

    private final AccessoryUpdateManager engine;

    public CheckPresenterImpl(String address) {
        this.address = address;
        this.engine = CheckRegistry.getOrCreateById(address);
    }

    /**
     * The device's name as the page shows it.
     *
     * @return the name
     */
    public String getAppName() {
        return engine.getDescription();
    }

    /**
     * The device's kind, such as TWS.
     *
     * @return the kind
     */
    public String getDeviceName() {
        return engine.getAccessoryType();
    }

    /**
     * 1 when the device went away (disconnected or unpaired), else 0.
     *
     * @return the error code
     */
    public int getErrorCode() {
        return engine.getStateCode() == DeviceStatus.STATUS_230 ? 1 : 0;
    }

    /**
     * The device's current version.
     *
     * @return the version
     */
    public String getFormattedDate() {
        return TextUtils.isEmpty(engine.getDeviceModel()) ? "" : engine.getDeviceModel();
    }

    /**
     * The new version found, "" when there is none.
     *
     * @return the version
     */
    public String getFormattedSize() {
        return engine.getInstallVersion();
    }

    /**
     * The new version that waits for the device, "" when there is none.
     *
     * @return the version
     */
    public String getLatestVersion() {
        return engine.getInstallVersion();
    }

    public int getState() {
        return engine.getStateCode();
    }

    /**
     * The version that the device's icon stands for.
     *
     * @return the current version
     */
    public String getVersionCode() {
        return getFormattedDate();
    }

    public void openCheckPage() {
        engine.setDeviceCheckState(CheckActivity.class.getName(), false);
    }

    public void openCheckPageNoAnim() {
        engine.setDeviceCheckState(CheckActivity.class.getName(), true);
    }

    public void registerCallback(StatusCallback callback) {
        engine.addControlCallback(CALLBACK_KEY, callback);
    }

    public void unregisterCallback() {
        engine.removeControlCallback(CALLBACK_KEY);
    }

    /**
     * Checks for a new version, as the user asked.
     */
    public void resetProgress() {
        engine.startAccessoryCheck(MODE_ASKED);
    }

    /**
     * Reads the device's info from its link service (the page was opened from the settings).
     *
     * @param from where the page was opened from
     */
    public void setCheckResult(String from) {
        String btAddress = engine.getAccessoryInfo().getAddress();
        engine.initAccessoryInfoFlow(TextUtils.isEmpty(btAddress) ? address : btAddress);
    }

    public void setOption(int option) {
        engine.setUpdateMode(option);
    }

    /**
     * Whether the device's last update has ended, so that it is to be checked again.
     *
     * @return true after an update
     */
    public boolean takePendingFlag() {
        return engine.getStateCode() == DeviceStatus.STATUS_190;
    }
}
