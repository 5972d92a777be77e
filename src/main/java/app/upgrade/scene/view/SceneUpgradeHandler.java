/*
 * Drives a remote-device firmware upgrade screen for one package name, with the view as the
 * display side and the model as the source of upgrade data. onCreate loads the upgrade info
 * through the model and finishes the activity when there is none or no new version; otherwise it
 * binds the view and registers this object as a status listener. Status callbacks either redraw
 * the view or, on one transition, reload version data and refresh the changelog on the secondary
 * executor. Changelog rendering goes through setPatchChangelog and handleRemoteChangelog, which
 * share the hasChangelog flag. onCreate must run first, since most other methods read upgradeInfo.
 */
package app.upgrade.scene.view;

import app.recovery.version.ToastUtils;

import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.communicate.remote.model.AsThreadPools;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.android.torbenex.c.e.callback.model.ProgressListener;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.UpgradeRemindManager;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import app.upgrade.accessory.card.AccessoryUpgradeModel;
import app.ouc.ui.WifiLocationDialogHelper;
import app.update.accessory2.UpdateUtils;
import app.remote.upgrade.view.RemoteDeviceFirmwareView;

import java.util.List;

public class SceneUpgradeHandler implements AllSceneUpgradeInfo.StatusChangeListener {
    private static final int STATE_LIMIT = 2;
    protected AllSceneUpgradeInfo upgradeInfo;
    RemoteDeviceFirmwareView view;
    private AccessoryUpgradeModel model;
    private ChangelogMessageHandler messageHandler;
    private String packageName;
    /**
     * Set to true by handleRemoteChangelog when entries exist and cleared when any entry lacks a
     * usable changelog; setPatchChangelog reads it right after. With an empty list it is left
     * unchanged.
     */
    boolean hasChangelog = true;
    /**
     * Captured once at construction from the application; used for the per-activity page flag.
     */
    private UpdateSettingsStore config = TorbeNexApplication.getConfig();

    /**
     * Registers itself as the view's presenter here, but upgradeInfo stays null until onCreate
     * loads it.
     */
    public SceneUpgradeHandler(RemoteDeviceFirmwareView view, String packageName) {
        this.view = view;
        this.model = new AccessoryUpgradeModel();
        this.view.setPresenter(this);
        this.packageName = packageName;
    }

    /**
     * Reloads the model for the package and redraws the version name, but does not reassign
     * upgradeInfo; the changelog refresh result arrives later in onChangelogRefreshed.
     */
    private void showVersionChange() {
        TorbeNexLog.info("AS_OUC", "showVersionChange.");
        this.model.loadUpgradeInfo(this.packageName);
        showTargetVersion();
        this.view.clearPatchViews();
        this.view.setProgressVisible(true);
        AsThreadPools.getSecondaryExecutor().execute(() -> refreshChangelogInBackground());
    }

    /**
     * Receives changelog refresh codes started from setPatchChangelog: 0 renders the fetched
     * changelog and hides progress, 1 shows progress, 2 refreshes the button from the model
     * status, and other codes do nothing.
     */
    public class ChangelogMessageHandler implements ProgressListener {
        @Override // com.huawei.android.torbenex.c.e.callback.model.ProgressListener
        public void onCode(int status) {
            TorbeNexLog.info("AS_OUC", "ChangeLogHandler msg.what = " + status);
            if (status == 0) {
                SceneUpgradeHandler.this.view.startUpgradeTransition();
                // Passing true means that if the changelog is still missing, setPatchChangelog
                // shows an empty patch instead of starting another refresh, so refreshes cannot
                // chain.
                SceneUpgradeHandler.this.setPatchChangelog(SceneUpgradeHandler.this.upgradeInfo, true);
                SceneUpgradeHandler.this.view.setProgressVisible(false);
            } else if (status != 1) {
                if (status == 2) {
                    SceneUpgradeHandler.this.view.updateButtonStatus(SceneUpgradeHandler.this.model.getStatus());
                }
            } else {
                SceneUpgradeHandler.this.view.setProgressVisible(true);
            }
        }
    }

    /**
     * Rebuilds the screen from the model's upgrade info: version texts, cleared patch views,
     * button, then the local changelog (no remote flag), then a full view update if upgradeInfo is
     * set.
     */
    private void resumeUpdateView() {
        showCurrentVersion();
        showTargetVersion();
        this.view.clearPatchViews();
        this.view.updateButtonStatus(this.model.getStatus());
        setDeviceChangelog(this.model.getUpgradeInfo());
        updateViewOnResume();
    }

    private void updateViewOnResume() {
        TorbeNexLog.debug("AS_OUC", "updateViewOnResume.");
        if (this.upgradeInfo != null) {
            updateView(true);
        }
    }

