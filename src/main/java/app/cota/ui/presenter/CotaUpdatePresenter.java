/*
 * Presents a COTA download-and-install screen by connecting a BaseActivity, an UpgradeView and an
 * UpgradeState model. Lifecycle calls (dispose, resume, refresh) clear the model's cached state,
 * read the current component and turn its integer status from DownloadInfoUtils.getRetryCount into
 * progress, button and changelog views through showView. Incoming intents are routed by action
 * string in handleNewIntent, mostly to numbered dialogs that view.showItem shows with listeners
 * bound to this class's handler methods. Download events arrive through DownloadListener, install
 * events through the InstallStatusCallback methods, and refresh broadcasts through
 * RefreshReceiver. dispose registers the download callback and receiver, resume adds the install
 * callback, and pause removes all three.
 */
package app.cota.ui.presenter;

import app.upgrade.core.ActionExtras;
import a.c.l.broadcast.BroadcastUtils;
import ui.dialog.OucDialog;
import app.recovery.version.ToastUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.adapter.ActivityStarter;
import com.huawei.android.torbenex.control.DownloadController;
import com.huawei.android.torbenex.control.DownloadCallback;
import com.huawei.android.torbenex.cota.CotaDialogManager;
import com.huawei.android.torbenex.cota.CotaManager;
import com.huawei.android.torbenex.cota.install.CotaInstallSelector;
import com.huawei.android.torbenex.install.InstallStatusCallback;
import com.huawei.android.torbenex.install.InstallerFactory;
import com.huawei.android.torbenex.install.constant.InstallConstants;
import com.huawei.android.torbenex.install.dialog.IdleUpgradeHelper;
import com.huawei.android.torbenex.install.dialog.UpgradeDialogHelper;
import com.huawei.android.torbenex.install.manual.NightUpgradeManager;
import com.huawei.android.torbenex.newUI.cota.ChangelogHandler;
import com.huawei.android.torbenex.newUI.cota.ChangelogListener;
import com.huawei.android.torbenex.newUtils.CotaConstants;
import com.huawei.android.torbenex.newUtils.CotaInstallUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.DownloadInfoUtils;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadDialogManager;
import com.huawei.android.torbenex.notify.bean.HeadsUpNotification;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.updateauth.constant.AuthConstant;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.UpdateStateHelper;
import com.huawei.android.torbenex.util.UpdateViewUtils;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.config.CommonConfig;
import com.huawei.hms.dupdateengine.network.NetworkUtils;
import com.huawei.torbenex.mvp.contract.UpgradeContract.UpgradePresenter;
import com.huawei.torbenex.mvp.contract.UpgradeContract.UpgradeState;
import com.huawei.torbenex.mvp.contract.UpgradeContract.UpgradeView;
import com.huawei.torbenex.mvp.model.constant.ModelConstant.CheckScenario;
import com.huawei.torbenex.mvp.model.constant.ModelConstant.CheckStep;

import java.util.List;

public class CotaUpdatePresenter implements UpgradePresenter, ChangelogListener, InstallStatusCallback {

    private static final String TAG = "COTA_OUC";
    /**
     * Limits changelog re-pulls in retryChangelog: failures one to five each start a new pull, and
     * the sixth failure marks the changelog as loaded and shows whatever is stored.
     */
    private static final int MAX_RETRY = 5;
    /**
     * Shared application settings store, used here for the entry mode and the changelog-synced
     * flag.
     */
    UpdateSettingsStore config = TorbeNexApplication.getConfig();
    /**
     * One receiver instance, so the register call in registerReceiverAndBroadcast and the
     * unregister call in unregisterCallbackAndBroadcast act on the same object.
     */
    private final RefreshReceiver refreshReceiver = new RefreshReceiver();
    /**
     * Counts changelog retries. Only retryChangelog changes it and nothing in this class resets
     * it, so the limit covers the presenter's whole lifetime.
     */
    private int atlRetryCount = 0;
    /**
     * Set by restoreUpdateType and never cleared; once true, closeIfNotRestored stops reacting to
     * an active download.
     */
    private boolean restoredFromInstall = false;
    /**
     * Registered with DownloadController in dispose and removed in pause.
     */
    private DownloadListener downloadCallback = new DownloadListener();
    protected BaseActivity activity;
    protected UpgradeView view;
    /**
     * Allows one extra changelog pull from initChangelogView when the stored list is empty;
     * resetRetryState sets it back to true on each resume.
     */
    protected boolean syncChangelogAgain = true;
    protected UpgradeState model;

    /**
     * Only stores the collaborators and attaches this presenter to the view; callbacks and
     * receivers are registered later, in dispose and resume.
     */
    public CotaUpdatePresenter(@NonNull final BaseActivity activity, @NonNull final UpgradeView view,
                               @NonNull final UpgradeState model) {
        this.activity = activity;
        this.view = view;
        view.attachPresenter(this);
        this.model = model;
    }

    /**
     * Positive action of the update-file-missing dialog: deletes the install files, cancels the
     * download, sets update mode 1 and closes every activity except the main one. The dialog and
     * button arguments belong to the listener signature and are not read.
     */
    private void rebootAfterCota(final OucDialog dialog, final int needReboot) {
        CotaInstallUtils.deleteFiles(CotaInstallUtils.findInstallFilePaths(activity));
        CotaProxy.getInstance().cancelCotaDownload(activity);
        CotaSettings.getInstance().setUpdateMode(1);
        BaseActivity.clearAllActivitiesExceptMain(true);
    }

