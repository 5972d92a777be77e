/*
 * Remaining-time snapshot: total milliseconds plus hour, minute and second fields for display,
 * either derived by setTotalMillis or set directly by setComponents.
 */
package com.huawei.android.torbenex.keyguardauth.retry;

public class AttemptState {
    private int hours;
    private long totalMillis;
    private int minutes;
    private int seconds;

    public AttemptState() {
    }

    public int getHours() {
        return hours;
    }

    public long getTotalMillis() {
        return totalMillis;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    protected void setTotalMillis(long totalMillis) {
        this.totalMillis = totalMillis;
        // at least a full minute left: show rounded-up hours and minutes, else seconds only
        int totalMinutes = (int) (totalMillis / AttemptCounter.MILLIS_PER_MINUTE) + 1;
        if (totalMinutes > 1) {
            hours = totalMinutes / AttemptCounter.MINUTES_PER_HOUR;
            minutes = totalMinutes % AttemptCounter.MINUTES_PER_HOUR;
            seconds = 0;
            return;
        }
        hours = 0;
        minutes = 0;
        // Truncates, so 59999 ms shows as 59 seconds.
        seconds = (int) (totalMillis / AttemptCounter.MILLIS_PER_SECOND);
    }

    protected void setComponents(long totalMillis, int hours, int minutes, int seconds) {
        this.totalMillis = totalMillis;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * totalMillis stays 0 here, so getTotalMillis does not match the given fields.
     */
    public AttemptState(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.seconds = seconds;
        this.minutes = minutes;
    }
}
