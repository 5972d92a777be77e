package com.huawei.hianalytics.framework.config;

import android.content.Context;

/**
 * What the analytics need of the app that reports.
 */
public interface IMandatoryParameters {
    /**
     * Whether reports are sent in debug mode.
     *
     * @return true in debug mode
     */
    boolean checkDebugModeEnabled();

    String getAppVer();

    String getModel();

    /**
     * The collector addresses of the pre-installed apps' reports.
     *
     * @return the addresses, empty while unknown
     */
    String[] getPreInstallURL();

    Context getContext();

    /**
     * Whether the local key has been used and is to be replaced once no stored event needs it.
     *
     * @return true when it is to be replaced
     */
    boolean isFlashKey();

    /**
     * Replaces the local key.
     *
     * @param key the new key, hexadecimal
     * @param version the key's version
     */
    void refreshKey(String key, int version);

    /**
     * The local key that stored events are encrypted with.
     *
     * @return the key, hexadecimal
     */
    String getLocalKey();
}
