/*
 * Turns a retry count into a lockout delay in milliseconds and reports how many attempts remain
 * before the next of two thresholds, 5 and 10. Delays are 30 seconds, zero, an exponentially
 * growing multiple of 30 seconds, or AttemptCounter.MILLIS_PER_DAY, depending on the count's
 * range.
 */
package com.huawei.android.torbenex.keyguardauth.retry;

public class ExponentialRetrySchedule extends RetrySchedule {
    private static final long DEFAULT_DELAY_MILLIS = 30000L;
    private static final int FIRST_THRESHOLD = 5;
    private static final int SECOND_THRESHOLD = 10;
    private static final int BACKOFF_START = FIRST_THRESHOLD * 6;
    private static final int BACKOFF_END = 140;
    private static final int BACKOFF_STEP = FIRST_THRESHOLD * 2;
    private static final int[] ATTEMPT_THRESHOLDS = {FIRST_THRESHOLD, SECOND_THRESHOLD};

    public ExponentialRetrySchedule(int mode) {
        super(mode);
    }

    @Override
    public int getAttemptLimit() {
        return 1;
    }

    @Override
    public int[] getThresholds() {
        // Returns a copy so callers cannot alter the shared threshold array.
        return ATTEMPT_THRESHOLDS == null ? new int[]{FIRST_THRESHOLD, SECOND_THRESHOLD} : ATTEMPT_THRESHOLDS.clone();
    }

    @Override
    public int attemptsUntilThreshold(int attemptCount) {
        // Example: a count of 7 passes this check and yields 10 - 7 = 3, while counts above 10
        // yield 0.
        if (attemptCount <= ATTEMPT_THRESHOLDS[0]) {
            return ATTEMPT_THRESHOLDS[0] - attemptCount;
        }
        if (attemptCount <= ATTEMPT_THRESHOLDS[1]) {
            return ATTEMPT_THRESHOLDS[1] - attemptCount;
        }
        return 0;
    }

    @Override
    public long computeDelay(int countdown, long toggledSinceMs, long randomMs) {
        if (countdown == 0) {
            return 0L;
        }
        if (countdown > 0 && countdown <= ATTEMPT_THRESHOLDS[1]) {
            // Counts 1 to 10 wait only at multiples of 5 or when either extra argument is
            // positive.
            if (countdown % ATTEMPT_THRESHOLDS[0] == 0 || toggledSinceMs > 0 || randomMs > 0) {
                return DEFAULT_DELAY_MILLIS;
            }
            return 0L;
        }
        // Counts 11 through 29, and any negative count, fall here.
        if (countdown < BACKOFF_START) {
            return DEFAULT_DELAY_MILLIS;
        }
        if (countdown < BACKOFF_END) {
            // delay doubles every BACKOFF_STEP attempts past BACKOFF_START
            return DEFAULT_DELAY_MILLIS << ((countdown - BACKOFF_START) / BACKOFF_STEP);
        }
        return AttemptCounter.MILLIS_PER_DAY;
    }
}
