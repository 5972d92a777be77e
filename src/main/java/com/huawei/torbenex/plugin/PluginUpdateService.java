package com.huawei.torbenex.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * The service that other apps bind to for plug-in updates: it hands out the {@link PluginUpdater}.
 */
public class PluginUpdateService extends Service {
    private PluginUpdater updater;

    @Override
    public void onCreate() {
        super.onCreate();
        updater = new PluginUpdater(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        TorbeNexLog.info("Plugin_OUC", "plugin updater bound");
        return updater;
    }
}
