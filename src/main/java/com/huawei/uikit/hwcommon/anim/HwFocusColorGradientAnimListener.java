package com.huawei.uikit.hwcommon.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcommon.drawable.HwDrawableWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Animates colours from one state's to another's when a focusable view's state changes: the background
 * (a HwDrawableWrapper) and the extra colour state lists (such as the text colour) that it is given.
 */
public class HwFocusColorGradientAnimListener {
    private static final long DURATION = 200L;

    private final View view;

    private final UpdateColorCallback backgroundCallback;

    private final Map<String, ColorStateList> extraColors = new LinkedHashMap<>();

    private final Map<String, UpdateColorCallback> extraCallbacks = new LinkedHashMap<>();

    private ValueAnimator animator;

    /**
     * HwFocusColorGradientAnimListener
     *
     * @param view the view whose colours change
     * @param backgroundCallback told of the background colour too, or null
     */
    public HwFocusColorGradientAnimListener(View view, UpdateColorCallback backgroundCallback) {
        this.view = view;
        this.backgroundCallback = backgroundCallback;
    }

    /**
     * Sets a colour state list that changes with the background.
     *
     * @param key its name
     * @param colors the list
     * @param callback told of each colour
     */
    public void setExtraColorStateList(String key, ColorStateList colors, UpdateColorCallback callback) {
        if (colors == null || callback == null) {
            extraColors.remove(key);
            extraCallbacks.remove(key);
            return;
        }
        if (animator == null || !animator.isRunning()) {
            extraColors.put(key, colors);
        }
        extraCallbacks.put(key, callback);
    }

    /**
     * Animates the colours from the old state's to the new state's.
     *
     * @param wrapper the background
     * @param oldState the state before
     * @param newState the state now
     */
    void startGradient(final HwDrawableWrapper wrapper, int[] oldState, int[] newState) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        final ColorStateList tint = wrapper.getColorStateList();
        final int bgFrom = wrapper.getCurrentColor();
        final int bgTo = tint.getColorForState(newState, tint.getDefaultColor());
        final Map<String, ColorStateList> lists = new LinkedHashMap<>(extraColors);
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        for (Map.Entry<String, ColorStateList> entry : lists.entrySet()) {
            extraCallbacks.get(entry.getKey()).onStart();
        }
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            int bg = (int) evaluator.evaluate(fraction, bgFrom, bgTo);
            wrapper.setCurrentColor(bg);
            if (backgroundCallback != null) {
                backgroundCallback.onUpdate(bg);
            }
            for (Map.Entry<String, ColorStateList> entry : lists.entrySet()) {
                ColorStateList list = entry.getValue();
                int from = list.getColorForState(oldState, list.getDefaultColor());
                int to = list.getColorForState(newState, list.getDefaultColor());
                UpdateColorCallback callback = extraCallbacks.get(entry.getKey());
                if (callback != null) {
                    callback.onUpdate((int) evaluator.evaluate(fraction, from, to));
                }
            }
            view.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                wrapper.setCurrentColor(bgTo);
                for (Map.Entry<String, ColorStateList> entry : lists.entrySet()) {
                    UpdateColorCallback callback = extraCallbacks.get(entry.getKey());
                    if (callback != null) {
                        callback.onEnd(entry.getValue());
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Told of the colours of an animation.
     */
    public interface UpdateColorCallback {
        /**
         * The animation starts.
         */
        void onStart();

        /**
         * A colour of the animation.
         *
         * @param color the colour
         */
        void onUpdate(int color);

        /**
         * The animation ends.
         *
         * @param color the colour state list to go back to
         */
        void onEnd(@NonNull ColorStateList color);
    }
}
