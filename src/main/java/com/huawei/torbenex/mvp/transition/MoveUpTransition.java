/*
 * A Visibility transition that slides appearing views from a Y offset to a resting offset, and
 * runs the pair reversed for disappearing views. The capture methods store fixed offsets rather
 * than measuring the view: 128 and 0 by default, changed through setMoveUpDistance and
 * setEndTranslationY. The Visibility base class then calls onAppear or onDisappear, each of which
 * builds an integer ValueAnimator on translationY.
 */
package com.huawei.torbenex.mvp.transition;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

public class MoveUpTransition extends Visibility {
    private static final String TRANSITION_Y_KEY = "MoveUpTransition:change_transY:transitionY";

    /**
     * This is the translationY an appearing view starts from, set through setMoveUpDistance.
     */
    private int startTranslationY = 128;

    private int endTranslationY = 0;

    private Animator createTranslationAnimator(View view, int startTranslationY, int endTranslationY) {
        if (startTranslationY != endTranslationY) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startTranslationY, endTranslationY);
            valueAnimator.addUpdateListener(
                    animation -> {
                        Object object = animation.getAnimatedValue();
                        if (object instanceof Integer) {
                            Integer integer = (Integer) object;
                            // When the animated value equals endTranslationY, the view is set to 0
                            // instead of that value. For example, a default disappear runs 0 to
                            // 128, and its last frame writes 0.
                            view.setTranslationY(integer == endTranslationY ? 0 : integer);
                        }
                    }
            );
            return valueAnimator;
        } else {
            return null;
        }
    }

    public MoveUpTransition setEndTranslationY(int endTranslationY) {
        this.endTranslationY = endTranslationY;
        return this;
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        // super records the visibility state the Visibility base needs to route to onAppear or
        // onDisappear, and the offset is stored alongside it.
        super.captureEndValues(transitionValues);
        transitionValues.values.put(TRANSITION_Y_KEY, endTranslationY);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        transitionValues.values.put(TRANSITION_Y_KEY, startTranslationY);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // Delegating to super keeps the Visibility dispatch, in which the base class compares
        // visibility and calls onAppear or onDisappear.
        return super.createAnimator(sceneRoot, startValues, endValues);
    }

    public MoveUpTransition setMoveUpDistance(int startTranslationY) {
        this.startTranslationY = startTranslationY;
        return this;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        if (startValues != null && endValues != null) {
            int startTransY = (int) startValues.values.get(TRANSITION_Y_KEY);
            int endTransY = (int) endValues.values.get(TRANSITION_Y_KEY);
            return createTranslationAnimator(view, startTransY, endTransY);
        } else {
            return null;
        }
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues,
            TransitionValues endValues) {
        if (startValues != null && endValues != null) {
            // The pair is read swapped, so a disappearing view runs from the end offset to the
            // start offset; with the defaults, that is 0 to 128.
            int startTransX = (int) endValues.values.get(TRANSITION_Y_KEY);
            int endTransY = (int) startValues.values.get(TRANSITION_Y_KEY);
            return createTranslationAnimator(view, startTransX, endTransY);
        } else {
            return null;
        }
    }
}
