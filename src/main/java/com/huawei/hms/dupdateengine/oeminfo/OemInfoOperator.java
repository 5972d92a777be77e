package com.huawei.hms.dupdateengine.oeminfo;

import android.util.Log;

import com.huawei.android.os.OemInfoPartition;

/**
 * Reads and writes items of the device's OEMINFO partition.
 */
public class OemInfoOperator {
    /**
     * Value read when the partition has no such item.
     */
    public static final String READ_FAILED = "OEM_INFO_READ_FAILED";

    private static final String TAG = "D_UPDATE_ENGINE_OemInfoOperator";

    private OemInfoOperator() {
    }

    /**
     * Reads an item.
     *
     * @param name item name
     * @return its value, or READ_FAILED
     */
    public static String readOemInfo(String name) {
        String value = OemInfoPartition.read(name);
        if (value == null) {
            Log.i(TAG, "readOemInfo: no " + name);
            return READ_FAILED;
        }
        return value;
    }

    /**
     * Writes an item.
     *
     * @param name item name
     * @param value new value
     */
    public static void writeOemInfo(String name, String value) {
        OemInfoPartition.write(name, value);
    }
}
