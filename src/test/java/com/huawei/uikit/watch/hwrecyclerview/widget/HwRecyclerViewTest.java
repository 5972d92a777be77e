/*
 * Drives the watch HwRecyclerView with rotary crown events on a round 227 dp hdpi screen. A helper
 * fills a full-screen list with 40 rows and runs the first layout. Turning the crown down scrolls
 * the list in the dragging state with a clock-tick haptic; after a pause the list flings further
 * and goes idle. Turning it up at the top leaves the offset at 0 and instead moves the list down
 * by at most half its height, which then springs back to 0.
 */
package com.huawei.uikit.watch.hwrecyclerview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.UikitExampleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
public class HwRecyclerViewTest {
    /** A turn of the crown by some units (positive turns back up), at a time. */
    public static MotionEvent crown(float units, long time) {
        // One pointer with default properties, whose only set axis is AXIS_SCROLL.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_SCROLL, units);
        // Down time and event time are both the given time, and the source is the rotary encoder,
        // as a crown reports.
        return MotionEvent.obtain(time, time, MotionEvent.ACTION_SCROLL, 1, properties, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_ROTARY_ENCODER, 0);
    }

    private static HwRecyclerView list(Activity activity) {
        HwRecyclerView list = new HwRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(UikitExampleTest.rows(40));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void crownScrollsTheListWithTicksAndFlingsAtTheEnd() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwRecyclerView list = list(activity);
        long now = SystemClock.uptimeMillis();
        // Five turns of -1, 16 ms apart, each taken by the list; negative units scroll down the
        // list.
        for (int i = 0; i < 5; i++) {
            assertTrue(list.onGenericMotionEvent(crown(-1f, now + i * 16)));
        }
        int afterTurn = list.computeVerticalScrollOffset();
        assertTrue(afterTurn > 0);
        // Mid-turn the list reports the dragging state, and its last haptic is a clock tick.
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, list.getScrollState());
        assertEquals(HapticFeedbackConstants.CLOCK_TICK, shadowOf(list).lastHapticFeedbackPerformed());

        // the turn ends after a pause, and the list flings on in its direction
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(list.computeVerticalScrollOffset() > afterTurn);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
    }

    @Test
    public void crownPastTheTopOverScrollsAndSpringsBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwRecyclerView list = list(activity);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 5; i++) {
            // Five turns of +1 with the list already at the top.
            list.onGenericMotionEvent(crown(1f, now + i * 16));
        }
        assertEquals(0, list.computeVerticalScrollOffset());
        assertTrue(list.getTranslationY() > 0);
        // The list itself is moved down instead, by no more than half its height.
        assertTrue(list.getTranslationY() <= list.getHeight() * 0.5f);

        // Two seconds let the spring-back finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
