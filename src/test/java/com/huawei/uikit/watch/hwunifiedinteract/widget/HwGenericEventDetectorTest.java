/*
 * Checks that a generic event detector turns crown values into whole progress steps for a listener
 * and ends the gesture after a pause. The listener logs each callback as text. The final log is
 * compared as one string, so both the order and the counts are checked.
 */
package com.huawei.uikit.watch.hwunifiedinteract.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector.OnChangeProgressListener2;
import com.huawei.uikit.watch.hwrecyclerview.widget.HwRecyclerViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HwGenericEventDetectorTest {
    @Test
    public void crownStepsAProgressOncePerStepAndEndsAfterAPause() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View target = new View(activity);
        activity.setContentView(target);
        HwGenericEventDetector detector = new HwGenericEventDetector(activity);
        List<String> calls = new ArrayList<>();
        detector.setOnChangeProgressListener(target, new OnChangeProgressListener2() {
            @Override
            public void onBegin() {
                calls.add("begin");
            }

            @Override
            public void onEnd(float velocity) {
                // The sign of the velocity gives the direction. The negative crown values in this
                // test lead to a positive velocity, which is logged as down.
                calls.add("end " + (velocity > 0 ? "down" : "up"));
            }

            @Override
            public boolean onChangeProgress(int oldValue, int steps, @NonNull MotionEvent event) {
                calls.add("steps " + steps);
                return true;
            }
        });
        long now = SystemClock.uptimeMillis();
        // half a step does nothing yet, the second half makes one step
        float half = 0.5f * detector.getStepValue() / detector.getVerticalScrollFactor();
        // Half a step is not consumed and produces no callback.
        assertFalse(detector.onGenericMotionEvent(HwRecyclerViewTest.crown(-half, now)));
        assertTrue(detector.onGenericMotionEvent(HwRecyclerViewTest.crown(-half, now + 16)));
        // Six halves at once make three steps, reported in a single call with steps 3.
        assertTrue(detector.onGenericMotionEvent(HwRecyclerViewTest.crown(-3 * 2 * half, now + 32)));
        // 200 ms without events lets the detector end the gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[begin, steps 1, steps 3, end down]", calls.toString());
    }
}
