/*
 * Abstract attempt counter: subclasses supply the attempt count and limit, mode, the current
 * countdown as an AttemptState, observer registration and notification, reset and start. The base
 * class gives permissive defaults for backoff level, readiness, retry permission and time advance.
 * The millisecond and minute constants are also used by AttemptState and ExponentialRetrySchedule
 * for time conversions.
 */
package com.huawei.android.torbenex.keyguardauth.retry;

public abstract class AttemptCounter {
    public static final long MILLIS_PER_DAY = 86400000L;

    public static final long MILLIS_PER_HOUR = 3600000L;

    public static final long MILLIS_PER_MINUTE = 60000L;

    public static final long MILLIS_PER_SECOND = 1000L;

    public static final int MINUTES_PER_HOUR = 60;

    public static final int SECONDS_PER_MINUTE = 60;

    public static final int STATE_IDLE = 0;

    public static final int STATE_ACTIVE = 1;

    /**
     * Evaluates to 2, after STATE_IDLE 0 and STATE_ACTIVE 1.
     */
    public static final int STATE_DONE = STATE_ACTIVE + 1;

    public static final int MODE_SILENT = 0;

    public static final int MODE_VISIBLE = MODE_SILENT + 1;

    public static final int RESULT_NONE = 0;

    public static final int RESULT_OK = RESULT_NONE + 1;

    public static final int RESULT_FAILED = RESULT_OK + 1;

    public abstract int getAttemptCount();

    public abstract int getAttemptLimit();

    /**
     * Returns 0 whatever the flag is, unless a subclass overrides it.
     */
    public int getBackoffLevel(boolean z) {
        return 0;
    }

    public abstract AttemptState getCountdown();

    public abstract int getMode();

    public abstract boolean registerObserver(AttemptObserver stateObserver);

    public abstract void reset();

    public abstract void unregisterObserver(AttemptObserver attemptObserver);

    /**
     * The deadline is ignored, so by default a counter is always ready.
     */
    public boolean isReady(long lockoutDeadline) {
        return true;
    }

    public boolean canRetry() {
        return true;
    }

    /**
     * Does nothing by default; subclasses that track time must override it.
     */
    public void advanceTime(long millis) {
    }

    public abstract void start();

    public abstract void notifyObserver(AttemptObserver attemptObserver);
}
