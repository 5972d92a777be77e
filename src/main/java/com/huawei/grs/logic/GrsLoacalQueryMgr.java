package com.huawei.grs.logic;

import android.content.Context;
import android.util.Log;

import com.huawei.android.torbenex.grs.GrsUrlManager;
import com.huawei.android.torbenex.util.TorbeNexConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The local routes: the address of each service that the app's settings hold (setting "grs_url_" + service
 * name), the same for every app and country. They answer when the route service can't.
 */
public class GrsLoacalQueryMgr {
    /**
     * Failure code: there are no local routes.
     */
    public static final int LOAD_DATA_CONFIG_FAIL = -601;

    private static final String TAG = "GRS_SDK";

    private static final String ROOT_KEY = "ROOT";

    private final String appName;

    /**
     * A query of the local routes.
     *
     * @param appName the app name of the routes
     * @param regCountry the registration country
     * @param serCountry the service country
     * @param issueCountry the issue country
     */
    public GrsLoacalQueryMgr(String appName, String regCountry, String serCountry, String issueCountry) {
        this.appName = appName;
    }

    /**
     * Reads the local routes.
     *
     * @param context a context of the app
     * @param callBack gets the routes of every service ({service: {"ROOT": url}}), or -601 when there are none
     */
    public void startLoacalQuery(Context context, ILocalQueryGrsCallBack callBack) {
        JSONObject routes = new JSONObject();
        try {
            Map<String, ?> settings = context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .getAll();
            for (Map.Entry<String, ?> entry : settings.entrySet()) {
                String key = entry.getKey();
                if (key.startsWith(GrsUrlManager.KEY_URL_PREFIX) && entry.getValue() instanceof String
                    && !((String) entry.getValue()).isEmpty()) {
                    routes.put(key.substring(GrsUrlManager.KEY_URL_PREFIX.length()),
                        new JSONObject().put(ROOT_KEY, entry.getValue()));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "local routes of " + appName + ": " + e.getMessage());
        }
        if (routes.length() == 0) {
            callBack.onLocalQueryGrsFail(LOAD_DATA_CONFIG_FAIL);
        } else {
            callBack.onLocalQueryGrsSuccess(routes.toString());
        }
    }
}
