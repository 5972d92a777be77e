package com.huawei.android.torbenex.keyguardauth.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.huawei.android.torbenex.keyguardauth.retry.AttemptCounter;
import com.huawei.android.torbenex.keyguardauth.retry.AttemptObserver;
import com.huawei.android.torbenex.keyguardauth.retry.AttemptState;
import com.huawei.android.torbenex.keyguardauth.retry.ExponentialRetrySchedule;
import com.huawei.android.torbenex.keyguardauth.retry.StatusObservable;
import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;
import com.huawei.android.torbenex.keyguardauth.utils.OsUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's count of failed unlock attempts, one policy a type of input and user: which failures count, how
 * many attempts are left, and the lockout that the schedule gives, with a countdown for the views that show it.
 */
public class RetryPolicy {
    /**
     * Policy type of PIN and password input.
     */
    public static final int TYPE_PASSWORD = 1;

    private static final String TAG = "KA_RetryPolicy";

    private static final Map<String, Policy> POLICIES = new HashMap<>();

    private RetryPolicy() {
    }

    /**
     * The policy of a type of input and a user, created on first use.
     *
     * @param context a context
     * @param type the type of input
     * @param user the user
     * @return the policy
     */
    public static synchronized Policy getOrCreatePolicy(Context context, int type, int user) {
        return POLICIES.computeIfAbsent(type + "_" + user, key -> new Policy(type, user));
    }

    /**
     * The PIN and password policy of a user.
     *
     * @param context a context
     * @param user the user
     * @return the policy
     */
    public static Policy getUserPolicy(Context context, int user) {
        return getOrCreatePolicy(context, TYPE_PASSWORD, user);
    }

    /**
     * The PIN and password policy of the current user.
     *
     * @param context a context
     * @return the policy
     */
    public static Policy getDefaultPolicy(Context context) {
        return getUserPolicy(context, OsUtils.getCurrentUser());
    }

    /**
     * Failed attempts and lockout of one type of input and user, after {@link ExponentialRetrySchedule}.
     */
    public static class Policy extends AttemptCounter {
        private static final int MIN_COUNTED_LENGTH = 4;

        private static final long TICK_MS = MILLIS_PER_SECOND;

        private final int user;

        private final ExponentialRetrySchedule schedule;

        private final Observers observers = new Observers();

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private final Runnable tick = this::tick;

        private int failures;

        private int wipeRemaining = Integer.MAX_VALUE;

        private int lastFailedHash;

        private boolean unexecutedError;

        private long lockoutDeadline;

        Policy(int type, int user) {
            this.user = user;
            this.schedule = new ExponentialRetrySchedule(type);
        }

        private static class Observers extends StatusObservable {
            void timeChanged(AttemptState state) {
                notifyTimeChanged(state);
            }

            void finished() {
                notifyFinished();
            }

            boolean contains(AttemptObserver observer) {
                return containsObserver(observer);
            }
        }

        private static class Countdown extends AttemptState {
            Countdown(long millis) {
                setTotalMillis(millis);
            }
        }

        /**
         * Time left of the lockout.
         *
         * @return milliseconds, 0 when not locked out
         */
        public synchronized long getRemainingTime() {
            return Math.max(0, lockoutDeadline - SystemClock.elapsedRealtime());
        }

        private boolean isLockedOut() {
            return getRemainingTime() > 0;
        }

        /**
         * Refuses an attempt while locked out.
         *
         * @throws LockPatternUtilsEx.RequestThrottledException with the time left of the lockout
         */
        public void checkThrottle() throws LockPatternUtilsEx.RequestThrottledException {
            long remaining = getRemainingTime();
            if (remaining > 0) {
                throw new LockPatternUtilsEx.RequestThrottledException((int) remaining);
            }
        }

        /**
         * Attempts left before the next lockout: 0 while locked out, never more than the device-wipe limit
         * leaves.
         *
         * @return the attempts
         */
        public synchronized int getRemainingAttempts() {
            if (isLockedOut()) {
                return 0;
            }
            return Math.min(schedule.attemptsUntilThreshold(failures + 1) + 1, wipeRemaining - failures);
        }

        /**
         * The lockout that the next locking failure starts.
         *
         * @return milliseconds
         */
        public synchronized long getNextLockoutTime() {
            return schedule.computeDelay(failures + Math.max(1, getRemainingAttempts()), 0, 0);
        }

        public synchronized int getFailureCount() {
            return failures;
        }

        /**
         * Limits the attempts, e.g. to the failures after which the device is wiped.
         *
         * @param remaining the attempts
         */
        public synchronized void setRemaining(int remaining) {
            wipeRemaining = failures + remaining;
        }