    /**
     * A null bundle gives false, and Bundle.getBoolean also gives false when the key is absent, so
     * the pop-up dialog needs an explicit true extra.
     */
    private boolean hasRebootFlag(Bundle bundle) {
        if (bundle != null) {
            TorbeNexLog.info(TAG, "bundle is not null");
            return bundle.getBoolean("showConfirmRebootDialog");
        } else {
            TorbeNexLog.info(TAG, "bundle is null");
            return false;
        }
    }

    /**
     * Resets the shared update state and cancels scheduled night upgrades of both kinds, so a
     * stale install is not resumed later.
     */
    private void clearInstallCache() {
        CommonUtils.resetUpdateState();
        NightUpgradeManager.getInstance().cancelBothHotaAndCota();
    }

    /**
     * Any nonzero stored install type counts as ready; 0 means no install is pending.
     */
    private boolean isUpdateReady() {
        return CotaSettings.getInstance().getCotaInstallType() != 0;
    }

    /**
     * Runs when getPauseButtonStatus returns 2. The view is switched to the paused status with the
     * model's current progress, and the summary is built in downloading mode.
     */
    private void pauseCurrentDownload() {
        DownloadController.getInstance().onResume();
        view.showStatus(CotaConstants.CotaProgressViewStatus.DOWNLOADING_PAUSED, model.getProgress());
        view.setVisibility(true, false);
        updateSummary(true);
    }

    /**
     * Only status 1 checks the network. The boolean result is ignored here; the useful side effect
     * is the startup task that checkNetworkAvailable runs when offline.
     */
    private void checkNetworkOnStatus(int status) {
        if (status == 1) {
            checkNetworkAvailable();
        }
    }

    /**
     * Hands the install to UpgradeDialogHelper under the BUTTON_INSTALL scenario; prepareUpgrade
     * and the "PopRestartAndInstall" intent both go through here.
     */
    private void startInstall() {
        UpgradeDialogHelper.startToInstall(activity, CheckScenario.BUTTON_INSTALL, false);
    }

    /**
     * The view shows the downloading status before the controller is asked to resume. The outcome
     * comes back through DownloadListener, where RESUME_DOWNLOAD failures revert to the paused
     * view.
     */
    private void resumeDownload() {
        view.setVisibility(true, true);
        updateSummary(true);
        view.showStatus(CotaConstants.CotaProgressViewStatus.DOWNLOADING, model.getProgress());
        DownloadController.getInstance().resumeDownloadCheck(view.getHostActivity(), false);
    }

    /**
     * clearState comes first so the component and its status are read fresh. With no component the
     * screen closes. A nonzero status only redraws through showView, while status 0 starts a
     * download check whose result reaches DownloadListener under BUTTON_DOWNLOAD.
     */
    private void onDownloadButtonClicked() {
        model.clearState();
        if (model.getCurrentInfo() == null) {
            finishActivity();
            return;
        }
        if (DownloadInfoUtils.getRetryCount(model.getCurrentInfo()) != 0) {
            showView();
        } else {
            DownloadController.getInstance().startCheck(view.getHostActivity(), CheckScenario.BUTTON_DOWNLOAD);
        }
    }

    /**
     * The two checks are independent and can both apply: a pending but unfinished hot install
     * hides the buttons and drops the progress notification, and a ready install also shows the
     * empty view.
     */
    private void refreshInstallPrompts() {
        if (isUpdateReady() && !CotaSettings.getInstance().isHotInstallComplete()) {
            CotaManager.cancelCotaInstallProgressNotification(activity);
            view.hideButtons();
        }

        if (CotaManager.isCotaInstallReady()) {
            view.showEmpty();
        }
    }

    private void onMobileDataNetworkChanged() {
        DownloadController.getInstance().onWifiToMobileSwitch(view.getHostActivity());
    }

    /**
     * The entry mode is stored before the target activity starts, so that activity can read it on
     * launch.
     */
    private void openOtaSettings() {
        config.setEntryMode(1);
        Intent ouc = new Intent(activity, ActionExtras.getTargetActivityClass());
        ActivityStarter.startActivity(activity, ouc);
    }

    /**
     * The flag is set even when the bundle is null. A bundle without "updateType" gives getInt's
     * default 0, which updateUiFromInstallStatus maps to the update-file-missing dialog.
     */
    private void restoreUpdateType(Bundle bundle) {
        restoredFromInstall = true;
        if (bundle != null) {
            TorbeNexLog.info(TAG, "bundle is not null");
            updateUiFromInstallStatus(bundle.getInt("updateType"));
        } else {
            TorbeNexLog.info(TAG, "bundle is null");
        }
    }

    /**
     * showLoading runs for every status before the switch, including SUCCEED and unlisted ones.
     * Among the handled cases, only SUCCEED shows no dialog or toast; it just cancels the COTA
     * notification.
     */
    private void onAuthOver(AuthConstant.Status type) {
        TorbeNexLog.info(TAG, "doAuthOver: overType " + type);
        view.showLoading();
        switch (type) {
            case NO_NETWORK:
                showNoNetworkWarning();
                break;
            case SERVER_ERROR:
                showServerError();
                break;
            case SYSTEM_ERROR:
                showSystemError();
                break;
            case FAILED:
                showSystemAuthFailed();
                break;
            case SUCCEED:
                CotaUtils.cancelCotaNotification();
                break;
            default:
        }
    }

