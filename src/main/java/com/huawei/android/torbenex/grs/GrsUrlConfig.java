/*
 * Keeps process-wide routing configuration in static fields: country and region values,
 * per-service domains and several base URLs, each written through a setter and read through a
 * getter. Setters apply one of three rules. Twelve URL and domain setters store a value only if it
 * starts with "https". Three (eulaDomain, serverTag, versionTag) store it only if it is non-empty.
 * The rest store anything, including null. A rejected value is dropped silently and the previous
 * value stays, so a second, invalid set keeps the first value. getActiveDomain and getActiveUrl
 * choose between two stored URLs based on device and build checks.
 */
package com.huawei.android.torbenex.grs;

import android.text.TextUtils;

import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.hms.dupdateengine.version.VersionUtil;

/**
 * Only static members and no instance state, so every caller in the process reads and writes the
 * same values.
 */
public class GrsUrlConfig {
    private static final String HTTPS_PREFIX = "https";
    /**
     * Starts true. setEnabled and isEnabled only store and report it, and nothing in this class
     * checks it before returning a URL.
     */
    private static boolean enabled = true;
    /**
     * Every string field starts as an empty string rather than null, so getters return "" until a
     * setter stores a value. The unchecked setters can still replace a value with null.
     */
    private static String grsRegion = "";
    private static String countryCode = "";
    private static String packageName = "";
    private static String baseDomain = "";
    private static String hotaDomain = "";
    private static String eulaDomain = "";
    private static String internalDomain = "";
    private static String visionDomain = "";
    private static String hiAnalyticsDomain = "";
    private static String enterpriseDomain = "";
    private static String consumerDomain = "";
    private static String paraDomain = "";
    private static String privacyDomain = "";
    private static String pluginDomain = "";
    private static String camotpDomain = "";
    private static String psiDomain = "";
    private static String routeKey = "";
    private static String locationCode = "";
    private static String hostname = "";
    private static String privacyServer = "";
    private static String routeToken = "";
    private static String countryUrl = "";
    private static String baseUrl = "";
    private static String upgradeUrl = "";
    private static String pluginServer = "";
    private static String defaultUrl = "";
    private static String reportUrl = "";
    private static String serverTag = "";
    private static String versionTag = "";

    public static String getServerTag() {
        return GrsUrlConfig.serverTag;
    }

    public static boolean isEnabled() {
        return GrsUrlConfig.enabled;
    }

