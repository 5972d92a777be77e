/*
 * Checks that the widgets of the uikit_example layout, inflated into an activity, show the state
 * that is set on them: progress text, a button's waiting mode, the round button's drawable and
 * progress, and list scrolling. Two helpers support the scroll check: one builds an adapter of
 * fixed-height rows, the other a synthetic mouse-wheel event.
 */
package com.huawei.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.torbenex.R;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.hwroundprogressbutton.widget.HwRoundProgressButton;
import com.huawei.uikit.phone.hwprogressindicator.widget.HwProgressIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: a layout of phone widgets, inflated, showing the state it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class UikitExampleTest {
    /** A list of rows 100 px high. */
    public static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int count) {
        // Every row is a TextView as wide as the list and 100 px high; with 50 rows the content is
        // 5000 px tall, more than the screen, so the list can scroll.
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                // ViewHolder is abstract, so an empty anonymous subclass is created.
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    /** A mouse wheel turn over a view. */
    public static MotionEvent wheel(float clicks) {
        // One mouse pointer whose vertical-scroll axis holds the wheel clicks; a negative value
        // scrolls the content down.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        properties[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_VSCROLL, clicks);
        // The event has down and event times of 0, ACTION_SCROLL, one pointer, no meta or button
        // state, precisions of 1, device 0 and no edge flags. SOURCE_MOUSE marks it as a pointer
        // event, which is routed through generic motion handling.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, properties, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_MOUSE, 0);
    }

    @Test
    public void exampleWidgetsShowTheirState() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The layout is inflated with no parent and then set as the content view, which attaches
        // it to the activity.
        View root = LayoutInflater.from(activity).inflate(R.layout.uikit_example, null);
        activity.setContentView(root);

        HwProgressIndicator progress = root.findViewById(R.id.uikit_example_progress);
        progress.setProgress(40);
        // Progress 40 is expected to be announced as "40%".
        assertEquals("40%", progress.getContentDescription());

        HwButton button = root.findViewById(R.id.uikit_example_button);
        // Waiting mode replaces the text and makes the button unclickable; leaving it restores the
        // layout's "Download" text and clickability.
        button.setWaitingEnable(true, "Waiting");
        assertEquals("Waiting", button.getText().toString());
        assertFalse(button.isClickable());
        button.setWaitingEnable(false, null);
        assertEquals("Download", button.getText().toString());
        assertTrue(button.isClickable());

        HwRoundProgressButton download = root.findViewById(R.id.uikit_example_round_button);
        // The idle drawable is shown until the state changes to updating, after which the update
        // drawable is shown.
        assertSame(download.getIdleDrawable(), download.getDrawable());
        download.setState(HwRoundProgressButton.STATE_UPDATING);
        download.setProgress(40);
        assertSame(download.getUpdateDrawable(), download.getDrawable());
        assertEquals(40, download.getProgress());

        HwRecyclerView list = root.findViewById(R.id.uikit_example_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows(50));
        // Idling lays out the list so rows exist before the wheel event is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // The list must report the event as handled, and two clicks downward must move the scroll
        // offset above zero.
        assertTrue(list.onGenericMotionEvent(wheel(-2f)));
        assertTrue(list.computeVerticalScrollOffset() > 0);
    }
}
