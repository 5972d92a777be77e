package app.version.presenter;

import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.check.StatusCallback;
import app.ota.db.OtaDatabaseManager;
import app.update.changelog.ChangelogLoader;

import com.huawei.accessory.ui.mvp.view.activity.CurrentVersionActivity;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.changelog.ChangelogXml;

import java.util.List;

/**
 * The model of the accessory current-version page: the device's version and the features of its changelog.
 */
public class VersionPresenterImpl {
    protected final String address;

    protected final AccessoryUpdateManager engine;

    public VersionPresenterImpl(String address) {
        this.address = address;
        this.engine = CheckRegistry.getOrCreateById(address);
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
     * The device's name.
     *
     * @return the name
     */
    public String getVersionName() {
        return engine.getDescription();
    }

    /**
     * The device's current version.
     *
     * @return the version
     */
    public String getFormattedDate() {
        return engine.getDeviceModel() == null ? "" : engine.getDeviceModel();
    }

    /**
     * The size of the device's current firmware, as kept when it was installed.
     *
     * @return the size, 0 when unknown
     */
    public long getDownloadSize() {
        return OtaDatabaseManager.getInstance().getAccessoryExtraLongByMac(TorbeNexApplication.getInstance(),
            address);
    }

    public int getState() {
        return engine.getStateCode();
    }

    /**
     * The features of the current version's changelog, when it was kept.
     *
     * @return the feature lists
     */
    public List<List<ChangelogXml.ModuleEntry>> getVersionList() {
        return new ChangelogLoader().getFeatureListByNames(getFormattedDate());
    }

    public void openCheckPage() {
        engine.setDeviceCheckState(CurrentVersionActivity.class.getName(), false);
    }

    public void openCheckPageNoAnim() {
        engine.setDeviceCheckState(CurrentVersionActivity.class.getName(), true);
    }

    /**
     * The page is shown: the device is taken as online again.
     *
     * @param callback not used
     */
    public void registerCallback(StatusCallback callback) {
        engine.refreshAccessoryRecord();
    }
}
