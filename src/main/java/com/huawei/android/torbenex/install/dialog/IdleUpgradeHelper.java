package com.huawei.android.torbenex.install.dialog;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.CommonUtils;

/**
 * The install that runs at night while the phone is idle.
 */
public class IdleUpgradeHelper {
    /**
     * Whether the night install has started (it is on and the night window has come).
     *
     * @return true then
     */
    public static boolean isNightUpgradeStarted() {
        return TorbeNexApplication.getConfig().isNightUpgrade() && CommonUtils.isNightUpgradeEnabled()
                && CommonUtils.isNightUpgradeTime();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
