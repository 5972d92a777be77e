/*
 * Service that waits for the screen to turn off and then tries a forced hot-patch install. On
 * creation it registers ScreenOffReceiver. On each screen-off with no active call, it either
 * checks authorization locally when offline and installs, or hands an AuthManager run to
 * UpdateAuthTask on a new thread, whose UpdateAuthCallback later calls installHotPatch. The static
 * LOCK serializes receiver registration with screen-off handling. The service stops itself once
 * the install or online authorization has been started, and onDestroy unregisters the receiver.
 */
package com.huawei.android.torbenex.hotpatch;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.auth2.AuthManager;
import com.huawei.android.torbenex.nativeparams.UpdateAuthUtil;
import com.huawei.android.torbenex.auth.strategy.AuthItem;
import com.huawei.android.torbenex.auth.HotaBootAuthStrategy;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchUtils;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.forcible.FirmwareInstaller;
import com.huawei.android.torbenex.util.forcible.ForcibleUpgradeUtils;
import com.huawei.android.torbenex.util.forcible.InstallProgressListener;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.log.LogFileManager;
import com.huawei.hms.dupdateengine.device.DeviceStatusUtils;
import com.huawei.hms.dupdateengine.network.NetworkUtils;

import java.util.ArrayList;

public class HotPatchForcibleService extends Service {
    private static final String TAG = "P_OUC";

    private static final Object LOCK = new Object();

    private ScreenOffReceiver screenOffReceiver;

    /**
     * The application context, not this service, is what installHotPatch and UpdateAuthCallback
     * pass on to the install and record calls.
     */
    Context context = TorbeNexApplication.getInstance();

    /**
     * 强制更新安装hotpatch.
     *
     * @param config 配置信息
     */
    final void installHotPatch(UpdateSettingsStore config) {
        TorbeNexLog.info(TAG, "ForcibleUpgrade--installHotPatch");
        // The install proceeds only when forced upgrade is allowed and the pending package is
        // hot-patch only; otherwise nothing happens and config is untouched.
        if (ForcibleUpgradeUtils.isForcibleUpgradeAllowed(context)
            && HotPatchUtils.isHotPatchOnlyInstall()) {
            if (CommonUtils.isSpaceEnough()) {
                TorbeNexLog.info(TAG, "ForceUpgrade--installHotPatch, is hot patch only and space enough");
                InstallProgressListener listener = new InstallProgressListener() {
                };
                LogFileManager.log("[installHotPatch]");
                FirmwareInstaller.installFirmwarePackage(context, listener);
            } else {
                TorbeNexLog.info(TAG, "ForceUpgrade--installHotPatch, is hot patch only but space is not enough");
                // Low space is announced through notifySpaceNotEnough and flagged in config, and
                // no install is attempted.
                ForcibleUpgradeUtils.notifySpaceNotEnough(context);
                config.setSpaceNotEnough(true);
            }
        }
    }

    /**
     * 启动升级鉴权线程.
     */
    private void startUpdateAuth() {
        UpdateSettingsStore config = TorbeNexApplication.getConfig();
        AuthManager authManager = new AuthManager();
        ArrayList<AuthItem> list = authManager.getAuthList();
        // The auth items are flagged before the thread starts; UpdateAuthCallback clears the flag
        // on both success and failure.
        UpdateAuthUtil.applyFlagToAll(list, true);
        new Thread(new UpdateAuthTask(this, authManager, list, config), "UpdateAuthThread").start();
    }

    /**
     * service 生命周期.
     */
    @Override
    public void onCreate() {
        TorbeNexLog.info(TAG, "ForcibleUpgrade--HotPatchForcibleService onStartCommand");
        synchronized (LOCK) {
            // The null check means the receiver is registered at most once per instance, until
            // onDestroy clears the field.
            if (screenOffReceiver == null) {
                TorbeNexLog.info(TAG, "ForcibleUpgrade--HotPatchForcibleService register screenOffReceiver");
                screenOffReceiver = new ScreenOffReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                registerReceiver(screenOffReceiver, filter);
            }
        }
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        TorbeNexLog.info(TAG, "ForcibleUpgrade--HotPatchForcibleService onDestroy");
        // Unregistering only when registered avoids the IllegalArgumentException that
        // unregisterReceiver throws for an unknown receiver.
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
        super.onDestroy();
    }

    public class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                synchronized (LOCK) {
                    // 是否有通话呢？
                    int callState = DeviceStatusUtils.getCallState(context);
                    TorbeNexLog.info(TAG, "ForcibleUpgrade--ScreenOffReceiver->callState = " + callState);
                    // A nonzero call state skips this screen-off without stopping, so the service
                    // waits for the next one.
                    if (callState != 0) {
                        TorbeNexLog.warn(TAG, "ForcibleUpgrade--ScreenOffReceiver->callState not CALL_STATE_IDLE");
                        return;
                    }
                    // 没有网络时，本地鉴权通过后安装hotpatch
                    if (!NetworkUtils.isNetworkAvailable()) {
                        TorbeNexLog.debug(TAG, "ForcibleUpgrade--HotPatchForcibleService->no network when click update");
                        UpdateSettingsStore config = TorbeNexApplication.getConfig();
                        HotaBootAuthStrategy authStrategy = new HotaBootAuthStrategy();
                        boolean isPass = authStrategy.checkAuthState(HotPatchForcibleService.this.context);
                        // If local authorization fails, the method returns without stopping,
                        // leaving the receiver to retry on the next screen-off.
                        if (isPass) {
                            TorbeNexLog.info(TAG, "ForcibleUpgrade--HotPatchForcibleService saveAuthTokenHMacToOeminfAndSa success, start install");
                            installHotPatch(config);
                            stopSelf();
                        }
                        return;
                    }
                    // With network, the install waits for online authorization; the service stops
                    // now, while the auth thread keeps its own reference to this instance.
                    startUpdateAuth();
                    stopSelf();
                }
            }
        }
    }
}
