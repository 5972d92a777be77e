package com.huawei.android.cota.biz.impl.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.cota.biz.impl.service.SilentDownloadService;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;

/**
 * Receiver that starts the silent download service on first boot or on the silent download alarm.
 */

public class SilentDownloadReceiver extends BroadcastReceiver {

    private static final String TAG = "OUC_COTA";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "SilentDownload onReceive, action is:" + action);

        if (action == null) {
            return;

        } else {
            Boolean isFirstBoot = false;
            // read the last time that the check completed.
            Long completeLastTime = CotaConfig.getDefault().getLastCheckCompleteTime();
            if (completeLastTime == -1) {
                isFirstBoot = true;
            }

            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                if (isFirstBoot) { // first boot, set the last completed time
                    Log.i(TAG, "this is the first reboot time!!");
                    CotaConfig.getDefault().setLastCheckCompleteTime(System.currentTimeMillis());
                    // check whether updating from the cloud is allowed
                    boolean mNetStatus = CotaUtils.isAlowUpdateCloud(context);
                    if (mNetStatus) {
                        Log.i(TAG, "receives ACTION_BOOT_COMPLETED, " +
                            "network is available, start SilentDownloadService");
                        Intent mIntent = new Intent(context, SilentDownloadService.class);
                        context.startService(mIntent);
                    }
                }

            } else if ("huawei.android.intent.action.SILENTDOWNLOAD_ALARM".equals(action)) {
                // check whether updating from the cloud is allowed
                boolean mNetStatus = CotaUtils.isAlowUpdateCloud(context);
                if (mNetStatus) {
                    Log.i(TAG, "receives START_SILENT_DOWNLOAD, " +
                        "network is available, start SilentDownloadService");
                    Intent mIntent = new Intent(context, SilentDownloadService.class);
                    context.startService(mIntent);
                }
            }
        }
    }
}
