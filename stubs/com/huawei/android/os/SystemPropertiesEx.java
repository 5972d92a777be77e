// Stand-in for Huawei's SystemPropertiesEx (system property access): hands on to android.os.SystemProperties.
package com.huawei.android.os;

import android.os.SystemProperties;

/**
 * Reads and writes system properties.
 */
public class SystemPropertiesEx {
    /**
     * Reads a system property.
     *
     * @param key property name
     * @param def value when the property is not set
     * @return the value, or def
     */
    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    /**
     * Reads a boolean system property ("1", "y", "yes", "on", "true" are true).
     *
     * @param key property name
     * @param def value when the property is not set or not a boolean
     * @return the value, or def
     */
    public static boolean getBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }

    /**
     * Writes a system property.
     *
     * @param key property name
     * @param value new value
     */
    public static void set(String key, String value) {
        SystemProperties.set(key, value);
    }
}
