package com.huawei.grs.server.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.grs.model.GrsParams;
import com.huawei.grs.model.GrsServerBean;
import com.huawei.grs.server.iface.GrsResponse;
import com.huawei.grs.server.iface.IGrsObtainRooter;
import com.huawei.grs.server.iface.IRequestCallback;
import com.huawei.grs.util.GrsLogC;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the route service over HTTP, on a thread of its own: GET {@value #ROUTE_PATH} with the app and its
 * countries in the query. Without a route service, or when it gives no answer, the callback gets null.
 */
public class GrsObtainRooterImpl implements IGrsObtainRooter {
    /**
     * Path of the route query.
     */
    public static final String ROUTE_PATH = "/grs/v3/routeby";

    @Override
    public void obtainGrsRooter(GrsParams grsParams, GrsServerBean grsServerBean,
        IRequestCallback<GrsResponse> callback) {
        if (TextUtils.isEmpty(grsServerBean.getGrsBaseUrl())) {
            GrsLogC.i("obtainGrsRooter no route service.", false);
            callback.onRequestResponse(null);
            return;
        }
        new Thread(() -> callback.onRequestResponse(query(grsParams, grsServerBean)), "GrsQuery").start();
    }

    private static GrsResponse query(GrsParams params, GrsServerBean server) {
        String url = Uri.parse(server.getGrsBaseUrl() + ROUTE_PATH).buildUpon()
            .appendQueryParameter("appName", params.recieveAppName())
            .appendQueryParameter("reg_country", params.recieveRegCountry())
            .appendQueryParameter("ser_country", params.recieveSerCountry())
            .appendQueryParameter("issue_country", params.recieveIssueCountry()).build().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(server.recieveGrsQueryTimeout() * 1000);
            connection.setReadTimeout(server.recieveGrsQueryTimeout() * 1000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                GrsLogC.d("obtainGrsRooter http " + code, false);
                return null;
            }
            try (InputStream input = connection.getInputStream()) {
                return GrsResponse.parse(new String(input.readAllBytes(), StandardCharsets.UTF_8),
                    System.currentTimeMillis());
            }
        } catch (IOException | JSONException e) {
            GrsLogC.e("obtainGrsRooter failed: ", e, false);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
