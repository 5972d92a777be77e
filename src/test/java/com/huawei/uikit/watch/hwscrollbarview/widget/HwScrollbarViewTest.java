/*
 * Checks that a scrollbar bound to a ten-row list on a round 200 px screen draws an arc thumb
 * whose length and offset follow the list, and that touching the bar leaves the list where it was.
 * The bar's private size fields are read by reflection once layout has run.
 */
package com.huawei.uikit.watch.hwscrollbarview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.uikit.UikitExampleTest;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w200dp-h200dp-round-watch-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HwScrollbarViewTest {
    /**
     * Reads a private int field of the scrollbar by name, so a renamed field makes the test fail
     * at run time.
     */
    private static int field(HwScrollbarView view, String name) {
        return ReflectionHelpers.getField(view, name);
    }

    @Test
    public void arcThumbFollowsTheListAndIgnoresDrags() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout frame = new FrameLayout(activity);
        HwRecyclerView list = new HwRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(UikitExampleTest.rows(10));
        HwScrollbarView scrollbar = new HwScrollbarView(activity);
        frame.addView(list);
        frame.addView(scrollbar);
        activity.setContentView(frame);
        // Layout runs before binding, so the bar is bound to a list whose rows are already laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        scrollbar.bindRecyclerView(list);

        // a round screen: an arc of 60 degrees inside the view, and a thumb of a fifth of it (200 of 1000 px seen)
        assertEquals(1, field(scrollbar, "mThumbType"));
        // The track length must fall strictly between 80 and 105 px.
        assertTrue(field(scrollbar, "mTrackLength") > 80 && field(scrollbar, "mTrackLength") < 105);
        assertEquals(field(scrollbar, "mTrackLength") / 5, field(scrollbar, "mThumbLength"), 1);
        assertEquals(0, field(scrollbar, "mThumbOffset"));
        list.scrollBy(0, 400);
        // Scrolling 400 of the 800 scrollable px puts the thumb halfway along the free track,
        // within 1 px. With a 100 px track and a 20 px thumb, the offset is (100 - 20) / 2 = 40.
        assertEquals((field(scrollbar, "mTrackLength") - field(scrollbar, "mThumbLength")) / 2, field(scrollbar, "mThumbOffset"), 1);

        // fast scroll is off on a watch: a drag on the bar does not move the list
        scrollbar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 190, 0, 0));
        // The offset stays at the 400 reached above.
        assertEquals(400, list.computeVerticalScrollOffset());
    }
}
