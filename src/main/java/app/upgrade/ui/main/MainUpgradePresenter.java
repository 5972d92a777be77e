/*
 * Controls the main update-check page of one accessory, pairing a CheckUpdateView with a
 * CheckPresenterImpl model and the address's UpdateNotifier. Two int fields drive it: loadState
 * decides whether resume and refresh go straight to setCheckEnabled (value 3) or through
 * restoreStatus, and checkState picks whether setCheckEnabled starts a check, keeps showing
 * progress, shows a result or posts a delayed one. statusListener, registered on resume and
 * dropped in prepare, advances both fields from model status codes and retries up to three times
 * on -10 before opening settings. A check starts only with a ready network; otherwise the view is
 * told to stop.
 */
package app.upgrade.ui.main;

import accessory.check.CheckRegistry;
import accessory.check.StatusCallback;
import app.update.ui.AccessoryUiHelper;
import app.check.contract.CheckContract;
import app.check.presenter.CheckPresenterImpl;
import app.update.view.main.CheckUpdateView;
import app.update.notify2.UpdateNotifier;
import app.update.notify2.UpdateNotifierRegistry;
import app.update.accessory2.UpdateUtils;
import ouc.activity.tracker.TopActivityTracker;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.accessory.ui.mvp.view.activity.CurrentVersionActivity;
import com.huawei.accessory.ui.mvp.view.activity.SettingActivity;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.torbenex.mvp.transition.ActivityTransitionHelper;

/**
 * UI controller for main upgrade page.
 */
public class MainUpgradePresenter implements CheckContract.VersionView {
    private String fromSource;
    private String deviceAddress;
    /**
     * Set when a check starts; the next status 30 clears it and forwards to the detail page
     * through setDownloadEnabled(true).
     */
    private boolean pausedForCheck = false;
    private CheckPresenterImpl upgradeModel;
    private CheckUpdateView view;
    /**
     * Values 1 to 4 pick the branch in setCheckEnabled; 2 is set while a check runs and makes
     * setDownloadEnabled return early.
     */
    private int checkState = 1;
    /**
     * Counts -10 statuses; it is reset by status 10 and by each resume.
     */
    private int retryCount;
    /**
     * Starts at 0 or 3 depending on fromSource in initModel; 3 sends resume and refresh to
     * setCheckEnabled, and any other value goes to restoreStatus.
     */
    private int loadState = 0;
    /**
     * Never cleared, so startCheck shows onStop for a missing network at most once per presenter.
     */
    private boolean checkRequested;
    /**
     * Set only by resetState; until then it is 0, so delayedCheck posts with no delay.
     */
    private long lastCheckTime;
    private UpdateSettingsStore config;
    private BaseActivity2 activity;
    private UpdateNotifier notifier;
    private StatusCallback statusListener = new StatusCallback() {
        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onStatus(int status) {
            switch (status) {
                case -10:
                    retryCount++;
                    // The first three -10 statuses each retry the load; the fourth calls
                    // showError, for example counts 1, 2 and 3 retry and 4 opens settings.
                    if (retryCount <= 3) {
                        loadState = 2;
                        view.retryLoad();
                    } else {
                        showError();
                    }

                    break;
                case 10:
                    // A successful load marks loadState 3, clears the retry count and runs the
                    // check as if clicked.
                    loadState = 3;
                    retryCount = 0;
                    setCheckEnabled(true);
                    break;
                case 30:
                    checkState = 3;

                    if (pausedForCheck) {
                        pausedForCheck = false;
                        setDownloadEnabled(true);
                    }
                    break;
                case 40:
                    checkState = 4;
                    delayedCheck(true);
                    break;
                case 230:
                    // Applies only while checking: an empty formatted size moves to 4 and posts a
                    // no-result change, otherwise the state becomes 3 and the date and size are
                    // shown; the latest version message is shown in either case.
                    if (checkState == 2) {
                        if (TextUtils.isEmpty(upgradeModel.getFormattedSize())) {
                            checkState = 4;
                            view.onCheckChanged(upgradeModel.getFormattedDate(), true);
                        } else {
                            checkState = 3;
                            view.onVersionChanged(upgradeModel.getFormattedDate());
                            view.onError(upgradeModel.getFormattedSize());
                        }
                    }

                    view.showMessage(upgradeModel.getLatestVersion());

                    break;
                case 235:
                    view.onPause();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Constructs an instance of the {@code MainUpgradePresenter} class
     * with the specified address and source string
     * @param activity hosting activity
     * @param address device address
     * @param from source of the page
     */
    public MainUpgradePresenter(@NonNull BaseActivity2 activity, @NonNull String address, @NonNull String from) {
        fromSource = from;
        deviceAddress = address;
        initModel();
        view = new CheckUpdateView(activity);
        view.setPresenter(this);
        config = TorbeNexApplication.getConfig();
        this.activity = activity;
        notifier = UpdateNotifierRegistry.getInstance(deviceAddress);
    }

    private void delayedCheck(boolean isFail) {
        // Keeps at least two seconds between resetState and the result: 500 ms after lastCheckTime
        // the delay is 1500 ms, and after 2500 ms it is 0; Math.abs keeps a clock that went
        // backwards from giving a negative gap.
        long diffTime = Math.abs(System.currentTimeMillis() - lastCheckTime);
        long delay = diffTime < 2000L ? 2000L - diffTime : 0L;
        // The no-argument Handler binds to the calling thread's looper, so this must be called on
        // a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onCheckChanged(upgradeModel.getFormattedDate(), isFail);
            }
        }, delay);
    }

