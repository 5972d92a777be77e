/*
 * Reports which updates are pending from two boolean flags in the shared settings file, opened
 * again on each call, and combines them into the both-pending and COTA-only cases. It also names
 * the COTA details screen and clears the image-verify flag so the image can be verified again.
 */
package com.huawei.android.torbenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;

/**
 * Which updates are pending (settings "hota_update_available" and "cota_update_available").
 */
public class UpdateStateHelper {
    private static SharedPreferences prefs() {
        // Uses the application context and the same file name as TorbeNexConfig, so it sees values
        // written through either class.
        return TorbeNexApplication.getInstance().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isHotaUpdateAvailable() {
        return prefs().getBoolean("hota_update_available", false);
    }

    private static boolean isCotaUpdateAvailable() {
        return prefs().getBoolean("cota_update_available", false);
    }

    public static boolean isHotaAndCotaExist() {
        return isHotaUpdateAvailable() && isCotaUpdateAvailable();
    }

    public static boolean isCotaOnly() {
        // If both updates are pending this gives false, while isHotaAndCotaExist gives true.
        return isCotaUpdateAvailable() && !isHotaUpdateAvailable();
    }

    /**
     * The screen that shows a COTA update.
     *
     * @return the screen
     */
    public static Class<? extends Activity> getCotaActivityClass() {
        return CotaNewVersionDetailsActivity.class;
    }

    /**
     * Lets the COTA image be verified again.
     */
    public static void resumeCotaVerify() {
        BooleanTypeConfigEnum.HAS_TRIGGERED_IMAGE_VERIFY.writeValue(false);
    }
}
