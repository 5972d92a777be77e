package com.huawei.android.torbenex;

import android.app.Application;
import android.content.Context;

import com.huawei.android.torbenex.analytics.HiAnalyticsHelper;
import com.huawei.android.torbenex.grs.GrsUrlManager;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.launcher.LauncherDialogQueue;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;

/**
 * The application: the start of the program.
 */
public class TorbeNexApplication extends Application {
    private static TorbeNexApplication sInstance;

    private static UpdateSettingsStore sSettingsStore;

    private static com.huawei.android.torbenex.util.config.TorbeNexConfig sConfig;

    private static TorbeNexPresets sPresets;

    public static TorbeNexApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * The update settings store (the SharedPreferences of {@link TorbeNexConfig#PREFS_NAME}).
     *
     * @return the settings store
     */
    public static UpdateSettingsStore getConfig() {
        return sSettingsStore;
    }

    public static UpdateSettingsStore getSettingsStore() {
        return sSettingsStore;
    }

    public static TorbeNexConfig getTorbeNexConfig() {
        return sConfig;
    }

    public static com.huawei.android.torbenex.util.config.TorbeNexConfig obtainTorbeNexConfig() {
        return sConfig;
    }

    /**
     * The presets read from res/xml/torbenex_presets.xml.
     *
     * @return the presets
     */
    public static TorbeNexPresets getSettings() {
        return sPresets;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sSettingsStore = new UpdateSettingsStore(this);
        sConfig = new com.huawei.android.torbenex.util.config.TorbeNexConfig(this);
        sPresets = new TorbeNexPresets();
        sPresets.reloadPresets(this);
        AdapterManager.setConfig(new ConfigAdapter(this));
        AdapterManager.setAdapter(new CommonAdapter(this));
        AdapterManager.setStrategyAdapter(new StrategyAdapter(this));
        AdapterManager.setParamAdapter(new ParamAdapter(this));
        KeyGuardAbnormalProcess.init(this);
        SyncBgTaskExecutor.getInstance(); // creates the background executor
        HiAnalyticsHelper.init(this);
        GrsUrlManager.getInstance().applyDomains();
        GrsUrlManager.getInstance().queryUrls();
    }

    /**
     * The system's word that the app's screens have all gone to the background: the dialogs that waited for the
     * launcher show now.
     *
     * @param level the trim level
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            new LauncherDialogQueue().showFromAms(this);
        }
    }
}
