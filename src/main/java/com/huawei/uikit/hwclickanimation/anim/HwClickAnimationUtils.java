package com.huawei.uikit.hwclickanimation.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The press animation of a widget: it shrinks while pressed and grows back when released.
 */
public final class HwClickAnimationUtils {
    /**
     * The kind of a small widget (an icon): it shrinks more.
     */
    public static final int TYPE_SMALL = 1;

    private static final float SMALL_PRESSED_SCALE = 0.9f;

    private static final float PRESSED_SCALE = 0.95f;

    private static final long DURATION = 100L;

    private HwClickAnimationUtils() {
    }

    /**
     * The animation on press.
     *
     * @param view the view
     * @param type the kind of widget: TYPE_SMALL, or another for a larger one (a button)
     * @return the animation
     */
    public static AnimatorSet getActionDownAnimation(View view, int type) {
        return scaleTo(view, type == TYPE_SMALL ? SMALL_PRESSED_SCALE : PRESSED_SCALE);
    }

    /**
     * The animation on release.
     *
     * @param view the view
     * @param type the kind of widget
     * @return the animation
     */
    public static AnimatorSet getActionUpAnimation(View view, int type) {
        return scaleTo(view, 1.0f);
    }

    private static AnimatorSet scaleTo(View view, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
        set.setDuration(DURATION);
        return set;
    }
}
