package com.huawei.android.torbenex.cota.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UpdateEngineCallback;

import com.huawei.android.torbenex.cota.reboot.RebootNotifier;
import com.huawei.android.torbenex.cota.reboot.RebootNotifierFactory;
import com.huawei.android.torbenex.install.InstallerFactory;
import com.huawei.android.torbenex.newUtils.CotaInstallUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.cota.pms.PmsInstallManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;

/**
 * The base of the COTA install flows. An install unpacks the package through the update engine, then each flow
 * goes on in its own way (apps through the system COTA service, properties, modules, reboot). The steps meet in
 * the install handler:
 * <ul>
 * <li>the engine's end: {@link #onUnpackSuccess()} or {@link #onUnpackError(int)};</li>
 * <li>{@link #MSG_APKS_INSTALLED}, {@link #MSG_APKS_FAILED}, {@link #MSG_PMS_TIMEOUT}: the apps' install, then
 * {@link #completeInstall(int)};</li>
 * <li>12, 13, 14: the properties' result, to {@link #onLiveUpdateCheck(int)};</li>
 * <li>101 (all modules applied), 102 (a module failed), 103 (no answer in time): the end of a live update.</li>
 * </ul>
 * The step reached is kept ({@link CotaSettings#getHotInstallStatus()}) so that a restart can resume it.
 */
public abstract class CotaInstaller {
    /**
     * The normal flow, started by the user (the other resume types: 11 after a boot, 12 on a network change,
     * 13 to reboot).
     */
    public static final int RESUME_TYPE_INSTALL = 15;

    /**
     * The system installed the package's apps.
     */
    public static final int MSG_APKS_INSTALLED = 6;

    /**
     * The system failed to install the package's apps.
     */
    public static final int MSG_APKS_FAILED = 7;

    /**
     * The system did not answer about the apps in time.
     */
    public static final int MSG_PMS_TIMEOUT = 9;

    private static final String TAG = "COTA_OUC";

    private static final int STATUS_UNPACKING = 1;

    private static final int STATUS_UNPACK_SUCCESS = 3;

    private static final int STATUS_UNPACK_FAILED = 4;

    private static final long INSTALL_TIMEOUT_MILLIS = 30 * 60 * 1000L;

    /**
     * Whether this process runs an install (the engine and the system service are bound).
     */
    protected boolean isConnected;

    private int resumeType = RESUME_TYPE_INSTALL;

