/*
 * Builds a framework TransitionSet from caller-supplied transitions. The set is applied either to
 * a scene root with beginDelayed or to an activity window as an enter, reenter, return or
 * shared-element transition. Each add method fills in an interpolator and duration only where the
 * transition has none of its own. An add method can also attach a listener that reports start and
 * end as State values. Every add, exclude and apply call works on the one set created in the
 * constructor.
 */
package com.huawei.torbenex.mvp.transition;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.res.Resources;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.huawei.android.torbenex.TorbeNexApplication;

import java.util.List;

public class OucTransition {
    public static final String HARMONY_OS_NAME = "harmonyOS";
    public static final String HARMONY_VERSION_NUMBER_KEY = "harmonyVersionNumber";
    public static final String VERSION_CHECK_STATE_KEY = "versionCheckState";
    public static final String NEW_VERSION_KEY = "newVersion";
    public static final String CURRENT_VERSION_KEY = "currentVersion";

    /**
     * These are alpha and duration presets; durations are passed to Transition.setDuration in
     * milliseconds. The add methods use MEDIUM_SHORT_DURATION (250) for fast kinds and
     * LONG_DURATION (500) for slow kinds.
     */
    public static final float FULL_ALPHA = 1.0f;

    public static final float DIM_ALPHA = 0.75f;

    public static final float NO_ALPHA = 0f;

    public static final int EXTRA_SHORT_DURATION = 100;

    public static final int SHORT_DURATION = 200;

    public static final int MEDIUM_SHORT_DURATION = 250;

    public static final int MEDIUM_DURATION = 350;

    public static final int LONG_DURATION = 500;

    public static final int TINY_DURATION = 100;

    public static final int BRIEF_DURATION = 150;

    public static final int MODERATE_DURATION = 300;
    private TransitionSet transitionSet;

    public OucTransition() {
        transitionSet = new TransitionSet();
    }

    private OucTransition addTransition(Transition transition, TimeInterpolator interpolator,
            long duration, OnStateChangedListener listener) {
        if (transition == null) {
            return this;
        }
        // Values the caller already set take precedence. A null interpolator and a duration of -1
        // are what a Transition reports before anything is set, so only those are replaced. For
        // example, a Fade given setDuration(200) keeps 200 rather than 250.
        if (transition.getInterpolator() == null) {
            transition.setInterpolator(interpolator);
        }
        if (transition.getDuration() == -1) {
            transition.setDuration(duration);
        }
        if (listener != null) {
            // The wrapper remembers this member transition, so the listener is told which
            // transition changed state.
            transition.addListener(new StateTransitionListener(listener, transition));
        }
        transitionSet.addTransition(transition);
        return this;
    }

    private OucTransition excludeView(View view) {
        if (view != null) {
            transitionSet.excludeTarget(view, true);
        }
        return this;
    }

    /**
     * Both interpolators are loaded from resource ids, resolved against the application context.
     */
    private Interpolator getSlowInterpolator() {
        return loadInterpolator(34078893);
    }

    private Interpolator getFastInterpolator() {
        return loadInterpolator(34078724);
    }

    /**
     * Only a missing resource is caught, and the fallback curve is built anew on each call.
     */
    private static Interpolator loadInterpolator(int id) {
        try {
            return AnimationUtils.loadInterpolator(TorbeNexApplication.getInstance(), id);
        } catch (Resources.NotFoundException e) {
            // the interpolators are the Huawei framework's: elsewhere the standard ease-out curve stands in
            return new PathInterpolator(0.4f, 0f, 0.2f, 1f);
        }
    }

    /**
     * Fade, alpha and the listener variant use the fast curve and 250 ms. The move-up, bounds,
     * image, transform and scale variants use the slow curve and 500 ms. The methods differ only
     * in these defaults and accept any Transition.
     */
    public OucTransition addFade(Transition transition) {
        return addTransition(transition, getFastInterpolator(), MEDIUM_SHORT_DURATION, null);
    }

    public OucTransition addMoveUp(Transition transition) {
        return addTransition(transition, getSlowInterpolator(), LONG_DURATION, null);
    }

    public OucTransition addChangeBounds(Transition transition) {
        return addTransition(transition, getSlowInterpolator(), LONG_DURATION, null);
    }

    public OucTransition addChangeImageTransform(Transition transition) {
        return addTransition(transition, getSlowInterpolator(), LONG_DURATION, null);
    }

    public OucTransition addAlpha(Transition transition) {
        return addTransition(transition, getFastInterpolator(), MEDIUM_SHORT_DURATION, null);
    }

    public OucTransition addFastTransitionWithListener(Transition transition, OnStateChangedListener listener) {
        return addTransition(transition, getFastInterpolator(), MEDIUM_SHORT_DURATION, listener);
    }

    public OucTransition addChangeTransform(Transition transition) {
        return addTransition(transition, getSlowInterpolator(), LONG_DURATION, null);
    }

    public OucTransition addScale(Transition transition) {
        return addTransition(transition, getSlowInterpolator(), LONG_DURATION, null);
    }

    /**
     * TransitionManager records sceneRoot's current state now and animates to the state after the
     * next layout, so view changes meant to animate must follow this call.
     */
    public void beginDelayed(ViewGroup sceneRoot) {
        if (sceneRoot != null) {
            TransitionManager.beginDelayedTransition(sceneRoot, transitionSet);
        }
    }

    /**
     * Each listed view is excluded as a target of the whole set, and null entries are skipped.
     */
    public OucTransition excludeViews(List<View> views) {
        if (views != null) {
            for (View view : views) {
                excludeView(view);
            }
        }
        return this;
    }

    /**
     * Unlike addFastTransitionWithListener, this listens on the whole set, so TRANSITION_END is
     * reported once the set as a whole ends.
     */
    public OucTransition setTransitionListener(OnStateChangedListener listener) {
        if (listener != null) {
            transitionSet.addListener(new StateTransitionListener(listener, transitionSet));
        }
        return this;
    }

    /**
     * The window methods hand the same set to the window, and a null activity is ignored.
     * applyExit installs the set as the return transition, not the exit transition.
     */
    public void applyEnter(Activity activity) {
        if (activity != null) {
            activity.getWindow().setEnterTransition(transitionSet);
        }
    }

    public void setReenterTransition2(Activity activity) {
        if (activity != null) {
            activity.getWindow().setReenterTransition(transitionSet);
        }
    }

    public void applyExit(Activity activity) {
        if (activity != null) {
            activity.getWindow().setReturnTransition(transitionSet);
        }
    }

    public void applySharedElementEnter(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSharedElementEnterTransition(transitionSet);
        }
    }

    public void setSharedElementReturnTransition2(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSharedElementReturnTransition(transitionSet);
        }
    }

    public interface OnStateChangedListener {
        void onStateChanged(Transition transition, State state);
    }

    /**
     * Adapts the framework listener to OnStateChangedListener, forwarding only start and end and
     * ignoring cancel, pause and resume. It reports the transition it was built with rather than
     * the argument the framework passes in.
     */
    public static class StateTransitionListener implements Transition.TransitionListener {
        private OnStateChangedListener listener;

        private Transition transition;

        public StateTransitionListener(OnStateChangedListener listener, Transition transition) {
            this.listener = listener;
            this.transition = transition;
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            if (listener != null) {
                listener.onStateChanged(this.transition, State.TRANSITION_END);
            }
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }

        @Override
        public void onTransitionStart(Transition transition) {
            if (listener != null) {
                listener.onStateChanged(this.transition, State.TRANSITION_START);
            }
        }
    }

    public enum State {
        TRANSITION_START, TRANSITION_END
    }
}
