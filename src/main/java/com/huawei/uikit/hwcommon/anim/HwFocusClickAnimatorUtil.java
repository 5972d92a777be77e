package com.huawei.uikit.hwcommon.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The scale animations of a tv widget: it grows when focused and dips when clicked.
 */
public final class HwFocusClickAnimatorUtil {
    /**
     * The scale of a focused widget.
     */
    public static final float FOCUSED_SCALE = 1.05f;

    private static final float CLICK_SCALE = 0.95f;

    private static final long FOCUS_DURATION = 200L;

    private static final long CLICK_DURATION = 100L;

    private HwFocusClickAnimatorUtil() {
    }

    /**
     * The click animation: down to CLICK_SCALE and back to the focused scale.
     *
     * @param view the view
     * @return the animation
     */
    public static AnimatorSet getClickAnimatorSet(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(scaleTo(view, CLICK_SCALE, CLICK_DURATION), scaleTo(view, FOCUSED_SCALE, CLICK_DURATION));
        return set;
    }

    /**
     * The animation on gaining focus: up to FOCUSED_SCALE.
     *
     * @param view the view
     * @return the animation
     */
    public static ValueAnimator getEnterFocusedAnimator(View view) {
        return scaleTo(view, FOCUSED_SCALE, FOCUS_DURATION);
    }

    /**
     * The animation on losing focus: back to 1.
     *
     * @param view the view
     * @return the animation
     */
    public static ValueAnimator getExitFocusedAnimator(View view) {
        return scaleTo(view, 1.0f, FOCUS_DURATION);
    }

    private static ValueAnimator scaleTo(View view, float scale, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale), PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
        animator.setDuration(duration);
        return animator;
    }
}
