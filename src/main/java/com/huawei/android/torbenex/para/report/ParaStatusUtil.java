package com.huawei.android.torbenex.para.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.huawei.android.torbenex.para.helper.ParaConstants;

/**
 * The para status and the network type that the reports carry.
 */
public class ParaStatusUtil {
    private ParaStatusUtil() {
    }

    /**
     * The para status before any check: no state.
     *
     * @return the status
     */
    public static String initParaStatus() {
        return String.valueOf(ParaConstants.StateCodes.CODE_0);
    }

    /**
     * The type of the network in use: "wifi", "mobile", "other" or "none".
     *
     * @param context a context
     * @return the type
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = manager == null ? null
            : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "none";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "mobile" : "other";
    }
}
