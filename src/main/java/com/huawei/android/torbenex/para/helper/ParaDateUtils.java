/*
 * Decides whether two epoch-millisecond timestamps fall on the same calendar day in the device's
 * default time zone, and applies this to the stored automatic param-check time against now. Each
 * timestamp becomes a Calendar through toCalendarDay, then compareDays matches year and day of
 * year.
 */
package com.huawei.android.torbenex.para.helper;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ParaDateUtils {
    /**
     * Formats the instant to second precision and parses it back, so the Calendar holds the same
     * moment with milliseconds dropped; if parsing fails, the returned Calendar still holds the
     * current time from getInstance rather than the given millis.
     */
    private static Calendar toCalendarDay(long millis) {
        Calendar c = null;
        try {
            c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String formatDate = sdf.format(millis);
            c.setTime(sdf.parse(formatDate));
            return c;
        } catch (ParseException e) {
            TorbeNexLog.debug("PARA_OUC", "isSameDate exception = " + e.getMessage());
        }
        return c;
    }

    public static boolean isSameDayAsNow() {
        // The stored time defaults to 0 when it was never set or preferences were locked, so this
        // is false unless a check time from today was recorded.
        return isSameDay(System.currentTimeMillis(), ParaSettings.getInstance().getCheckParamTimeForCar());
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = toCalendarDay(time1);
        Calendar c2 = toCalendarDay(time2);
        return compareDays(c1, c2);
    }

    private static boolean compareDays(Calendar c1, Calendar c2) {
        // Year must match as well, since day of year alone repeats every year; a null on either
        // side yields false.
        return c1 != null && c2 != null && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
            c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
