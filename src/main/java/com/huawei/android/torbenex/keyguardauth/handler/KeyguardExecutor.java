package com.huawei.android.torbenex.keyguardauth.handler;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The threads of the keyguard check: a background handler for lock-settings work and a serial executor for
 * haptic and user-activity calls.
 */
public class KeyguardExecutor {
    private static final String THREAD_NAME = "KA_Background";

    private static Context appContext;

    private static HandlerThread backgroundThread;

    private static Handler backgroundHandler;

    private static Executor serialExecutor;

    private KeyguardExecutor() {
    }

    /**
     * Keeps the application context of the keyguard check.
     *
     * @param context any context of the app
     */
    public static synchronized void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    /**
     * The handler of the background thread, started on first use.
     *
     * @return the handler
     */
    public static synchronized Handler getBackgroundHandler() {
        if (backgroundThread == null || !backgroundThread.isAlive()) {
            backgroundThread = new HandlerThread(THREAD_NAME);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * An executor that runs its tasks one after another.
     *
     * @return the executor
     */
    public static synchronized Executor getSerialExecutor() {
        if (serialExecutor == null) {
            serialExecutor = Executors.newSingleThreadExecutor();
        }
        return serialExecutor;
    }
}