    /**
     * Only AUTHING changes the view; every other status is logged and ignored.
     */
    private void onAuthStart(AuthConstant.Status status) {
        TorbeNexLog.info(TAG, "doAuthStart: " + status);
        switch (status) {
            case AUTHING:
                view.showError();
                break;
            default:
        }
    }

    private void retryChangelog() {
        // Trace: the counter is 5 after five retries, so the next failure sets both flags and
        // hands the stored changelog to loadChangelogIfReady.
        if (atlRetryCount >= MAX_RETRY) {
            model.setFlags(true, true);
            TorbeNexLog.info(TAG, " fail to get atl changelog: atl changelog get failure and retry finished");
            loadChangelogIfReady();
        } else {
            // Pulls the changelog for the component the proxy returns for 3; the ChangelogHandler
            // reports back to this presenter as ChangelogListener.
            CotaProxy.getInstance().getDownloadStore().startAtlPullChangeLog(
                    CotaProxy.getInstance().getComponentFromDb(activity, 3),
                    new ChangelogHandler(this));
            atlRetryCount++;
            TorbeNexLog.debug(TAG, " retry to get atl changelog, retry count is: " + atlRetryCount);
        }
    }

    /**
     * Only four check steps open a dialog; any other step is logged and dropped.
     */
    private void onCheckFailed(CheckStep step) {
        TorbeNexLog.info(TAG, "doCheckFailed: " + step);
        switch (step) {
            case UPDATE_FORBIDDEN:
                showSecurityWarning();
                break;
            case COTA_INSTALL_SPACE:
                showNotEnoughSpace();
                break;
            case COTA_FILE:
                showUpdateFileMissing();
                break;
            case COTA_BATTERY:
                showNotEnoughBattery();
                break;
            default:
        }
    }

    /**
     * Skipped after an install-status intent has been restored. Otherwise, an active download
     * shows the auto-download-over-Wi-Fi dialog and turns the auto-update switch off.
     */
    private void closeIfNotRestored() {
        if (restoredFromInstall) {
            return;
        }

        if (model.isDownloading()) {
            activity.showAutoDownloadOverWifiDialog(null);
            CotaSettings.getInstance().setAutoUpdateSwitch(false);
        }
    }

    private void onInstallOver(int firmwareType, boolean isSuccess, InstallConstants.Status status) {
        TorbeNexLog.info(TAG, "doInstallOver: , " + firmwareType + ", " + isSuccess + status);

        // Success is handled by the stored install type, not by the firmwareType argument, which
        // is only logged.
        if (isSuccess) {
            handleHotInstallSuccess(CotaSettings.getInstance().getCotaInstallType());
        } else {
            handleHotInstallFailed();
        }
    }

    /**
     * Dialog 614 offers reboot-to-install as the positive action and closing the screen as the
     * negative one.
     */
    private void showPopUpDialog() {
        OucDialog.DialogListeners listener = new OucDialog.DialogListeners();
        listener.positiveAction = this::onUpgradeNow;
        listener.negativeAction = this::onSkipUpgrade;
        view.showItem(614, listener);
    }

    /**
     * PREPARE hides the buttons only when an install type is stored. INSTALLING rebuilds the
     * summary in non-downloading mode. Other statuses do nothing; onInstallError also routes here.
     */
    private void onInstallStart(int firmwareType, InstallConstants.Status status) {
        TorbeNexLog.info(TAG, "doInstallStart: " + firmwareType + ", " + status);
        switch (status) {
            case PREPARE:
                if (isUpdateReady()) {
                    view.hideButtons();
                }
                break;
            case INSTALLING:
                updateSummary(false);
                break;
            default:
        }
    }

    private void showNotEnoughBattery() {
        TorbeNexLog.debug(TAG, "showNotEnoughBatteryDialog");
        showDialog(622);
    }

    /**
     * Builds a dialog whose only handler is the positive onRemindLater; the battery (622) and
     * space (621) warnings share it.
     */
    private void showDialog(int status) {
        OucDialog.DialogListeners listener = new OucDialog.DialogListeners();
        listener.positiveAction = this::onRemindLater;
        view.showItem(status, listener);
    }

    private void showNotEnoughSpace() {
        TorbeNexLog.debug(TAG, "showNotEnoughSpaceDialog");
        showDialog(621);
    }

    /**
     * Success sets entry mode 1, clears the install cache and closes every activity except the
     * main one. Failure finishes this task. Both paths then launch the target activity.
     */
    private void onInstallFinished(boolean success) {
        if (success) {
            config.setEntryMode(1);
            clearInstallCache();
            BaseActivity.clearAllActivitiesExceptMain(true);
        } else {
            finishActivity();
        }

        Intent intent = new Intent(activity, ActionExtras.getTargetActivityClass());
        ActivityStarter.startActivity(activity, intent);
    }

    /**
     * Dialog 613; confirming finishes the activity, clears COTA info and reopens the target
     * activity.
     */
    private void showSecurityWarning() {
        TorbeNexLog.debug(TAG, "showSecurityDialog");
        OucDialog.DialogListeners listener = new OucDialog.DialogListeners();
        listener.positiveAction = this::onSecurityConfirm;
        view.showItem(613, listener);
    }

    /**
     * Same paused view as pauseCurrentDownload but without calling the controller, because it runs
     * after the controller has already reported a failed check.
     */
    private void pauseDownloadState() {
        view.setVisibility(true, false);
        updateSummary(true);
        view.showStatus(CotaConstants.CotaProgressViewStatus.DOWNLOADING_PAUSED, model.getProgress());
    }

