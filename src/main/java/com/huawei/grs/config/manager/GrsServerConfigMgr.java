package com.huawei.grs.config.manager;

import android.content.Context;

import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.grs.context.GrsContext;
import com.huawei.grs.model.GrsServerBean;

/**
 * The route service's address, from the app's settings (the shared preferences torbenex_settings).
 */
public final class GrsServerConfigMgr {
    /**
     * Setting: address of the route service, such as "http://host:port"; none means the local routes answer.
     */
    public static final String KEY_GRS_SERVER_URL = "grs_server_url";

    private static final int QUERY_TIMEOUT_SECONDS = 10;

    private GrsServerConfigMgr() {
    }

    /**
     * The route service.
     *
     * @return the service, null while the route client has no context
     */
    public static GrsServerBean getGrsServerBean() {
        Context context = GrsContext.getInstance().getApplicationContext();
        if (context == null) {
            return null;
        }
        String url = context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_GRS_SERVER_URL, "");
        return new GrsServerBean(url, QUERY_TIMEOUT_SECONDS);
    }
}
