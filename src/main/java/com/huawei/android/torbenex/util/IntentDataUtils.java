package com.huawei.android.torbenex.util;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Reads intent extras without failing on a malformed intent.
 */
public class IntentDataUtils {
    private static final String TAG = "IntentDataUtils";

    public static String getStringExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getStringExtra(name);
        } catch (RuntimeException e) {
            TorbeNexLog.error(TAG, "getStringExtra " + name, e);
            return null;
        }
    }

    public static String getStringExtraOrDefault(Intent intent, String name, String defaultValue) {
        String value = getStringExtra(intent, name);
        return value == null ? defaultValue : value;
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            TorbeNexLog.error(TAG, "getIntExtra " + name, e);
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            TorbeNexLog.error(TAG, "getBooleanExtra " + name, e);
            return defaultValue;
        }
    }

    public static byte[] getByteArrayExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getByteArrayExtra(name);
        } catch (RuntimeException e) {
            TorbeNexLog.error(TAG, "getByteArrayExtra " + name, e);
            return null;
        }
    }

    /**
     * The row id at the end of a content URI, or -1.
     *
     * @param uri the URI
     * @return the id
     */
    public static long parseIdFromUri(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            TorbeNexLog.error(TAG, "parseIdFromUri", e);
            return -1L;
        }
    }

    /**
     * Parses an int, 0 when the text is no number.
     *
     * @param text the text
     * @param isHex true for a hexadecimal number
     * @return the number
     */
    public static int parseIntSafe(String text, boolean isHex) {
        try {
            return Integer.parseInt(text.trim(), isHex ? 16 : 10);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
