/*
 * Fetches the routes of an app from the route service and hands the parsed answer, or null, to the
 * callback; obtainGrsRooter checks the base address and starts the request, and query builds,
 * sends and parses it.
 */
package com.huawei.grs.server.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.grs.model.GrsParams;
import com.huawei.grs.model.GrsServerBean;
import com.huawei.grs.server.iface.GrsResponse;
import com.huawei.grs.server.iface.IGrsObtainRooter;
import com.huawei.grs.server.iface.IRequestCallback;
import com.huawei.grs.util.GrsLogC;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;

import org.json.JSONException;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Asks the route service over HTTP (NetworkUtil), on a thread of its own: GET {@value #ROUTE_PATH} with the app
 * and its countries in the query. Without a route service, or when it gives no answer, the callback gets null.
 */
public class GrsObtainRooterImpl implements IGrsObtainRooter {
    /**
     * Path of the route query.
     */
    public static final String ROUTE_PATH = "/grs/v3/routeby";

    @Override
    public void obtainGrsRooter(GrsParams grsParams, GrsServerBean grsServerBean,
        IRequestCallback<GrsResponse> callback) {
        // An empty or null base address answers at once on the caller's thread, so the callback
        // can run before obtainGrsRooter returns.
        if (TextUtils.isEmpty(grsServerBean.getGrsBaseUrl())) {
            GrsLogC.i("obtainGrsRooter no route service.", false);
            callback.onRequestResponse(null);
            return;
        }
        // Each call starts its own thread named GrsQuery, and the callback runs there rather than
        // on the caller's thread.
        new Thread(() -> callback.onRequestResponse(query(grsParams, grsServerBean)), "GrsQuery").start();
    }

    private static GrsResponse query(GrsParams params, GrsServerBean server) {
        // Uri.Builder encodes each value, so the request reads base + path +
        // "?appName=...&reg_country=...&ser_country=...&issue_country=..." with spaces and
        // reserved characters escaped.
        String url = Uri.parse(server.getGrsBaseUrl() + ROUTE_PATH).buildUpon()
            .appendQueryParameter("appName", params.recieveAppName())
            .appendQueryParameter("reg_country", params.recieveRegCountry())
            .appendQueryParameter("ser_country", params.recieveSerCountry())
            .appendQueryParameter("issue_country", params.recieveIssueCountry()).build().toString();
        NetworkResponse response = NetworkUtil.getXmlStreamFromServer(url, null, false, null, false);
        // Only status 200 counts as an answer; any other status, including other 2xx codes, yields
        // null.
        if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
            GrsLogC.d("obtainGrsRooter http " + response.getStatusCode(), false);
            return null;
        }
        try {
            // The receive time is taken here, so a cacheExpireTime of 3600 gives an expiry of now
            // plus 3,600,000 ms.
            return GrsResponse.parse(new String(response.getContent(), StandardCharsets.UTF_8),
                System.currentTimeMillis());
        } catch (JSONException e) {
            GrsLogC.e("obtainGrsRooter failed: ", e, false);
            return null;
        }
    }
}
