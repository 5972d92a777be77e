package com.huawei.android.torbenex.keyguardauth.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that takes the characters of a PIN from the number pad ({@link NumPadKey}) and tells a listener of each
 * change.
 */
public abstract class InputView extends View {
    /**
     * Told of each change of the input.
     */
    protected PinChangeListener listener;

    /**
     * Listener of the input.
     */
    public interface PinChangeListener {
        /**
         * A character was added.
         *
         * @param isCheck true when the input is complete and can be checked
         */
        void onPinAppend(boolean isCheck);

        /**
         * A character was deleted.
         */
        void onPinDel();
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPinChangeListener(PinChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a character.
     *
     * @param c the character
     */
    public abstract void append(char c);

    /**
     * Deletes the last character.
     */
    public abstract void delete();

    /**
     * Clears the input.
     *
     * @param animate whether the clearing is animated
     * @param announce whether the clearing is announced
     */
    public abstract void reset(boolean animate, boolean announce);

    /**
     * Shows that the input was wrong and clears it.
     */
    public abstract void showError();

    /**
     * Whether the view takes input now.
     *
     * @return true when enabled
     */
    public boolean getInputEnabled() {
        return isEnabled();
    }

    /**
     * The most characters the input takes.
     *
     * @return the length
     */
    public abstract int getMaxInputLength();

    /**
     * The input.
     *
     * @return the characters
     */
    public abstract String getText();

    /**
     * The input as shown.
     *
     * @return the shown text
     */
    protected abstract CharSequence getTransformedText();
}
