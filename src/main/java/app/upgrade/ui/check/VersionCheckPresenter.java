/*
 * Drives a new-firmware detail screen for one accessory address, wiring a view object (field
 * view), a state object (field model), a notifier and a link status handle for that address.
 * resume registers a status callback on model, redraws the header, install state and changelog
 * list, and posts a delayed transition guard. Each status from the callback is mapped by
 * handleViewState onto one view call. A main-looper message closes the activity if nothing cancels
 * it within a second, while stop followed by clearPending closes it after the activity has
 * stopped. finish reports the final state to the notifier and releases the link handle.
 */
package app.upgrade.ui.check;

import accessory.check.CheckRegistry;
import accessory.check.StatusCallback;
import app.update.changelog.ProgressListener;
import ouc.activity.tracker.TopActivityTracker;
import app.ota.db.OtaDatabaseManager;
import app.update.ui.AccessoryUiHelper;
import app.accessory.ota.ui.link.AccessoryLinkManager;
import app.accessory.ota.ui.link.LinkStatusHandle;
import app.detail.contract.DetailContract;
import app.update.check.UpdateListHelper;
import app.detail.presenter.DetailPresenterImpl;
import app.ui.newversiondetail.NewVersionDetailView;
import app.update.notify2.UpdateNotifier;
import app.update.notify2.UpdateNotifierRegistry;
import app.update.accessory2.UpdateUtils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.accessory.ui.mvp.view.activity.CheckActivity;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.android.torbenex.downloadcommon.DownloadUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkUtils;
import com.huawei.torbenex.mvp.transition.ActivityTransitionHelper;

import java.util.List;

/**
 * UI presenter for new version presenter.
 */
public class VersionCheckPresenter implements DetailContract.DetailItemView {
    /**
     * Message code for the transition guard: posted in sendTransitionProtect, removed in
     * refreshState and matched in TransitionHandler.
     */
    private static final int STATE_IDLE = 0;
    /**
     * Wait before the guard message fires, in milliseconds.
     */
    private static final long TRANSITION_DELAY_MS = 1000;

    protected String deviceId;
    protected Activity activity;
    protected DetailContract.DetailPresenter view;
    protected DetailContract.DetailStateView model;
    protected UpdateNotifier notifier;
    protected LinkStatusHandle progressReporter;
    protected String currentFirmware;

    /**
     * Set when state 190 is drawn and cleared by cancel; while true, restoreInstallState keeps
     * showing 190 instead of reading model.
     */
    private boolean installing;
    private TransitionHandler transitionHandler;
    /**
     * Set by stop and cleared whenever a new guard is posted; clearPending finishes the activity
     * only while it is true.
     */
    private boolean stopped = false;
    /**
     * Registered in resume. Each status redraws from model's current state rather than the passed
     * value, with isInitStatus false, so state 30 never triggers onLoadDetail from here; the
     * status is then forwarded to the link handle.
     */
    private StatusCallback statusListener = new StatusCallback() {
        @Override
        public void onStatus(int status) {
            handleViewState(model.getState(), false);
            progressReporter.reportStatus(status);
        }

        @Override
        public void onProgress(int progress) {
            view.onProgress(progress);
        }
    };

    /**
     * Constructs an instance of the {@code VersionCheckPresenter} class
     * @param activity hosting activity
     * @param address device address
     */
    public VersionCheckPresenter(@NonNull BaseActivity2 activity, @NonNull String address) {
        view = new NewVersionDetailView(activity, this);
        model = new DetailPresenterImpl(address);
        notifier = UpdateNotifierRegistry.getInstance(address);
        progressReporter = AccessoryLinkManager.getStatusHandle(address);
        this.activity = activity;
        deviceId = address;
        currentFirmware = model.getAppName();
    }

    /**
     * Leaves every field unset; the other methods dereference these fields, so they must be
     * assigned before any lifecycle call.
     */
    public VersionCheckPresenter() {
    }

    /**
     * An empty or null latest note sends the user back to the check activity; refresh and resume
     * call this last, after the page has been drawn.
     */
    private void checkVersionEmpty() {
        if (TextUtils.isEmpty(model.getLatestNote())) {
            TorbeNexLog.info("A_OUC", "handleVersionChange new version empty");
            returnToCheck();
        }
    }

