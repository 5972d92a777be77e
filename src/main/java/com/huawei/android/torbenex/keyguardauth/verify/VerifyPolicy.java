/*
 * Coordinates keyguard credential checks. One process-wide instance runs password and pattern
 * tasks one at a time on a single-thread executor and keeps failure counts aligned across the
 * retry policy, a secure-settings counter and the lock-pattern service. verifyPassword and
 * verifyPattern cancel the current task, look for a stalled executor, then start a VerifyTask
 * subclass. That task's background step calls back into checkPassword. Its completion reports
 * failures through reportFailedUnlockAttempt and syncFakeAuth before notifying the VerifyCallback.
 * When the length rule or theme applies, credentialLength and passwordRuleActive add a length
 * filter ahead of the real check.
 */
package com.huawei.android.torbenex.keyguardauth.verify;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.Settings;

import com.huawei.android.torbenex.keyguardauth.handler.KeyguardExecutor;
import com.huawei.android.torbenex.keyguardauth.ui.LockPatternView;
import com.huawei.android.torbenex.keyguardauth.utils.Credential;
import com.huawei.android.torbenex.keyguardauth.utils.KeyguardUtils;
import com.huawei.android.torbenex.keyguardauth.utils.LockErrorRecorder;
import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class VerifyPolicy {

    /**
     * Upper bound used by the osFake length filter in checkPassword and returned by
     * getCredentialMaxLength.
     */
    public static final int MAX_CREDENTIAL_LENGTH = 32;
    /**
     * Placeholder credential of maximum length.
     */
    public static final String PLACEHOLDER_CREDENTIAL = "00000000000000000000000000000000";
    /**
     * Check passed.
     */
    public static final int RESULT_OK = 10;
    /**
     * Check mechanism return false.
     */
    public static final int RESULT_FAILED = -10;
    /**
     * Try check with too short credential.
     */
    public static final int RESULT_TOO_SHORT = -11;
    /**
     * Pattern check while remote locked.
     */
    public static final int RESULT_REMOTE_DISABLED = -12;
    /**
     * Try check in phone lockout.
     */
    public static final int RESULT_LOCKOUT = -13;
    /**
     * Too short credential failure that was counted.
     */
    public static final int RESULT_FAILED_COUNTED = -14;
    /**
     * Returned by runCheck when the task sees its cancellation; finishVerify neither counts nor
     * reports it.
     */
    public static final int RESULT_CANCELLED = -15;
    /**
     * A failure reported to the retry policy and check mechanism whose input was not too short.
     */
    public static final int RESULT_FAILED_RECORDED = -16;
    /**
     * Four bytes; runCheck returns RESULT_TOO_SHORT below this length.
     */
    private static final int MIN_CREDENTIAL_LENGTH = 4;

    /**
     * Secure-settings counter raised only while a device-policy wipe limit exists, and set back to
     * 0 by resetFailCountTask.
     */
    private static final String FAILED_ATTEMPTS_KEY = "torbenex_keyguard_verify_failed_attempts";
    /**
     * Per-user stored length read by loadCredentialLength for the length filter.
     */
    private static final String CREDENTIAL_LENGTH_KEY = "lockscreen.hw_credential_len";

    private static final String TAG = "KA_VerifyPolicy";

    /**
     * Created lazily inside getInstance under the class lock.
     */
    private static VerifyPolicy INSTANCE;
    /** Callback for UI of the verify tasks. */
    public interface VerifyCallback {

        /**
         * calls at end of Checker to notify Caller.
         *
         * @param result result code.
         * @param timeout lockout timeout in milliseconds.
         * @param eid error id.
         * @param countedFail mean this result is already counted in Policy, not need counted again.
         * @param osFakeMode mean this result is come from Os Fake mode
         */
        void onVerifyResult(int result, int timeout, int eid,
                            boolean countedFail, boolean osFakeMode);

        /**
         * call when the user matched early.
         * @param userId userId.
         */
        void onUserMatched(int userId);

        /**
         * call when early matched with Password.
         */
        void onEarlyMatch();
    }
    /**
     * Recorded by the first runnable on each new executor; used only in the stall warning.
     */
    private long verifyThreadId = -1;
    private Executor verifyExecutor = null;
    /**
     * Task started most recently; cleared by finishVerify, or by onCancelled when the cancelled
     * task is still this one.
     */
    private AsyncTask<?, ?, ?> currentTask;
    /**
     * 0 means no task is running; doInBackground sets it and finishVerify or onCancelled clears
     * it, so checkStaleTasks can measure how long a task has run.
     */
    private AtomicLong verifyStartTime = new AtomicLong(0);
    private long lastVerifyDuration = 0;
    AtomicLong lastCancelTime = new AtomicLong(0);
    /**
     * Milliseconds after which a running task counts as stalled or a cancel counts as overdue.
     */
    private long executorTimeout = 9000;
    Context context;
    LockPatternUtilsEx lockPatternUtils;
    boolean passwordRuleActive = false;
    /**
     * Cached stored length; 0 or less turns the length filter off and makes verifyPassword load it
     * again.
     */
    private long credentialLength;
    /**
     * Integer.MIN_VALUE means nothing is loaded yet, so the first length-rule verify always loads.
     */
    private int credentialLengthUserId = Integer.MIN_VALUE;
    /**
     * Set by checkGatekeeperRule when a gatekeeper failure was left unreported because of the wipe
     * limit; cleared at the start of each password run.
     */
    boolean inDpmTimeout = false;
    public VerifyPolicy(Context con) {
        context = con;
        lockPatternUtils = new LockPatternUtilsEx(context);
        currentTask = null;
        verifyExecutor = createVerifyExecutor();
    }
    private Executor createVerifyExecutor() {
        // A single thread runs checks in submission order; the first runnable only records the
        // thread id.
        final Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                verifyThreadId = Thread.currentThread().getId();
            }
        });
        return executor;
    }

    /**
     * get static instance
     *
     * @param con context
     * @return VerifyPolicy
     */
    public static VerifyPolicy getInstance(Context con) {
        synchronized (VerifyPolicy.class) {
            if (null == INSTANCE) {
                // Stores the application context; once the instance exists, contexts passed by
                // later calls are ignored.
                INSTANCE = new VerifyPolicy(con.getApplicationContext());
            }

            return INSTANCE;
        }
    }
    /**
     * get the password retry policy of a user.
     *
     * @param user poll user id
     * @return Policy
     */
    private RetryPolicy.Policy getAttemptPolicy(int user) {
        // The policy is looked up or created per user by RetryPolicy.
        return RetryPolicy.getOrCreatePolicy(context, 1, user);
    }
    /**
     * Whether the user is in lockout period.
     *
     * @param user The user id
     * @return {@code true} if the user is in lockout period, {@code false} otherwise.
     */
    final boolean isLockedOut(int user) {
        int failures = LockPatternUtilsEx.getRemainAllowedRetryCount(context, user);
        long timeout = LockPatternUtilsEx.getRemainLockedTime(context, user);

        // Locked out only when no retries remain and lock time is left: 0 retries with 30000 ms
        // left gives true, 0 retries with 0 ms gives false.
        return failures <= 0 && timeout > 0;
    }
    /**
     * Report to Android Check mechanism when user fail to unlock.
     *
     * @param user Failed user.
     */
    final void reportFailedAttempt(int user) {
        reportFailedUnlockAttempt(user, false);
    }

    /**
     * Raises the wipe counter when a wipe limit exists, may seed the retry policy, then records
     * the failure with or without an immediate lockout.
     */
    final void reportFailedUnlockAttempt(int user, boolean immediatelyTriggerLockout) {
        try {
            int wipeThreshold = getMaxFailedAttemptsForWipe();

            if (wipeThreshold > 0) {
                addFailedAttempt();
            }

            RetryPolicy.Policy retryPolicy = getAttemptPolicy(user);
            // On the first failure, when neither the length rule nor the theme applies, the
            // remaining count starts at the wipe limit; for example, a limit of 10 calls
            // setRemaining(10) before the failure is recorded.
            if (retryPolicy.getFailureCount() == 0
                    && !KeyguardUtils.USE_PASSWD_LENGTH_RULE && !KeyguardUtils.shouldUseHwTheme(context)) {
                if (wipeThreshold > 0) {
                    retryPolicy.setRemaining(wipeThreshold);
                }
            }
            if (immediatelyTriggerLockout) {
                retryPolicy.recordFailedUnlockWithLockout(immediatelyTriggerLockout);
            } else {
                retryPolicy.recordFailedUnlock();
            }
        } catch (IllegalStateException ex) {
            // Counts already written before the exception, such as the secure-settings increment,
            // are kept.
            TorbeNexLog.error(TAG, "reportFailedUnlockAttempt fail.", ex);
        }
    }

    private void resetAttempts() {
        // Posted at the front of the background queue so the clearing runs ahead of queued work;
        // the default policy itself is reset at once on the calling thread.
        KeyguardExecutor.getBackgroundHandler().postAtFrontOfQueue(resetFailCountTask);
        RetryPolicy.getDefaultPolicy(context).reset();
    }

    final void maybeResetLockout() {
        int fc = RetryPolicy.getDefaultPolicy(context).getFailureCount();
        if (fc <= 0) {
            // 不需要解锁
            return;
        }
        //马上重置锁死状态
        if (lockPatternUtils.isLockPatternEnabled(0)) {
            // scheduleLockoutReset merges repeated requests while one reset is still pending.
            scheduleLockoutReset();
        }
    }

    private void addFailedAttempt() {
        // A missing setting reads as 0, so the first failure stores 1.
        int v = Settings.Secure.getInt(context.getContentResolver(), FAILED_ATTEMPTS_KEY, 0);
        TorbeNexLog.info(TAG, "addFailedAttempts last: " + v);
        Settings.Secure.putInt(context.getContentResolver(), FAILED_ATTEMPTS_KEY, v + 1);
    }

    private void checkStaleTasks() {
        long now = SystemClock.uptimeMillis();
        long verify = verifyStartTime.get();
        // A start time older than executorTimeout means the executor is stuck: for example,
        // started at 1000, now 10500, which is more than 10000, so the executor is replaced. The
        // tasks it had not run are logged and dropped.
        if (verify != 0 && now > verify + executorTimeout) {
            TorbeNexLog.warn(TAG, "VerifyExecutor maybe died tid: " + verifyThreadId
                    + "; last call before: " + (now - verify));
            if (verifyExecutor instanceof ExecutorService) {
                final ExecutorService exShutdown = (ExecutorService) verifyExecutor;
                TorbeNexLog.warn(TAG, "didn't run Tasks " + exShutdown.shutdownNow().toString());
            }

            verifyExecutor = createVerifyExecutor();
        }
        long cancel = lastCancelTime.get();
        // A cancel left longer than executorTimeout is passed to LockErrorRecorder; the cancel
        // time is then cleared in every case, so each cancel is judged only once.
        if (cancel != 0 && now > cancel + executorTimeout) {
            TorbeNexLog.warn(TAG, "Last canceled time: " + cancel + "; now time: " + now);
            LockErrorRecorder.recordError(context, 3);
        }
        lastCancelTime.set(0);

    }

    /**
     *Start a PasswordVerify task.
     * @param credential Password.
     * @param userId userId
     * @param isOsFake whether osFake is enable
     * @param callback call back to update UI.
     * @return AsyncTask
     */
    private AsyncTask<?, ?, ?> startPasswordVerify(Credential credential,
                                                   int userId,
                                                   boolean isOsFake,
                                                   VerifyCallback callback) {

        // work on a copy of the credential.
        Credential cred = credential.copy();
        byte[] old = cred.getSecret();
        // The same userId serves as the task user and as verifyUserId.
        PasswordVerifyTask check = new PasswordVerifyTask(this, userId,
                callback, old, userId,
                cred, isOsFake);
        // Queued on the single verify thread behind any earlier check.
        check.executeOnExecutor(verifyExecutor);
        return check;
    }

    /**
     * Returns false without the real check when the length filter rejects the input; otherwise it
     * returns the result of checkCredential, whose throttle exception reaches the caller.
     */
    final boolean checkPassword(Credential credential, int userId, boolean osFake,
                                LockPatternUtilsEx.EarlyMatchListener earlyMatchListener)
            throws LockPatternUtilsEx.RequestThrottledException {
        boolean isTheme = KeyguardUtils.shouldUseHwTheme(context);
        if (KeyguardUtils.USE_PASSWD_LENGTH_RULE || isTheme) {
            if (credentialLength > 0) {
                byte[] password = credential.getSecret();
                if (!osFake) {
                    // Stored length 6, not osFake, rule inactive, no theme: 5 or 7 bytes return
                    // false and only 6 is checked. With the rule active and no theme, 5 and 6
                    // return false, 7 is rejected above, and 4 or fewer go to the real check.
                    if ((password.length < credentialLength && (!passwordRuleActive || isTheme)) || password.length > credentialLength) {
                        return false;
                    }
                    long realTryLength = credentialLength - password.length;
                    if (realTryLength == 1 && passwordRuleActive || credentialLength == password.length && passwordRuleActive) {
                        return false;
                    }
                } else {
                    // In osFake mode input is rejected only when it is both longer than the stored
                    // length and at least 32 bytes; for example, stored 6 and input 10 is still
                    // checked.
                    if (password.length > credentialLength && password.length >= MAX_CREDENTIAL_LENGTH) {
                        return false;
                    }
                    TorbeNexLog.info(TAG, "will check password");
                }
            }
        }
        TorbeNexLog.info(TAG, "start check password");
        return lockPatternUtils.checkCredential(credential, userId, earlyMatchListener);
    }

    private AsyncTask<?, ?, ?> startPatternVerify(List<LockPatternView.Cell> pattern,
                                                  int userId,
                                                  VerifyCallback callback) {
        // Pattern checks share the same executor, so they are serialized with password checks.
        PatternVerifyTask checker = new PatternVerifyTask(this, userId,
                callback, pattern);
        checker.executeOnExecutor(verifyExecutor);
        return checker;
    }

    private void clearFailedAttempts() {
        Settings.Secure.putInt(context.getContentResolver(), FAILED_ATTEMPTS_KEY, 0);
    }
    /**
     * Keeps the error count of the Android check mechanism in step with the policy: replays the
     * credential check when the policy counted more failures, or reports a failed attempt when
     * it counted fewer.
     *
     * @param credential Password or null.
     * @param userId user id.
     * @param earlyMatchListener listener for early match, may be null.
     */
    public void syncFakeAuth(final Credential credential, final int userId,
                             final LockPatternUtilsEx.EarlyMatchListener earlyMatchListener) {
        // Nothing is done unless the length rule is on and a credential is given; counts are read
        // fresh for each comparison.
        if (KeyguardUtils.USE_PASSWD_LENGTH_RULE && credential != null) {
            final RetryPolicy.Policy policy = getAttemptPolicy(userId);
            if (policy.getFailureCount() > lockPatternUtils.getCredentialErrorCount(userId)) {
                // The replay runs later on the background handler and only logs a throttle
                // exception.
                KeyguardExecutor.getBackgroundHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lockPatternUtils.checkCredential(credential, userId, earlyMatchListener);
                        } catch (LockPatternUtilsEx.RequestThrottledException ex) {
                            TorbeNexLog.error(TAG, "doFakeAuth error");
                        }
                    }
                });
            } else {
                if (policy.getFailureCount() < lockPatternUtils.getCredentialErrorCount(userId)) {
                    // The check mechanism counted more failures than the policy, so the policy
                    // records one more.
                    reportFailedAttempt(userId);
                } else {
                    TorbeNexLog.debug(TAG, "error count is equal between policy and lock pattern");
                }
            }
        }
    }

    public int getFailedAttempts() {
        return Settings.Secure.getInt(context.getContentResolver(), FAILED_ATTEMPTS_KEY, 0);
    }

    public int getMaxFailedAttemptsForWipe() {
        DevicePolicyManager devPolicyManager =
                (DevicePolicyManager) KeyguardExecutor.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (devPolicyManager == null) {
            return 0;
        }
        return devPolicyManager.getMaximumFailedPasswordsForWipe(null);
    }

    /**
     * whether the failed attempt in a gatekeeper timeout was left uncounted because of the Dpm.
     *
     * @return true if the last gatekeeper timeout was not reported for the Dpm
     */
    public boolean isInDpmTimeout() {
        return inDpmTimeout;
    }

    public void loadCredentialLength(int userId) {
        if (lockPatternUtils != null) {
            // A missing key gives 0, which turns the length filter off for this user.
            credentialLength = lockPatternUtils.getLongValue(CREDENTIAL_LENGTH_KEY, 0L, userId);
            credentialLengthUserId = userId;
        }
    }

    /**
     * Merges reset requests: resetPending is set under the lock, so only one post happens until
     * run finishes, and requests made while a reset is pending or running are dropped.
     */
    private class LockoutResetTask implements Runnable {

        private boolean resetPending = false;

        private void scheduleReset() {
            synchronized (this) {
                if (resetPending) {
                    TorbeNexLog.debug(TAG, "resetLockoutDeadline is Running!");
                    return;
                }
                resetPending = true;
            }
            KeyguardExecutor.getBackgroundHandler().post(this);
        }

        @Override
        public void run() {
            lockPatternUtils.resetLockout();
            synchronized (this) {
                resetPending = false;
            }
        }
    }

    private LockoutResetTask lockoutResetter = new LockoutResetTask();
    /**
     * Runs on the background handler; the successful-attempt report for user 0 goes onto the
     * verify executor, so it waits behind running checks, while the settings counter is cleared at
     * once.
     */
    private Runnable resetFailCountTask = new Runnable() {
        @Override
        public void run() {
            verifyExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    lockPatternUtils.reportSuccessfulAttempt(0);
                }
            });
            clearFailedAttempts();
        }
    };

    public void scheduleLockoutReset() {
        lockoutResetter.scheduleReset();
    }

    /**
     * Sets whether the password length rule is active.
     *
     * @param isActive whether the rule is active.
     */
    public void setPasswordRuleActive(boolean isActive) {
        passwordRuleActive = isActive;
    }

    /**
     * Verify with Password.
     *
     * @param credential Password.
     * @param userId userId
     * @param osFake whether osFake is enable
     * @param callback call back to update UI.
     * @return always 0.
     */
    public int verifyPassword(final Credential credential,
                              final int userId,
                              final boolean osFake,
                              final VerifyCallback callback) {
        // Every path returns 0; a null credential or callback starts nothing.
        if (credential == null || callback == null) {
            // bad call, nothing started
            return 0;
        }

        // Reloads when no length is cached or the cache belongs to another user.
        if ((KeyguardUtils.USE_PASSWD_LENGTH_RULE || KeyguardUtils.shouldUseHwTheme(context))
                && (credentialLength <= 0 || credentialLengthUserId != userId)) {
            loadCredentialLength(userId);
        }

        if (currentTask != null) {
            // cancel(false) does not interrupt the thread; a running task only notices through its
            // own isCancelled checks. The stale-task check runs here only when a task exists.
            currentTask.cancel(false);
            TorbeNexLog.verbose(TAG, "Have a unfinished checker in running");
            checkStaleTasks();
        }
        currentTask = startPasswordVerify(credential, userId, osFake, callback);
        return 0;
    }

    /**
     * Verify with Pattern, only list.
     *
     * @param pattern LockPattern
     * @param userId userId
     * @param callback call back to update UI after
     * @return always 0.
     */
    public int verifyPattern(final List<LockPatternView.Cell> pattern,
                             final int userId,
                             final VerifyCallback callback) {
        if (currentTask != null) {
            currentTask.cancel(false);
            TorbeNexLog.warn(TAG, "verifyPatten maybe blocked");
        }
        // Unlike verifyPassword, the stall check runs on every pattern verify.
        checkStaleTasks();

        AsyncTask<?, ?, ?> checker = startPatternVerify(pattern,
                userId, callback);

        currentTask = checker;
        return 0;
    }

    /**
     * Triggers the lockout for user 0 when the policy holds an unexecuted error.
     *
     * @param con credential or null.
     */
    public void triggerLockout(Credential con) {
        if (con == null) {
            return;
        }
        // Acts only for user 0 and only when the policy holds an unexecuted error.
        RetryPolicy.Policy policy = getAttemptPolicy(0);
        if (policy.hasUnexecutedError()) {
            if (KeyguardUtils.shouldUseHwTheme(context) && isLockedOut(0)) {
                try {
                    // With the theme and an active lockout, the remaining lock time becomes the
                    // policy timeout and the failure is recorded with an immediate lockout;
                    // otherwise a plain failure is reported and the counts are synced.
                    policy.setLockoutTimeout(LockPatternUtilsEx.getRemainLockedTime(context, 0));
                    reportFailedUnlockAttempt(0, true);
                } catch (IllegalArgumentException e) {
                    TorbeNexLog.error(TAG, "trigger lockout failed");
                }
            } else {
                reportFailedAttempt(0);
                syncFakeAuth(con, 0, null);
            }
        }

    }

    public int getCredentialMaxLength() {
        return MAX_CREDENTIAL_LENGTH;
    }

    /**
     * Base for verify tasks. doInBackground times and runs runCheck, onPostExecute hands the
     * result to finishVerify, and onCancelled tidies shared state. As the early-match listener, it
     * also clears failures on a match.
     */
    abstract class VerifyTask extends AsyncTask<Void, Void, Integer>
            implements LockPatternUtilsEx.EarlyMatchListener {
        /**
         * Default Constructor.
         *
         * @param user userId will be verify
         * @param callback callback
         */
        protected VerifyTask(int user, VerifyCallback callback) {
            this.callback = callback;
            this.policy = RetryPolicy.getDefaultPolicy(context);
            userId = user;

        }
        /* package */ int userId;
        /* package */ RetryPolicy.Policy policy;
        /* package */ int timeoutMs;
        /* package */  boolean checkStarted = false;

        /* package */ VerifyCallback callback;

        @Override
        public void onEarlyMatched() {
            // Matches seen after cancellation are ignored; otherwise the callback hears of the
            // match, the attempts are reset, and the matched user is reported.
            if (isCancelled()) {
                TorbeNexLog.info(TAG, "on early matched skip as canceled.");
                return;
            }
            TorbeNexLog.verbose(TAG, "on early matched for user ");
            callback.onEarlyMatch();
            resetAttempts();
            callback.onUserMatched(userId);

        }

        @Override
        protected Integer doInBackground(Void... args) {
            try {
                // Start time shared with checkStaleTasks, which treats a non-zero value as a task
                // in progress.
                verifyStartTime.set(SystemClock.uptimeMillis());

                final int ret = runCheck();
                TorbeNexLog.info(TAG, "Verify ret: " + ret
                        + "; using: " + (SystemClock.uptimeMillis() - verifyStartTime.get()));

                return ret;
            } catch (SecurityException ex) {
                TorbeNexLog.error(TAG, "checkPassword get SecurityException.", ex);
            } catch (Exception e) {
                TorbeNexLog.error(TAG, "checkPassword get base exception.");
            }
            return RESULT_FAILED;
        }

        protected abstract int runCheck();

        /* package */ int handleGatekeeperTimeout(int timeoutMs) {
            // A positive timeout is stored as the policy lockout and gives RESULT_LOCKOUT; zero or
            // negative gives RESULT_FAILED without touching the policy.
            if (timeoutMs > 0) {
                TorbeNexLog.info(TAG, "GK timeout " + timeoutMs);
                policy.setLockoutTimeout(timeoutMs);
                return RESULT_LOCKOUT;
            } else {
                return RESULT_FAILED;
            }
        }

        protected void finishVerify(int res) {
            // AsyncTask calls onPostExecute only for tasks that were not cancelled, and
            // onCancelled for the rest.
            currentTask = null;
            lastVerifyDuration = SystemClock.uptimeMillis() - verifyStartTime.get();
            verifyStartTime.set(0);
            TorbeNexLog.info(TAG, "Verify total use: " + lastVerifyDuration);
        }

        @Override
        protected void onPostExecute(Integer res) {
            finishVerify(res);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Recorded for every cancellation so checkStaleTasks can flag one left too long.
            lastCancelTime.set(SystemClock.uptimeMillis());
            // Shared state is cleared only when no newer task has replaced this one; otherwise the
            // newer task's start time is left intact.
            if (currentTask == this) {
                currentTask = null;
                lastVerifyDuration = SystemClock.uptimeMillis() - verifyStartTime.get();
                verifyStartTime.set(0);
                TorbeNexLog.warn(TAG, "Task is cancel and no new task is execute: "
                        + lastVerifyDuration);
            } else {
                TorbeNexLog.warn(TAG, "Task is cancel and a new task is execute.");
            }

        }
    }

}
