/*
 * Checks that HwFocusGradientLinearLayout runs its focus animation while it holds focus and stops
 * it once another view takes focus.
 */
package com.huawei.uikit.tv.hwlistpattern.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.uikit.tv.effect.FocusAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class HwFocusGradientLinearLayoutTest {
    @Test
    public void focusedRowBreathesItsFocusPath() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout column = new LinearLayout(activity);
        HwFocusGradientLinearLayout row = new HwFocusGradientLinearLayout(activity);
        Button other = new Button(activity);
        row.addView(new Button(activity));
        // Robolectric's window is in touch mode, where a remote control's focus needs this
        row.setFocusableInTouchMode(true);
        // The other button needs the same flag to take focus from the row in touch mode.
        other.setFocusableInTouchMode(true);
        column.addView(other);
        column.addView(row);
        activity.setContentView(column);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the row's private animation by reflection so its running state can be checked.
        FocusAnimation focus = ReflectionHelpers.getField(row, "focusAnimation");

        assertTrue(row.requestFocus());
        // Focus on the row starts the animation; focus moving to the other button then stops it.
        assertTrue(focus.isRunning());
        other.requestFocus();
        assertFalse(focus.isRunning());
    }
}
