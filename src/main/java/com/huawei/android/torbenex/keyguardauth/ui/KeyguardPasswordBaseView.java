package com.huawei.android.torbenex.keyguardauth.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.keyguardauth.retry.AttemptObserver;
import com.huawei.android.torbenex.keyguardauth.retry.AttemptState;
import com.huawei.android.torbenex.keyguardauth.utils.Credential;
import com.huawei.android.torbenex.keyguardauth.utils.KeyguardSecurityCallback;
import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;
import com.huawei.android.torbenex.keyguardauth.utils.OsUtils;
import com.huawei.android.torbenex.keyguardauth.verify.RetryPolicy;
import com.huawei.android.torbenex.keyguardauth.verify.VerifyPolicy;

/**
 * The security view of a password (and the base of the PIN views): takes the input, has it checked by
 * {@link VerifyPolicy}, shows the wrong-input text and the lockout countdown, and tells the host of the result.
 */
public class KeyguardPasswordBaseView extends LinearLayout implements VerifyPolicy.VerifyCallback, AttemptObserver {
    private static final String CREDENTIAL_LENGTH_KEY = "lockscreen.hw_credential_len";

    /**
     * Told whether the input holds characters.
     */
    public interface InputListener {
        /**
         * The input changed.
         *
         * @param hasInput true when it holds characters
         */
        void onInputChanged(boolean hasInput);
    }

    /**
     * Shows the messages of the view.
     */
    public interface SecurityMessageDisplay {
        /**
         * Shows a message.
         *
         * @param message the message, empty to clear it
         * @param important whether it must be read now
         */
        void setMessage(CharSequence message, boolean important);
    }

    protected InputListener inputListener;

    protected View deleteButton;

    protected TextView passwordField;

    protected LinearLayout promptInformation;

    protected RelativeLayout messageArea;

    protected View confirmButton;

    protected boolean stageTimerActive;

    protected KeyguardSecurityCallback mCallback;

    protected LockPatternUtilsEx mLockPatternUtils;

    protected SecurityMessageDisplay mSecurityMessageDisplay;

    protected int mPaintColor;

    protected long mStartUnlockInputTime = -1;

    protected boolean mDismissing;

    protected final Runnable mFastPwdForceChecker = this::verifyPasswordAndUnlock;

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            if (count > after) {
                onCharDelete();
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (count > before) {
                onCharAppend();
            }
        }

