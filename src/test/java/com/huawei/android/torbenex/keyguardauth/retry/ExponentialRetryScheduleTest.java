/*
 * Checks ExponentialRetrySchedule's computeDelay and attemptsUntilThreshold at chosen failure
 * counts, and how AttemptState splits a countdown total into hours, minutes and seconds for
 * display.
 */
package com.huawei.android.torbenex.keyguardauth.retry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The gatekeeper schedule: the lockout after each failure count, the attempts left, and the countdown fields.
 */
public class ExponentialRetryScheduleTest {
    private static final long S = 1000L;

    @Test
    public void delayForEachFailureCount() {
        ExponentialRetrySchedule schedule = new ExponentialRetrySchedule(0);
        int[] counts = {0, 4, 5, 6, 10, 11, 29, 30, 39, 40, 139, 140, 500};
        // 30 S << 10 is 30 s doubled ten times, 30,720 s, at 139 failures; from 140 on, even at
        // 500, the delay is one day.
        long[] delays = {0, 0, 30 * S, 0, 30 * S, 30 * S, 30 * S, 30 * S, 30 * S, 60 * S, 30 * S << 10,
            AttemptCounter.MILLIS_PER_DAY, AttemptCounter.MILLIS_PER_DAY};
        for (int i = 0; i < counts.length; i++) {
            assertEquals("after " + counts[i], delays[i], schedule.computeDelay(counts[i], 0, 0));
        }
        // With 1 as the second argument, 3 failures already give 30 s, while counts 0 and 4 with 0
        // there give none.
        assertEquals(30 * S, schedule.computeDelay(3, 1, 0));
    }

    @Test
    public void attemptsUntilTheNextThreshold() {
        ExponentialRetrySchedule schedule = new ExponentialRetrySchedule(1);
        assertEquals(5, schedule.attemptsUntilThreshold(0));
        assertEquals(1, schedule.attemptsUntilThreshold(4));
        // 6 failures leave 4 before the threshold at 10; at 11 none are left.
        assertEquals(4, schedule.attemptsUntilThreshold(6));
        assertEquals(0, schedule.attemptsUntilThreshold(11));
    }

    @Test
    public void countdownShowsSecondsUnderAMinuteElseRoundedUpMinutes() {
        AttemptState state = new AttemptState();
        state.setTotalMillis(45 * S);
        assertEquals("0:0:45", state.getHours() + ":" + state.getMinutes() + ":" + state.getSeconds());
        state.setTotalMillis(90 * S);
        // 90 s, a minute and a half, shows as 2 minutes with no seconds.
        assertEquals("0:2:0", state.getHours() + ":" + state.getMinutes() + ":" + state.getSeconds());
        state.setTotalMillis(AttemptCounter.MILLIS_PER_HOUR + 1);
        // One millisecond past an hour still counts as a whole minute, giving 1:1:0.
        assertEquals("1:1:0", state.getHours() + ":" + state.getMinutes() + ":" + state.getSeconds());
    }
}
