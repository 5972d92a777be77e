/*
 * Checks LockSettingsRule(2): getLockingTime in milliseconds at chosen failure counts, and
 * getRemainingChance, the failures left before the next lock.
 */
package com.huawei.android.torbenex.keyguardauth.library.timekeeper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The lock-settings rule: lock time and chances left for each failure count.
 */
public class LockSettingsRuleTest {
    private static final long S = 1000L;

    @Test
    public void lockingTimeForEachFailureCount() {
        LockSettingsRule rule = new LockSettingsRule(2);
        int[] times = {0, 4, 5, 6, 10, 11, 30, 45, 140};
        // Below ten only 5 locks, for 30 s; from 10 each listed count locks, rising to 60 s at 45
        // and a day at 140.
        long[] lockTimes = {0, 0, 30 * S, 0, 30 * S, 30 * S, 30 * S, 60 * S, 24 * 3600 * S};
        for (int i = 0; i < times.length; i++) {
            assertEquals("after " + times[i], lockTimes[i], rule.getLockingTime(times[i]));
        }
    }

    @Test
    public void chancesLeftBeforeTheNextLock() {
        LockSettingsRule rule = new LockSettingsRule(2);
        assertEquals(5, rule.getRemainingChance(0));
        assertEquals(0, rule.getRemainingChance(5));
        // 7 failures leave 3 before the lock at 10; at 5 and at 11 none are left.
        assertEquals(3, rule.getRemainingChance(7));
        assertEquals(0, rule.getRemainingChance(11));
    }
}
