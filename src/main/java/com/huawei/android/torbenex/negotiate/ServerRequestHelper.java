package com.huawei.android.torbenex.negotiate;

import android.os.Build;

import com.huawei.hms.dupdateengine.network.NetworkUtil;

import java.util.LinkedHashMap;

/**
 * Builds the requests to the update servers.
 */
public class ServerRequestHelper {
    /**
     * The headers of a file request.
     *
     * @param isCtaV1 whether the file lies in storage of type 2
     * @return the headers
     */
    public static LinkedHashMap<String, String> getHeaders(boolean isCtaV1) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>(NetworkUtil.getHeaderParam("phone", "",
                Build.MODEL));
        if (isCtaV1) {
            headers.put("storageType", "2");
        }
        return headers;
    }

    /**
     * The https form of a download URL.
     *
     * @param url the URL
     * @param isHttpsNeeded whether the https form is wanted
     * @param versionId the version id of the file
     * @return the URL with the https scheme, or the URL unchanged
     */
    public static String getHttpsUrl(String url, boolean isHttpsNeeded, String versionId) {
        if (isHttpsNeeded && url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }
}
