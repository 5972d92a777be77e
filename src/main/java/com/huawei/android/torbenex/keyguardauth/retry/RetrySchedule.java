/*
 * Base schedule that picks one of two threshold and interval tables by mode. Mode 0 selects the
 * four-entry short tables and any other mode selects the three-entry long ones. Both modes set an
 * attempt limit of 3. Its attemptsUntilThreshold and computeDelay both return 0;
 * ExponentialRetrySchedule overrides them.
 */
package com.huawei.android.torbenex.keyguardauth.retry;

public class RetrySchedule {
    private static final int DEFAULT_ATTEMPTS = 3;
    private static final int FIRST_THRESHOLD = 5;
    private static final int SECOND_THRESHOLD = 8;
    private static final int LAST_THRESHOLD = 11;

    /**
     * One minute, one hour and one day, the same length as LONG_THRESHOLDS.
     */
    private static final long[] LONG_INTERVALS = {AttemptCounter.MILLIS_PER_MINUTE, AttemptCounter.MILLIS_PER_HOUR, AttemptCounter.MILLIS_PER_DAY};

    private static final int[] LONG_THRESHOLDS = {FIRST_THRESHOLD, SECOND_THRESHOLD, LAST_THRESHOLD};

    /**
     * One minute, 10 minutes, 30 minutes and one hour, the same length as SHORT_THRESHOLDS.
     */
    private static final long[] SHORT_INTERVALS = {AttemptCounter.MILLIS_PER_MINUTE, 10 * AttemptCounter.MILLIS_PER_MINUTE, 30 * AttemptCounter.MILLIS_PER_MINUTE, AttemptCounter.MILLIS_PER_HOUR};

    private static final int[] SHORT_THRESHOLDS = {FIRST_THRESHOLD, SECOND_THRESHOLD, LAST_THRESHOLD, 14};

    private final int attemptLimit;
    private final int[] thresholds;
    private final long[] intervals;
    private final int mode;

    RetrySchedule(int mode) {
        // Only 0 selects the short tables; every other value, negative ones included, selects the
        // long tables.
        if (mode == 0) {
            this.thresholds = SHORT_THRESHOLDS;
            this.intervals = SHORT_INTERVALS;
            this.attemptLimit = DEFAULT_ATTEMPTS;
        } else {
            this.thresholds = LONG_THRESHOLDS;
            this.intervals = LONG_INTERVALS;
            this.attemptLimit = DEFAULT_ATTEMPTS;
        }
        this.mode = mode;
    }

    int getAttemptLimit() {
        return this.attemptLimit;
    }

    /**
     * Returns the shared static array itself, so callers must not modify it: every instance with
     * the same mode holds the same array.
     */
    int[] getThresholds() {
        return this.thresholds;
    }

    int getMode() {
        return this.mode;
    }

    long[] getIntervals() {
        return this.intervals;
    }

    public int attemptsUntilThreshold(int attemptCount) {
        return 0;
    }

    public long computeDelay(int countdown, long toggledSinceMs, long randomMs) {
        return 0L;
    }
}