    /**
     * Dialog 611; confirming cancels the dialog and closes the screen.
     */
    private void showServerError() {
        TorbeNexLog.debug(TAG, "showServerErrorDialog");
        OucDialog.DialogListeners listener = new OucDialog.DialogListeners();
        listener.positiveAction = this::onServerErrorConfirm;
        view.showItem(611, listener);
    }

    /**
     * Returns 2 to offer pausing, 1 to offer resuming and 0 when the button is hidden.
     */
    private int getPauseButtonStatus() {
        TorbeNexLog.debug(TAG, "getPauseButtonStatus");
        model.clearState();
        // Trace: status 2 with a queued download returns 2, so pauseDownload pauses; without a
        // queued download it returns 1 and resumes. A status such as 5 returns 0.
        int retryCount = DownloadInfoUtils.getRetryCount(model.getCurrentInfo());
        switch (retryCount) {
            case 1:
                return 2;
            case 2:
                if (TorbeNexApplication.getConfig().isDownloadQueued()) {
                    return 2;
                } else {
                    return 1;
                }
            case 10:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Reports the failure before showing dialog 610. Confirming ends through
     * onInstallFinished(true), and dismissing clears COTA info through the application instance
     * rather than the activity.
     */
    private void showSystemAuthFailed() {
        TorbeNexLog.debug(TAG, "showSystemAuthFailedDialog");
        CommonUtils.reportSystemAuthFailed();
        OucDialog.DialogListeners listener = new OucDialog.DialogListeners();
        listener.positiveAction = this::onAuthFailedConfirm;
        listener.dismissAction = (final OucDialog dialog) -> {
            TorbeNexLog.debug(TAG, "showSystemAuthFailedDialog onDismiss");
            CotaProxy.getInstance().clearCotaInfo(TorbeNexApplication.getInstance(), true);
        };
        view.showItem(610, listener);
    }

    /**
     * Converts the integer status into the enum that view.showStatus takes.
     */
    private CotaConstants.CotaProgressViewStatus toProgressStatus(int status) {
        return CotaConstants.CotaProgressViewStatus.getProgressViewStatus(status);
    }

    /**
     * Dialog 612: the positive action opens Wi-Fi settings and leaves the dialog open, while the
     * negative action cancels it and closes the screen.
     */
    private void showNoNetworkWarning() {
        TorbeNexLog.debug(TAG, "showSystemAuthNoNetworkWarnDialog");
        OucDialog.DialogListeners listener = new OucDialog.DialogListeners();
        listener.positiveAction = this::openWifiSettings;
        listener.negativeAction = this::onNoNetworkCancel;
        view.showItem(612, listener);
    }

    /**
     * A failed hot install only closes the screen; no error dialog is shown here.
     */
    private void handleHotInstallFailed() {
        TorbeNexLog.info(TAG, "handleCotaHotInstallFailed");
        finishActivity();
    }

    /**
     * Only a toast is shown; the last argument is passed straight through to ToastUtils.
     */
    private void showSystemError() {
        ToastUtils.showToastResource(activity, R.string.Emotion_50_installauth_system_error, 1);
    }

    /**
     * Trace: type 2 closes the screen at once. Types 1 and 3 rebuild the summary, then close the
     * screen if another APK must be started or the custom start is ready, and show the empty view
     * otherwise. Any other type only rebuilds the summary.
     */
    private void handleHotInstallSuccess(int firmwareType) {
        TorbeNexLog.info(TAG, "handleCotaHotInstallSuccess");
        if (firmwareType == 2) {
            finishActivity();
            return;
        }

        updateSummary(false);
        if (firmwareType == 1 || firmwareType == 3) {
            boolean needOnceMore = CotaUtils.isNeedStartOneApk(activity, true);

            if (needOnceMore || CotaUtils.isReadyStartTmeCustom()) {
                TorbeNexLog.debug(TAG, "onInstallSuccess, need to start one apk, or it's TME customized");
                finishActivity();
            } else {
                view.showEmpty();
            }
        }
    }

    /**
     * The install cache is cleared before the dialog appears, so the missing files are not retried
     * while dialog 623 is open; its positive action deletes the remaining files.
     */
    private void showUpdateFileMissing() {
        TorbeNexLog.debug(TAG, "showUpdateFileNotExistDialog");
        clearInstallCache();
        view.showCount(623);
        OucDialog.DialogListeners listener = new OucDialog.DialogListeners();
        listener.positiveAction = this::rebootAfterCota;
        view.showItem(623, listener);
    }

    /**
     * Shows the changelog only when the model reports it loaded. A pull that has not finished yet
     * is logged, and a later onChangelogSuccess calls back here.
     */
    private void loadChangelogIfReady() {
        if (model.isPaused()) {
            initChangelogView();
            view.setEnabledState(false);
        } else {
            TorbeNexLog.info(TAG, " cota changelog not loaded finished yet");
        }
    }

    /**
     * Central redraw. The state is re-read, a missing component ends the screen through
     * onInstallCancelled, and the status then drives, in order, the progress bar, the buttons, the
     * changelog and status side effects, and finally the resumption of COTA verification.
     */
    private void showView() {
        model.clearState();
        CotaXmlParser.ComponentList.CotaComponent info = model.getCurrentInfo();
        if (info == null) {
            TorbeNexLog.info(TAG, "component of Downloads.CotaColumns.CONTENT_URI is NULL!!!");
            onInstallCancelled();
            return;
        }
        int status = DownloadInfoUtils.getRetryCount(info);
        TorbeNexLog.info(TAG, "showView, status is " + status);
        setProgressView(status, model.getProgress());
        updateButtonsByStatus(status);
        updateViewForInfo(info);
        updateViewByStatus(status);
        UpdateStateHelper.resumeCotaVerify();
    }

    /**
     * Disables the view and sets the model flags to (true, false) while the pull runs;
     * onChangelogSuccess later sets (true, true).
     */
    private void startGetChangelog() {
        TorbeNexLog.debug(TAG, " startGetAtlChangeLog");
        view.setEnabledState(true);
        model.setFlags(true, false);
        CotaProxy.getInstance().getDownloadStore().startAtlPullChangeLog(
                CotaProxy.getInstance().getComponentFromDb(activity, 3),
                new ChangelogHandler(this));
    }

    /**
     * Pulls a changelog only when a COTA download record exists, so a screen without a download
     * makes no network request.
     */
    private void fetchChangelogIfNeeded() {
        if (CotaProxy.getInstance().hasCotaDownloadRecord(activity)) {
            startGetChangelog();
        }
    }

    /**
     * The fail action string is passed unchanged to DownloadController, which picks the dialog.
     */
    private void showDialogByAction(String action) {
        DownloadController.getInstance().handleFailAction(view.getHostActivity(), action, true);
    }

    /**
     * With an empty list and no network, any download dialog is dismissed, the startup task runs
     * and nothing is shown. With a network, one pull is started per resume cycle and the list is
     * read again at once. That list is shown as it is, and may still be empty.
     */
    private void initChangelogView() {
        List logList = CotaProxy.getInstance().getCotaContentList(activity, true);
        TorbeNexLog.debug(TAG, " initChangeLogView logList: " + logList.size());

        if (logList.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable()) {
                CotaDownloadDialogManager.getInstance().dismissDialog();
                CotaUtils.runCotaStartupTask(activity);
                return;
            }

            TorbeNexLog.info(TAG, "initChangeLogView isSyncChangelogAgain:" + syncChangelogAgain);
            if (syncChangelogAgain) {
                startGetChangelog();
                syncChangelogAgain = false;
            }

            logList = CotaProxy.getInstance().getCotaContentList(activity, true);
        }

        StringBuffer ouc = CotaProxy.getInstance().getCotaContentText(activity, true);
        view.setEnabledState(false);
        updateSummary(false);
        view.showChangelog(logList, ouc);
    }

    /**
     * Trace: while a check runs, the refresh indicator is on, checking is disabled and the button
     * is greyed. When idle, checking needs a nonzero download size limit, and the button is greyed
     * only for a lite component while a COTA check is due.
     */
    private void updateButtonStates() {
        boolean checking = CommonUtils.isChecking(true);
        view.setRefreshing(checking);

        boolean isManuallyMode = CotaSettings.getInstance().getMaxDownloadLimitSize() != 0;
        view.setCheckable(!checking && isManuallyMode);

        boolean isCheckingGrey = CotaManager.shouldCheckCota() && CotaUtils.isLiteComponent(model.getCurrentInfo());
        view.setButtonEnabled(!checking && !isCheckingGrey);
    }

    /**
     * The title appears only when night updates are shown; the warning text with the display name
     * is always set.
     */
    private void bindCotaInfo() {
        if (CotaUtils.needShowNightUpdate()) {
            view.showTitle(model.getPackageName());
        }

        view.showWarning(model.getDisplayName());
    }

    private void setProgressView(int status, int progress) {
        view.showStatus(toProgressStatus(status), progress);
    }

    /**
     * Shows the model's file path through view.showMessage.
     */
    private void bindDownloadProgress() {
        view.showMessage(model.getFilePath());
    }

    /**
     * Maps an install-status code from a restored intent to the matching UI. Codes 6 to 8 show
     * loading first, as onAuthOver does, and 103 mirrors a successful auth. Code 3 and any
     * unlisted code do nothing.
     */
    private void updateUiFromInstallStatus(int type) {
        TorbeNexLog.debug(TAG, "updateUiFromInstallStatus: " + type);

        switch (type) {
            case 0:
                showUpdateFileMissing();
                break;
            case 1:
                showNotEnoughSpace();
                break;
            case 2:
                showNotEnoughBattery();
                break;
            case 4:
                showNoNetworkWarning();
                break;
            case 5:
                showSecurityWarning();
                break;
            case 6:
                view.showLoading();
                showSystemError();
                break;
            case 7:
                view.showLoading();
                showSystemAuthFailed();
                break;
            case 8:
                view.showLoading();
                showServerError();
                break;
            case 101:
                view.showError();
                break;
            case 102:
                view.showLoading();
                break;
            case 103:
                CotaUtils.cancelCotaNotification();
                if (isUpdateReady()) {
                    view.hideButtons();
                }
                break;
            default:
        }
    }

    /**
     * The component size both fills the version field and is stored in the model as its version;
     * with no component, both stay as they are.
     */
    private void bindDownloadInfo() {
        CotaXmlParser.ComponentList.CotaComponent info = model.getCurrentInfo();

        if (info != null) {
            view.showVersion(info.getSize());
            model.setVersion(info.getSize());
        }
    }

    /**
     * While installing, every activity except the main one is closed instead of only this task, so
     * back navigation cannot leave a half-shown install screen.
     */
    private void goBack() {
        TorbeNexLog.info(TAG, "goBack()....");
        if (model.isInstalling()) {
            BaseActivity.clearAllActivitiesExceptMain(true);
        } else {
            finishActivity();
        }
    }

    /**
     * Dismisses any open dialog before rebinding the path, size and COTA labels from the model.
     */
    private void refreshAll() {
        view.dismissDialog();
        bindDownloadProgress();
        bindDownloadInfo();
        bindCotaInfo();
    }

    /**
     * Under forced install, a heads-up notification with a reboot-to-install option is posted
     * first. Its text switches to the download-finished strings when COTA is configured but not
     * ready to install. All activities except the main one close in either case.
     */
    private void onRemindLater(final OucDialog dialog, final int which) {
        if (CotaSettings.getInstance().isForceInstall()) {
            String content = this.activity.getString(R.string.optimization_vdf_reboot_notification_content);
            String title = this.activity.getString(R.string.optimization_notification_new_version_update);
            if (CommonConfig.isCotaConfigured() && !CotaManager.isCotaInstallReady()) {
                content = this.activity.getString(R.string.cota_log_download_finish);
                title = this.activity.getString(R.string.new_version_downloaded);
            }

            HeadsUpNotification notification = new HeadsUpNotification();
            notification.setNotificationId(2131241327);
            notification.setContent(content);
            notification.setTitle(title);
            notification.setOptions("reboot_to_install");
            CotaUtils.showHeadsUpNotification(notification, this.activity, this.activity.getClass(), false);
        }
        TorbeNexLog.info(TAG, "remindLater");
        BaseActivity.clearAllActivitiesExceptMain(true);
    }

    /**
     * Dismisses the dialog before starting the reboot-to-install.
     */
    private void onUpgradeNow(final OucDialog dialog, final int which) {
        dialog.dismiss();
        CotaManager.rebootToInstallCota(activity);
    }

    private void onSkipUpgrade(final OucDialog dialog, final int which) {
        dialog.dismiss();
        finishActivity();
    }

    /**
     * The activity finishes before COTA info is cleared and the target activity opens.
     */
    private void onSecurityConfirm(final OucDialog dialog, final int which) {
        activity.finish();
        CotaProxy.getInstance().clearCotaInfo(activity, true);
        openOtaSettings();
    }

    private void onServerErrorConfirm(final OucDialog dialog, final int which) {
        dialog.cancel();
        finishActivity();
    }

    /**
     * Treated as a finished install, which clears the install cache and relaunches the target
     * activity.
     */
    private void onAuthFailedConfirm(final OucDialog dialog, final int which) {
        onInstallFinished(true);
    }

    private void openWifiSettings(final OucDialog dialog, final int which) {
        CommonUtils.startActivityByAction(activity, "android.settings.WIFI_SETTINGS");
    }

    private void onNoNetworkCancel(final OucDialog dialog, final int which) {
        dialog.cancel();
        finishActivity();
    }

    /**
     * While a night upgrade is running, a toast is shown and the download state is left untouched;
     * otherwise the state is reset and installation starts.
     */
    @Override
    public void prepareUpgrade() {
        if (IdleUpgradeHelper.isNightUpgradeStarted()) {
            IdleUpgradeHelper.showToast(this.activity, activity.getResources().getString(R.string.Emotion_50_AB_installing));
            return;
        }
        CotaUtils.resetDownloadState();
        startInstall();
    }

    /**
     * The screen stays open only when a download record exists and no install is running; in every
     * other case resume closes it.
     */
    protected boolean shouldFinishOnResume() {
        if (CotaProxy.getInstance().isCotaDownloadRecordPresent(activity)
                && !CotaProxy.getInstance().isCotaInstalling()) {
            return false;
        }
        TorbeNexLog.info(TAG, "cota download activity onResume and finish");
        return true;
    }

    /**
     * check network whether available
     */
    protected boolean checkNetworkAvailable() {
        boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable();
        // Callers that ignore the result still get the startup task whenever the network is down.
        if (!isNetWorkAvailable) {
            CotaUtils.runCotaStartupTask(activity);
        }
        return isNetWorkAvailable;
    }

    /**
     * Each failure goes through retryChangelog, which enforces the retry limit.
     */
    @Override
    public void onChangelogFail() {
        retryChangelog();
    }

    /**
     * Intents without an action are ignored. The model is refreshed only when no component is
     * cached, so one already loaded is reused. Unknown actions fall through with no effect.
     */
    protected void handleNewIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        TorbeNexLog.info(TAG, "receiveNewIntent action:" + action);

        if (model.getCurrentInfo() == null) {
            model.clearState();
        }

        switch (action) {
            case "Download":
            case "UseData":
                onDownloadButtonClicked();
                break;
            case "PopUpActivity":
                if (hasRebootFlag(bundle)) {
                    showPopUpDialog();
                }
                break;
            case "isCheckFailedDialog":
            case "isDownloadFailedDialog":
            case "isDownloadFailedDialogRetryFailed":
                showDialogByAction(action);
                break;
            case "CloseMobileDataDialog":
                CotaDownloadDialogManager.getInstance().dismissDialog();
                break;
            case "UpdateFileNotExist":
                TorbeNexLog.info(TAG, "receiveNewIntent UpdateFileNotExist");
                showUpdateFileMissing();
                break;
            case "JumpToRefreshInstallUI":
                restoreUpdateType(bundle);
                break;
            case "NetworkChangeToMobileData":
                onMobileDataNetworkChanged();
                break;
            case "PopRestartAndInstall":
                startInstall();
                break;
            case "com.huawei.android.torbenex.action.SYSTEM_AUTH_FAILED":
                showSystemAuthFailed();
                break;
            default:
        }
    }

