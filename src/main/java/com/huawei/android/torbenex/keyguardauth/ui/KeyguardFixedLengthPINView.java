/*
 * A PIN unlock view that reads digits from a fixed-length PIN entry and turns each verification
 * result into a lockout, a message or a dismissal. When fast verify is supported, the entry
 * reports each added digit through onPinAppend, which posts a forced check. onInputChecked then
 * reads the user's retry policy, chooses a timeout and hands the outcome to onPasswordChecked.
 * onPasswordChecked reports the attempt, sets the lockout deadline, shows the wrong-password
 * message, or dismisses after 50 ms. The delete button removes one digit on click and clears all
 * digits on long click.
 */
package com.huawei.android.torbenex.keyguardauth.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.android.torbenex.keyguardauth.common.KeyguardCfg;
import com.huawei.android.torbenex.keyguardauth.utils.OsUtils;
import com.huawei.android.torbenex.keyguardauth.utils.ResourceUtils;
import com.huawei.android.torbenex.keyguardauth.verify.RetryPolicy;
import com.huawei.android.torbenex.keyguardauth.verify.VerifyPolicy;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class KeyguardFixedLengthPINView extends KeyguardPinView implements PasswordFixedPinView.PinChangeListener {

    private static final String TAG = "KeyguardFixedLengthPINView";

    /**
     * Read once, when the class loads.
     */
    private static boolean DEBUG = KeyguardCfg.isDebug();

    protected PasswordFixedPinView mPasswordFixedPinEntry = null;

    private Handler mHander;

    /**
     * constructor override.
     * @param context context
     * @param attrs attributeSet
     */
    public KeyguardFixedLengthPINView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bound to the looper of the thread that builds the view; used only to delay the
        // dismissal.
        mHander = new Handler();
    }

    public KeyguardFixedLengthPINView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        /*
         * Quickly delete all input number entered by user
         * ,when long click on the delete key.
         */
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View paramView) {
                        resetPasswordText(true, true);
                        doHapticKeyClick();
                        return true;
                    }
                });
        mPasswordFixedPinEntry = (PasswordFixedPinView) findViewById(getPasswordFixedPinEntry());
        if (mPasswordFixedPinEntry != null) {
            // The listener is registered only with fast verify, so without it onPinAppend and
            // onPinDel are not called by the entry.
            if (isSupportFastVerify()) {
                mPasswordFixedPinEntry.setPinChangeListener(this);
            }
            deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A disabled entry, for example during input lockout, ignores delete.
                        if (mPasswordFixedPinEntry.isEnabled()) {
                            mPasswordFixedPinEntry.delete();
                        }
                    }
                });
        } else {
            TorbeNexLog.e(TAG, "PinEntry is null");
        }

    }

    @Override
    public void onResume(int reason) {
        super.onResume(reason);
    }

    @Override
    protected void afterColorChanged() {
        TorbeNexLog.d(TAG, "afterColorChanged mPaintColor:" + mPaintColor);
        super.afterColorChanged();
        // Passes the new paint colour to the entry so the digits are drawn in it.
        mPasswordFixedPinEntry.setDrawColor(mPaintColor);
    }

    public int getPasswordFixedPinEntry() {
        return ResourceUtils.getId(mContext, "fixedPinEntry");
    }

    @Override
    protected String getPasswordText() {
        // An empty result when the entry is missing makes the length checks read 0.
        String result = "";
        if (mPasswordFixedPinEntry != null) {
            result = mPasswordFixedPinEntry.getText();
        }
        return result;
    }

    /**
     * callback to handle pin append.
     */
    @Override
    public void onPinAppend(boolean isCheck) {
        TorbeNexLog.d(TAG, "onPinAppend");
        if (getPasswordText().length() >= 1) {
            setDeleteVisible(true);
            mCallback.hideMessage(true);
        }
        if (isCheck) {
            // A negative start time means no input has been timed yet. -1 becomes the current
            // time, and a time already set is kept.
            boolean resetTime = mStartUnlockInputTime < 0 ? false : true;
            mStartUnlockInputTime = !resetTime ? System.currentTimeMillis() : mStartUnlockInputTime;
            // Runs the checker after the current event has finished, not inside the entry's
            // callback.
            this.post(mFastPwdForceChecker);
        }
    }

    @Override
    public void onPinDel() {
        TorbeNexLog.d(TAG, "onPinDel");
        if (getPasswordText().length() <= 1) {
            setDeleteVisible(false);
            mCallback.hideMessage(false);
        }
    }

    @Override
    protected void resetPasswordText(boolean animate, boolean announce) {
        TorbeNexLog.d(TAG, "resetPasswordText");
        super.resetPasswordText(animate, announce);
        if (mPasswordFixedPinEntry != null) {
            mPasswordFixedPinEntry.reset(animate, announce);
        }
    }

    @Override
    public void onInputChecked(int user, int result, int timeout, int errTimes, boolean isValid, boolean isFastUnlock) {
        TorbeNexLog.d(TAG, "!!! onInputChecked:" + result + "  " + isValid);
        // Policy type 1 for the given user; also used on success to drop observers.
        RetryPolicy.Policy retryAgent = RetryPolicy.getOrCreatePolicy(mContext, 1, user);
        // A result above zero means success; zero or less is a failure code.
        if (result <= 0) {
            setPasswordEntryInputEnabled(true);
            // For -11 or an invalid password the method returns with input re-enabled, and
            // onPasswordChecked is not called.
            if (result == -11 || !isValid) {
                return;
            }

            // For -13 or no attempts left, this view watches the policy, and the timeout is
            // replaced by the policy's remaining lock time.
            if (result == -13
                || retryAgent.getRemainingAttempts() <= 0) {
                retryAgent.registerObserver(this);
                timeout = (int) retryAgent.getRemainingTime();
            }
            if (timeout > 0 || isFastUnlock) {
                resetPasswordText(true, true);
            }
            // While the device-policy timeout is active, the method returns without reporting the
            // attempt.
            if (!VerifyPolicy.getInstance(mContext).isInDpmTimeout()) {
                if (-16 == result) {
                    // After -16, the next digit added starts a new input time.
                    mStartUnlockInputTime = -1;
                }
            } else {
                return;
            }
        } else {
            retryAgent.unregisterAll();
            // On success, resetting to -1 lets the next input record a fresh start time.
            mStartUnlockInputTime = -1;
        }
        onPasswordChecked(user, result > 0, timeout, isValid);
    }

    /**
     * callback to handle password checked.
     * @param user current user
     * @param matched is matched
     * @param timeoutMs timeout
     * @param isValid password is valid
     */
    @Override
    protected void onPasswordChecked(int user, boolean matched, int timeoutMs, boolean isValid) {
        super.onPasswordChecked(user, matched, timeoutMs, isValid);
        // Only a match for the current user dismisses the keyguard; a match for another user is
        // only reported.
        boolean dismissKeyguard = OsUtils.getCurrentUser() == user;
        if (!matched) {
            // Invalid passwords are neither reported as attempts nor given a lockout deadline.
            if (isValid) {
                mCallback.reportUnlockAttempt(user, false, timeoutMs);
                if (timeoutMs > 0) {
                    mLockPatternUtils.setLockoutAttemptDeadline(user, timeoutMs);
                }
            }
            if (timeoutMs == 0) {
                // The wrong-password message shows only without a timeout; with one, the lockout
                // state is shown instead.
                mSecurityMessageDisplay.setMessage(getWrongPasswordString(), true);
            }
        } else {
            mCallback.reportUnlockAttempt(user, true, 0);
            if (dismissKeyguard) {
                // Marks dismissal as under way before the delayed dismiss runs 50 ms later.
                mDismissing = true;
                mHander.sendMessageDelayed(Message.obtain(null, new Runnable() {
                    @Override
                    public void run() {
                        mCallback.dismiss(true);
                        // matched is true here, so the reset animates without an announcement.
                        resetPasswordText(true, !matched);
                    }
                }), 50);
            }
        }
        if (!matched) {
            // On any mismatch the entry is cleared and delete hidden, whether or not the password
            // was valid.
            mPasswordFixedPinEntry.reset(true, true);
            setDeleteVisible(false);
        }
        if (timeoutMs == 0) {
            mCallback.hideMessage(false);
        }
        if (DEBUG) {
            TorbeNexLog.e(TAG, "onPasswordChecked, matched:" + matched + ", isValidPassword:" + isValid + " timeoutMs:"
                    + timeoutMs);
        }
    }

    @Override
    protected void setPasswordEntryEnabled(boolean enabled) {
        if (mPasswordFixedPinEntry != null) {
            mPasswordFixedPinEntry.setEnabled(enabled);
        }
    }

    @Override
    protected void setPasswordEntryInputEnabled(boolean enabled) {
        if (mPasswordFixedPinEntry != null) {
            // Enabling input toggles the whole entry, the same as setPasswordEntryEnabled.
            mPasswordFixedPinEntry.setEnabled(enabled);
        }
    }
}
