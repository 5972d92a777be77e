package com.huawei.android.torbenex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.android.torbenex.util.TorbeNexConstant;

/**
 * The screen that asks for the run-time permissions that the app needs; the services ask it whether one is missing.
 */
public class RequestPermissionsActivity extends Activity {
    /**
     * Whether a required permission is still missing.
     *
     * @param context a context
     * @return true if the app must ask for a permission
     */
    public static boolean needRequestPermission(Context context) {
        for (String permission : TorbeNexConstant.DynamicPermission.REQUIRED_PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
