/*
 * Checks getLockTime of two KeyguardInputRule security levels and of KeyguardLockSettingsRule
 * against expected milliseconds at chosen failure counts, for example ten minutes after 8 failures
 * at low security.
 */
package com.huawei.android.torbenex.keyguardauth.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The keyguard's input rules: the lock time reached at each failure count.
 */
public class KeyguardInputRuleTest {
    private static final long MINUTE = 60 * 1000L;

    private static final long DAY = 24 * 60 * MINUTE;

    private static void assertLockTimes(AbsKeyguardInputRule rule, int[] times, long[] lockTimes) {
        for (int i = 0; i < times.length; i++) {
            assertEquals("after " + times[i], lockTimes[i], rule.getLockTime(times[i]));
        }
    }

    @Test
    public void lowSecurityStages() {
        assertLockTimes(new KeyguardInputRule(KeyguardInputRule.SECURITY_LOW), new int[] {5, 8, 11, 14, 20, 150},
            new long[] {MINUTE, 10 * MINUTE, 30 * MINUTE, 60 * MINUTE, 60 * MINUTE, DAY});
    }

    @Test
    public void highSecurityStages() {
        assertLockTimes(new KeyguardInputRule(KeyguardInputRule.SECURITY_HIGH), new int[] {5, 8, 11, 149},
            new long[] {MINUTE, 60 * MINUTE, DAY, DAY});
    }

    @Test
    public void lockSettingsRuleDoublesFromThirty() {
        // The 30-second base fits one doubling per ten failures past 30: 40 gives 1 minute, 55
        // gives 2, 139 gives 10 doublings, 30 s << 10 = 512 minutes, and 140 a full day.
        assertLockTimes(new KeyguardLockSettingsRule(), new int[] {1, 29, 30, 40, 55, 139, 140},
            new long[] {MINUTE / 2, MINUTE / 2, MINUTE / 2, MINUTE, 2 * MINUTE, (MINUTE / 2) << 10, DAY});
    }
}
