/*
 * Checks that the television HwCheckBox runs its focus animation only while focused and out of
 * touch mode. Focus starts it, and moving focus to a second box stops it. After the window enters
 * touch mode, focus no longer starts it.
 */
package com.huawei.uikit.tv.hwcheckbox.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.huawei.uikit.tv.effect.FocusAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class HwCheckBoxTest {
    @Test
    public void focusBreathesOnlyWhenNotTouched() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout column = new LinearLayout(activity);
        HwCheckBox first = new HwCheckBox(activity);
        HwCheckBox second = new HwCheckBox(activity);
        first.setText("Wi-Fi only");
        second.setText("At night");
        column.addView(first);
        column.addView(second);
        activity.setContentView(column);
        shadowOf(Looper.getMainLooper()).idle();
        // Marks the window as focused before focus is requested.
        column.getRootView().dispatchWindowFocusChanged(true);
        // The box's private animation is read by reflection so its running state can be checked.
        FocusAnimation focus = ReflectionHelpers.getField(first, "focusAnimation");

        // with a remote control (out of touch mode) the focused box breathes its focus path
        assertFalse(first.isInTouchMode());
        assertTrue(first.requestFocus());
        assertTrue(focus.isRunning());
        // Moving focus away stops the first box's animation.
        second.requestFocus();
        assertFalse(focus.isRunning());

        // in touch mode it draws none
        ReflectionHelpers.callInstanceMethod(first.getViewRootImpl(), "ensureTouchMode",
                ClassParameter.from(boolean.class, true));
        // In touch mode a view must be focusable in touch mode to take focus, so this lets the
        // request succeed.
        first.setFocusableInTouchMode(true);
        assertTrue(first.requestFocus());
        assertFalse(focus.isRunning());
    }
}
