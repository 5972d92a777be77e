/*
 * Runs a fixed chain of checks before installing a downloaded COTA package in the background, and
 * reports each stop or progress step to one listener as an integer code. installInBackGround
 * checks that the package exists, that there is free space and battery, and that the clear-data
 * flag is not set; it then either asks the caller to show an install dialog or calls installCota.
 * installCota either reboots straight to install, or first runs a system update authorization on a
 * worker thread. That thread posts its result to InstallWaitHandler, so the outcome is handled on
 * the handler's looper. The singleton keeps the latest listener in a field that onFailed and
 * onUpdate read.
 */
package com.huawei.android.cota.googlepai.bginstall;

import static com.huawei.android.cota.googlepai.bginstall.BGInstallConstants.*;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.googlepai.GooglePaiUtils;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaInstallManager;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.updateauth.IUpdateAuthCallback;
import com.huawei.android.torbenex.updateauth.UpdateAuthImpl;
import com.huawei.android.torbenex.util.TorbeNexFusionUtils;
import com.huawei.android.torbenex.util.TorbeNexUtility;
import com.huawei.android.torbenex.util.config.TorbeNexConfig;

import java.util.List;

public class BGInstallManager {

    /**
     * Lazily created by getInstance; there is one instance per process.
     */
    private static BGInstallManager mBGInstallManager;

    /**
     * Listener for the current request. It is replaced on each installInBackGround call, except in
     * the early hot-install-finished return, and it is read by onFailed and onUpdate, which do
     * nothing while it is null.
     */
    private IBGInstallCallBack mlistener;

    /**
     * Moves the auth worker thread's result onto the looper chosen in the constructor, so the
     * dialog cancel and the reboot run there.
     */
    private InstallWaitHandler mInstallWaitHandler;

    /**
     * Posted when system auth ends; msg.obj carries the auth code, with 0 meaning success.
     */
    private static final int MSG_SYSTEM_AUTH_COMPLETE = 102;