        /**
         * Whether a failed input counts: not one too short to be a credential, nor the same wrong input again
         * (hash 0 is never taken as a repeat). A counted one waits for {@link #recordFailedUnlock()}.
         *
         * @param length the length of the input
         * @param hash the hash of the input, or 0
         * @return true when the failure counts
         */
        public synchronized boolean isFailedAttempt(int length, int hash) {
            if (length < MIN_COUNTED_LENGTH || (hash != 0 && hash == lastFailedHash)) {
                return false;
            }
            lastFailedHash = hash;
            unexecutedError = true;
            return true;
        }

        /**
         * Whether a counted failure was not recorded yet.
         *
         * @return true when one waits
         */
        public synchronized boolean hasUnexecutedError() {
            return unexecutedError;
        }

        /**
         * Records a failure; the schedule may start a lockout.
         */
        public void recordFailedUnlock() {
            recordFailedUnlockWithLockout(false);
        }

        /**
         * Records a failure.
         *
         * @param lockout true to lock out now even where the schedule gives no lockout
         */
        public synchronized void recordFailedUnlockWithLockout(boolean lockout) {
            failures++;
            unexecutedError = false;
            TorbeNexLog.info(TAG, "failure " + failures + " of user " + user);
            if (!isLockedOut()) {
                setLockoutTimeout(schedule.computeDelay(failures, lockout ? 1 : 0, 0));
            }
        }

        /**
         * Locks out for a time from now, unless a longer lockout runs.
         *
         * @param timeoutMs the time
         */
        public synchronized void setLockoutTimeout(long timeoutMs) {
            if (timeoutMs <= getRemainingTime()) {
                return;
            }
            lockoutDeadline = SystemClock.elapsedRealtime() + timeoutMs;
            start();
        }

        /**
         * Takes over a lockout that the lock settings began.
         *
         * @param context a context
         * @param timeout time left of that lockout
         */
        public void onLockoutStart(Context context, long timeout) {
            setLockoutTimeout(timeout);
        }

        /**
         * Takes over the lockout that the lock settings hold for the user.
         *
         * @param context a context
         */
        public void onPolicyAttach(Context context) {
            onLockoutStart(context, LockPatternUtilsEx.getRemainLockedTime(context, user));
        }

        /**
         * A view that shows the lockout came on screen: it follows the countdown.
         *
         * @param view the view; followed when it is an AttemptObserver
         */
        public void onViewStarted(View view) {
            if (view instanceof AttemptObserver) {
                registerObserver((AttemptObserver) view);
                notifyObserver((AttemptObserver) view);
            }
        }

        /**
         * A view that shows the lockout left the screen.
         *
         * @param view the view
         */
        public void onViewPaused(View view) {
            if (view instanceof AttemptObserver) {
                unregisterObserver((AttemptObserver) view);
            }
        }

        @Override
        public synchronized int getAttemptCount() {
            return failures;
        }

        @Override
        public int getAttemptLimit() {
            return schedule.getAttemptLimit();
        }

        @Override
        public AttemptState getCountdown() {
            return new Countdown(getRemainingTime());
        }

        @Override
        public int getMode() {
            return isLockedOut() ? MODE_VISIBLE : MODE_SILENT;
        }

        @Override
        public boolean registerObserver(AttemptObserver observer) {
            if (observer == null || observers.contains(observer)) {
                return false;
            }
            observers.registerObserver(observer);
            return true;
        }

        @Override
        public void unregisterObserver(AttemptObserver observer) {
            if (observers.contains(observer)) {
                observers.unregisterObserver(observer);
            }
        }

        /**
         * Stops telling any view of the countdown.
         */
        public void unregisterAll() {
            observers.unregisterAll();
        }

        @Override
        public synchronized void reset() {
            failures = 0;
            lastFailedHash = 0;
            unexecutedError = false;
            wipeRemaining = Integer.MAX_VALUE;
            lockoutDeadline = 0;
            mainHandler.removeCallbacks(tick);
        }

        @Override
        public void start() {
            mainHandler.removeCallbacks(tick);
            mainHandler.post(tick);
        }

        private void tick() {
            if (isLockedOut()) {
                observers.timeChanged(getCountdown());
                mainHandler.postDelayed(tick, TICK_MS);
            } else {
                observers.finished();
            }
        }

        @Override
        public void notifyObserver(AttemptObserver observer) {
            if (isLockedOut()) {
                observer.onTimeChanged(getCountdown());
            } else {
                observer.onFinished();
            }
        }
    }
}
