package app.remote.upgrade.view;

import android.app.Activity;

import app.upgrade.scene.view.SceneUpgradeHandler;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.changelog.ChangelogXml;

import java.util.List;

/**
 * The firmware page of a remote all-scene device (a watch, a band, a HiLink device): its versions, the new
 * version's changelog, the upgrade's status and progress, and the button that upgrades, retries or finishes.
 */
public interface RemoteDeviceFirmwareView {
    void setPresenter(SceneUpgradeHandler presenter);

    void initTheme();

    void showLayout();

    /**
     * Finds the page's views, for a device of this type.
     *
     * @param deviceType the device's type
     */
    void bindView(int deviceType);

    void setupLayout();

    Activity getActivity();

    void finishActivity();

    void onDestroy();

    void scrollToTop();

    void showNewVersionName(String versionName);

    /**
     * Shows the version that the device runs (hidden when there is none).
     *
     * @param currentVersion the version
     */
    void hideVersionSizeText(String currentVersion);

    void updateView(AllSceneUpgradeInfo upgradeInfo, boolean isWithAnim);

    /**
     * Sets the button for a status: upgrade, retry, done, or disabled while the upgrade runs.
     *
     * @param status the device's status
     */
    void updateButtonStatus(int status);

    String getButtonText();

    void hideWaitTip();

    void showBottomLayout();

    void setProgressVisible(boolean isVisible);

    void startUpgradeTransition();

    void clearPatchViews();

    /**
     * Shows a changelog text; the default one when it is empty.
     *
     * @param changelog the text
     */
    void showEmptyPatch(String changelog);

    /**
     * Adds the modules of one package's changelog.
     *
     * @param modules the modules
     * @param index the package's number, from 1
     * @param isMulti whether there are several packages
     * @param size the number of packages
     * @param isUpdateAllowed whether the upgrade can be started
     */
    void showPatchPackages(List<ChangelogXml.ModuleEntry> modules, int index, boolean isMulti, int size,
        boolean isUpdateAllowed);

    void showSelfUpdateChangelog();
}
