package wearable.kit.base.log.util;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The wear kit's log: the app's log, {@link TorbeNexLog}, with messages in the kit's format
 * ({@code %{public}s} and {@code %{private}s} stand for {@code %s}, and so on).
 */
public class Logger extends TorbeNexLog {
    public static void debug(String tag, String format, Object... args) {
        TorbeNexLog.debug(tag, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        TorbeNexLog.info(tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        TorbeNexLog.warn(tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        TorbeNexLog.error(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        String plain = String.valueOf(format).replace("{public}", "").replace("{private}", "");
        try {
            return String.format(Locale.ROOT, plain, args);
        } catch (IllegalFormatException e) {
            return plain;
        }
    }
}
