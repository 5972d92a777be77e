/*
 * Static logging front end that forwards each message to one pluggable LogAdapter and drops
 * everything while no adapter is set. The d, i/si, w/sw and e methods pass levels 3, 4, 5 and 6.
 * d, i and w first ask the adapter whether that level is loggable. e, si and sw only need non-null
 * arguments and print at any level. init and setLogAdapter share the static level, tag and
 * initialized flag, so the adapter gets its configuration whichever of the two runs first.
 */
package com.huawei.hianalytics.core.log;

import java.util.Locale;

public class HiLog {
    /**
     * setLogAdapter only fills this while it is null, so the first adapter it is given stays.
     */
    public static LogAdapter adapter;
    /**
     * Tells setLogAdapter to replay the stored level and tag to a newly set adapter.
     */
    public static boolean initialized;

    public static int logLevel = 3;
    public static String tag = "";

    public interface ErrorCode {

        String IE001 = "IE-001";
        String IE002 = "IE-002";
        String IE003 = "IE-003";
        String IE004 = "IE-004";
        String IE005 = "IE-005";
        String IE006 = "IE-006";
        String CE001 = "CE-001";
        String SE001 = "SE-001";
        String SE002 = "SE-002";
        String SE003 = "SE-003";
        String PE001 = "PE-001";
        String PE002 = "PE-002";
        String PE003 = "PE-003";
        String PE004 = "PE-004";
        String PE005 = "PE-005";
        String PE006 = "PE-006";
        String NE001 = "NE-001";
        String NE002 = "NE-002";
        String NE003 = "NE-003";
        String NE004 = "NE-004";
        String NE005 = "NE-005";
        String NE006 = "NE-006";
    }

    /**
     * Unlike the two-argument form, nothing here is null-checked before reaching the adapter.
     */
    public static void d(String tag, String extra, String errorCode) {
        if (adapter != null ? adapter.isLoggable(3) : false) {
            adapter.println(3, tag, extra, errorCode);
        }
    }

    public static void d(String tag, String content) {
        if (adapter == null ? false : adapter.isLoggable(3)) {
            if (tag != null && content != null) {
                adapter.println(3, tag, content);
            }
        }
    }

    public static void e(String tag, String content) {
        if (canLog(tag, content)) {
            adapter.println(6, tag, content);
        }
    }

    /**
     * Only errorCode, not content, is null-checked, so a null content still reaches the adapter.
     */
    public static void e(String tag, String content, String errorCode) {
        if (canLog(tag, errorCode)) {
            adapter.println(6, tag, content, errorCode);
        }
    }

    /**
     * A call with exactly three String arguments, such as e(tag, "x", "y"), binds to the errorCode
     * overload, because Java tries fixed-arity methods before varargs. This form also formats with
     * the default locale, not Locale.ROOT.
     */
    public static void e(String tag, String format, Object... args) {
        if (canLog(tag, format)) {
            e(tag, String.format(format, args));
        }
    }

    // True when an adapter is set and both strings are present; the log level is not consulted.
    public static boolean canLog(String tag, String content) {
        return !(adapter == null || tag == null || content == null);
    }

    public static void i(String tag, String content, String errorCode) {
        if (isInfoEnabled()) {
            adapter.println(4, tag, content, errorCode);
        }
    }

    public static void i(String tag, String content) {
        if (isInfoEnabled()) {
            if (tag != null && content != null) {
                adapter.println(4, tag, content);
            }
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (isInfoEnabled()) {
            if (tag != null) {
                if (format != null) {
                    adapter.println(4, tag, String.format(Locale.ROOT, format, args));
                }
            }
        }
    }

    public static void init(int level, String tag) {
        initialized = true;
        logLevel = level;
        HiLog.tag = tag;
        if (adapter != null) {
            adapter.init(level, tag);
        }
    }

    public static boolean isInfoEnabled() {
        return adapter != null ? adapter.isLoggable(4) : false;
    }

    public static boolean isWarnEnabled() {
        return adapter != null ? adapter.isLoggable(5) : false;
    }

    public static void si(String tag, String content) {
        if (canLog(tag, content)) {
            adapter.println(4, tag, content);
        }
    }

    public static void si(String tag, String format, Object... args) {
        if (canLog(tag, format)) {
            si(tag, String.format(format, args));
        }
    }

    public static void sw(String tag, String content) {
        if (canLog(tag, content)) {
            adapter.println(5, tag, content);
        }
    }

    public static void sw(String tag, String format, Object... args) {
        if (canLog(tag, format)) {
            sw(tag, String.format(format, args));
        }
    }

    /**
     * An adapter already in place is kept. If init ran first it is replayed, so init(4, "T")
     * followed by setLogAdapter(a) ends with a.init(4, "T").
     */
    public static void setLogAdapter(LogAdapter logAdapter) {
        if (adapter == null) {
            adapter = logAdapter;
        }
        if (initialized) {
            init(logLevel, tag);
        }
    }

    public static void w(String tag, String content) {
        if (isWarnEnabled()) {
            if (tag != null && content != null) {
                adapter.println(5, tag, content);
            }
        }
    }

    public static void w(String tag, String content, String errorCode) {
        if (isWarnEnabled()) {
            adapter.println(5, tag, content, errorCode);
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (isWarnEnabled() && format != null) {
            // tag is not checked here because the two-argument w drops a null tag.
            w(tag, String.format(format, args));
        }
    }
}
