/*
 * Animates a view's alpha between two captured values during a framework transition. The start and
 * end values come from setFromAlpha and setToAlpha when those are called, and otherwise from the
 * view's current alpha at capture time. createAnimator reads both values from the TransitionValues
 * and builds a ValueAnimator that writes alpha on each frame.
 */
package com.huawei.torbenex.mvp.transition;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

public class AlphaTransition extends Transition {
    private static final String ALPHA_PROPERTY_KEY = "AlphaTransition:Alpha:Alpha";

    /**
     * This sentinel means "not set". As a result, -1 itself cannot be requested, though it lies
     * outside the 0 to 1 alpha range anyway.
     */
    private static final float NO_ALPHA_VALUE = -1.0F;

    private float startAlpha = NO_ALPHA_VALUE;
    private float endAlpha = NO_ALPHA_VALUE;

    private Animator createAlphaAnimator(View view, float startAlpha, float endAlpha) {
        // Equal values produce no animator, so the framework runs nothing for this view. For
        // example, both values captured as 1.0 return null.
        if (startAlpha != endAlpha) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAlpha, endAlpha);
            valueAnimator.addUpdateListener(animation -> {
                Object object = animation.getAnimatedValue();
                if (object instanceof Float) {
                    view.setAlpha(((Float) object).floatValue());
                }
            });
            return valueAnimator;
        } else {
            return null;
        }
    }

    public AlphaTransition setToAlpha(float endAlpha) {
        this.endAlpha = endAlpha;
        return this;
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        float alpha = transitionValues.view.getAlpha();
        // For example, after setToAlpha(0.75f) the stored value is 0.75 whatever the view's alpha.
        // Without that call, the view's alpha at end capture is stored.
        transitionValues.values.put(ALPHA_PROPERTY_KEY, endAlpha != NO_ALPHA_VALUE ? endAlpha : alpha);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        float alpha = transitionValues.view.getAlpha();
        transitionValues.values.put(ALPHA_PROPERTY_KEY, startAlpha != NO_ALPHA_VALUE ? startAlpha : alpha);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        Animator animator = null;
        if (startValues != null && endValues != null) {
            // The cast unboxes the Float that the capture methods stored. Both maps hold the key,
            // because each capture method puts it unconditionally.
            float startAlpha = (float) startValues.values.get(ALPHA_PROPERTY_KEY);
            float endAlpha = (float) endValues.values.get(ALPHA_PROPERTY_KEY);
            animator = createAlphaAnimator(endValues.view, startAlpha, endAlpha);
        }
        return animator;
    }

    public AlphaTransition setFromAlpha(float startAlpha) {
        this.startAlpha = startAlpha;
        return this;
    }
}
