package com.huawei.grs.util;

import android.os.Looper;

import com.huawei.grs.model.GrsParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Helpers of the route client.
 */
public final class GrsUtils {
    private GrsUtils() {
    }

    /**
     * Whether a map holds anything.
     *
     * @param map the map, may be null
     * @return true when it has an entry
     */
    public static boolean checkMaphasdata(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /**
     * The cache key of the routes of an app.
     *
     * @param grsParams the app and its countries
     * @param isWithRegCountry whether the registration country tells caches apart
     * @param isWithSerCountry whether the service country tells caches apart
     * @return the key
     */
    public static String getGrsParamsKey(GrsParams grsParams, boolean isWithRegCountry, boolean isWithSerCountry) {
        StringBuilder key = new StringBuilder(grsParams.recieveAppName());
        if (isWithRegCountry) {
            key.append('_').append(grsParams.recieveRegCountry());
        }
        if (isWithSerCountry) {
            key.append('_').append(grsParams.recieveSerCountry());
        }
        return key.toString();
    }

    /**
     * The time now in UTC.
     *
     * @return such as "2024-05-01 08:30:00"
     */
    public static String getUTCtime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Whether this is the main thread.
     *
     * @return true on the main thread
     */
    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