    private void initModel() {
        // Both branches build the same model and differ only in the initial loadState: 0 when a
        // source is given, 3 when it is null or empty.
        if (!TextUtils.isEmpty(fromSource)) {
            TorbeNexLog.debug("A_OUC", "initModelByFrom isFromSetting is true");
            upgradeModel = new CheckPresenterImpl(deviceAddress);
            loadState = 0;
        } else {
            upgradeModel = new CheckPresenterImpl(deviceAddress);
            loadState = 3;
        }
    }

    private void restoreStatus() {
        view.onAttach();
        TorbeNexLog.debug("A_OUC", "loadingStatus is " + loadState);
        switch (loadState) {
            // State 0 requests the result again through hideLoading, which moves loadState to 1.
            case 0:
                view.onRetry();
                hideLoading();
                break;
            case 1:
                view.onRetry();
                break;
            // Case 2 falls into the empty default, so only retryLoad runs.
            case 2:
                view.retryLoad();
            default:
                break;
        }
    }

    private void startCheck() {
        if (UpdateUtils.isNetworkReady()) {
            pausedForCheck = true;
            checkState = 2;
            view.onLoad();
            upgradeModel.resetProgress();
        } else {
            // When offline, only the first call reaches the view; later calls do nothing.
            if (!checkRequested) {
                checkRequested = true;
                view.onStop();
            }
        }
    }

    private void refreshView2() {
        view.prepareResult();
        view.onNotify(upgradeModel.getAppName());
        view.onResult(upgradeModel.getDeviceName(), upgradeModel.getVersionCode());
        view.onVersionChanged(upgradeModel.getFormattedDate());
    }

    private void resetStatus() {
        // takePendingFlag takes precedence; otherwise a state 3 that no longer has a size drops
        // back to 1 so that a new check starts.
        if (upgradeModel.takePendingFlag()) {
            checkState = 1;
        } else if (checkState == 3 && TextUtils.isEmpty(upgradeModel.getFormattedSize())) {
            checkState = 1;
        }
    }

    @Override
    public String getVersionName() {
        return this.deviceAddress;
    }

    @Override
    public void dismiss() {
        TopActivityTracker.getInstance().removeActivity(this.activity);
    }

    @Override
    public void hideLoading() {
        // Marks the result as requested before handing fromSource to the model.
        loadState = 1;
        upgradeModel.setCheckResult(this.fromSource);
    }

    @Override
    public void start() {
    }

    @Override
    public void refresh() {
        view.displayMenuLists();
        view.onResume();
        view.onDestroy();
        // Error code 1 pauses the view before the redraw, as resume also does.
        if (upgradeModel.getErrorCode() == 1) {
            TorbeNexLog.info("A_OUC", "configChange cancel disconnect");
            view.onPause();
        }
        // Here a page with loadState 3 re-runs setCheckEnabled with isClick false, whereas resume
        // passes true.
        if (loadState == 3) {
            setCheckEnabled(false);
        } else {
            restoreStatus();
        }
    }

