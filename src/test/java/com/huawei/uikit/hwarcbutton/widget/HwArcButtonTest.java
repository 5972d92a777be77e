/*
 * Runs on a round 200 dp watch screen at mdpi (1 px per dp) with native graphics. Checks that the
 * arc button factory returns the watch variant and that it lays out 200 by 40 px. Touches are then
 * tested against the arc. A corner touch is refused and leaves the button unpressed. A touch in
 * the middle is taken and presses it, and after the up event and a short looper run the press ends
 * and exactly one click is counted.
 */
package com.huawei.uikit.hwarcbutton.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w200dp-h200dp-round-watch-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HwArcButtonTest {
    @Test
    public void watchArcButtonTakesTouchesOnlyInsideItsArc() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwArcButton button = HwArcButton.instantiate(activity);
        assertEquals(com.huawei.uikit.watch.hwarcbutton.widget.HwArcButton.class, button.getClass());
        button.setText("OK");
        activity.setContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs the pending layout so width and height are set.
        shadowOf(Looper.getMainLooper()).idle();
        // as wide as the screen, as high as the visible arc (0.4 * 200 / 2)
        assertEquals(200, button.getWidth());
        assertEquals(40, button.getHeight());
        button.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)));
        // A one-element array lets the lambda change the count, since a captured local must be
        // effectively final.
        int[] clicks = {0};
        button.setOnClickListener(view -> clicks[0]++);

        // a corner is outside the arc
        assertFalse(button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 39, 0)));
        assertFalse(button.isPressed());
        // the middle is inside: pressed until the touch ends, then clicked
        assertTrue(button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0)));
        assertTrue(button.isPressed());
        button.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 20, 0));
        // Gives any click or unpress posted on release time to run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(button.isPressed());
        assertEquals(1, clicks[0]);
    }
}
