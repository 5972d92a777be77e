package com.huawei.android.torbenex.util.log;

import java.util.regex.Pattern;

/**
 * The app's log: writes through android.util.Log under the tag "TorbeNex_" + tag.
 */
public class TorbeNexLog {
    private static final String PREFIX = "TorbeNex_";

    private static final Pattern URL = Pattern.compile("(?i)\\b(https?|ftp)://[^\\s\"'<>]+");

    private static final Pattern ADDRESS = Pattern.compile(
            "\\b(\\d{1,3}\\.){3}\\d{1,3}(:\\d+)?\\b|\\b([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}\\b");

    public static void verbose(String tag, String msg) {
        android.util.Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        android.util.Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        android.util.Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        android.util.Log.e(PREFIX + tag, msg + ": " + (tr == null ? "" : tr.getClass().getSimpleName()));
    }

    public static void errorWithException(String tag, String msg, Exception e) {
        error(tag, msg, e);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Replaces every URL in the text by its scheme and "://***".
     *
     * @param text the text
     * @return the text without URLs
     */
    public static String maskUrls(String text) {
        return text == null ? null : URL.matcher(text).replaceAll("$1://***");
    }

    /**
     * Replaces IP and MAC addresses in the text by "***".
     *
     * @param text the text
     * @return the text without addresses
     */
    public static String stripAddresses(String text) {
        return text == null ? null : ADDRESS.matcher(text).replaceAll("***");
    }
}