    /**
     * Shares onInstallFinished's failure path: the task finishes and the target activity is
     * launched again.
     */
    protected void onInstallCancelled() {
        onInstallFinished(false);
    }

    @Override
    public void onAuthStatus(AuthConstant.Status status) {
        onAuthOver(status);
    }

    /**
     * Resumes or reports any pending install with request code 12 for the stored install type,
     * then listens for UI-refresh broadcasts.
     */
    protected void registerReceiverAndBroadcast() {
        TorbeNexLog.info(TAG, "registerCallbackAndBroadcast");
        CotaInstallSelector cotaInstallUtil = new CotaInstallSelector(CotaSettings.getInstance().getCotaInstallType());
        cotaInstallUtil.resumeInstallOrHandleResult(12);
        BroadcastUtils.register(refreshReceiver, "huawei.intent.action.COTA_UI_REFRESH");
    }

    /**
     * Marks the changelog as loaded, so loadChangelogIfReady can show it.
     */
    @Override
    public void onChangelogSuccess() {
        model.setFlags(true, true);
        loadChangelogIfReady();
    }

    protected void unregisterCallback() {
        InstallerFactory.getInstaller().removeInstallCallback(this);
    }

    @Override
    public void onInstallError(int firmwareType, InstallConstants.Status status) {
        onInstallStart(firmwareType, status);
    }

