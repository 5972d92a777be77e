package com.huawei.uikit.hwbutton.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwbutton.R;
import com.huawei.uikit.hwresources.utils.HwWidgetCompat;

/**
 * Emui style button: a button with a focus path colour, an optional icon and a waiting state.
 */
public class HwButton extends Button {
    private int focusPathColor;

    private boolean clickAnimationEnabled;

    private boolean waitingEnabled;

    private CharSequence textBeforeWaiting;

    /**
     * HwButton
     *
     * @param context the context
     */
    public HwButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwButton
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     */
    public HwButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.hwButtonStyle);
    }

    /**
     * HwButton
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyle the theme attribute of the default style
     */
    public HwButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(HwWidgetCompat.wrapContext(context, defStyle, R.style.Theme_Emui_HwButton), attrs, defStyle);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HwButton, defStyle, 0);
        focusPathColor = array.getColor(R.styleable.HwButton_hwFocusedPathColor, 0);
        array.recycle();
    }

    /**
     * The colour of the path drawn around the focused button; 0 draws none.
     *
     * @return the colour
     */
    public int getFocusPathColor() {
        return focusPathColor;
    }

    /**
     * Whether the button scales when it is pressed.
     *
     * @return true when the click animation is on
     */
    public boolean isClickAnimationEnabled() {
        return clickAnimationEnabled;
    }

    /**
     * Turns the click animation on or off.
     *
     * @param clickAnimationEnabled true to scale the button when it is pressed
     */
    public void setClickAnimationEnabled(boolean clickAnimationEnabled) {
        this.clickAnimationEnabled = clickAnimationEnabled;
    }

    /**
     * The width of the button's start icon (its start compound drawable).
     *
     * @return the icon's width in pixels, 0 without an icon
     */
    public int getIconSize() {
        Drawable icon = getCompoundDrawablesRelative()[0];
        return icon == null ? 0 : icon.getIntrinsicWidth();
    }

    /**
     * Where the icon starts, measured from the button's start edge.
     *
     * @param gravity the button's gravity
     * @param iconSize the icon's width
     * @return the icon's start offset in pixels
     */
    protected int getIconStartLoc(int gravity, int iconSize) {
        return getPaddingStart();
    }

    /**
     * Puts the button into the waiting state (not clickable, showing desc) or back.
     *
     * @param waitingEnabled true to wait
     * @param desc the text shown while waiting; null keeps the button's text
     */
    public void setWaitingEnable(boolean waitingEnabled, String desc) {
        if (this.waitingEnabled == waitingEnabled) {
            return;
        }
        this.waitingEnabled = waitingEnabled;
        if (waitingEnabled) {
            textBeforeWaiting = getText();
            if (desc != null) {
                setText(desc);
            }
        } else if (textBeforeWaiting != null) {
            setText(textBeforeWaiting);
        }
        setClickable(!waitingEnabled);
        onSetWaitingEnablePost(waitingEnabled, 0, getText().length());
    }

    /**
     * Called when the waiting state has changed.
     *
     * @param waitingEnabled the new state
     * @param start the start of the text shown
     * @param end the end of the text shown
     */
    protected void onSetWaitingEnablePost(boolean waitingEnabled, int start, int end) {
        invalidate();
    }
}