    private void refreshChangelog(AllSceneUpgradeInfo allSceneUpgradeInfo) {
        allSceneUpgradeInfo.refreshChangelog(this.messageHandler);
    }

    /**
     * Only status 0 has an effect; the changelog is redrawn with the remote flag and a toast
     * reports the new version.
     */
    private void onChangelogRefreshed(int status) {
        if (status == 0) {
            this.view.startUpgradeTransition();
            this.view.setProgressVisible(false);
            setPatchChangelog(this.upgradeInfo, true);
            this.view.updateView(this.upgradeInfo, true);
            ToastUtils.showToastResource(TorbeNexApplication.getInstance(), R.string.as_new_version_detected, 1);
        }
    }

    private void refreshChangelogInBackground() {
        Thread.currentThread().setName("VersionChange_Changelog");
        // Copied to a local so a concurrent release nulling the field cannot break the
        // check-then-use below.
        AllSceneUpgradeInfo info = this.upgradeInfo;
        if (info == null) {
            return;
        }
        info.refreshChangelog(status -> onChangelogRefreshed(status));
    }

    private void showTargetVersion() {
        this.view.showNewVersionName(this.model.getTargetVersionName());
    }

    private void showCurrentVersion() {
        this.view.hideVersionSizeText(this.model.getSizeText());
    }

