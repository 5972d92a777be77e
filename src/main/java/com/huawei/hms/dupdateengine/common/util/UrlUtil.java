package com.huawei.hms.dupdateengine.common.util;

import android.net.Uri;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * URL checks.
 */
public class UrlUtil {
    private static final String TAG = "D_UPDATE_ENGINE_UrlUtil";

    private UrlUtil() {
    }

    /**
     * Whether a URL uses https.
     *
     * @param url the URL
     * @return true for an https URL
     */
    public static boolean isHttpsUrl(String url) {
        return url != null && url.regionMatches(true, 0, "https://", 0, "https://".length());
    }

    /**
     * The IP address of a URL's host.
     *
     * @param url the URL
     * @return the address, or "" when the host can't be resolved
     */
    public static String getHostIpAddress(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return "";
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            Log.e(TAG, "getHostIpAddress: unknown host");
            return "";
        }
    }
}
