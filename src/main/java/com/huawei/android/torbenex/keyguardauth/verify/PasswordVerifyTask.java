/*
 * Runs one password check on the verify executor and turns its outcome into a callback plus
 * failure bookkeeping. runCheck runs in the background: it turns away short input, lockouts,
 * exhausted attempts and cancellation, then hands the credential to VerifyPolicy.checkPassword,
 * and maps a throttle exception to RESULT_LOCKOUT with timeoutMs kept. finishVerify runs from
 * onPostExecute. It decides whether a failure is counted, reports it to VerifyPolicy and the retry
 * policy, then calls the callback and zeroizes the credential. checkStarted links the two phases:
 * it stays true on a lockout only when the throttle came from the real check.
 */
package com.huawei.android.torbenex.keyguardauth.verify;

import android.os.SystemClock;

import com.huawei.android.torbenex.keyguardauth.utils.Credential;
import com.huawei.android.torbenex.keyguardauth.utils.KeyguardUtils;
import com.huawei.android.torbenex.keyguardauth.utils.LockErrorRecorder;
import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/* package */ class PasswordVerifyTask extends VerifyPolicy.VerifyTask {
    final VerifyPolicy verifyPolicy;
    final Credential credential;
    /**
     * Secret bytes of the credential built by startPasswordVerify; runCheck tests their length,
     * and finishVerify passes the length and the hash of their string form to isFailedAttempt.
     */
    final byte[] bytes;
    final int verifyUserId;
    /**
     * The osFake flag from verifyPassword: checkPassword uses a looser length filter for it,
     * finishVerify gives isFailedAttempt 0 instead of the hash, and checkGatekeeperRule never
     * defers for it.
     */
    final boolean unlockAttempt;

    PasswordVerifyTask(VerifyPolicy verifyPolicy, int user, VerifyPolicy.VerifyCallback callback, byte[] bytes,
                       int verifyUserId, Credential credential, boolean unlockAttempt) {
        // VerifyTask is an inner class of VerifyPolicy, so its constructor must be called on an
        // outer instance; that constructor stores user and callback and sets policy to the default
        // RetryPolicy.
        verifyPolicy.super(user, callback);
        this.verifyPolicy = verifyPolicy;
        this.bytes = bytes;
        this.verifyUserId = verifyUserId;
        this.credential = credential;
        this.unlockAttempt = unlockAttempt;
    }

    @Override
    protected int runCheck() {
        // Cleared on every run so isInDpmTimeout describes only this attempt; checkGatekeeperRule
        // may set it again while finishing.
        verifyPolicy.inDpmTimeout = false;
        try {
            // If a RequestThrottledException is thrown here or by checkPassword, the catch at the
            // end returns RESULT_LOCKOUT with the exception's timeout saved.
            policy.checkThrottle();
            // minimum credential length
            if (bytes.length < 4) {
                // For example, a 3-byte input stops here without any policy update; finishVerify
                // later decides whether it counts as a failure.
                return VerifyPolicy.RESULT_TOO_SHORT;
            }
            if (verifyPolicy.isLockedOut(verifyUserId)) {
                return VerifyPolicy.RESULT_LOCKOUT;
            }
            // Zero or fewer attempts left is treated like a lockout and is also passed to
            // LockErrorRecorder.
            if (policy.getRemainingAttempts() <= 0) {
                TorbeNexLog.warn("KA_VerifyPolicy", "Try verify with no chance remaining");
                LockErrorRecorder.recordError(verifyPolicy.context, 2);
                return VerifyPolicy.RESULT_LOCKOUT;
            }
            if (isCancelled()) {
                // The cancel time lets checkStaleTasks notice a cancellation that was left too
                // long.
                verifyPolicy.lastCancelTime.set(SystemClock.uptimeMillis());
                return VerifyPolicy.RESULT_CANCELLED;
            }
            // Set just before the real check, so a throttle exception from checkPassword is told
            // apart from the earlier lockout returns.
            checkStarted = true;

            if (verifyPolicy.checkPassword(credential, userId, unlockAttempt, this)) {
                // A cancelled match still returns RESULT_OK; it is only logged.
                if (isCancelled()) {
                    TorbeNexLog.debug("KA_VerifyPolicy", "will be dropped");
                }
                return VerifyPolicy.RESULT_OK;
            } else {
                // Reset so that a plain mismatch is not later handled as a throttled check.
                checkStarted = false;
            }
            return VerifyPolicy.RESULT_FAILED;
        } catch (LockPatternUtilsEx.RequestThrottledException e) {
            timeoutMs = e.getTimeoutMs();
            return VerifyPolicy.RESULT_LOCKOUT;
        }
    }

    @Override
    protected void finishVerify(int res) {
        super.finishVerify(res);
        TorbeNexLog.info("KA_VerifyPolicy", "check password result: " + res);
        byte[] pass = bytes;
        String defaultCredential = KeyguardUtils.bytesToString(pass);
        boolean countedFail = false;
        if (res <= 0) {
            if (res == VerifyPolicy.RESULT_REMOTE_DISABLED || res == VerifyPolicy.RESULT_CANCELLED) {
                // remote disable excluded
            } else if (res == VerifyPolicy.RESULT_LOCKOUT && checkStarted) {
                // gatekeeper error
                if (checkGatekeeperRule()) {
                    // A deferred gatekeeper failure ends here, before any callback.
                    return;
                }
                // The throttled failure was already reported inside checkGatekeeperRule, so the
                // callback is told not to count it again.
                countedFail = true;
            } else if (policy.isFailedAttempt(pass.length,
                    (unlockAttempt ? 0 : defaultCredential.hashCode()))) {

                try {
                    boolean isTheme = KeyguardUtils.shouldUseHwTheme(verifyPolicy.context);
                    long inGateKeeperTimeout = 0;
                    if (res == VerifyPolicy.RESULT_LOCKOUT || (res == VerifyPolicy.RESULT_TOO_SHORT
                            && verifyPolicy.passwordRuleActive && isTheme)) {
                        // 在gatekeeper超时中判断
                        // gatekeeper timeout or to short callback，
                        TorbeNexLog.debug("KA_VerifyPolicy", "isInGateKeeperTimeout");
                        // Without the theme only RESULT_LOCKOUT can reach this point, because the
                        // too-short part of the condition needs the theme; it is passed on
                        // uncounted and nothing is reported.
                        if (!isTheme) {
                            callback.onVerifyResult(res, timeoutMs, 0, countedFail, unlockAttempt);
                            credential.zeroize();
                            return;
                        } else if (verifyPolicy.isLockedOut(verifyUserId)) {
                            // The remaining gatekeeper lock time becomes the policy lockout, and
                            // because it is positive the report below asks for an immediate
                            // lockout.
                            inGateKeeperTimeout = LockPatternUtilsEx.getRemainLockedTime(verifyPolicy.context,
                                    verifyUserId);
                            handleGatekeeperTimeout((int) inGateKeeperTimeout);
                        }
                    }
                    verifyPolicy.reportFailedUnlockAttempt(verifyUserId, inGateKeeperTimeout > 0);
                    // Brings the check mechanism's error count level with the policy's, either by
                    // replaying the credential or by reporting one more failure.
                    verifyPolicy.syncFakeAuth(credential, verifyUserId, this);
                    // For example, RESULT_TOO_SHORT (-11) becomes RESULT_FAILED_COUNTED (-14),
                    // while RESULT_FAILED (-10) or RESULT_LOCKOUT (-13) becomes
                    // RESULT_FAILED_RECORDED (-16).
                    res = (res == VerifyPolicy.RESULT_TOO_SHORT)
                            ? VerifyPolicy.RESULT_FAILED_COUNTED : VerifyPolicy.RESULT_FAILED_RECORDED;
                    countedFail = true;
                } catch (IllegalStateException | IllegalArgumentException ex) {
                    TorbeNexLog.error("KA_VerifyPolicy", "Add FailCount fail IllegalStateException"
                            + " or IllegalArgumentException.");
                    // A failed report is still marked as counted and shown as a lockout.
                    countedFail = true;
                    res = VerifyPolicy.RESULT_LOCKOUT;
                }
            }
        } else {
            if (!isCancelled()) {
                // For a success that was not cancelled, this method sends no callback.
                return;
            }
            countedFail = true;
        }
        callback.onVerifyResult(res, timeoutMs, 0, countedFail, unlockAttempt);
        // wipe password;
        credential.zeroize();

    }

    /**
     * Returns true when a throttled check is deferred without reporting it; false after it
     * reported the failure and applied timeoutMs.
     */
    private boolean checkGatekeeperRule() {
        try {
            boolean isTheme = KeyguardUtils.shouldUseHwTheme(verifyPolicy.context);
            // Deferral needs a non-osFake attempt with the rule inactive, and either the theme or
            // the length rule with attempts left; for example, theme on, unlockAttempt false, rule
            // inactive defers.
            if ((KeyguardUtils.USE_PASSWD_LENGTH_RULE && policy.getRemainingAttempts() > 0
                    || isTheme)
                    && !unlockAttempt && !verifyPolicy.passwordRuleActive) {
                TorbeNexLog.warn("KA_VerifyPolicy", "not immediately triggerLockout in GK rule");
                byte[] pass = bytes;
                String par = KeyguardUtils.bytesToString(pass);
                // Called only for its effect on the policy; the return value is ignored.
                policy.isFailedAttempt(pass.length, par.hashCode());
                return true;
            }
            boolean hasDpm = verifyPolicy.getMaxFailedAttemptsForWipe() > 0;
            // With a wipe limit set and neither the length rule nor the theme, the failure is not
            // reported, so neither the wipe counter nor the retry policy goes up; only
            // inDpmTimeout records that.
            if (!hasDpm || KeyguardUtils.USE_PASSWD_LENGTH_RULE
                    || isTheme) {
                verifyPolicy.reportFailedUnlockAttempt(verifyUserId, isTheme);
            } else {
                TorbeNexLog.info("KA_VerifyPolicy", "in GateKeeperTimeout, don't reportFailedUnlockAttempt if in dpm");
                verifyPolicy.inDpmTimeout = true;
            }
            byte[] pass = bytes;
            policy.isFailedAttempt(pass.length, 0);
            // Applies the throttle timeout to the policy only when it is positive; the returned
            // code is not used.
            handleGatekeeperTimeout(timeoutMs);
        } catch (IllegalArgumentException ex1) {
            TorbeNexLog.error("KA_VerifyPolicy", "triggerLockout fail IllegalArgumentException.");
        }
        return false;
    }
}
