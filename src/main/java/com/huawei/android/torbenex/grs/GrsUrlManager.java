package com.huawei.android.torbenex.grs;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.grs.GrsConstants.ServiceNameConstants;
import com.huawei.android.torbenex.util.TorbeNexConfig;

/**
 * The server addresses of the routed services that the app asks for (para, plugin), as the route service gave
 * them to the app: the setting "grs_url_" + service name of the app's settings.
 */
public class GrsUrlManager {
    /**
     * Setting prefix: the address of a service is the setting of this prefix and the service name.
     */
    public static final String KEY_URL_PREFIX = "grs_url_";

    private static final GrsUrlManager INSTANCE = new GrsUrlManager();

    private GrsUrlManager() {
    }

    public static GrsUrlManager getInstance() {
        return INSTANCE;
    }

    /**
     * The addresses of the services.
     *
     * @return the addresses, "" for a service that has none
     */
    public Url getUrls() {
        SharedPreferences settings = TorbeNexApplication.getContext()
            .getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE);
        Url url = new Url();
        url.setParaUrl(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_PARA, ""));
        url.setPluginUrl(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_PLUGIN, ""));
        return url;
    }
}
