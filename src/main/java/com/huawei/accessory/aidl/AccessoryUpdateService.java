/*
 * Runs accessory update commands as a started service. An accepted start intent registers the
 * service with BgTaskManager, is handed to the shared MultiServerManager, and makes sure one
 * 20-second timer is running; that timer stops the service once CheckRegistry reports no ready
 * device. A null intent, or a startup guide that DeviceInfoUtils reports as unfinished, stops the
 * service instead, and onDestroy removes the background task again.
 */
package com.huawei.accessory.aidl;

import accessory.check.CheckRegistry;
import accessory.install.servermanager.MultiServerManager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.android.torbenex.util.bgtask.BgTask;
import com.huawei.android.torbenex.util.bgtask.BgTaskManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AccessoryUpdateService extends Service implements BgTask {
    private static final String LOG_PREFIX = "ins:server:";
    private static final int POLL_INTERVAL_MS = 20000;
    private MultiServerManager updater = MultiServerManager.getInstance();
    private Timer pollTimer;

    @Override
    public IBinder onBind(Intent intent) {
        TorbeNexLog.info("A_OUC", "ins:server: onBind");
        // Null means binding clients get no interface; only start commands drive the service.
        return null;
    }

    @Override
    public void onCreate() {
        TorbeNexLog.info("A_OUC", "ins:server: onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        TorbeNexLog.info("A_OUC", "ins:server: onDestroy");
        // Pairs with the addTask made in onStartCommand.
        BgTaskManager.getInstance().removeTask(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // stopSelf(startId) stops the service only if no newer start request has arrived.
            stopSelf(startId);
            return Service.START_NOT_STICKY;
        }
        Context context = getApplicationContext();
        if (context == null || !DeviceInfoUtils.isStartupGuideFinished(context)) {
            stopSelf(startId);
            TorbeNexLog.warn("A_OUC", "ins:server:context null or oobe not finish");
            return Service.START_NOT_STICKY;
        }
        TorbeNexLog.info("A_OUC", "ins:server: onStartCommand:" + intent);
        BgTaskManager.getInstance().addTask(this);
        updater.handleCommand(context, intent);
        super.onStartCommand(intent, flags, startId);
        // Runs on every accepted command, but startPolling returns early once a timer exists, so
        // only one poll loop runs.
        startPolling();
        // The system will not recreate the service after its process is killed unless start
        // intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TorbeNexLog.info("A_OUC", "ins:server: onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public boolean isFinished() {
        // Always reports unfinished; removal is left to the removeTask in onDestroy.
        return false;
    }

    // Checks periodically and stops the service once the registry no longer reports a ready device.
    private void startPolling() {
        if (pollTimer != null) {
            return;
        }
        pollTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!CheckRegistry.isAnyDeviceReady()) {
                    pollTimer.cancel();
                    stopSelf();
                }
            }
        };
        // First check 20 s after start, then every 20 s (POLL_INTERVAL_MS = 20000), on the Timer's
        // own thread.
        pollTimer.schedule(timerTask, POLL_INTERVAL_MS, POLL_INTERVAL_MS);
    }
}