    /**
     * Prefers the looper of the thread that first calls getInstance and falls back to the main
     * looper. The no-argument Handler constructor is used only when both are null.
     */
    private BGInstallManager() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            Log.i("OUC_COTA", "BGInstall--looper in myLooper");
            mInstallWaitHandler = new InstallWaitHandler(looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                Log.i("OUC_COTA", "BGInstall--looper in MainLooper");
                mInstallWaitHandler = new InstallWaitHandler(looper);
            } else {
                mInstallWaitHandler = new InstallWaitHandler();
            }
        }
    }

    /**
     * onFailed receives codes 0 to 10 from BGInstallConstants that say why the install stopped;
     * onUpdate receives 101 to 103 for UI steps.
     */
    public interface IBGInstallCallBack {
        void onFailed(int failType);
        void onUpdate(int updateType);
    }


    /**
     * Synchronized lazy creation; the thread of the first caller decides which looper the handler
     * uses.
     */
    public static synchronized BGInstallManager getInstance() {
        if (mBGInstallManager == null) {
            mBGInstallManager = new BGInstallManager();
        }
        return mBGInstallManager;
    }

    /**
     * The checks run in a fixed order, and the first one that fails ends the call with a single
     * onFailed code. For example, a present package with too little space reports
     * TYPE_SPACE_NOT_ENOUGH and never reaches the battery check.
     */
    public void installInBackGround(boolean autoInstallFlag, IBGInstallCallBack listener) {
        if (!autoInstallFlag) {
            Log.i("OUC_COTA", "BGInstall--installInBackGround stop, autoInstallFlag is "
                              + autoInstallFlag);
            // The listener is stored before reporting so that this caller receives the failure.
            mlistener = listener;
            onFailed(TYPE_AUTO_INSTALL_FLAG_FALSE);
            return;
        }
        Log.i("OUC_COTA", "BGInstall--installInBackGround start");
        // When Google PAI is supported and a hot install has already finished, this reboots at
        // once, without storing or notifying the listener.
        if (GooglePaiUtils.isSupportGooglePai()
            && GooglePaiUtils.isCotaHotInstallFinshed()) {
            GooglePaiUtils.rebootToInstallCota(TorbeNexApplication.getInstance());
            return;
        }
        mlistener = listener;
        List<String> mDownloadFilePath = CotaInstallManager.initInstallFilepath(TorbeNexApplication.getInstance());
        // An empty path list falls to the else branch and is reported as TYPE_PACKAGE_LOST, the
        // same as a missing package.
        if (mDownloadFilePath.size() > 0) {
            boolean isExist = CotaInstallManager.isUpdatePackageExist(mDownloadFilePath);
            if (!isExist) {
                Log.i("OUC_COTA",
                    "BGInstall--the UpdatePackage has not been exists, refresh this application when re-login this page");
                onFailed(TYPE_PACKAGE_LOST);
                return;
            } else {
                if (!CotaInstallManager.isSpaceEnoughToInstall(mDownloadFilePath)) {
                    onFailed(TYPE_SPACE_NOT_ENOUGH);
                    return;
                }
            }
            // The battery check is skipped on single-box devices and when the configured battery
            // level is 0.
            if (!CotaUtils.isSingleBox()) {
                if (CotaConfig.getDefault().getBatteryLevel() != 0) {
                    if (!CotaUtils.isBatterySufficient()) {
                        onFailed(TYPE_BATTERY_NOT_ENOUGH);
                        return;
                    }
                } else {
                    Log.i("OUC_COTA", "BGInstall--installInBackGround battery in 0");
                }
            }
            // The clear-data flag wins over every install path. Without Google PAI, the caller is
            // told through TYPE_SHOW_INSTALL_DIALOG to show an install dialog instead of
            // installing here.
            if (CotaConfig.getDefault().readClearDataFlag()) {
                onFailed(TYPE_CLEAR_DATA);
            } else if (!GooglePaiUtils.isSupportGooglePai()) {
                Log.i("OUC_COTA", "BGInstall--installInBackGround need auto install");
                onFailed(TYPE_SHOW_INSTALL_DIALOG);
            } else {
                installCota();
            }
        } else {
            Log.i("OUC_COTA", "BGInstall--filePath is null!!");
            onFailed(TYPE_PACKAGE_LOST);
        }
    }

    /**
     * Authorization runs first only when the config switch is on and HOTA/COTA fusion is
     * supported; otherwise this goes straight to rebootToInstallCota.
     */
    private void installCota() {
        boolean systemUpdateAuthSwitch = TorbeNexApplication.obtainTorbeNexConfig().getSystemUpdateAuthSwtich();
        Log.i("OUC_COTA", "BGInstall--installCota systemUpdateAuthSwitch:"
            + systemUpdateAuthSwitch);
        if (systemUpdateAuthSwitch && TorbeNexFusionUtils.isSupportHotaAndCotaFusion()) {
            beginSystemUpdateBeforeInstallCota();
        } else {
            rebootToInstallCota();
        }
    }

    /**
     * Fails with TYPE_NO_NETWORK when offline. Otherwise it sets the authing flag and asks the
     * listener to show the authing dialog before starting the worker thread. Both callback paths
     * clear the flag and post MSG_SYSTEM_AUTH_COMPLETE to the handler.
     */
    private void beginSystemUpdateBeforeInstallCota() {
        Log.i("OUC_COTA", "BGInstall--beginSystemUpdateBeforeInstallCota");
        if (!TorbeNexUtility.isNetworkAvailable(TorbeNexApplication.getInstance())) {
            Log.d("OUC_COTA",
                "BGInstall--beginSystemUpdateBeforeInstallCota->no network when click update");
            onFailed(TYPE_NO_NETWORK);
            return;
        }
        final TorbeNexConfig config = TorbeNexApplication.obtainTorbeNexConfig();
        final UpdateAuthImpl updateAuthImpl = new UpdateAuthImpl();
        config.setIsSystemAuthing(true);
        onUpdate(TYPE_SHOW_AUTHING_DIALOG);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // systemUpdateAuth
                IUpdateAuthCallback iUpdateAuthCallback = new IUpdateAuthCallback() {
                    @Override
                    public void onSuccess() {
                        updateAuthImpl.removeIUpdateAuthCallback(this);
                        Log.d("OUC_COTA", "BGInstall--systemUpdateAuth return onSuccess");
                        config.setIsSystemAuthing(false);
                        if (mInstallWaitHandler != null) {
                            // 0 is boxed into msg.obj as an Integer, which handleMessage reads as
                            // the success status.
                            Message msg = Message.obtain(mInstallWaitHandler, MSG_SYSTEM_AUTH_COMPLETE,
                                    0);
                            msg.sendToTarget();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        updateAuthImpl.removeIUpdateAuthCallback(this);
                        Log.d("OUC_COTA", "BGInstall--systemUpdateAuth return onFailed errorCode:"
                            + errorCode);
                        config.setIsSystemAuthing(false);
                        if (mInstallWaitHandler != null) {
                            // errorCode is boxed into msg.obj. A code other than -2, -1, 0 or 1
                            // only cancels the authing dialog and produces no failure or reboot.
                            Message msg = Message.obtain(mInstallWaitHandler, MSG_SYSTEM_AUTH_COMPLETE,
                                    errorCode);
                            msg.sendToTarget();
                        }
                    }
                };
                // The callback is registered before the request is started.
                updateAuthImpl.addIUpdateAuthCallback(iUpdateAuthCallback);
                updateAuthImpl.systemUpdateAuth(TorbeNexApplication.getInstance(), iUpdateAuthCallback, false);
            }
        }).start();
    }

    /**
     * Stops with TYPE_UPGRADE_FORBIDDEN when upgrades are forbidden. Otherwise it stores the
     * current COTA size as the last size and clears the cold-upgrade flag. It then either hands
     * off to the Google PAI hot install, announcing TYPE_SHOW_HOT_INSTALLING, or starts a reboot
     * thread with the install file name.
     */
    private void rebootToInstallCota() {
        Context context = TorbeNexApplication.getInstance();
        boolean isUpgradeForbidden = TorbeNexUtility.isUpgradeForbidden();
        if (isUpgradeForbidden) {
            Log.i("OUC_COTA", "BGInstall--rebootToInstallCota Upgrade Forbidden return null");
            onFailed(TYPE_UPGRADE_FORBIDDEN);
            return;
        }
        if (!GooglePaiUtils.isSupportGooglePai()) {
            Log.i("OUC_COTA", "BGInstall--set installed status is STATUS_INSTALLING");
            // Without Google PAI, the COTA state is set to 7, logged as STATUS_INSTALLING, before
            // the reboot.
            CotaProxy.getInstance().changeCotaState(context, 7);
        }
        String fileNameForDriver = CotaInstallManager.getFileNameForCotaInstall(context);
        String cotaSize = CotaConfig.getDefault().readCurrentCotaSize();
        Log.i("OUC_COTA", "BGInstall--REBOOTING TO INSTALL " + fileNameForDriver
                + "cotaSize is " + cotaSize);
        CotaConfig.getDefault().writeLastCotaSize(cotaSize);
        CotaConfig.getDefault().setIsUpdateCotaParaColdUpgrade(false);

        if (GooglePaiUtils.isSupportGooglePai()) {
            // The install notification is cancelled before the listener shows hot-install
            // progress.
            CotaUtils.cancelCotaInstallNotification();
            onUpdate(TYPE_SHOW_HOT_INSTALLING);
            GooglePaiUtils.handleCotaHotInstall();
        } else {
            new CotaUtils.RebootThread(context, fileNameForDriver).start();
        }
    }

    /**
     * Failure reports are dropped when no listener is set; onUpdate behaves the same way.
     */
    private void onFailed(int failType) {
        if (mlistener != null) {
            Log.i("OUC_COTA", "BGInstall--onFailed failType is " + failType);
            mlistener.onFailed(failType);
        }
    }

    private void onUpdate(int updateType) {
        if (mlistener != null) {
            Log.i("OUC_COTA", "BGInstall--onUpdate updateType is " + updateType);
            mlistener.onUpdate(updateType);
        }
    }

    /**
     * Runs auth results on its looper so that the listener calls and rebootToInstallCota happen
     * outside the auth worker thread.
     */
    private class InstallWaitHandler extends Handler {

        public InstallWaitHandler() {
        }

        public InstallWaitHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SYSTEM_AUTH_COMPLETE: {
                    // msg.obj is an Integer here because both auth callbacks box their code.
                    int status = (Integer) msg.obj;
                    // The authing dialog is cancelled before any outcome, so the listener sees 102
                    // first. Then -1 maps to 6, 1 to 7 and -2 to 8, and 0 starts
                    // rebootToInstallCota.
                    onUpdate(TYPE_CANCEL_AUTHING_DIALOG);
                    if (-1 == status) {
                        Log.i("OUC_COTA", "BGInstall--InstallWaitHandler updateAuth system error");
                        onFailed(TYPE_AUTH_SYSTEM_ERROR);
                    } else if (1 == status) {
                        Log.i("OUC_COTA", "BGInstall--InstallWaitHandler updateAuth failed");
                        onFailed(TYPE_AUTH_FAIL);
                    } else if (-2 == status) {
                        Log.i("OUC_COTA", "BGInstall--InstallWaitHandler updateAuth server error");
                        onFailed(TYPE_AUTH_SERVER_ERROR);
                    } else if (status == 0) {
                        Log.i("OUC_COTA", "BGInstall--InstallWaitHandler updateAuth success");
                        rebootToInstallCota();
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
