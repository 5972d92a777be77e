/*
 * Checks that the TV list view adds its own row divider and that, when a row near the bottom takes
 * focus, the list scrolls until that row is clear of the bottom fading edge. The list sits in a
 * 400px-high window with a 50px fading edge, and the main looper is idled so layout and scrolling
 * run before each assertion.
 */
package com.huawei.uikit.tv.hwrecyclerview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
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
@Config(qualifiers = "television-mdpi")
public class HwRecyclerViewTest {
    @Test
    public void rowsGetDividersAndTheFocusedRowIsScrolledClearOfTheFadingEdge() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwRecyclerView list = new HwRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The decoration count is already 1 right after the layout manager is set and before any
        // adapter, so the divider comes from the view itself.
        assertEquals(1, list.getItemDecorationCount());
        list.setAdapter(UikitExampleTest.rows(20));
        list.setVerticalFadingEdgeEnabled(true);
        list.setFadingEdgeLength(50);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        shadowOf(Looper.getMainLooper()).idle();

        // a 1dp divider under each row, none above it as a linear list isn't a grid
        Rect offsets = new Rect();
        list.getItemDecorationAt(0).getItemOffsets(offsets, list.getChildAt(0), list, new RecyclerView.State());
        assertEquals(1, offsets.bottom);
        assertEquals(0, offsets.top);

        // the row at the bottom edge takes focus: a DPAD key-up scrolls it up out of the fading edge
        View lastVisible = list.getChildAt(3);
        // The row is made focusable first so requestFocus can move focus onto it.
        lastVisible.setFocusable(true);
        lastVisible.requestFocus();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        // Idling for a second lets the posted scroll run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.computeVerticalScrollOffset() > 0);
        // Requires at least the 50px fading-edge length between the row's bottom and the list's
        // scroll extent.
        assertTrue(list.computeVerticalScrollExtent() - lastVisible.getBottom() >= 50);
    }
}
