package com.huawei.hms.dupdateengine.demo;

import android.os.UserManager;

import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * Demo (retail) devices.
 */
public class DemoVersionUtils {
    private DemoVersionUtils() {
    }

    /**
     * Whether the device runs as a shop's demo device.
     *
     * @return true for the demo user
     */
    public static boolean isDemoVersion() {
        UserManager userManager = TorbeNexApplication.getContext().getSystemService(UserManager.class);
        return userManager != null && userManager.isDemoUser();
    }
}
