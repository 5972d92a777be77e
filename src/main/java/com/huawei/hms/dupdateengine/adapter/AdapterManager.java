package com.huawei.hms.dupdateengine.adapter;

import androidx.annotation.NonNull;

import com.huawei.hms.dupdateengine.adapter.config.IConfig;

/**
 * adapter and data format transform manager class.
 */
public class AdapterManager {
    private static ICommonAdapter sAdapter;

    private static ICotaDownloadAdapter sCotaDownloadAdapter;

    private static IConfig sConfig;

    private static IDldNotificationAdapter sDldNotificationAdapter;

    private static IParamAdapter sParamAdapter;

    private static IPluginAdapter sPluginAdapter;

    private static IResourceAdapter sResourceAdapter;

    private static IStrategyAdapter sStrategyAdapter;

    /**
     * Get a read adapter class.
     *
     * @return adapter - a read adapter class
     */
    public static synchronized ICommonAdapter getAdapter() {
        return sAdapter;
    }

    /**
     * Get a read configuration class.
     *
     * @return config - a read configuration class
     */
    public static synchronized IConfig getConfig() {
        return sConfig;
    }

    /**
     * Obtain the adapter that operates the OMA download engine.
     *
     * @return ICotaDownloadAdapter attribute
     */
    public static ICotaDownloadAdapter getCotaDownloadAdapter() {
        return sCotaDownloadAdapter;
    }

    /**
     * Obtain the adapter class for downloading notifications.
     *
     * @return sDldNotificationAdapter
     */
    public static IDldNotificationAdapter getDldNotificationAdapter() {
        return sDldNotificationAdapter;
    }

    /**
     * Obtain parameter configuration adapter class.
     *
     * @return iparamAdapter - parameter configuration adapter class
     */
    public static IParamAdapter getParamAdapter() {
        return sParamAdapter;
    }

    /**
     * Obtain the plug-in adapter class.
     *
     * @return sPluginAdapter
     */
    public static IPluginAdapter getPluginAdapter() {
        return sPluginAdapter;
    }

    /**
     * Obtain the resource adapter.
     *
     * @return sResourceAdapter
     */
    public static IResourceAdapter getResourceAdapter() {
        return sResourceAdapter;
    }

    /**
     * Obtain the definition of the optimization policy.
     *
     * @return iStrategyAdapter - definition of the optimization policy
     */
    public static IStrategyAdapter getStrategyAdapter() {
        return sStrategyAdapter;
    }

    /**
     * set class AdapterManager attribute: adapter.
     *
     * @param adapter - read adapter class
     */
    public static synchronized void setAdapter(@NonNull ICommonAdapter adapter) {
        sAdapter = adapter;
    }

    /**
     * set class AdapterManager attribute: config.
     *
     * @param config - configuration class
     */
    public static synchronized void setConfig(@NonNull IConfig config) {
        sConfig = config;
    }

    /**
     * set class AdapterManager attribute: cotaDownloadAdapter.
     *
     * @param cotaDownloadAdapter - adapter class of the OMA original download engine instance
     */
    public static void setCotaDownloadAdapter(ICotaDownloadAdapter cotaDownloadAdapter) {
        sCotaDownloadAdapter = cotaDownloadAdapter;
    }

    /**
     * set class AdapterManager attribute: dldNotificationAdapter.
     *
     * @param dldNotificationAdapter - adapter class of the downloaded notifications message
     */
    public static void setDldNotificationAdapter(@NonNull IDldNotificationAdapter dldNotificationAdapter) {
        sDldNotificationAdapter = dldNotificationAdapter;
    }

    /**
     * set class AdapterManager attribute: paramAdapter.
     *
     * @param paramAdapter - parameter configuration adapter class
     */
    public static void setParamAdapter(@NonNull IParamAdapter paramAdapter) {
        sParamAdapter = paramAdapter;
    }

    /**
     * set class AdapterManager attribute: pluginAdapter.
     *
     * @param pluginAdapter - Plugin adapter class
     */
    public static void setPluginAdapter(@NonNull IPluginAdapter pluginAdapter) {
        sPluginAdapter = pluginAdapter;
    }

    /**
     * set class AdapterManager attribute: resourceAdapter.
     *
     * @param resourceAdapter - resource adapter class
     */
    public static void setResourceAdapter(@NonNull IResourceAdapter resourceAdapter) {
        sResourceAdapter = resourceAdapter;
    }

    /**
     * set class AdapterManager attribute: strategyAdapter.
     *
     * @param strategyAdapter - optimized policy definition class
     */
    public static void setStrategyAdapter(@NonNull IStrategyAdapter strategyAdapter) {
        sStrategyAdapter = strategyAdapter;
    }

}
