/*
 * Checks the focus effects of the television HwButton. Each test builds a button in a frame
 * through a helper that turns on the named animation attributes, lays it out and marks the window
 * focused. With scaling on, focus grows the button to 1.05; an Enter key-up runs the click
 * animation and leaves it at 1.05, and losing focus returns it to 1. With gradients on, focus
 * brings the wrapped background and the text to their focused colours. Waiting mode lowers the
 * background alpha until it is turned off.
 */
package com.huawei.uikit.tv.hwbutton.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.huawei.android.torbenex.R;
import com.huawei.uikit.hwcommon.drawable.HwDrawableWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class HwButtonTest {
    /**
     * State set for the focused entries in the colour lists below; the empty set after it matches
     * any state.
     */
    private static final int[] FOCUSED = {android.R.attr.state_focused};

    private static HwButton button(Activity activity, String... attrs) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (String attr : attrs) {
            // Any name other than scale selects the gradient attribute.
            builder.addAttribute(attr.equals("scale") ? R.attr.hwFocusedScaleAnimEnabled
                    : R.attr.hwFocusedGradientAnimEnabled, "true");
        }
        AttributeSet set = builder.build();
        HwButton button = new HwButton(activity, set);
        button.setFocusable(true);
        FrameLayout frame = new FrameLayout(activity);
        // A focusable sibling ahead of the button, so the button is not the only focusable view in
        // the frame.
        frame.addView(new FrameLayout(activity) {{ setFocusable(true); }});
        frame.addView(button);
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        // Marks the window as focused before any focus request.
        frame.getRootView().dispatchWindowFocusChanged(true);
        return button;
    }

    @Test
    public void focusGrowsTheButtonAndEnterDipsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwButton button = button(activity, "scale");
        assertTrue(button.requestFocus());
        // Lets the focus animation run out before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1.05f, button.getScaleX(), 0.001f);

        // Reads the private click animator set by reflection so its start can be checked.
        AnimatorSet click = ReflectionHelpers.getField(button, "clickAnimatorSet");
        button.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(click.isStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Once the click animation is over, the focused scale of 1.05 is back.
        assertEquals(1.05f, button.getScaleX(), 0.001f);

        button.clearFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, button.getScaleX(), 0.001f);
    }

    @Test
    public void focusFadesTheBackgroundAndTextToTheFocusedColours() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwButton button = button(activity, "gradient");
        ColorStateList text = new ColorStateList(new int[][] {FOCUSED, {}}, new int[] {0xFFFFFFFF, 0xFF000000});
        button.setTextColor(text);
        button.setBackground(new ColorDrawable(0xFF888888));
        button.setBackgroundTintList(new ColorStateList(new int[][] {FOCUSED, {}}, new int[] {0xFF007DFF,
            0xFFCCCCCC}));
        // The button wraps the plain background in HwDrawableWrapper, whose current colour the
        // test reads.
        assertTrue(button.getBackground() instanceof HwDrawableWrapper);
        HwDrawableWrapper background = (HwDrawableWrapper) button.getBackground();

        button.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0xFF007DFF, background.getCurrentColor());
        assertEquals(0xFFFFFFFF, button.getCurrentTextColor());
        // The ColorStateList given is still the one reported after the fade.
        assertEquals(text, button.getTextColors());
    }

    @Test
    public void waitingLowersTheBackgroundAlpha() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HwButton button = button(activity);
        button.setBackground(new ColorDrawable(0xFF888888));
        button.setWaitingEnable(true, "Waiting");
        // 0.38 of the alpha
        assertEquals(97, button.getBackground().getAlpha(), 1);
        button.setWaitingEnable(false, null);
        assertEquals(255, button.getBackground().getAlpha());
    }
}
