package com.huawei.hms.dupdateengine.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * The device's network state, from ConnectivityManager and TelephonyManager.
 */
public class NetworkUtils {
    /**
     * getWifiType: a Wi-Fi network that isn't metered.
     */
    public static final int WIFI_TYPE_NORMAL = 0;

    /**
     * getWifiType: a metered Wi-Fi network, such as another phone's hotspot.
     */
    public static final int WIFI_TYPE_METERED = 1;

    private static final Object LOCK = new Object();

    private static int sLastNetworkType = Integer.MIN_VALUE;

    private NetworkUtils() {
    }

    private static ConnectivityManager getConnectivityManager() {
        return TorbeNexApplication.getContext().getSystemService(ConnectivityManager.class);
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = getConnectivityManager();
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Whether a network is connected.
     *
     * @return true when the active network is connected
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether roaming stops the work at hand.
     *
     * @param context a context
     * @param isRoamingForbidden whether roaming forbids it
     * @return true when roaming forbids it and the device is roaming
     */
    public static boolean isNetworkRoaming(Context context, boolean isRoamingForbidden) {
        if (!isRoamingForbidden) {
            return false;
        }
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        return telephony != null && telephony.isNetworkRoaming();
    }

    /**
     * Whether the active network is a connected Wi-Fi.
     *
     * @return true on Wi-Fi
     */
    public static boolean isOpenWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The kind of Wi-Fi.
     *
     * @return WIFI_TYPE_METERED for a metered network, else WIFI_TYPE_NORMAL
     */
    public static int getWifiType() {
        ConnectivityManager manager = getConnectivityManager();
        return manager != null && manager.isActiveNetworkMetered() ? WIFI_TYPE_METERED : WIFI_TYPE_NORMAL;
    }

    /**
     * Whether a connectivity broadcast brings a change: the connected network's type differs from the one at
     * the last call.
     *
     * @return true when a network is connected and its type has changed
     */
    public static boolean isNeedToHandleNetworkChange() {
        NetworkInfo info = getActiveNetworkInfo();
        int type = info != null && info.isConnected() ? info.getType() : -1;
        synchronized (LOCK) {
            boolean isChanged = type != sLastNetworkType;
            sLastNetworkType = type;
            return isChanged && type != -1;
        }
    }
}
