package com.huawei.android.torbenex.util;

/**
 * Masks identifiers for the log: keeps the first and last two characters.
 */
public class SensitiveInfoMasker {
    private static final int KEPT = 2;

    public static String maskValue(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        if (value.length() <= KEPT * 2) {
            return "****";
        }
        return value.substring(0, KEPT) + "****" + value.substring(value.length() - KEPT);
    }
}
