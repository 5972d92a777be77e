package com.huawei.android.torbenex.keyguardauth.utils;

import android.app.ActivityManager;

/**
 * Users of the device.
 */
public class OsUtils {
    private OsUtils() {
    }

    /**
     * The user in the foreground.
     *
     * @return the user id
     */
    public static int getCurrentUser() {
        return ActivityManager.getCurrentUser();
    }
}
