package com.huawei.uikit.hwcommon.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import com.huawei.uikit.hwcommon.anim.HwGradientAnimatorMgr;

/**
 * Wraps a background and tints it with a colour state list; when its state changes it lets a
 * HwGradientAnimatorMgr animate the tint from the old state's colour to the new one's.
 */
public class HwDrawableWrapper extends DrawableWrapper {
    private final ColorStateList colorStateList;

    private int currentColor;

    private int[] lastState = new int[0];

    private HwGradientAnimatorMgr stateChangedListener;

    /**
     * HwDrawableWrapper
     *
     * @param drawable the background
     * @param colorStateList its tint
     */
    public HwDrawableWrapper(Drawable drawable, ColorStateList colorStateList) {
        super(drawable);
        this.colorStateList = colorStateList;
        setCurrentColor(colorStateList.getDefaultColor());
    }

    /**
     * Sets the listener of state changes; without one the tint changes at once.
     *
     * @param listener the listener
     */
    public void setOnStateChangedListener(HwGradientAnimatorMgr listener) {
        stateChangedListener = listener;
    }

    public ColorStateList getColorStateList() {
        return colorStateList;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    /**
     * Tints the background with a colour.
     *
     * @param color the colour
     */
    public void setCurrentColor(int color) {
        currentColor = color;
        if (getDrawable() != null) {
            getDrawable().setTint(color);
        }
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        int[] oldState = lastState;
        lastState = state.clone();
        int oldColor = colorStateList.getColorForState(oldState, colorStateList.getDefaultColor());
        int newColor = colorStateList.getColorForState(state, colorStateList.getDefaultColor());
        if (oldColor == newColor) {
            return changed;
        }
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(this, oldState, lastState);
        } else {
            setCurrentColor(newColor);
        }
        return true;
    }
}
