/*
 * An Android service that, when CotaConfig reports a configuration and the device is not yet
 * provisioned, registers a content observer on the global DEVICE_PROVISIONED setting. Each change
 * to that setting re-reads it, and once it reads 1 the observer sends the broadcast action
 * android.intent.action.StartupGuidefinished using the service as context.
 */
package com.huawei.android.cota.biz.impl.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.torbenex.util.Log;

/**
 * CotaStartupGuideCheckService, watches for the end of the startup guide
 *
 */
public class CotaStartupGuideCheckService extends Service {

    private static final String TAG = "OUC_COTA";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // get phone complete startup guide state
        int mProvisoned = Settings.Global.getInt(
            this.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        Log.i(TAG, "oncreate mProvisoned:" + mProvisoned);

        // The setting is read with default 0, so a missing value counts as not provisioned. If the
        // device is already provisioned or COTA is not configured, no observer is registered and
        // no broadcast is sent.
        if (CotaConfig.getDefault().isCotaConfigured() && mProvisoned == 0) {
            registerStartUpGuideListener(this);
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // register startup guide listener
    protected void registerStartUpGuideListener(Context mContext) {
        // The Handler binds to the looper of the calling thread, so onChange callbacks arrive on
        // that thread; here that is the thread running onCreate.
        StarupGuideEndObserver mStarupGuideEndObserver = new StarupGuideEndObserver(new Handler(), mContext);
        mStarupGuideEndObserver.register(mContext);
    }

    // the observer of startup guide
    private class StarupGuideEndObserver extends ContentObserver {
        Context mContext;

        public StarupGuideEndObserver(Handler handler, Context context) {
            super(handler);
            mContext = context;
        }

        public void register(Context context) {
            Log.d(TAG, "[START_UP_OB], register observer");
            // Passing true also reports changes to URIs below the setting's URI.
            mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(
                Settings.Global.DEVICE_PROVISIONED), true, this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The value is re-read because onChange carries no value; 0 is again the default for a
            // missing setting.
            int mProvisoned = Settings.Global.getInt(
                mContext.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
            Log.i(TAG, "[START_UP_OB]onChange, mProvisoned= " + mProvisoned);
            // Any value other than 1 is ignored, so a broadcast is sent on each change that leaves
            // the setting at 1.
            if (mProvisoned == 1) {
                Intent intent = new Intent("android.intent.action.StartupGuidefinished");
                mContext.sendBroadcast(intent);
            }
        }
    }
}
