package com.huawei.hms.dupdateengine.common.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Time formatting and conversion.
 */
public class TimeUtil {
    private static final String TAG = "D_UPDATE_ENGINE_TimeUtil";

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtil() {
    }

    /**
     * The current local time.
     *
     * @return the time as yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeString() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.ROOT).format(new Date());
    }

    /**
     * Days in milliseconds.
     *
     * @param days number of days
     * @return milliseconds
     */
    public static long convertDaysToMilliseconds(int days) {
        return TimeUnit.DAYS.toMillis(days);
    }

    /**
     * Parses a UTC time.
     *
     * @param time the time text
     * @param pattern its SimpleDateFormat pattern
     * @return the date, or null when the text doesn't match
     */
    public static Date convertStringToDate(String time, String pattern) {
        if (time == null || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time);
        } catch (ParseException e) {
            Log.e(TAG, "convertStringToDate: " + e.getMessage());
            return null;
        }
    }

    /**
     * Formats a date in the local time zone.
     *
     * @param date the date, may be null
     * @return the local time as yyyy-MM-dd HH:mm:ss, or "" for null
     */
    public static String convertUtcToLocalDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(TIME_PATTERN, Locale.ROOT).format(date);
    }
}
