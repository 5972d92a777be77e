/*
 * Checks crown scrolling on a scroll view that fills a round 200 px screen and holds a 1000 px
 * child, which gives a scroll range of 0 to 800. One test turns forward and expects a tick haptic
 * and a scroll that stays in range. The other turns past the top and expects a capped overscroll,
 * a long-press haptic and a return to zero.
 */
package com.huawei.uikit.watch.hwscrollview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.uikit.watch.hwrecyclerview.widget.HwRecyclerViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w200dp-h200dp-round-watch-mdpi")
public class HwScrollViewTest {
    /**
     * Sets the scroll view as the activity content and idles the main looper, so it is measured
     * before any event arrives. Both the minimum height and the layout params give the child 1000
     * px.
     */
    private static HwScrollView scrollView(Activity activity) {
        HwScrollView scrollView = new HwScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(1000);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        activity.setContentView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        return scrollView;
    }

    @Test
    public void crownScrollsWithTicks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwScrollView scrollView = scrollView(activity);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // Four events of -1, 16 ms apart, must each be consumed. A negative value moves the
            // content down and gives a positive scrollY.
            assertTrue(scrollView.onGenericMotionEvent(HwRecyclerViewTest.crown(-1f, now + i * 16)));
        }
        int afterTurn = scrollView.getScrollY();
        assertTrue(afterTurn > 0);
        assertEquals(HapticFeedbackConstants.CLOCK_TICK, shadowOf(scrollView).lastHapticFeedbackPerformed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Any motion after the last event may only carry on forward, and never past the 800 px
        // limit.
        assertTrue(scrollView.getScrollY() >= afterTurn);
        assertTrue(scrollView.getScrollY() <= 800);
    }

    @Test
    public void crownPastTheTopStopsAtHalfTheHeightAndSpringsBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwScrollView scrollView = scrollView(activity);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 20; i++) {
            // Twenty events of +1 push past the top, and the overscroll is held at -100, half the
            // 200 px view height.
            scrollView.onGenericMotionEvent(HwRecyclerViewTest.crown(1f, now + i * 16));
        }
        assertEquals(-100, scrollView.getScrollY());
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(scrollView).lastHapticFeedbackPerformed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds the view has sprung back to the top.
        assertEquals(0, scrollView.getScrollY());
    }
}
