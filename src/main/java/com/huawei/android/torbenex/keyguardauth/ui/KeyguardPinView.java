/*
 * PIN entry screen for the lock screen, built on the shared password view, which handles the
 * typing, timers and reset state. The delete button is shown only while text is present, and each
 * change is reported to inputListener. A long press on delete clears the entry and may reset the
 * view. The wrong-PIN message switches from a generic string to a count-based hint once two or
 * fewer attempts remain. On e-ink devices the labels are recolored after inflation.
 */
package com.huawei.android.torbenex.keyguardauth.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

public class KeyguardPinView extends KeyguardPasswordBaseView {
    private static final String TAG = "KA_KeyguardPinView";

    public KeyguardPinView(Context context) {
        this(context, null);
    }

    public KeyguardPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public void onPause() {
        getDefaultPolicy().onViewPaused(this);
    }

    @Override
    public void onResume() {
        refreshViewState();
    }

    @Override
    public void onCharAppend() {
        TorbeNexLog.debug(TAG, "onCharAppend");
        super.onCharAppend();
        // The check runs after the base class has appended, so any non-empty entry shows delete
        // and reports true to the listener on each keystroke.
        if (getPasswordText().length() >= 1) {
            setDeleteVisible(true);
            inputListener.onInputChanged(true);
        }
    }

    @Override
    public void onCharDelete() {
        TorbeNexLog.debug(TAG, "onCharDel");
        super.onCharDelete();
        // The check runs after the base class has deleted, so delete is hidden and false is
        // reported whenever at most one character is left.
        if (getPasswordText().length() <= 1) {
            setDeleteVisible(false);
            inputListener.onInputChanged(false);
        }
    }

    protected void setDeleteVisible(boolean flag) {
        if (flag) {
            deleteButton.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(GONE);
        }
    }

    @Override
    protected KeyguardSecurityModel.SecurityMode getSecurityMode() {
        return KeyguardSecurityModel.SecurityMode.PIN;
    }

    @Override
    public String getWrongPasswordString() {
        int attempts = getPasswordViewRemaining();
        Resources res = getContext().getResources();
        // For example, with 5 attempts left the plain kg_wrong_pin text is used, while with 2 left
        // the plural form for quantity 2 is formatted with 2 and the current stage timer message.
        String msg = (attempts > 2) ? getResources().getString(getWrongPasswordStringId())
                : res.getQuantityString(R.plurals.kg_verify_fail_hint_pin_ex,
                attempts, attempts, getCurrentStageTimeTickMsg());
        return msg;
    }

    @Override
    protected int getPasswordTextViewId() {
        return R.id.pinEntry;
    }

    @Override
    protected void onReset(boolean allowRetry, boolean delay) {
        super.onReset(allowRetry, delay);
        // Hides the delete button after the base reset has run.
        setDeleteVisible(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getDefaultPolicy().onViewStarted(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The PIN is entered as multi-line text, wrapping up to four lines.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        passwordField.setMaxLines(4);
        promptInformation = (LinearLayout) findViewById(R.id.keyguard_prompt_information);
        messageArea = (RelativeLayout) findViewById(R.id.keyguard_message_area);

        // When confirm is enabled, any running stage timer is cancelled before the reset with
        // retry and delay. The password is cleared in every case, and returning true consumes the
        // long press so no normal click follows.
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (confirmButton.isEnabled()) {
                    if (stageTimerActive) {
                        cancelStageTimer();
                    }
                    onReset(true, true);
                }
                clearPassword();
                return true;
            }
        });
        // The button starts hidden and appears only after the first appended character.
        deleteButton.setVisibility(View.GONE);
        applyEInkTextColor();
    }

    // On e-ink devices, the lock screen texts and the delete button use the e-ink text color.
    private void applyEInkTextColor() {
        // Other devices keep the colors from the layout.
        if (!DeviceUtils.isEInkDevice()) {
            return;
        }
        int textColor = getResources().getColor(R.color.eink_security_text_color);
        TextView gotoNextPage = (TextView) findViewById(R.id.keyguard_remind_later);
        gotoNextPage.setTextColor(textColor);
        TextView gotoNextUpdateScreen = (TextView) findViewById(R.id.keyguard_pin_update);
        gotoNextUpdateScreen.setTextColor(textColor);
        TextView keyguardDefaultMessage = (TextView) findViewById(R.id.keyguard_default_message);
        keyguardDefaultMessage.setTextColor(textColor);
        Button dele = (Button) findViewById(R.id.delete_button);
        dele.setTextColor(textColor);
        TextView openNightUpdateTime = (TextView) findViewById(R.id.keyguard_open_nightupdate);
        openNightUpdateTime.setTextColor(textColor);
        TextView closeNightUpdateTime = (TextView) findViewById(R.id.keyguard_close_nightupdate);
        closeNightUpdateTime.setTextColor(textColor);
    }

    /**
     * This text is used while more than two attempts remain.
     */
    public int getWrongPasswordStringId() {
        return R.string.kg_wrong_pin;
    }
}
