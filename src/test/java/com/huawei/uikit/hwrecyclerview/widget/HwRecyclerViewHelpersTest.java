/*
 * Drives HwRecyclerView under Robolectric on a 300 by 400 dp mdpi screen. Covers the scaling of
 * rows by distance from the centre, scroll-bar estimates with HwLinearLayoutManagerEx, and page
 * and Ctrl+Home/End keys. Also covers the lift and reset done by DefaultItemTouchUIUtil, and a
 * SpringScroller settling. Each list test builds its own activity through the list helper, which
 * sets a 30-row adapter and a 400 px height before laying out.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.uikit.UikitExampleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w300dp-h400dp-mdpi")
public class HwRecyclerViewHelpersTest {
    private static HwRecyclerView list(Activity activity, androidx.recyclerview.widget.RecyclerView.LayoutManager lm) {
        HwRecyclerView list = new HwRecyclerView(activity);
        list.setLayoutManager(lm);
        list.setAdapter(UikitExampleTest.rows(30));
        // A fixed 400 px height puts the centre at 200 and fits exactly four 100 px rows.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Runs the first layout so children exist before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void itemsScaleByTheirDistanceFromTheCentre() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwLinearLayoutManager manager = new HwLinearLayoutManager(activity);
        manager.setLayoutCallback(new HwScaleLayoutCallback(activity));
        HwRecyclerView list = list(activity, manager);
        // rows 100 high: row 1 (centre 150) is 50 from the centre (200), row 0 (centre 50) 150
        float near = list.getChildAt(1).getScaleX();
        float far = list.getChildAt(0).getScaleX();
        // Near: 1.08 - 0.34 * 2500 / 7225 is about 0.962.
        assertEquals(1.08f - 0.34f * 50 * 50 / (85f * 85f), near, 0.001f);
        // Far: 1.08 - 0.34 * 22500 / 7225 is about 0.021, so the floor of 0.38 applies.
        assertEquals(Math.max(0.38f, 1.08f - 0.34f * 150 * 150 / (85f * 85f)), far, 0.001f);
        // Row 2's centre of 250, less the 50 scrolled, lands on 200: distance 0, so nothing is
        // taken off 1.08.
        list.scrollBy(0, 50);
        // row 2 (200..300) moves to the centre
        assertEquals(1.08f, manager.findViewByPosition(2).getScaleX(), 0.001f);
    }

    @Test
    public void scrollBarValuesAreEstimatedFromTheRowsOnScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwRecyclerView list = list(activity, new HwLinearLayoutManagerEx(activity));
        assertEquals(400, list.computeVerticalScrollExtent());
        // Extent is the list height, and range is 30 rows of 100 px.
        assertEquals(3000, list.computeVerticalScrollRange());
        list.scrollBy(0, 250);
        assertEquals(250, list.computeVerticalScrollOffset());
    }

    @Test
    public void pageKeysMoveAPageAndCtrlHomeEndGoToTheEnds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwRecyclerView list = list(activity, new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // The page scroll is animated, so the looper runs for a second before the offset, one list
        // height, is read.
        assertTrue(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(400, list.computeVerticalScrollOffset());

        KeyEvent ctrlEnd = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_END, 0,
                KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON);
        assertTrue(list.dispatchKeyEvent(ctrlEnd));
        shadowOf(Looper.getMainLooper()).idle();
        // The last possible offset is range less extent, 2600.
        assertEquals(3000 - 400, list.computeVerticalScrollOffset());
        KeyEvent ctrlHome = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_HOME, 0,
                KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON);
        assertTrue(list.dispatchKeyEvent(ctrlHome));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.computeVerticalScrollOffset());
        // HOME without CTRL is no jump
        assertFalse(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_HOME)));
    }

    @Test
    public void draggedItemIsLiftedAboveTheOthersAndPutBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwRecyclerView list = list(activity, new HwLinearLayoutManager(activity));
        View dragged = list.getChildAt(0);
        list.getChildAt(1).setElevation(3f);
        // Draws the first row as dragged 40 px down; 2 is ItemTouchHelper's drag action state.
        DefaultItemTouchUIUtil.INSTANCE.onDraw(null, list, dragged, 5f, 40f, 2, true);
        // Expects 4, above the 3 set on the neighbour.
        assertEquals(4f, dragged.getElevation(), 0f);
        assertEquals(40f, dragged.getTranslationY(), 0f);
        // Clearing puts elevation and translation back to 0.
        DefaultItemTouchUIUtil.INSTANCE.clearView(dragged);
        assertEquals(0f, dragged.getElevation(), 0f);
        assertEquals(0f, dragged.getTranslationY(), 0f);
    }

    @Test
    public void springSettlesAtItsEnd() {
        SpringScroller scroller = new SpringScroller(228f, 24f, 100f, 0f, 0f);
        assertEquals(100f, scroller.getCurrentPosition(), 0f);
        boolean settled = false;
        for (int i = 0; i < 200 && !settled; i++) {
            // Advances the clock and the looper one 16 ms frame per step; the 200-frame cap makes
            // a spring that never settles fail instead of looping.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            settled = scroller.advanceFrame();
        }
        assertTrue(settled);
        // Position need only be within 1 px of 0, but velocity must be exactly 0.
        assertEquals(0f, scroller.getCurrentPosition(), 1f);
        assertEquals(0f, scroller.getCurrentVelocity(), 0f);
    }
}
