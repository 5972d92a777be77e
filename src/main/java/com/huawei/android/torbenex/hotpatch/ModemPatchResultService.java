/*
 * Started service that uploads a modem patch result once. On
 * modem_patch_install_result_check_action it checks the pending-result value in config for flag 8.
 * If the flag is present, it has PatchRecorder read the result file and record it under 8;
 * otherwise it logs that nothing is pending. The static LOCK serializes these checks across
 * commands.
 */
package com.huawei.android.torbenex.hotpatch;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchUtils;
import com.huawei.android.torbenex.hotpatch.patchutil.PatchRecorder;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class ModemPatchResultService extends Service {
    private static final String TAG = "P_OUC";

    private static final Object LOCK = new Object();
    /**
     * Read once when the class is initialised; a null config makes every check take the
     * nothing-pending branch.
     */
    private static UpdateSettingsStore config = TorbeNexApplication.getConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        TorbeNexLog.info(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TorbeNexLog.info(TAG, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TorbeNexLog.debug(TAG, "onStartCommand!");
        if (intent == null || intent.getAction() == null) {
            // This early return skips stopSelf, so the service stays started.
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        TorbeNexLog.info(TAG, "onStartCommand action = " + action);
        if (TextUtils.equals("modem_patch_install_result_check_action", action)) {
            synchronized (LOCK) {
                UpdateSettingsStore config = ModemPatchResultService.config;
                if (config != null && HotPatchUtils.hasFlag(config.getPendingPatchResult(), 8)) {
                    PatchRecorder.getInstance().readResultFileAndRecord(8);
                } else {
                    TorbeNexLog.info(TAG, "handleModemPatchUpdateResult result already upload, do nothing");
                }
            }
        }

        // Reached for every action that comes with an intent, whether or not it matches.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
