/*
 * Checks that a watch switch sizes its switch to exactly the set minimum width. It does this by
 * measuring it beside a plain Switch that shares its thumb and track drawables, with text off and
 * the same 10 px minimum.
 */
package com.huawei.uikit.watch.hwswitch.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View.MeasureSpec;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class HwSwitchTest {
    @Test
    public void watchSwitchIsExactlyItsMinimumWidth() {
        HwSwitch watchSwitch = new HwSwitch(RuntimeEnvironment.getApplication());
        // the style's thumb (20dp) and track
        assertEquals(20, watchSwitch.getThumbDrawable().getIntrinsicWidth());
        Switch plain = new Switch(RuntimeEnvironment.getApplication());
        plain.setThumbDrawable(watchSwitch.getThumbDrawable());
        plain.setTrackDrawable(watchSwitch.getTrackDrawable());
        watchSwitch.setShowText(false);
        plain.setShowText(false);
        watchSwitch.setSwitchMinWidth(10);
        plain.setSwitchMinWidth(10);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        watchSwitch.measure(unspecified, unspecified);
        // Unspecified specs let each view take its own preferred size.
        plain.measure(unspecified, unspecified);

        assertEquals(10, (int) ReflectionHelpers.getField(watchSwitch, "mSwitchWidth"));
        int plainWidth = ReflectionHelpers.getField(plain, "mSwitchWidth");
        assertTrue(plainWidth > 10);
        // The total widths may differ only by the plain switch's extra width. For example, if the
        // plain switch is 36 px wide and measures 60 in total, the watch switch must measure 60 -
        // (36 - 10) = 34.
        assertEquals(plain.getMeasuredWidth() - (plainWidth - 10), watchSwitch.getMeasuredWidth());
    }
}
