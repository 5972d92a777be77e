/*
 * Keeps one shared partial wake lock for install sessions, which begin creates lazily and end
 * releases. Both methods are synchronized on the class, so creating the lock and checking whether
 * it is held cannot interleave.
 */
package com.huawei.android.torbenex.util;

import android.os.PowerManager;

import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * Keeps the device awake while an install session runs.
 */
public class InstallSessionUtils {
    /**
     * Thirty minutes in milliseconds; the lock lapses on its own after this, even if end is never
     * called.
     */
    private static final long MAX_SESSION = 30 * 60 * 1000L;

    private static PowerManager.WakeLock sWakeLock;

    public static synchronized void begin() {
        if (sWakeLock == null) {
            PowerManager manager = TorbeNexApplication.getInstance().getSystemService(PowerManager.class);
            sWakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TorbeNex:install");
        }
        if (!sWakeLock.isHeld()) {
            sWakeLock.acquire(MAX_SESSION);
        }
    }

    public static synchronized void end() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }
}
