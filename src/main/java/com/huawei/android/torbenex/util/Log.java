package com.huawei.android.torbenex.util;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Another name of the app's log, {@link TorbeNexLog}, with the short forms that take an exception.
 */
public class Log extends TorbeNexLog {
    public static void w(String tag, String msg, Throwable e) {
        TorbeNexLog.warn(tag, msg + ": " + (e == null ? "" : e.getClass().getSimpleName()));
    }

    public static void d(String tag, String msg, Throwable e) {
        TorbeNexLog.debug(tag, msg + ": " + (e == null ? "" : e.getClass().getSimpleName()));
    }

    public static void e(String tag, String msg, Throwable e) {
        TorbeNexLog.error(tag, msg, e);
    }

    public static void v(String tag, String msg) {
        TorbeNexLog.verbose(tag, msg);
    }

    /**
     * A message of the test builds' detail level (debug).
     *
     * @param tag the tag
     * @param msg the message
     */
    public static void testI(String tag, String msg) {
        TorbeNexLog.debug(tag, msg);
    }

    public static void logException(Exception e, String tag) {
        TorbeNexLog.error(tag, "exception", e);
    }
}
