package com.huawei.android.torbenex.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Texts of the night-update settings.
 */
public class ClassUpdateUtils {
    /**
     * The night-update window, e.g. "02:00-05:00", in the user's time format.
     *
     * @param context a context
     * @return the time range
     */
    public static String getTimeRangeText(Context context) {
        return getTimeRangeText(context, 2, 5);
    }

    /**
     * A time range of whole hours in the user's time format, e.g. "02:00-04:00".
     *
     * @param context a context
     * @param startHour the first hour
     * @param endHour the last hour
     * @return the time range
     */
    public static String getTimeRangeText(Context context, int startHour, int endHour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        String start = DateFormat.getTimeFormat(context).format(calendar.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, endHour);
        return start + "-" + DateFormat.getTimeFormat(context).format(calendar.getTime());
    }
}
