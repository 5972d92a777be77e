// Stand-in for the device's OEMINFO partition: named items kept in memory for the running process.
package com.huawei.android.os;

import java.util.HashMap;
import java.util.Map;

/**
 * The OEMINFO partition: a store of named items that survives factory resets on a device.
 */
public class OemInfoPartition {
    private static final Map<String, String> ITEMS = new HashMap<>();

    /**
     * Reads an item.
     *
     * @param name item name
     * @return its value, or null when the partition has no such item
     */
    public static synchronized String read(String name) {
        return ITEMS.get(name);
    }

    /**
     * Writes an item.
     *
     * @param name item name
     * @param value new value
     */
    public static synchronized void write(String name, String value) {
        ITEMS.put(name, value);
    }
}
