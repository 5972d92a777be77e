package com.huawei.android.torbenex.newBiz.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.torbenex.newUtils.CotaConstants;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

/**
 * Waits for the end of the setup wizard ({@code Settings.Global.DEVICE_PROVISIONED} 1), then starts the
 * automatic COTA check and stops.
 */
public class StartupGuideCheckService extends Service {
    private static final String TAG = "COTA_OUC";

    private ContentObserver observer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkStartupGuide();
            }
        };
        getContentResolver().registerContentObserver(Settings.Global.getUriFor(Settings.Global.DEVICE_PROVISIONED),
                true, observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkStartupGuide();
        return START_STICKY;
    }

    private void checkStartupGuide() {
        boolean isFinished = DeviceInfoUtils.isStartupGuideFinished(this);
        TorbeNexLog.info(TAG, "startup guide finished: " + isFinished);
        if (isFinished) {
            CotaUtils.startAutoCheckService(this, CotaConstants.reasonSetupGuideFinished);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }
}
