package com.huawei.hms.dupdateengine.device;

import com.huawei.android.os.SystemPropertiesEx;

/**
 * System property access for the engine.
 */
public class SystemPropertiesHelper {
    private SystemPropertiesHelper() {
    }

    /**
     * Reads a system property.
     *
     * @param key property name
     * @param def value when it is not set
     * @return the value, or def
     */
    public static String get(String key, String def) {
        return SystemPropertiesEx.get(key, def);
    }

    /**
     * Reads a boolean system property.
     *
     * @param key property name
     * @param def value when it is not set
     * @return the value, or def
     */
    public static boolean getBoolean(String key, boolean def) {
        return SystemPropertiesEx.getBoolean(key, def);
    }
}
