package com.huawei.android.torbenex;

import android.app.Application;
import android.content.Context;

/**
 * The application: the start of the program.
 */
public class TorbeNexApplication extends Application {
    private static TorbeNexApplication sInstance;

    public static TorbeNexApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
