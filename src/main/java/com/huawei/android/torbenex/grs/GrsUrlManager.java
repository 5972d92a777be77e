package com.huawei.android.torbenex.grs;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.grs.GrsConstants.ServiceNameConstants;
import com.huawei.android.torbenex.util.TorbeNexConfig;

/**
 * The server addresses of the routed services that the app asks for (para, plugin), as the route service gave
 * them to the app: the setting "grs_url_" + service name of the app's settings. {@link #applyDomains()} hands the
 * domains of all the services, and the country ({@link #KEY_COUNTRY_CODE}), on to {@link GrsUrlConfig}.
 */
public class GrsUrlManager {
    /**
     * Setting prefix: the address of a service is the setting of this prefix and the service name.
     */
    public static final String KEY_URL_PREFIX = "grs_url_";

    /**
     * Setting: the country code of the routed services.
     */
    public static final String KEY_COUNTRY_CODE = "grs_country_code";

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

    /**
     * Sets the domains of {@link GrsUrlConfig} from the settings (the start does it).
     */
    public void applyDomains() {
        SharedPreferences settings = TorbeNexApplication.getContext()
            .getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE);
        GrsUrlConfig.setHotaDomain(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_HOTA, ""));
        GrsUrlConfig.setParaDomain(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_PARA, ""));
        GrsUrlConfig.setConsumerDomain(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_CONSUMER, ""));
        GrsUrlConfig.setEnterpriseDomain(
            settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_ENTERPRISE, ""));
        GrsUrlConfig.setHiAnalyticsDomain(
            settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_HI_ANALYTICS, ""));
        GrsUrlConfig.setEulaDomain(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_EULA, ""));
        GrsUrlConfig.setPrivacyDomain(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_PRIVACY, ""));
        GrsUrlConfig.setPluginDomain(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_PLUGIN, ""));
        GrsUrlConfig.setCamotpDomain(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_CAMOTP, ""));
        GrsUrlConfig.setPsiDomain(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_PSI, ""));
        GrsUrlConfig.setCountryCode(settings.getString(KEY_COUNTRY_CODE, ""));
    }
}
