package com.huawei.android.torbenex.util.forcible;

import android.content.Context;
import android.provider.Settings;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.CommonUtils;

/**
 * Forced (policy-driven) upgrades.
 */
public class ForcibleUpgradeUtils {
    private static final int NOTIFY_ID_SPACE = 1003;

    public static String getLogTag() {
        return "_Forcible";
    }

    /**
     * Whether a forced upgrade is allowed (Settings.Global "torbenex_forcible_upgrade" is 1).
     *
     * @param context a context
     * @return true if allowed
     */
    public static boolean isForcibleUpgradeAllowed(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "torbenex_forcible_upgrade", 0) == 1;
    }

    public static void notifySpaceNotEnough(Context context) {
        CommonUtils.showNotification(NOTIFY_ID_SPACE, null, context.getString(R.string.core_space_not_enough_title),
                context.getString(R.string.core_space_not_enough_text), context, null, false);
    }
}