    /**
     * onRefreshDetail runs on every path, then a single view method is chosen by state. Example:
     * state 180 with model.isSelected() false is drawn as state 160. State 30 on an initial draw
     * with network calls onLoadDetail and then falls through to onToggle(false), as every unlisted
     * state does.
     */
    private void handleViewState(int state, boolean isInitStatus) {
        TorbeNexLog.debug("A_OUC", "handleView state is " + state);
        view.onRefreshDetail();
        switch (state) {
            case 50:
                view.onRange(state, model.getStatus());
                return;
            case 60:
            case 90:
            case 100:
            case 120:
            case 130:
            case 150:
                view.onDetailStart();
                return;
            case 160:
                view.onSizeChanged(state);
                return;
            case 180:
                if (model.isSelected()) {
                    TorbeNexLog.debug("A_OUC", "install by front mode");
                    view.onSelect(model.getDownloadProgress());
                } else {
                    view.onSizeChanged(160);
                }
                return;
            case 185:
                view.onSelect(model.getDownloadProgress());
                return;
            case 190:
                // Latching here lets restoreInstallState redisplay 190 after a resume without
                // consulting model.
                installing = true;
                view.onStatusChanged(state);
                return;
            case 30:
                if (isInitStatus && NetworkUtils.isNetworkAvailable()) {
                    view.onLoadDetail();
                }
                // fall through
            default:
                view.onToggle(false);
        }
    }

    /**
     * When not installing, redraws with isInitStatus true and pushes model's state to the link
     * handle, the same pair of steps the status callback performs.
     */
    private void restoreInstallState() {
        if (installing) {
            view.onStatusChanged(190);
        } else {
            handleViewState(model.getState(), true);
            progressReporter.reportStatus(model.getState());
        }
    }

    /**
     * Acts only when the activity reports a transition status: it removes any pending guard and
     * clears stopped, then posts a fresh guard that finishes the activity after 1000 ms unless
     * refreshState removes it first. Each call replaces transitionHandler, and refreshState
     * removes messages only from the current handler.
     */
    private void sendTransitionProtect() {
        if (ActivityTransitionHelper.hasTransitionStatus(activity)) {
            TorbeNexLog.info("A_OUC", "sendTransitionProtectMessage");
            stopped = false;
            refreshState();
            transitionHandler = new TransitionHandler(this);
            transitionHandler.sendEmptyMessageDelayed(STATE_IDLE, TRANSITION_DELAY_MS);
        }
    }

    private void updateHeader() {
        view.onDetailResult(model.isInstalled(), model.isDownloading(), currentFirmware);
    }

    /**
     * Shows the locally cached changelog first. A non-empty list with state 180 or higher closes
     * the loading view and skips the server pull; otherwise a ProgressListener is set on model
     * whose onStart shows loading and whose onFinish re-reads the list, shows it if non-empty and
     * always closes.
     */
    private void loadFeatureList() {
        List<List<ChangelogXml.ModuleEntry>> featureList = model.getVersionList();
        if (featureList.size() != 0) {
            view.onVersionsLoaded(featureList);
        }
        TorbeNexLog.debug("A_OUC", "local featureList size: " + featureList.size());
        if (!featureList.isEmpty() && model.getState() >= 180) {
            TorbeNexLog.debug("A_OUC", "not pull changelog");
            view.onClose();
            return;
        }

        model.setTaskInfo(new ProgressListener() {
            @Override public void onStart() {
                TorbeNexLog.debug("A_OUC", "start to pullChangelogFromServer");
                view.onLoadDetail();
            }
            @Override public void onFinish() {
                TorbeNexLog.debug("A_OUC", "pullChangelogFromServer is done");
                // Re-read from model after the pull; this local shadows the outer list.
                List<List<ChangelogXml.ModuleEntry>> featureList = model.getVersionList();
                if (featureList.size() != 0) {
                    view.onOpen();
                    view.onVersionsLoaded(featureList);
                }
                view.onClose();
            }
        });
    }

    /**
     * Runs on the main looper and keeps a reference to its presenter so that the idle message can
     * call resetView.
     */
    private static class TransitionHandler extends Handler {
        VersionCheckPresenter owner;