    private final Handler installHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatch(msg.what);
        }
    };

    private final UpdateEngineCallback updateEngineCallback = new UpdateEngineCallback() {
        @Override
        public void onStatusUpdate(int status, float percent) {
            TorbeNexLog.debug(TAG, "update engine status " + status + ", " + percent);
        }

        @Override
        public void onPayloadApplicationComplete(int errorCode) {
            TorbeNexLog.info(TAG, "update engine done, error code " + errorCode);
            if (errorCode == 0) {
                setInstallStatus(STATUS_UNPACK_SUCCESS);
                onUnpackSuccess();
            } else {
                setInstallStatus(STATUS_UNPACK_FAILED);
                onUnpackError(RESUME_TYPE_INSTALL);
            }
        }
    };

    private void dispatch(int what) {
        TorbeNexLog.info(TAG, getClass().getSimpleName() + " step " + what);
        switch (what) {
            case MSG_APKS_INSTALLED:
                setInstallStatus(MSG_APKS_INSTALLED);
                completeInstall(resumeType);
                break;
            case MSG_APKS_FAILED:
            case MSG_PMS_TIMEOUT:
                setInstallStatus(MSG_APKS_FAILED);
                completeInstall(resumeType);
                break;
            case 12:
            case 13:
            case 14:
                onLiveUpdateCheck(what);
                break;
            case 101:
                onSuccess(resumeType);
                break;
            case 102:
            case 103:
                onInstallFailed(resumeType);
                break;
            default:
                break;
        }
    }

    /**
     * Starts an install of a package: the user learns of it, the flow prepares, the engine unpacks.
     *
     * @param path the downloaded package
     */
    void install(String path) {
        TorbeNexLog.info(TAG, getClass().getSimpleName() + " installs " + path);
        resumeType = RESUME_TYPE_INSTALL;
        CotaSettings settings = CotaSettings.getInstance();
        settings.setCotaInstalling(true);
        settings.setHotInstallComplete(false);
        setInstallStatus(STATUS_UNPACKING);
        PowerKitManager.getInstance().applyForResourceUse(INSTALL_TIMEOUT_MILLIS,
                PowerKitManager.getGeneralReason(false, "cota install"));
        RebootNotifier notifier = RebootNotifierFactory.create(settings.getCotaInstallType());
        if (notifier != null) {
            notifier.startInstallNotify();
        }
        onPrepare();
        isConnected = true;
        startInstall(path);
    }

    /**
     * Goes on with an install that was cut off by a restart of the app or a reboot.
     *
     * @param type the resume type (11 boot, 12 network change ...)
     */
    void resume(int type) {
        int status = CotaSettings.getInstance().getHotInstallStatus();
        if (status == 0 || isConnected) {
            return;
        }
        resumeType = type;
        int realStatus = convertStatus(status);
        TorbeNexLog.info(TAG, getClass().getSimpleName() + " resumes step " + status + " as " + realStatus
                + ", resume type " + type);
        onResumeStatus(type, realStatus);
    }

    /**
     * The handler that the steps of the install are sent to.
     *
     * @return the handler, on the main thread
     */
    public Handler getInstallHandler() {
        return installHandler;
    }

    /**
     * The update engine's listener, which ends the unpack step.
     *
     * @return the listener
     */
    public UpdateEngineCallback getUpdateEngineCallback() {
        return updateEngineCallback;
    }

    /**
     * Keeps the step that the install has reached.
     *
     * @param status the step (0 when no install runs)
     */
    public void setInstallStatus(int status) {
        CotaSettings.getInstance().setHotInstallStatus(status);
    }

    /**
     * The step of the apps' install as the system COTA service tells it: 6 installed, 7 failed, 5 still running.
     *
     * @return the step
     */
    public int getInstallTypeStatus() {
        int status = PmsInstallManager.getInstance().getPmsInstallStatus();
        if (status == 1) {
            return MSG_APKS_INSTALLED;
        }
        return status == 0 ? MSG_APKS_FAILED : 5;
    }

    public void onSuccess(int type) {
        onResult(true, type);
    }

    public void onInstallFailed(int type) {
        onResult(false, type);
    }

    /**
     * The apps are installed (or not); the flow ends through {@link #onSkipInstall()}.
     *
     * @param type the resume type
     */
    public void completeInstall(int type) {
        resumeType = type;
        onSkipInstall();
    }

    /**
     * Tells the screens and the user that the install succeeded, the user in the way of a reboot type
     * (RebootNotifierFactory) on a thread of its own.
     *
     * @param rebootType the reboot type
     */
    public void notifyInstallSuccess(int rebootType) {
        InstallerFactory.getInstaller().notifyResult(CotaSettings.getInstance().getCotaInstallType(), true);
        RebootNotifier notifier = RebootNotifierFactory.create(rebootType);
        if (notifier != null) {
            new Thread(notifier::installSuccessNotify, "CotaInstallNotify").start();
        }
    }

    /**
     * Tells the screens and the user that the install failed, the user in the way of a reboot type
     * (RebootNotifierFactory) on a thread of its own.
     *
     * @param rebootType the reboot type
     */
    public void notifyInstallFailed(int rebootType) {
        InstallerFactory.getInstaller().notifyResult(CotaSettings.getInstance().getCotaInstallType(), false);
        RebootNotifier notifier = RebootNotifierFactory.create(rebootType);
        if (notifier != null) {
            new Thread(notifier::installFailedNotify, "CotaInstallNotify").start();
        }
    }

    /**
     * Deletes the package and its records once the install has ended.
     *
     * @param context the context
     */
    public void deleteDataAfterInstall(Context context) {
        CotaInstallUtils.deleteFiles(CotaInstallUtils.findInstallFilePaths(context));
        CotaProxy.getInstance().clearCotaInfo(context, true);
        CotaSettings.getInstance().setCotaInstalling(false);
    }

    /**
     * Ends the hand-off of the package to the system's modules (the update flag that {@code setCotaUpdateFlag}
     * set).
     */
    public void clearCota() {
        CotaUtils.setCotaUpdateFlag("");
    }

    /**
     * Unpacks (and for a hot install applies) the package through the update engine.
     *
     * @param path the package
     */
    public abstract void startInstall(String path);

    /**
     * The step to resume from the kept step.
     *
     * @param status the kept step
     * @return the step to resume
     */
    public abstract int convertStatus(int status);

    /**
     * Resumes a step.
     *
     * @param resumeType the resume type
     * @param status the step
     */
    public abstract void onResumeStatus(int resumeType, int status);

    /**
     * Ends the install.
     *
     * @param isSuccess whether it succeeded
     * @param resumeType the resume type
     */
    public abstract void onResult(boolean isSuccess, int resumeType);

    public abstract void onUnpackError(int resumeType);

    public abstract void onUnpackSuccess();

    /**
     * Runs after the apps' install; ends the install unless the flow checks more.
     */
    public void onSkipInstall() {
        onSuccess(resumeType);
    }

    /**
     * Prepares the flow before the engine starts.
     */
    public void onPrepare() {
    }

    /**
     * Handles the result of the properties' live update.
     *
     * @param status 12 applied, 13 failed, 14 no answer in time
     */
    public void onLiveUpdateCheck(int status) {
    }

    /**
     * Whether the system can finish the install without a reboot.
     *
     * @return true then
     */
    protected boolean isFreeRebootReady() {
        return false;
    }
}
