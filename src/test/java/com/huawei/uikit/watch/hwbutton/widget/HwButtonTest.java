/*
 * Checks that the watch HwButton shrinks to 0.95 while pressed and returns to 1 on release when
 * its click animation is on, and stays at 1 when it is off.
 */
package com.huawei.uikit.watch.hwbutton.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HwButtonTest {
    @Test
    public void pressShrinksTheButtonAndReleaseRestoresIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwButton button = new HwButton(activity);
        activity.setContentView(button);
        button.setClickAnimationEnabled(true);
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Lets the press animation run out before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0.95f, button.getScaleX(), 0.001f);
        button.onTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, button.getScaleX(), 0.001f);

        button.setClickAnimationEnabled(false);
        // Event times start after the earlier ones; with the animation off, a press leaves the
        // scale at 1.
        button.onTouchEvent(MotionEvent.obtain(600, 600, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, button.getScaleX(), 0.001f);
    }
}
