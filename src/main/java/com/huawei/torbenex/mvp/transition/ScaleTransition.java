/*
 * A Visibility transition that scales appearing views on both axes from a start factor to an end
 * factor, and runs the pair reversed for disappearing views. The capture methods store the
 * configured factors rather than measuring the view: 1.2 and 1 by default, changed through
 * setFromScale and setToScale. The Visibility base class routes to onAppear or onDisappear, each
 * of which builds a float ValueAnimator.
 */
package com.huawei.torbenex.mvp.transition;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

public class ScaleTransition extends Visibility {
    private static final String SCALE_KEY = "ScaleTransition:Scale:Scale";

    private static final float FULL_SCALE = 1.0f;

    /**
     * This is the tolerance for deciding that an animated float has reached the end factor,
     * because frame values may not equal it exactly.
     */
    private static final float SCALE_EPSILON = 1.0e-6f;

    private float startScale = 1.2f;

    private float endScale = 1;

    private Animator createScaleAnimator(View view, float startValue, float endValue) {
        if (startValue != endValue) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
            valueAnimator.addUpdateListener(animation -> {
                Object object = animation.getAnimatedValue();
                if (object instanceof Float) {
                    float value = (Float) object;
                    float scaleXY = 1.0f;
                    // Within the tolerance of endValue, the view is set to exactly 1.0 rather than
                    // endValue. For example, a default disappear runs 1 to 1.2 and its last frame
                    // writes 1.0, and an appear after setToScale(0.5) also ends at 1.0.
                    if (Math.abs(value - endValue) < SCALE_EPSILON) {
                        value = scaleXY;
                    }
                    view.setScaleX(value);
                    view.setScaleY(value);
                }
            });
            return valueAnimator;
        } else {
            return null;
        }
    }

    public ScaleTransition setToScale(float endScale) {
        this.endScale = endScale;
        return this;
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        // super records visibility so the base class can route to onAppear or onDisappear, and the
        // factor is stored alongside it.
        super.captureEndValues(transitionValues);
        transitionValues.values.put(SCALE_KEY, endScale);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        transitionValues.values.put(SCALE_KEY, startScale);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // Delegating to super keeps the Visibility dispatch to onAppear and onDisappear.
        return super.createAnimator(sceneRoot, startValues, endValues);
    }

    public ScaleTransition setFromScale(float setStartScale) {
        this.startScale = setStartScale;
        return this;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        Animator animator = null;
        if (startValues != null && endValues != null) {
            float scaleStart = (float) startValues.values.get(SCALE_KEY);
            float scaleEnd = (float) endValues.values.get(SCALE_KEY);
            animator = createScaleAnimator(view, scaleStart, scaleEnd);
        }
        return animator;
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues,
            TransitionValues endValues) {
        if (startValues != null && endValues != null) {
            // The pair is read swapped, so a disappearing view goes from the end factor back to
            // the start factor; with the defaults, that is 1 to 1.2.
            float scale = (float) endValues.values.get(SCALE_KEY);
            float endScale = (float) startValues.values.get(SCALE_KEY);
            return createScaleAnimator(view, scale, endScale);
        } else {
            return null;
        }
    }
}
