package app.remote.upgrade.view;

import android.os.Bundle;

import app.upgrade.scene.view.HealthChangelogHandler;
import app.upgrade.scene.view.HiLinkChangelogHandler;
import app.upgrade.scene.view.SceneUpgradeHandler;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.check.DeviceUpgradeManager;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.IntentDataUtils;

/**
 * The firmware page of a remote all-scene device, named by the extra {@value #EXTRA_DEVICE_ID}. Its presenter is
 * the changelog handler of the device's kind: Health devices, HiLink devices, or the others.
 */
public class RemoteDeviceFirmwareActivity extends BaseActivity {
    /**
     * The extra with the id of the device that the page shows.
     */
    public static final String EXTRA_DEVICE_ID = "deviceId";

    private SceneUpgradeHandler presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deviceId = IntentDataUtils.getStringExtraOrDefault(getIntent(), EXTRA_DEVICE_ID, "");
        AllSceneUpgradeInfo info = DeviceUpgradeManager.getInstance().findByDeviceId(deviceId);
        RemoteDeviceFirmwarePage page = new RemoteDeviceFirmwarePage(this);
        if (info != null && info.isHiLinkDevice()) {
            presenter = new HiLinkChangelogHandler(page, deviceId);
        } else if (info != null && info.isHealthDevice()) {
            presenter = new HealthChangelogHandler(page, deviceId);
        } else {
            presenter = new SceneUpgradeHandler(page, deviceId);
        }
        presenter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResumeWithFlag();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        presenter.clearPageFlag();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
