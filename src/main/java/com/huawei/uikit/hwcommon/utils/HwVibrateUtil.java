package com.huawei.uikit.hwcommon.utils;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Haptic feedback of the widgets.
 */
public final class HwVibrateUtil {
    /**
     * The haptic type of reaching an edge.
     */
    public static final int TYPE_EDGE = 12;

    private HwVibrateUtil() {
    }

    /**
     * Gives the view's haptic feedback of a type: a clock tick for a scroll step, a long press for an edge.
     *
     * @param view the view
     * @param type the haptic type (10 scroll step, 12 edge)
     * @param flags the flags of View.performHapticFeedback
     * @return whether the feedback was performed
     */
    public static boolean vibratorEx(View view, int type, int flags) {
        int feedback = type == TYPE_EDGE ? HapticFeedbackConstants.LONG_PRESS : HapticFeedbackConstants.CLOCK_TICK;
        return flags == 0 ? view.performHapticFeedback(feedback) : view.performHapticFeedback(feedback, flags);
    }
}
