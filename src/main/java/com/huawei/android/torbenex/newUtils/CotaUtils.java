package com.huawei.android.torbenex.newUtils;

import android.content.Context;
import android.provider.Settings;

/**
 * Helpers of the COTA flows (part cota writes the rest; here only what the enterprise update hands on).
 */
public final class CotaUtils {
    /**
     * The system setting of a found COTA version (CotaConstants.newVersionFlag).
     */
    private static final String NEW_VERSION_FLAG = "hw_cota_newversion_flag";

    private CotaUtils() {
    }

    /**
     * Records whether a new COTA version was found, for the settings app.
     *
     * @param context the context
     * @param status 1 found, 0 none
     */
    public static void setStatusForNewCotaFound(Context context, int status) {
        Settings.System.putInt(context.getContentResolver(), NEW_VERSION_FLAG, status);
    }
}