    private static boolean isHttpsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith(HTTPS_PREFIX);
    }

    public static void setBaseDomain(String baseDomain) {
        GrsUrlConfig.baseDomain = baseDomain;
    }

    public static void setUpgradeUrl(String upgradeUrl) {
        // Only values with the https prefix are kept. Any other value, including null or "", is
        // ignored and the earlier upgradeUrl stays.
        if (isHttpsUrl(upgradeUrl)) {
            GrsUrlConfig.upgradeUrl = upgradeUrl;
        }
    }

    public static void setLocationCode(String locationCode) {
        GrsUrlConfig.locationCode = locationCode;
    }

    public static void setPrivacyServer(String privacyServer) {
        if (isHttpsUrl(privacyServer)) {
            GrsUrlConfig.privacyServer = privacyServer;
        }
    }

    public static void setParaDomain(String paraDomain) {
        GrsUrlConfig.paraDomain = paraDomain;
    }

    public static void setDefaultUrl(String defaultUrl) {
        if (isHttpsUrl(defaultUrl)) {
            GrsUrlConfig.defaultUrl = defaultUrl;
        }
    }

    public static void setVersionTag(String versionTag) {
        // Null or empty input is ignored, so an already stored versionTag cannot be cleared
        // through this setter.
        if (!TextUtils.isEmpty(versionTag)) {
            GrsUrlConfig.versionTag = versionTag;
        }
    }

    public static void setHostname(String hostname) {
        GrsUrlConfig.hostname = hostname;
    }

    public static void setRouteToken(String routeToken) {
        if (isHttpsUrl(routeToken)) {
            GrsUrlConfig.routeToken = routeToken;
        }
    }

    public static void setCountryCode(String countryCode) {
        GrsUrlConfig.countryCode = countryCode;
    }

    public static void setEnabled(boolean enabled) {
        GrsUrlConfig.enabled = enabled;
    }

    public static void setPsiDomain(String psiDomain) {
        GrsUrlConfig.psiDomain = psiDomain;
    }

    /**
     * Writes pluginServer, which getPluginServer returns. Like the other URL setters, it ignores
     * values not starting with "https".
     */
    public static void setChannel(String pluginServer) {
        if (isHttpsUrl(pluginServer)) {
            GrsUrlConfig.pluginServer = pluginServer;
        }
    }

    public static void setConsumerDomain(String consumerDomain) {
        GrsUrlConfig.consumerDomain = consumerDomain;
    }

    public static void setEnterpriseDomain(String enterpriseDomain) {
        GrsUrlConfig.enterpriseDomain = enterpriseDomain;
    }

    public static void setBaseUrl(String baseUrl) {
        if (isHttpsUrl(baseUrl)) {
            GrsUrlConfig.baseUrl = baseUrl;
        }
    }

    public static void setPrivacyDomain(String privacyDomain) {
        GrsUrlConfig.privacyDomain = privacyDomain;
    }

    public static void setPluginDomain(String pluginDomain) {
        GrsUrlConfig.pluginDomain = pluginDomain;
    }

    /**
     * hotaDomain must start with "https", as must hiAnalyticsDomain, visionDomain and
     * internalDomain. Most other domain setters store their input unchecked, so a value without a
     * scheme is accepted there.
     */
    public static void setHotaDomain(String hotaDomain) {
        if (isHttpsUrl(hotaDomain)) {
            GrsUrlConfig.hotaDomain = hotaDomain;
        }
    }

    public static void setGrsRegion(String grsRegion) {
        GrsUrlConfig.grsRegion = grsRegion;
    }

    public static void setCountryUrl(String countryUrl) {
        if (isHttpsUrl(countryUrl)) {
            GrsUrlConfig.countryUrl = countryUrl;
        }
    }

    public static void setHiAnalyticsDomain(String hiAnalyticsDomain) {
        if (isHttpsUrl(hiAnalyticsDomain)) {
            GrsUrlConfig.hiAnalyticsDomain = hiAnalyticsDomain;
        }
    }

    public static void setPackageName(String packageName) {
        GrsUrlConfig.packageName = packageName;
    }

    public static String getBaseDomain() {
        return GrsUrlConfig.baseDomain;
    }

    public static void setCamotpDomain(String camotpDomain) {
        GrsUrlConfig.camotpDomain = camotpDomain;
    }

    public static String getUpgradeUrl() {
        return GrsUrlConfig.upgradeUrl;
    }

    public static void setReportUrl(String reportUrl) {
        if (isHttpsUrl(reportUrl)) {
            GrsUrlConfig.reportUrl = reportUrl;
        }
    }

    public static String getLocationCode() {
        return GrsUrlConfig.locationCode;
    }

    public static void setEulaDomain(String eulaDomain) {
        // Checked only for emptiness, not for the "https" prefix, so a host without a scheme is
        // accepted. Empty or null input leaves the old value.
        if (!TextUtils.isEmpty(eulaDomain)) {
            GrsUrlConfig.eulaDomain = eulaDomain;
        }
    }

    public static String getPrivacyServer() {
        return GrsUrlConfig.privacyServer;
    }

    public static void setRouteKey(String routeKey) {
        GrsUrlConfig.routeKey = routeKey;
    }

    public static String getParaDomain() {
        return GrsUrlConfig.paraDomain;
    }

    public static void setServerTag(String serverTag) {
        // Empty or null tags are ignored, so once set, serverTag can be changed but not cleared.
        if (!TextUtils.isEmpty(serverTag)) {
            GrsUrlConfig.serverTag = serverTag;
        }
    }

    /**
     * Returns visionDomain only when isVision and isInternal are true and isVisionToB is false;
     * every other combination returns defaultUrl. Both fields start empty and only accept https
     * values, so the result is either "" or an https string.
     */
    public static String getActiveDomain() {
        if (DeviceUtils.isVision() && VersionUtil.isInternal() && !DeviceUtils.isVisionToB()) {
            return visionDomain;
        }
        return defaultUrl;
    }

    /**
     * visionDomain has no getter; it is read only through getActiveDomain.
     */
    public static void setVisionDomain(String visionDomain) {
        if (isHttpsUrl(visionDomain)) {
            GrsUrlConfig.visionDomain = visionDomain;
        }
    }

    public static String getVersionTag() {
        return GrsUrlConfig.versionTag;
    }

    /**
     * internalDomain is likewise read only through getActiveUrl.
     */
    public static void setInternalDomain(String internalDomain) {
        if (isHttpsUrl(internalDomain)) {
            GrsUrlConfig.internalDomain = internalDomain;
        }
    }

    public static String getHostname() {
        return GrsUrlConfig.hostname;
    }

    public static String getRouteToken() {
        return GrsUrlConfig.routeToken;
    }

    public static String getCountryCode() {
        return GrsUrlConfig.countryCode;
    }

    public static String getPsiDomain() {
        return GrsUrlConfig.psiDomain;
    }

    public static String getPluginServer() {
        return GrsUrlConfig.pluginServer;
    }

    public static String getConsumerDomain() {
        return consumerDomain;
    }

    public static String getEnterpriseDomain() {
        return GrsUrlConfig.enterpriseDomain;
    }

    /**
     * Uses the same three checks as getActiveDomain, but chooses between internalDomain and
     * baseUrl. Each call runs the checks again rather than caching the outcome.
     */
    public static String getActiveUrl() {
        if (DeviceUtils.isVision() && VersionUtil.isInternal() && !DeviceUtils.isVisionToB()) {
            return internalDomain;
        }
        return baseUrl;
    }

    public static String getPrivacyDomain() {
        return GrsUrlConfig.privacyDomain;
    }

    public static String getPluginDomain() {
        return GrsUrlConfig.pluginDomain;
    }

    public static String getHotaDomain() {
        return GrsUrlConfig.hotaDomain;
    }

    public static String getGrsRegion() {
        return GrsUrlConfig.grsRegion;
    }

    public static String getCountryUrl() {
        return GrsUrlConfig.countryUrl;
    }

    public static String getHiAnalyticsDomain() {
        return GrsUrlConfig.hiAnalyticsDomain;
    }

    public static String getPackageName() {
        return GrsUrlConfig.packageName;
    }

    public static String getCamotpDomain() {
        return camotpDomain;
    }

    public static String getReportUrl() {
        return reportUrl;
    }

    public static String getEulaDomain() {
        return GrsUrlConfig.eulaDomain;
    }

    public static String getRouteKey() {
        return GrsUrlConfig.routeKey;
    }
}
