/*
 * Checks a drawn pattern for VerifyPolicy. runCheck applies the throttle and a four-point minimum,
 * then calls lockPatternUtils.checkPattern. finishVerify reports failures to the policy, applies
 * gatekeeper timeouts and notifies the callback, while an early match resets the lockout.
 */
package com.huawei.android.torbenex.keyguardauth.verify;

import com.huawei.android.torbenex.keyguardauth.utils.KeyguardUtils;
import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;

/* package */ class PatternVerifyTask extends VerifyPolicy.VerifyTask {
    final VerifyPolicy verifyPolicy;
    final List pattern;

    PatternVerifyTask(VerifyPolicy verifyPolicy, int user, VerifyPolicy.VerifyCallback callback, List pattern) {
        verifyPolicy.super(user, callback);
        this.verifyPolicy = verifyPolicy;
        this.pattern = pattern;
    }

    @Override
    public void onEarlyMatched() {
        super.onEarlyMatched();
        // After the base handling, an early match clears any lockout through maybeResetLockout.
        verifyPolicy.maybeResetLockout();
    }

    @Override
    protected int runCheck() {
        try {
            policy.checkThrottle();
            // minimum pattern length
            if (pattern.size() < 4) {
                return VerifyPolicy.RESULT_TOO_SHORT;
            }
            // Set only once the real check begins, so a RESULT_LOCKOUT from checkThrottle leaves
            // it false and is not treated as a gatekeeper timeout.
            checkStarted = true;
            TorbeNexLog.info("KA_VerifyPolicy", "start check pattern");
            if (verifyPolicy.lockPatternUtils.checkPattern(pattern, 0, this)) {
                return VerifyPolicy.RESULT_OK;
            }
            checkStarted = false;
            return VerifyPolicy.RESULT_FAILED;
        } catch (LockPatternUtilsEx.RequestThrottledException e) {
            timeoutMs = e.getTimeoutMs();
            return VerifyPolicy.RESULT_LOCKOUT;
        }
    }

    @Override
    protected void finishVerify(int res) {
        super.finishVerify(res);
        TorbeNexLog.info("KA_VerifyPolicy", "check pattern result: " + res);
        // True when the pattern has at least four points. Only then are failures reported, and the
        // value is also passed to the callback as countedFail.
        boolean isToShort = pattern.size() >= 4;
        if (res > 0) {
            // A success that was not cancelled returns without a callback.
            if (!isCancelled()) {
                return;
            }
        } else if (res == VerifyPolicy.RESULT_REMOTE_DISABLED) {
            TorbeNexLog.debug("KA_VerifyPolicy", "Patten disabled when remote locked");
        } else {
            try {
                if (isToShort) {
                    // A lockout raised during the real check is reported with the theme flag. Any
                    // other failure goes through reportFailedAttempt.
                    if (res == VerifyPolicy.RESULT_LOCKOUT && checkStarted) {
                        verifyPolicy.reportFailedUnlockAttempt(userId,
                                KeyguardUtils.shouldUseHwTheme(verifyPolicy.context));
                    } else {
                        verifyPolicy.reportFailedAttempt(userId);
                    }
                }
                if (res == VerifyPolicy.RESULT_LOCKOUT && checkStarted) {
                    handleGatekeeperTimeout(timeoutMs);
                }
            } catch (IllegalArgumentException ex1) {
                TorbeNexLog.error("KA_VerifyPolicy", "triggerLockout fail IllegalArgumentException.");
            }
        }
        // Unlike the password task, the last argument is always true.
        callback.onVerifyResult(res, timeoutMs,0, isToShort, true);
    }
}
