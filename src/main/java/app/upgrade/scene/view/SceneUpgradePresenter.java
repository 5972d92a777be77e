/*
 * Changelog presenter for a scene device whose constructor fills the inherited fields: a
 * CurrentVersionView for the activity, the device's notifier from UpdateNotifierRegistry, and a
 * CurrentAccessoryItem built from the device id and name.
 */
package app.upgrade.scene.view;

import app.upgrade.ui.changelog.ChangelogPresenter;
import app.update.notify2.UpdateNotifierRegistry;

import app.ui.currentversion.CurrentVersionView;
import app.upgrade.accessory.card.CurrentAccessoryItem;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;

public class SceneUpgradePresenter extends ChangelogPresenter {
    public SceneUpgradePresenter(BaseActivity2 activity, String deviceId, String deviceName) {
        this.featurePresenter = new CurrentVersionView(activity);
        this.notifier = UpdateNotifierRegistry.getInstance(deviceId);
        this.activity = activity;
        this.changelogModel = new CurrentAccessoryItem(deviceId, deviceName);
    }
}