    /**
     * A pending install drops its progress notification and shows the remind-reboot dialog; the
     * shared update state is refreshed afterwards in every case.
     */
    protected void onResumeCleanup() {
        resumeCotaIfReady();

        if (CotaUtils.isInstallPending()) {
            CotaManager.cancelCotaInstallProgressNotification(activity);
            CotaDialogManager.getInstance().showRemindRebootDialog();
        }

        CommonUtils.refreshUpdateState(TorbeNexApplication.getInstance());
    }

    /**
     * Removes the whole task, not just this activity, and hides the update view.
     */
    protected void finishActivity() {
        activity.finishAndRemoveTask();
        UpdateViewUtils.setUpdateViewVisible(false, activity);
    }

    /**
     * A running auth puts the view in its error state; otherwise the view is left as it is.
     */
    protected void resumeCotaIfReady() {
        if (TorbeNexApplication.getConfig().isAuthing()) {
            view.showError();
        }
    }

    protected void unregisterCallbackAndBroadcast() {
        TorbeNexLog.info(TAG, "unregisterCallbackAndBroadcast");
        BroadcastUtils.unregister(refreshReceiver);
    }

    /**
     * Trace for status 1: the restore guard runs, the network is checked, install prompts are
     * refreshed and the download thread starts. Other statuses skip the network check and the
     * thread.
     */
    protected void updateViewByStatus(int status) {
        closeIfNotRestored();
        checkNetworkOnStatus(status);
        refreshInstallPrompts();

        if (status == 1) {
            DownloadController.getInstance().startDownloadThread(false);
        }
    }

