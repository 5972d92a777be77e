package com.huawei.android.torbenex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.android.torbenex.util.TorbeNexConstant;

/**
 * Asks the user for the run-time permissions that the app needs, then closes.
 */
public class RequestPermissionsActivity extends Activity {
    private static final int REQUEST_CODE = 1;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needRequestPermission(this)) {
            requestPermissions(TorbeNexConstant.DynamicPermission.REQUIRED_PERMISSIONS, REQUEST_CODE);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
