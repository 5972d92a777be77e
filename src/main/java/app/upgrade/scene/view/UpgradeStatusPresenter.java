/*
 * Presenter for one device's upgrade status screen, built on VersionCheckPresenter. The
 * constructor wires the view, model, notifier and progress reporter from per-device sources keyed
 * by deviceId and attaches the activity to the reporter. resume stores the device's current status
 * in upgradeStatus and shows a message for failure statuses. showLoading reads that stored status,
 * so it acts only on a status recorded by an earlier resume.
 */
package app.upgrade.scene.view;

import app.accessory.ota.ui.link.AccessoryLinkManager;

import app.upgrade.ui.check.VersionCheckPresenter;
import app.upgrade.accessory.card.AccessoryActivityItem;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.check.DeviceActionController;
import com.huawei.android.torbenex.check.DeviceCheckManager;
import com.huawei.android.torbenex.check.DeviceUpgradeManager;

import app.remote.upgrade.view.ErrorRetryView;
import app.update.notify2.UpdateNotifierRegistry;
import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;

public class UpgradeStatusPresenter extends VersionCheckPresenter {
    private int upgradeStatus;

    public UpgradeStatusPresenter(@NonNull BaseActivity2 activity, @NonNull String deviceId) {
        this.view = new ErrorRetryView(activity, this);
        this.model = new AccessoryActivityItem(deviceId);
        this.notifier = UpdateNotifierRegistry.getInstance(deviceId);
        this.progressReporter = AccessoryLinkManager.getStatusHandle(deviceId);
        this.progressReporter.attachActivity(activity);
        this.activity = activity;
        this.deviceId = deviceId;
        this.currentFirmware = this.model.getCurrentFirmware();
    }

    /**
     * Maps failure statuses to text: 60, 65 and 70 give fixed resource strings, 90 passes the
     * device's own message through, and any other status gives an empty string, so resume shows
     * nothing. For example status 65 gives the verify-failure string and status 20 gives "".
     */
    private String getErrorMessage(int status, String message) {
        if (status == 60) {
            return this.activity.getString(R.string.as_download_fail);
        } else if (status == 65) {
            return this.activity.getString(R.string.as_verify_fail);
        } else if (status == 70) {
            return this.activity.getString(R.string.as_package_not_exist);
        } else if (status != 90) {
            return "";
        } else {
            return message;
        }
    }

    @Override
    public void showLoading() {
        // For download, verify or missing-package failures, the screen closes and a fresh device
        // check is started for the same device.
        if (this.upgradeStatus == 60 || this.upgradeStatus == 65 || this.upgradeStatus == 70) {
            this.activity.finish();
            AllSceneUpgradeInfo upgradeInfo = DeviceUpgradeManager.getInstance().findByDeviceId(this.deviceId);
            DeviceCheckManager.getInstance().checkDevice(upgradeInfo);
        }
    }

    @Override // app.upgrade.ui.check.VersionCheckPresenter
    protected void returnToCheck() {
        this.activity.finish();
    }

    @Override // app.upgrade.ui.check.VersionCheckPresenter
    protected void clearNotification() {
        AccessoryLinkManager.unbind(this.deviceId);
    }

    @Override // app.upgrade.ui.check.VersionCheckPresenter
    public void cancelDownload() {
        // The base cancellation runs first, then the device's upgrade info is synced through the
        // action controller.
        super.cancelDownload();
        AllSceneUpgradeInfo upgradeInfo = DeviceUpgradeManager.getInstance().findByDeviceId(this.deviceId);
        DeviceActionController.getInstance().syncStatus(upgradeInfo);
    }

    @Override // app.upgrade.ui.check.VersionCheckPresenter
    public void showCompleted() {
        prepare();
        this.activity.finish();
    }

    @Override // app.upgrade.ui.check.VersionCheckPresenter
    public void resume() {
        // After the base resume, the device's upgrade info is looked up again; if none exists,
        // upgradeStatus keeps its previous value.
        super.resume();
        AllSceneUpgradeInfo upgradeInfo = DeviceUpgradeManager.getInstance().findByDeviceId(this.deviceId);
        if (upgradeInfo != null) {
            this.upgradeStatus = upgradeInfo.getStatus();
            String message = getErrorMessage(this.upgradeStatus, upgradeInfo.getDescInfo());
            // An empty message means the status is not one of the mapped failures, so no message
            // is sent to the view.
            if (!TextUtils.isEmpty(message)) {
                this.view.onMessage(this.upgradeStatus, message);
            }
        }
    }
}