        TransitionHandler(VersionCheckPresenter presenter) {
            super(Looper.getMainLooper());
            owner = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == STATE_IDLE) {
                TorbeNexLog.info("A_OUC", "TransitionProtectHandler not execute transition, so finish");
                owner.resetView();
            }
        }
    }

    @Override
    public void start() {

    }


    /**
     * Repeats the redraw sequence from resume without registering the callback or posting a guard.
     */
    @Override
    public void refresh() {
        updateHeader();
        restoreInstallState();
        loadFeatureList();
        view.onDestroy();
        checkVersionEmpty();
    }

    /**
     * Unregisters the status callback from model, then unbinds the link for this device.
     */
    @Override
    public void prepare() {
        model.unregisterCallback();
        clearNotification();
    }

    protected void clearNotification() {
        AccessoryLinkManager.unbind(deviceId);
    }

    @Override
    public String getVersionName() {
        return model.getVersionCode();
    }

    @Override
    public String getDetailText() {
        return model.getDetailText();
    }

    @Override
    public String getDescription() {
        return model.getLatestNote();
    }

    @Override
    public void refreshState() {
        TorbeNexLog.info("A_OUC", "removeTransitionProtectMessage");
        if (transitionHandler != null) {
            transitionHandler.removeMessages(STATE_IDLE);
        }
    }

    /**
     * Finishes the activity only if stop has been called since the last guard was posted.
     */
    @Override
    public void clearPending() {
        if (stopped) {
            TorbeNexLog.info("A_OUC", "handleTransitionByHadStop hadPassOnStop, so finish");
            resetView();
        }
    }

    @Override public void setEnabledState(boolean isAutoUpgrade) {
        model.setAutoUpdate(isAutoUpgrade);
    }

    /**
     * Calls onPause then onResume on view and drops the installing latch, so the next
     * restoreInstallState reads model again.
     */
    @Override
    public void cancel() {
        view.onPause();
        view.onResume();
        installing = false;
    }

    /**
     * The guard is posted before the callback is registered and the page drawn; checkVersionEmpty
     * runs last so an empty note leaves only after drawing.
     */
    @Override
    public void resume() {
        sendTransitionProtect();
        UpdateListHelper.showCheckResult(activity);
        ActivityTransitionHelper.registerOrientationListener();
        model.registerCallback(statusListener);
        model.openCheckPageNoAnim();
        notifier.cancel();
        updateHeader();
        restoreInstallState();
        loadFeatureList();
        view.onDestroy();
        checkVersionEmpty();
    }

    /**
     * Updates the firmware notification and releases the link status handle.
     */
    @Override
    public void finish() {
        ActivityTransitionHelper.disableOrientationListener();
        model.openCheckPage();
        int firmwareState = model.getState();
        TorbeNexLog.debug("A_OUC", "firmwareState for notification is " + firmwareState);
        notifier.onFirmwareStatus(firmwareState);
        progressReporter.release();
    }

    @Override
    public void stop() {
        stopped = true;
    }

    protected void returnToCheck() {
        AccessoryUiHelper.startAddressActivity(activity, CheckActivity.class, deviceId);
    }

    /**
     * finishAfterTransition lets a playing transition run its exit animation; otherwise the
     * activity finishes at once.
     */
    @Override
    public void resetView() {
        if (ActivityTransitionHelper.isPlayTransition(activity)) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
    }

    /**
     * True only when the database has no firmware entry for this address and its stored firmware
     * value is 185 or 180; the value may be read twice. Example: no entry and value 180 gives
     * true; an existing entry gives false.
     */
    @Override
    public boolean isInstalling() {
        TorbeNexApplication application = TorbeNexApplication.getInstance();
        OtaDatabaseManager dbManager = OtaDatabaseManager.getInstance();
        return !dbManager.hasFirmwareByMac(application, deviceId)
            && (dbManager.getFirmwareIntByMac(application, deviceId) == 185
            || dbManager.getFirmwareIntByMac(application, deviceId) == 180);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public boolean isChecked() {
        return model.isInstalled();
    }

    @Override
    public String getDeviceName() {
        return model.getDeviceName();
    }


    @Override
    public void pauseDownload() {
        model.pauseDownload();
    }

    @Override
    public void cancelDownload() {
        model.cancelDownload();
    }

    /**
     * Opens settings in the check mode registered for this device, creating the registry entry if
     * absent, then clears the download state.
     */
    @Override
    public void showCompleted() {
        AccessoryUiHelper.launchSettings(activity, CheckRegistry.getOrCreateById(deviceId).getCheckMode());
        model.clearDownloadState();
    }

    @Override
    public String getVersionSize() {
        // Turns the byte count into a locale-aware size string using units such as kB or MB.
        return Formatter.formatFileSize(activity, model.getDownloadSize());
    }

    /**
     * Without network the view is told to cancel. A download starts at once when the network type
     * is 3, or when the database has an accessory row for this address and currentFirmware is
     * "all"; otherwise the view is asked to let the user choose. Example: type 1 with no row leads
     * to onVersionSelected.
     */
    @Override
    public void startDownload() {
        if (!UpdateUtils.isNetworkReady()) {
            view.onCancel();
            return;
        }
        boolean isSilence = OtaDatabaseManager.getInstance().hasAccessoryByMac(activity, deviceId);
        if (DownloadUtils.getNetworkType(activity) == 3
            || (isSilence && "all".equals(currentFirmware))) {
            model.startDownload();
        } else {
            view.onVersionSelected(deviceId);
        }
    }

    /**
     * Removes this activity from the top-activity tracker; it does not finish the activity.
     */
    @Override
    public void dismiss() {
        TopActivityTracker.getInstance().removeActivity(this.activity);
    }
}
