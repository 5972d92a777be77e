package com.huawei.torbenex.psi;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;

import java.util.Locale;

/**
 * Device information of the PSI report that is kept between reports: the usage information (the app's setting
 * {@value #KEY_USAGE_INFO}) and the device's position (the country of the mobile network), read once for each
 * report.
 */
public final class PsiInfo {
    /**
     * Setting: the usage information that the report carries.
     */
    public static final String KEY_USAGE_INFO = "psi_usage_info";

    private static String posInfo;

    private PsiInfo() {
    }

    /**
     * The usage information.
     *
     * @return the setting {@value #KEY_USAGE_INFO}, "" for none
     */
    public static String getCachedInfo() {
        return TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_USAGE_INFO, "");
    }

    /**
     * The device's position: the country of the mobile network it is in, read at the first call after a reset.
     *
     * @return the country code in upper case, "" when there is no network
     */
    public static synchronized String getPosInfo() {
        if (posInfo == null) {
            TelephonyManager telephony = TorbeNexApplication.getContext().getSystemService(TelephonyManager.class);
            String country = telephony == null ? null : telephony.getNetworkCountryIso();
            posInfo = country == null ? "" : country.toUpperCase(Locale.ROOT);
        }
        return posInfo;
    }

    /**
     * Forgets the position.
     */
    static synchronized void resetPosInfo() {
        posInfo = null;
    }
}
