/*
 * Drives the watch arc list with crown rotation and touch taps, and checks that the tasks move and
 * scale and that a click is reported once. A small adapter supplies six items with the side-item
 * layout. arcView builds and lays out a fresh view on the given activity, and touch sends a
 * gesture made of the given actions at the list's centre. Each test idles the main looper so
 * layout, scrolling and posted work run before it asserts.
 */
package com.huawei.uikit.watch.hwrecyclerview.widget.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.torbenex.R;
import com.huawei.uikit.watch.hwrecyclerview.widget.HwRecyclerViewTest;
import com.huawei.uikit.watch.hwrecyclerview.widget.arc.callback.ArcViewItemDragCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w466dp-h466dp-round-watch-mdpi")
public class ArcViewTest {
    /**
     * Binds nothing and wraps each supplied view in a plain holder, so the cards keep what the
     * layout gives them.
     */
    private static class Tasks extends ArcAdapter<RecyclerView.ViewHolder> {
        Tasks(List<String> items) {
            super(items);
        }

        @Override
        public void onBindArcViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateArcViewHolder(@NonNull ViewGroup parent, int viewType, View view) {
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public int getArcItemCount() {
            // Fixed at 6, matching the six labels given to the constructor.
            return 6;
        }

        @Override
        public int getCenterLayoutId() {
            return R.layout.layout_side_item;
        }
    }

    /** The scale of the first task's card, which grows as it nears the centre of the arc. */
    private static float firstTaskScale(RecyclerView list) {
        View card = list.getLayoutManager().findViewByPosition(1);
        // Gives 0 when the card at position 1 is not laid out, so a card scrolled away still
        // compares as a changed scale.
        return card == null ? 0 : card.findViewById(R.id.center_item_layers).getScaleX();
    }

    private static ArcView arcView(Activity activity) {
        ArcView arcView = new ArcView(activity);
        arcView.setAdapter(new Tasks(new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f"))), false,
                new ArcViewItemDragCallBack() { });
        activity.setContentView(arcView);
        // Idling the looper runs the first layout, so the list has children when the view is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return arcView;
    }

    private static void touch(View view, int... actions) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (int action : actions) {
            long now = SystemClock.uptimeMillis();
            // Down time and event time are both the current uptime, and every event lands on the
            // same centre point, so DOWN then UP reads as a tap without movement.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    @Test
    public void crownMovesTheTasksAlongTheArc() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArcView arcView = arcView(activity);
        RecyclerView list = arcView.getArcRecyclerView();
        assertTrue(list.getChildCount() > 1);
        float scale = firstTaskScale(list);
        int offset = list.computeHorizontalScrollOffset();

        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // Four crown steps of -1, 16 ms apart; the view must consume each one.
            assertTrue(arcView.onRotateCrownEvent(HwRecyclerViewTest.crown(-1f, now + i * 16)));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(offset, list.computeHorizontalScrollOffset());
        // The 0.001 tolerance keeps tiny rounding of the scale from passing as movement.
        assertNotEquals(scale, firstTaskScale(list), 0.001f);
    }

    @Test
    public void aTapOpensItsTaskOnceAndAStolenTouchNone() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<View> clicks = new ArrayList<>();
        ArcRecyclerView list = arcView(activity).getArcRecyclerView();
        list.setOnItemClickEvent(clicks::add);
        // DOWN followed by CANCEL ends the gesture without a tap, so no click may be reported.
        touch(list, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        assertEquals(0, clicks.size());

        // A new ArcView is built for the tap, so the cancelled gesture on the first list plays no
        // part in it.
        list = arcView(activity).getArcRecyclerView();
        list.setOnItemClickEvent(clicks::add);
        touch(list, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(1, clicks.size());
        // a second tap within a second of the first is filtered out
        touch(list, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(1, clicks.size());
    }
}
