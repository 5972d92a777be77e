package com.huawei.hms.dupdateengine.common.util;

/**
 * String operations that return a default instead of throwing.
 */
public class SafeStringUtil {
    private static final int INVALID_VALUE = -1;

    private SafeStringUtil() {
    }

    /**
     * Parses a decimal number.
     *
     * @param value the text
     * @return the number, or -1 when the text is not one
     */
    public static int convertStringToInt(String value) {
        if (value == null) {
            return INVALID_VALUE;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return INVALID_VALUE;
        }
    }

    /**
     * The text from start to its end.
     *
     * @param value the text
     * @param start first index
     * @param def result when start is out of range
     * @return the substring, or def
     */
    public static String safeSubString(String value, int start, String def) {
        if (value == null || start < 0 || start > value.length()) {
            return def;
        }
        return value.substring(start);
    }

    /**
     * The text from start to end.
     *
     * @param value the text
     * @param start first index
     * @param end index after the last
     * @param def result when the range is out of the text
     * @return the substring, or def
     */
    public static String safeSubString(String value, int start, int end, String def) {
        if (value == null || start < 0 || end > value.length() || start > end) {
            return def;
        }
        return value.substring(start, end);
    }
}