    /**
     * Local changelog path: passes false, so a missing or language-mismatched changelog triggers a
     * background refresh.
     */
    private void setDeviceChangelog(AllSceneUpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            TorbeNexLog.info("AS_OUC", " setEightOrNDeviceChangelog upgradeInfo is null.");
        } else {
            setPatchChangelog(upgradeInfo, false);
        }
    }

    /**
     * Without a ready network it shows the network guide and returns before any update starts.
     */
    public void startUpdate() {
        if (!UpdateUtils.isNetworkReady()) {
            UpgradeRemindManager.showNetworkGuide(this.view.getActivity());
            return;
        }
        this.view.scrollToTop();
        this.upgradeInfo.update(TorbeNexApplication.getInstance(), null);
    }

    protected void updateView(boolean isWithAnim) {
        // Any Wi-Fi or location dialogs are requested before the view redraws with the same info.
        WifiLocationDialogHelper.showDialogsIfNeeded(this.upgradeInfo);
        this.view.updateView(this.upgradeInfo, isWithAnim);
    }

    @Override // com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo.StatusChangeListener
    public void onStatusChanged(AllSceneUpgradeInfo upgradeInfo) {
        // Identity check: callbacks for other upgrade info objects are ignored.
        if (upgradeInfo == this.upgradeInfo) {
            // Status moving from 34 to 20 means the target version changed
            if (upgradeInfo.getLastStatus() == 34 && upgradeInfo.getStatus() == 20) {
                showVersionChange();
            } else {
                updateView(true);
            }
        }
    }

    /**
     * Finishes when release has cleared state or onCreate found no upgrade info.
     */
    public void onResumeView() {
        if (TextUtils.isEmpty(this.packageName) || this.upgradeInfo == null) {
            this.view.finishActivity();
            return;
        }
        this.view.bindView(this.model.getDeviceType());
        resumeUpdateView();
        this.view.setupLayout();
    }

    public void onCreate() {
        this.view.initTheme();
        this.view.showLayout();
        this.model.loadUpgradeInfo(this.packageName);
        this.upgradeInfo = this.model.getUpgradeInfo();
        // The message handler and listener registration below happen only after this check passes,
        // so a finished screen gets no status callbacks.
        if (this.upgradeInfo == null || !this.upgradeInfo.hasNewVersion()) {
            TorbeNexLog.info("AS_OUC", "create, upgradeInfo null or no new version, finish activity");
            this.view.finishActivity();
            return;
        }
        this.messageHandler = new ChangelogMessageHandler();
        this.view.bindView(this.model.getDeviceType());
        this.upgradeInfo.addOnStatusChangeListener(this);
    }

    public void release() {
        AllSceneUpgradeInfo allSceneUpgradeInfo = this.upgradeInfo;
        if (allSceneUpgradeInfo != null) {
            // Unregisters before the field is nulled below, while the reference is still
            // available.
            allSceneUpgradeInfo.removeStatusChangeListener(this);
        }
        this.view.onDestroy();
        this.packageName = null;
        this.upgradeInfo = null;
        this.messageHandler = null;
    }

    public void onPause() {
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getDeviceName() {
        return this.upgradeInfo.getDeviceName();
    }

    public String getCurrentVersion() {
        return this.model.getSizeText();
    }

    public String getTargetVersion() {
        return this.model.getTargetVersionName();
    }

    public void finishActivity() {
        this.view.finishActivity();
    }

    /**
     * Renders one patch block per new-version entry with a 1-based index; for example with three
     * entries showPatchPackages gets indices 1, 2 and 3, the multi-entry flag true and a total of
     * 3. Entries without a changelog or language entry are not shown and clear hasChangelog.
     */
    public void handleRemoteChangelog(AllSceneUpgradeInfo upgradeInfo, boolean isUpdateFromRemote) {
        TorbeNexLog.error("AS_OUC", " handleRemoteChangelog");
        List<AllSceneUpgradeInfo.BlNewVersionInfo> blNewVersionInfoList = upgradeInfo.getBlNewVersionInfos();
        if (blNewVersionInfoList == null || blNewVersionInfoList.isEmpty()) {
            this.view.showEmptyPatch("");
            TorbeNexLog.error("AS_OUC", " handleRemoteChangelog blNewVersionInfoList is null.");
            return;
        }
        this.hasChangelog = true;
        int blNewVersionInfoSize = blNewVersionInfoList.size();
        for (int i = 0; i < blNewVersionInfoSize; i++) {
            ChangelogXml changelogXml = blNewVersionInfoList.get(i).getChangelogXml();
            if (changelogXml == null || changelogXml.getSuperDeviceLanguage() == null) {
                TorbeNexLog.info("AS_OUC", " handleRemoteChangelog changelogXml is null.");
                this.hasChangelog = false;
            } else {
                ChangelogXml.LanguageEntry currentLanguageEntry = changelogXml.getSuperDeviceLanguage();
                // A language mismatch only counts when the changelog did not come from a remote
                // refresh; the modules are still shown either way.
                if (!TextUtils.equals(currentLanguageEntry.getLanguageName(), DeviceInfoUtils.chooseLanguage()) && !isUpdateFromRemote) {
                    TorbeNexLog.info("AS_OUC", " handleRemoteChangelog language change, language is " + currentLanguageEntry.getLanguageName());
                    this.hasChangelog = false;
                }
                List<ChangelogXml.ModuleEntry> moduleEntryList = changelogXml.getSuperDeviceLanguage().getFeatureModules();
                this.view.showPatchPackages(moduleEntryList, i + 1, blNewVersionInfoList.size() > 1, blNewVersionInfoSize, isUpdateAllowed());
            }
        }
    }

    public boolean isUpdateAllowed() {
        return this.model.isUpgradeAvailable();
    }

    public boolean isHiLinkNonHwDevice() {
        return this.upgradeInfo.isHiLinkDevice() && !this.upgradeInfo.isHwProduct();
    }

    /**
     * The flag is keyed by the activity's class name; onResumeWithFlag sets it to true.
     */
    public void clearPageFlag() {
        this.config.setPageFlag(this.view.getActivity().getClass().getName(), false);
    }

    /**
     * Same guard as onResumeView, but sets the page flag instead of rebinding the view.
     */
    public void onResumeWithFlag() {
        if (TextUtils.isEmpty(this.packageName) || this.upgradeInfo == null) {
            this.view.finishActivity();
            return;
        }
        this.config.setPageFlag(this.view.getActivity().getClass().getName(), true);
        resumeUpdateView();
        this.view.setupLayout();
    }

    public void setBtnClickListener() {
        TorbeNexLog.info("AS_OUC", "setBtnClickListener");
        startUpdate();
    }

    /**
     * Clears the patch views first, then shows either the self-update changelog or the per-version
     * lists. When no changelog is available, a remote result ends with an empty patch and the
     * bottom layout, and a local one starts a background refresh.
     */
    public void setPatchChangelog(AllSceneUpgradeInfo upgradeInfo, boolean isUpdateFromRemote) {
        if (upgradeInfo == null) {
            TorbeNexLog.error("AS_OUC", " setMorePatchChangelog upgradeInfo is null.");
            return;
        }
        this.view.clearPatchViews();
        if (upgradeInfo.isSelfUpdate()) {
            this.view.showSelfUpdateChangelog();
            return;
        }
        handleRemoteChangelog(upgradeInfo, isUpdateFromRemote);
        TorbeNexLog.info("AS_OUC", " setMorePatchChangelog hasChangelog is " + this.hasChangelog + ", isUpdateFromRemote is " + isUpdateFromRemote);
        if (!this.hasChangelog) {
            if (isUpdateFromRemote) {
                this.view.showEmptyPatch("");
                this.view.showBottomLayout();
                return;
            }
            // The refresh reports through messageHandler, whose status 0 calls back here with the
            // remote flag set.
            AsThreadPools.getSecondaryExecutor().execute(() -> refreshChangelog(upgradeInfo));
        }
    }
}
