package com.huawei.android.torbenex.util;

import java.security.KeyStore;
import java.security.KeyStoreException;

/**
 * Device key store helpers.
 */
public class KeyStoreUtil {
    /**
     * Whether the device has the Android key store that holds the device certificate.
     *
     * @return true if supported
     */
    public static boolean isPkiSupported() {
        try {
            KeyStore.getInstance("AndroidKeyStore");
            return true;
        } catch (KeyStoreException e) {
            return false;
        }
    }
}
