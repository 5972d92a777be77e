package com.huawei.uikit.hwcommon.anim;

import com.huawei.uikit.hwcommon.drawable.HwDrawableWrapper;

/**
 * Passes the state changes of a HwDrawableWrapper to the listener that animates its colours.
 */
public class HwGradientAnimatorMgr {
    private HwFocusColorGradientAnimListener listener;

    /**
     * Sets the listener.
     *
     * @param listener the listener
     */
    public void setOnAnimatorListener(HwFocusColorGradientAnimListener listener) {
        this.listener = listener;
    }

    /**
     * The wrapped drawable's state changed.
     *
     * @param wrapper the drawable
     * @param oldState the state before
     * @param newState the state now
     */
    public void onStateChanged(HwDrawableWrapper wrapper, int[] oldState, int[] newState) {
        if (listener != null) {
            listener.startGradient(wrapper, oldState, newState);
        }
    }
}
