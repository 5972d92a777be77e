package com.huawei.android.torbenex.util;

import android.Manifest;

/**
 * Constants of the app.
 */
public class TorbeNexConstant {
    /**
     * The run-time permissions that the app needs.
     */
    public static class DynamicPermission {
        public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    }
}
