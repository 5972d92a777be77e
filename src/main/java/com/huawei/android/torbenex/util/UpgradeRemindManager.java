package com.huawei.android.torbenex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.huawei.android.torbenex.R;

/**
 * Decides when update reminders may show.
 */
public class UpgradeRemindManager {
    /**
     * Whether the home screen is shown (no app of the user is in front).
     *
     * @param context a context
     * @return true if the launcher is on top
     */
    public static boolean isLauncherTopApp(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = context.getPackageManager().resolveActivity(home, 0);
        return launcher != null && !CommonUtils.isAppForeground();
    }

    /**
     * Tells the user that the network is missing and offers the network settings.
     *
     * @param activity the screen
     */
    public static void showNetworkGuide(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.core_no_network)
                .setPositiveButton(R.string.core_network_settings,
                        (dialog, which) -> CommonUtils.startActivityByAction(activity, Settings.ACTION_WIRELESS_SETTINGS))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
