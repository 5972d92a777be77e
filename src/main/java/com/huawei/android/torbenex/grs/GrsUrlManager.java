package com.huawei.android.torbenex.grs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.grs.GrsConstants.PackageNameConstants;
import com.huawei.android.torbenex.grs.GrsConstants.ServiceNameConstants;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.grs.GrsSdkManager;
import com.huawei.grs.logic.IQueryUrlInfoCallBack;
import com.huawei.grs.model.GrsParams;

/**
 * The server addresses of the routed services that the app asks for (para, plugin, psi), as the route service
 * gave them to the app: the setting "grs_url_" + service name of the app's settings. {@link #queryUrls}
 * asks the route service ({@link GrsSdkManager}) for them and keeps its answers there; these settings are also the
 * local routes that the route client falls back on. {@link #applyDomains()} hands the domains of all the services,
 * and the country ({@link #KEY_COUNTRY_CODE}), on to {@link GrsUrlConfig}.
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

    private static final String[][] SERVICES = {
        {PackageNameConstants.PARA_PACKAGE, ServiceNameConstants.SERVICE_PARA},
        {PackageNameConstants.PLUGIN_PACKAGE, ServiceNameConstants.SERVICE_PLUGIN},
        {PackageNameConstants.PSI_PACKAGE, ServiceNameConstants.SERVICE_PSI}};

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
        SharedPreferences settings = settings();
        Url url = new Url();
        url.setParaUrl(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_PARA, ""));
        url.setPluginUrl(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_PLUGIN, ""));
        url.setPsiDomainUrl(settings.getString(KEY_URL_PREFIX + ServiceNameConstants.SERVICE_PSI, ""));
        return url;
    }

    /**
     * Asks the route service for the address of every service; the answers come on the main thread.
     */
    public void queryUrls() {
        for (String[] service : SERVICES) {
            queryUrl(service[0], service[1], null);
        }
    }

    /**
     * Asks the route service for the address (the "ROOT" route) of a service and keeps its answer as the
     * service's setting.
     *
     * @param appName the app name that the service's routes are registered under
     * @param serviceName the service
     * @param callBack gets the answer on the main thread, may be null
     */
    public void queryUrl(String appName, String serviceName, IQueryUrlInfoCallBack callBack) {
        getGrsSdkManager(appName).getGrsUrl(serviceName, "ROOT", new IQueryUrlInfoCallBack() {
            @Override
            public void onCallBackSuccess(String url) {
                settings().edit().putString(KEY_URL_PREFIX + serviceName, url).apply();
                if (callBack != null) {
                    callBack.onCallBackSuccess(url);
                }
            }

            @Override
            public void onCallBackFail(int code) {
                if (callBack != null) {
                    callBack.onCallBackFail(code);
                }
            }
        });
    }

    /**
     * Sets the domains of {@link GrsUrlConfig} from the settings (the start does it).
     */
    public void applyDomains() {
        SharedPreferences settings = settings();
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

    private static GrsSdkManager getGrsSdkManager(String appName) {
        String country = TextUtils.isEmpty(GrsUrlConfig.getCountryCode()) ? GrsConstants.DEFAULT_COUNTRY
            : GrsUrlConfig.getCountryCode();
        return new GrsSdkManager(TorbeNexApplication.getContext(), new GrsParams(appName, country, country, country));
    }

    private static SharedPreferences settings() {
        return TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
