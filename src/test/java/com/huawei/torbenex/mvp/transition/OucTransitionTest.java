/*
 * Checks that an OucTransition made of move-up, scale and alpha transitions animates views from
 * the given start values to their rest values as they become visible, and reports start and end to
 * its listener. The test lays out a scene with two hidden recording views and begins the delayed
 * transition on that scene. It then makes both views visible and advances the main looper by one
 * second so the animations run to completion. Finally it checks that a fade and a change-bounds
 * transition are set together as a two-member enter transition on the activity's window.
 */
package com.huawei.torbenex.mvp.transition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screen transitions, run on a screen of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class OucTransitionTest {
    /** A view that remembers the first and last values that the transitions gave it. */
    static class RecordingView extends View {
        /**
         * Every translationY given to the view, in order; the test reads index 0 as the
         * animation's start value and the view's current translation as its end value.
         */
        final List<Float> moves = new ArrayList<>();

        /**
         * Every scaleX given to the view, in order; index 0 is read as the start scale.
         */
        final List<Float> scales = new ArrayList<>();

        /**
         * Every alpha given to the view, in order; index 0 is read as the start alpha.
         */
        final List<Float> alphas = new ArrayList<>();

        RecordingView(Context context) {
            super(context);
        }

        /**
         * Each override records the value before delegating, so the view still moves, scales and
         * fades as a plain View would.
         */
        @Override
        public void setTranslationY(float translationY) {
            moves.add(translationY);
            super.setTranslationY(translationY);
        }

        @Override
        public void setScaleX(float scaleX) {
            scales.add(scaleX);
            super.setScaleX(scaleX);
        }

        @Override
        public void setAlpha(float alpha) {
            alphas.add(alpha);
            super.setAlpha(alpha);
        }
    }

    @Test
    public void viewsAppearMovingUpScalingAndFadingInAndWindowTransitionsAreSet() {
        Activity activity = Robolectric.setupActivity(MainEntranceActivity.class);
        FrameLayout scene = new FrameLayout(activity);
        RecordingView card = new RecordingView(activity);
        RecordingView label = new RecordingView(activity);
        // Both views start GONE, so setting them VISIBLE after beginDelayed is the change the
        // appearing transitions animate.
        card.setVisibility(View.GONE);
        label.setVisibility(View.GONE);
        scene.addView(card, new FrameLayout.LayoutParams(200, 100));
        scene.addView(label, new FrameLayout.LayoutParams(200, 50));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(scene);
        // Idling runs the pending layout, so the scene is measured and attached before the
        // transition captures its start state.
        shadowOf(Looper.getMainLooper()).idle();
        List<OucTransition.State> states = new ArrayList<>();

        // Worked values: the card should start 64 px lower (translationY 64) and end at 0, and
        // grow from 0.75 to 1; the label should fade from 0 to 0.8. The listener only appends each
        // reported state, so the list shows how many times start and end were reported and in what
        // order.
        new OucTransition()
            .addMoveUp(new MoveUpTransition().setMoveUpDistance(64).addTarget(card))
            .addScale(new ScaleTransition().setFromScale(0.75f).setToScale(1.0f).addTarget(card))
            .addAlpha(new AlphaTransition().setFromAlpha(0.0f).setToAlpha(0.8f).addTarget(label))
            .setTransitionListener((transition, state) -> states.add(state))
            .beginDelayed(scene);
        card.setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
        // One second of simulated main-looper time is enough for the default animation durations
        // to finish, so the getters then return the end values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList(64f, 0f), Arrays.asList(card.moves.get(0), card.getTranslationY()));
        assertEquals(Arrays.asList(0.75f, 1f), Arrays.asList(card.scales.get(0), card.getScaleX()));
        assertEquals(Arrays.asList(0f, 0.8f), Arrays.asList(label.alphas.get(0), label.getAlpha()));
        assertEquals(Arrays.asList(OucTransition.State.TRANSITION_START, OucTransition.State.TRANSITION_END), states);

        // Two transitions added and applied as the enter transition are expected to arrive as one
        // TransitionSet with two members.
        new OucTransition().addFade(new Fade()).addChangeBounds(new ChangeBounds()).applyEnter(activity);
        assertEquals(2, ((TransitionSet) activity.getWindow().getEnterTransition()).getTransitionCount());
    }
}