    /**
     * The view is reset to its empty state first. Status 5 selects, 10 shows the buttons in paused
     * form, 1 and 2 in downloading form, and any other status falls back to the check-driven
     * button state.
     */
    protected void updateButtonsByStatus(int status) {
        view.showEmptyState();

        switch (status) {
            case 5:
                view.setSelected(true);
                break;
            case 10:
                view.setVisibility(true, false);
                break;
            case 1:
            case 2:
                view.setVisibility(true, true);
                break;
            default:
                updateButtonStates();
        }
    }

    @Override
    public void onNavigateBack() {
        goBack();
    }

    protected void registerCallback() {
        InstallerFactory.getInstaller().addInstallCallback(this);
    }

    /**
     * The summary is rebuilt first. A cancelable component stops there; a startable one shows its
     * changelog; anything else pulls a changelog if a download record exists.
     */
    protected void updateViewForInfo(
            @NonNull final CotaXmlParser.ComponentList.CotaComponent component) {
        updateSummary(false);
        if (model.canCancel(component)) {
            return;
        }
        if (model.canStart(component)) {
            initChangelogView();
        } else {
            fetchChangelogIfNeeded();
        }
    }

    /**
     * Order matters: the view is finished and rebound from fresh state, the launching intent is
     * handled, and only then are the download callback and refresh receiver registered.
     */
    @Override
    public void dispose() {
        model.clearState();
        view.finishView();

        refreshAll();
        handleNewIntent(activity.getIntent());
        DownloadController.getInstance().registerCallback(activity, downloadCallback);
        registerReceiverAndBroadcast();
    }

    @Override
    public void onRetry() {
        goBack();
    }

    @Override
    public void start() {

    }

    /**
     * The downloading flag selects which summary text the model builds.
     */
    protected void updateSummary(boolean isDownloading) {
        view.showSummary(model.buildMessage(isDownloading));
    }

    /**
     * Clears the view, then removes the download callback, the refresh receiver and the install
     * callback that dispose and resume registered.
     */
    @Override
    public void pause() {
        view.clearView();
        DownloadController.getInstance().removeCallback(activity);
        unregisterCallbackAndBroadcast();
        unregisterCallback();
    }

