package com.huawei.android.torbenex.keyguardauth.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.keyguardauth.utils.KeyguardSecurityCallback;
import com.huawei.android.torbenex.keyguardauth.utils.KeyguardUtils;
import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;
import com.huawei.android.torbenex.keyguardauth.utils.OsUtils;
import com.huawei.android.torbenex.keyguardauth.utils.StateCallback;
import com.huawei.android.torbenex.keyguardauth.verify.RetryPolicy;
import com.huawei.android.torbenex.keyguardauth.verify.VerifyPolicy;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Holds the security view of the lock type on screen ({@link KeyguardUtils#getSecurityMode()}): the PIN view, the
 * password view or the pattern, and tells the activity when the user was verified.
 */
public class KeyguardHostView extends FrameLayout
    implements KeyguardSecurityCallback, KeyguardPasswordBaseView.InputListener {
    private static final String TAG = "KA_KeyguardHostView";

    private KeyguardPasswordBaseView securityView;

    private LockPatternView lockPatternView;

    private TextView patternMessage;

    private StateCallback viewMediatorCallback;

    private final VerifyPolicy.VerifyCallback patternCallback = new VerifyPolicy.VerifyCallback() {
        @Override
        public void onVerifyResult(int result, int timeout, int eid, boolean countedFail, boolean osFakeMode) {
            lockPatternView.clearPattern();
            if (timeout > 0) {
                patternMessage.setText(getContext().getString(R.string.kg_too_many_failed_attempts_countdown,
                    DateUtils.formatElapsedTime(timeout / DateUtils.SECOND_IN_MILLIS)));
            } else {
                patternMessage.setText(R.string.kg_wrong_pattern);
            }
        }

        @Override
        public void onUserMatched(int userId) {
            dismiss(true);
        }

        @Override
        public void onEarlyMatch() {
            lockPatternView.setEnabled(false);
        }
    };

    public KeyguardHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        switch (KeyguardUtils.getSecurityMode()) {
            case PIN:
                securityView = (KeyguardPasswordBaseView) inflater.inflate(R.layout.keyguard_pin_view, this, false);
                break;
            case PASSWORD:
                securityView = (KeyguardPasswordBaseView) inflater.inflate(R.layout.keyguard_password_view, this,
                    false);
                break;
            case PATTERN:
                inflater.inflate(R.layout.keyguard_pattern_view, this, true);
                lockPatternView = findViewById(R.id.lockPatternView);
                patternMessage = findViewById(R.id.keyguard_message_text);
                lockPatternView.setOnPatternListener(pattern -> VerifyPolicy.getInstance(getContext())
                    .verifyPattern(pattern, OsUtils.getCurrentUser(), patternCallback));
                return;
            default:
                return;
        }
        securityView.setCallbacks(this, this);
        addView(securityView);
    }

    /**
     * Sets the lock settings that the security view uses.
     *
     * @param lockPatternUtils the lock settings
     */
    public void setLockPatternUtils(LockPatternUtilsEx lockPatternUtils) {
        if (securityView != null) {
            securityView.setLockPatternUtils(lockPatternUtils);
        }
    }

    /**
     * Sets who is told of the verification (onStateChanged) and of the input (onResult, true while the user
     * types).
     *
     * @param callback the callback
     */
    public void setViewMediatorCallback(StateCallback callback) {
        viewMediatorCallback = callback;
    }

    /**
     * The screen came on: a lockout may have ended meanwhile.
     */
    public void onScreenTurnedOn() {
        refreshLockoutState();
    }

    /**
     * The lock type changed since the keyguard was shown last: the failures of the old credential are dropped.
     */
    public void onSecurityValueChanged() {
        RetryPolicy.getDefaultPolicy(getContext()).reset();
        refreshLockoutState();
    }

    /**
     * Shows the lockout that the policy holds now.
     */
    public void refreshLockoutState() {
        if (securityView != null) {
            securityView.refreshViewState();
        }
    }

    @Override
    public boolean isVerifyUnlockOnly() {
        return true;
    }

    @Override
    public void reportUnlockAttempt(int userId, boolean success, int timeoutMs) {
        TorbeNexLog.info(TAG, "unlock attempt of user " + userId + ": " + success + ", lockout " + timeoutMs);
    }

    @Override
    public void dismiss(boolean securityVerified) {
        if (securityVerified && viewMediatorCallback != null) {
            viewMediatorCallback.onStateChanged(true);
        }
    }

    @Override
    public void hideMessage(boolean clear) {
        onInputChanged(clear);
    }

    @Override
    public void onInputChanged(boolean hasInput) {
        if (viewMediatorCallback != null) {
            viewMediatorCallback.onResult(hasInput);
        }
    }
}