        @Override
        public void afterTextChanged(Editable text) {
        }
    };

    public KeyguardPasswordBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLockPatternUtils = new LockPatternUtilsEx(context);
    }

    /**
     * Sets who is told of the result and of the input.
     *
     * @param callback told of the result
     * @param listener told of the input
     */
    public void setCallbacks(KeyguardSecurityCallback callback, InputListener listener) {
        mCallback = callback;
        inputListener = listener;
    }

    public void setLockPatternUtils(LockPatternUtilsEx lockPatternUtils) {
        mLockPatternUtils = lockPatternUtils;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        passwordField = findViewById(getPasswordTextViewId());
        deleteButton = findViewById(R.id.delete_button);
        confirmButton = findViewById(R.id.keyguard_confirm);
        promptInformation = findViewById(R.id.keyguard_prompt_information);
        messageArea = findViewById(R.id.keyguard_message_area);
        final TextView messageView = findViewById(R.id.keyguard_message_text);
        mSecurityMessageDisplay = (message, important) -> messageView.setText(message);
        passwordField.addTextChangedListener(inputWatcher);
        passwordField.setOnEditorActionListener((view, actionId, event) -> {
            verifyPasswordAndUnlock();
            return true;
        });
        confirmButton.setOnClickListener(view -> verifyPasswordAndUnlock());
        mPaintColor = passwordField.getCurrentTextColor();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        afterColorChanged();
        onStart();
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        onPause();
        super.onDetachedFromWindow();
    }

    /**
     * Has the input checked.
     */
    protected void verifyPasswordAndUnlock() {
        if (mDismissing) {
            return;
        }
        String text = getPasswordText();
        Credential credential = getSecurityMode() == KeyguardSecurityModel.SecurityMode.PIN
            ? Credential.fromPin(text) : Credential.fromPassword(text);
        setPasswordEntryInputEnabled(false);
        VerifyPolicy.getInstance(getContext()).verifyPassword(credential, OsUtils.getCurrentUser(), false, this);
        credential.zeroize();
    }

    @Override
    public void onVerifyResult(int result, int timeout, int eid, boolean countedFail, boolean osFakeMode) {
        onInputChecked(OsUtils.getCurrentUser(), result, timeout, eid, result != VerifyPolicy.RESULT_TOO_SHORT,
            osFakeMode);
    }

    @Override
    public void onUserMatched(int userId) {
        onInputChecked(userId, VerifyPolicy.RESULT_OK, 0, 0, true, false);
    }

    @Override
    public void onEarlyMatch() {
        setPasswordEntryInputEnabled(false);
    }

    /**
     * The result of a check: a match dismisses the keyguard.
     *
     * @param user the user
     * @param result VerifyPolicy.RESULT_*
     * @param timeout lockout time
     * @param errTimes error id
     * @param isValid false for an input too short to be checked
     * @param isFastUnlock whether the check came from the OS fake mode
     */
    public void onInputChecked(int user, int result, int timeout, int errTimes, boolean isValid,
        boolean isFastUnlock) {
        setPasswordEntryInputEnabled(true);
        onPasswordChecked(user, result > 0, timeout, isValid);
        if (result > 0) {
            mDismissing = true;
            mCallback.dismiss(true);
        }
    }

    /**
     * Shows the result of a check: the wrong-input text, or the lockout countdown.
     *
     * @param user the user
     * @param matched whether the input matched
     * @param timeoutMs lockout time
     * @param isValid false for an input too short to be checked
     */
    protected void onPasswordChecked(int user, boolean matched, int timeoutMs, boolean isValid) {
        if (matched) {
            return;
        }
        if (timeoutMs > 0) {
            refreshViewState();
        } else {
            mSecurityMessageDisplay.setMessage(getWrongPasswordString(), true);
        }
        resetPasswordText(true, true);
    }

    /**
     * Shows the lockout of the policy: the input stays off and the countdown runs while it lasts.
     */
    protected void refreshViewState() {
        RetryPolicy.Policy policy = getDefaultPolicy();
        boolean lockedOut = policy.getRemainingTime() > 0;
        setPasswordEntryEnabled(!lockedOut);
        if (lockedOut) {
            stageTimerActive = true;
            policy.registerObserver(this);
            policy.notifyObserver(this);
        }
    }

    @Override
    public void onTimeChanged(AttemptState state) {
        stageTimerActive = true;
        setPasswordEntryEnabled(false);
        long seconds = state.getHours() * 3600L + state.getMinutes() * 60L + state.getSeconds();
        mSecurityMessageDisplay.setMessage(getContext().getString(R.string.kg_too_many_failed_attempts_countdown,
            DateUtils.formatElapsedTime(seconds)), true);
    }

    @Override
    public void onFinished() {
        if (stageTimerActive) {
            cancelStageTimer();
            setPasswordEntryEnabled(true);
            mSecurityMessageDisplay.setMessage("", false);
        }
    }

    /**
     * Stops following the lockout countdown.
     */
    protected void cancelStageTimer() {
        getDefaultPolicy().unregisterObserver(this);
        stageTimerActive = false;
    }

    protected RetryPolicy.Policy getDefaultPolicy() {
        return RetryPolicy.getDefaultPolicy(getContext());
    }

    protected String getPasswordText() {
        return passwordField.getText().toString();
    }

    protected int getPasswordViewRemaining() {
        return getDefaultPolicy().getRemainingAttempts();
    }

    /**
     * The lockout that the next locking failure starts, as text.
     *
     * @return e.g. "00:30"
     */
    protected String getCurrentStageTimeTickMsg() {
        return DateUtils.formatElapsedTime(getDefaultPolicy().getNextLockoutTime() / DateUtils.SECOND_IN_MILLIS);
    }

    protected void clearPassword() {
        resetPasswordText(true, true);
    }

    protected void resetPasswordText(boolean animate, boolean announce) {
        passwordField.setText("");
    }

    protected void setPasswordEntryEnabled(boolean enabled) {
        passwordField.setEnabled(enabled);
        confirmButton.setEnabled(enabled);
    }

    protected void setPasswordEntryInputEnabled(boolean enabled) {
        passwordField.setEnabled(enabled);
    }

    protected void doHapticKeyClick() {
        if (mLockPatternUtils.isHapticFeedbackEnabled()) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /**
     * Whether a PIN is checked as soon as it is complete: when the lock settings keep its length.
     *
     * @return true for the fast check
     */
    protected boolean isSupportFastVerify() {
        return mLockPatternUtils.getLongValue(CREDENTIAL_LENGTH_KEY, 0L, OsUtils.getCurrentUser()) > 0;
    }

    /**
     * The text colour of the input changed ({@link #mPaintColor}).
     */
    protected void afterColorChanged() {
    }

    protected void onCharAppend() {
        if (inputListener != null) {
            inputListener.onInputChanged(true);
        }
    }

    protected void onCharDelete() {
        if (inputListener != null && getPasswordText().length() <= 1) {
            inputListener.onInputChanged(false);
        }
    }

    protected KeyguardSecurityModel.SecurityMode getSecurityMode() {
        return KeyguardSecurityModel.SecurityMode.PASSWORD;
    }

    public String getWrongPasswordString() {
        return getContext().getString(R.string.kg_wrong_password);
    }

    protected int getPasswordTextViewId() {
        return R.id.passwordEntry;
    }

    /**
     * Clears the input and the message.
     *
     * @param allowRetry whether a new input is taken
     * @param delay whether the clearing waits for an animation
     */
    protected void onReset(boolean allowRetry, boolean delay) {
        resetPasswordText(false, false);
        mSecurityMessageDisplay.setMessage("", false);
    }

    /**
     * The view came on screen.
     */
    protected void onStart() {
    }

    /**
     * The view is shown again.
     */
    public void onResume() {
        refreshViewState();
    }

    /**
     * The view is shown again.
     *
     * @param reason why it is shown
     */
    public void onResume(int reason) {
        onResume();
    }

    /**
     * The view left the screen.
     */
    public void onPause() {
        cancelStageTimer();
    }
}