    /**
     * Lets the next empty changelog trigger one more pull and marks the changelog as not yet
     * synced.
     */
    protected void resetRetryState() {
        syncChangelogAgain = true;
        config.setChangelogSynced(false);
    }

    /**
     * A missing launching intent skips the whole refresh. Otherwise the state is re-read, the
     * intent is handled again, and the labels and main view are redrawn, with the auth state
     * applied last.
     */
    @Override
    public void refresh() {
        TorbeNexLog.info(TAG, "onConfigurationChanged");
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        this.model.clearState();
        this.handleNewIntent(intent);
        this.refreshAll();
        this.showView();
        this.resumeCotaIfReady();
    }

    /**
     * Shows the install progress notification only while a hot install is pending and not
     * complete.
     */
    @Override
    public void onPrimaryAction() {
        if (isUpdateReady() && !CotaSettings.getInstance().isHotInstallComplete()) {
            CotaManager.showCotaInstallProgressNotification(activity, model.getFilePath());
        }
    }

    @Override
    public void onAuthFinished(AuthConstant.Status status) {
        onAuthStart(status);
    }

    @Override
    public void handleIntent(Intent intent) {
        TorbeNexLog.info(TAG, "onNewIntent");
        handleNewIntent(intent);
    }

    @Override
    public void onBack() {
        onDownloadButtonClicked();
    }

    @Override
    public void startDownload() {
        TorbeNexLog.debug(TAG, "NightUpgradeButton is clicked!");
        CotaDialogManager.getInstance().showNightUpgradeDialog();
    }

    /**
     * The button state decides the action: 2 pauses, 1 resumes, and 0 only rebuilds the summary
     * and logs an error.
     */
    @Override
    public void pauseDownload() {
        TorbeNexLog.debug(TAG, "processPauseResumeButton");
        int status = getPauseButtonStatus();
        if (status == 2) {
            TorbeNexLog.info(TAG, "setListenerForPauseResumeButton click pause.");
            pauseCurrentDownload();
        } else if (status == 1) {
            TorbeNexLog.info(TAG, "setListenerForPauseResumeButton click resume.");
            resumeDownload();
        } else {
            updateSummary(false);
            TorbeNexLog.error(TAG, "setListenerForPauseResumeButton button view.gone.");
        }
    }

    @Override
    public void onCheckStep(CheckStep step) {
        onCheckFailed(step);
    }

    @Override
    public void onInstallProgress(int firmwareType, boolean isSuccess, InstallConstants.Status status) {
        onInstallOver(firmwareType, isSuccess, status);
    }

    /**
     * A screen without a download record, or with an install running, closes at once. Otherwise
     * the install callback is added, the retry state is reset, the view is redrawn and resume
     * cleanup runs.
     */
    @Override
    public void resume() {
        if (shouldFinishOnResume()) {
            onInstallCancelled();
            return;
        }

        registerCallback();
        resetRetryState();
        refreshAll();
        showView();

        onResumeCleanup();
    }

    @Override
    public void stop() {
        view.stop();
    }

    /**
     * Without auto-download confirmation, the confirmation dialog is shown and the screen stays.
     * Once confirmed, a forced install posts the download notification and the screen closes.
     */
    @Override
    public void onCheckUpdate() {
        if (!TorbeNexApplication.getConfig().isAutoDownloadConfirmed(activity)) {
            activity.showAutoDownloadOverWifiDialog(null);
        } else {
            if (CotaSettings.getInstance().isForceInstall()) {
                CotaUtils.showDownloadNotification(activity, false);
            }
            finishActivity();
        }
    }

    @Override
    public void onUpgradeFinished() {
        onDownloadButtonClicked();
    }

    @Override
    public void onChangelogStart() {

    }

    /**
     * Redraws on the UI-refresh broadcast; other actions are only logged.
     */
    protected class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                TorbeNexLog.warn(TAG, "refreshComponentReceiver null intent or action");
                return;
            }

            String action = intent.getAction();
            TorbeNexLog.debug(TAG, "refreshComponentReceiver " + action);
            if ("huawei.intent.action.COTA_UI_REFRESH".equals(action)) {
                model.clearState();
                // A showing download dialog blocks the redraw unless a check is running.
                if (!CotaDownloadDialogManager.getInstance().isDialogShowing() || CommonUtils.isChecking(true)) {
                    showView();
                }
            }
        }

    }

    /**
     * Maps DownloadController events onto the view.
     */
    private class DownloadListener extends DownloadCallback {
        @Override
        public void onStepChanged(CheckStep step, CheckScenario scenario) {
            TorbeNexLog.debug(TAG, "downloadCheckFail " + step + ", " + scenario);
            switch (scenario) {
                case BUTTON_DOWNLOAD:
                    updateButtonStates();
                    break;
                case WIFI_TO_MOBILE:
                case RESUME_DOWNLOAD:
                    pauseDownloadState();
                    break;
                default:
            }
        }

        @Override
        public void onComplete(CheckScenario scenario) {
            if (scenario == CheckScenario.BUTTON_DOWNLOAD) {
                view.showEmptyState();
            }

            view.setVisibility(true, true);
            updateSummary(true);
            view.showStatus(CotaConstants.CotaProgressViewStatus.DOWNLOADING, model.getProgress());
        }

        @Override
        public void onFailType(int failType) {

        }

        @Override
        public void onProgress(int progress) {
            view.showProgress(progress);
        }
    }
}