    @Override
    public void finish() {
        ActivityTransitionHelper.disableOrientationListener();
        upgradeModel.openCheckPage();
        notifier.onFirmwareStatus(upgradeModel.getState());
    }

    @Override
    public void resetState() {
        // Stamps the start time used by delayedCheck, then starts a check like startCheck but
        // calls onStop on every attempt without a network.
        lastCheckTime = System.currentTimeMillis();
        if (UpdateUtils.isNetworkReady()) {
            pausedForCheck = true;
            checkState = 2;
            view.onLoad();
            upgradeModel.resetProgress();
        } else {
            view.onStop();
        }
    }

    @Override
    public void resume() {
        ActivityTransitionHelper.registerOrientationListener();
        if (upgradeModel.getErrorCode() == 1) {
            TorbeNexLog.info("A_OUC", "cancel disconnect");
            view.onPause();
        }
        // Auto-check is switched off on resume and again in prepare.
        config.setAutoCheckEnabled(false);
        notifier.cancel();
        upgradeModel.openCheckPageNoAnim();
        upgradeModel.registerCallback(statusListener);
        view.onResume();
        view.onDestroy();
        // Each resume gives the load three fresh retries.
        retryCount = 0;
        if (loadState == 3) {
            setCheckEnabled(true);
        } else {
            restoreStatus();
        }
    }

    @Override
    public void stop() {
        view.onReset();
    }

    @Override
    public void prepare() {
        config.setAutoCheckEnabled(false);
        upgradeModel.unregisterCallback();
    }

    @Override
    public void cancel() {
        // cancel and refreshView both return checkState and loadState to their idle values 1 and
        // 0.
        view.onDetach();
        view.displayMenuLists();
        checkState = 1;
        loadState = 0;
    }

    @Override
    public void hideProgress() {
        AccessoryUiHelper.startAddressActivity(this.activity, SettingActivity.class, this.deviceAddress);
    }

    @Override
    public void showError() {
        AccessoryUiHelper.launchSettings(this.activity, CheckRegistry.getOrCreateById(this.deviceAddress).getCheckMode());
    }

    @Override
    public void refreshView() {
        view.displayMenuLists();
        checkState = 1;
        loadState = 0;
    }

    @Override
    public int getStatusCode() {
        return checkState;
    }

    @Override
    public void setOption(int option) {
        upgradeModel.setOption(option);
    }

    @Override
    public void setCheckEnabled(boolean isClick) {
        refreshView2();
        resetStatus();
        TorbeNexLog.debug("A_OUC", "checkStatus is " + checkState);
        switch (checkState) {
            case 1:
                // In state 1 a known size is shown first unless the model is at 190, and then a
                // new check starts.
                if (!TextUtils.isEmpty(upgradeModel.getFormattedSize()) && upgradeModel.getState() != 190) {
                    view.showVersion(upgradeModel.getFormattedSize());
                }
                startCheck();
                break;
            case 2:
                if (!TextUtils.isEmpty(upgradeModel.getFormattedSize())) {
                    view.showVersion(upgradeModel.getFormattedSize());
                }
                view.onLoad();
                break;
            case 3:
                view.onVersionChanged(upgradeModel.getFormattedDate());
                view.onError(upgradeModel.getFormattedSize());
                break;
            // Case 4 posts the delayed result and falls into the empty default.
            case 4:
                delayedCheck(isClick);
            default:
                break;
        }
    }

    @Override
    public void setDownloadEnabled(boolean isClick) {
        // Does nothing while a check is in progress.
        if (checkState == 2) {
            TorbeNexLog.debug("A_OUC", "forwardToDetailVersion fail TYPE_CHECKING");
            return;
        }
        view.onUpdateChecked(this.deviceAddress, isClick);
    }

    @Override
    public void showLoading() {
        AccessoryUiHelper.startAddressActivity(this.activity, CurrentVersionActivity.class, this.deviceAddress);
    }

    @Override
    public void clearState() {
        // Unlike dismiss, this asks the tracker to finish every tracked activity rather than
        // untrack one.
        TopActivityTracker.getInstance().finishAllActivities();
    }
}
