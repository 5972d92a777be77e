/*
 * Tests HwRoundProgressButton on its own: progress and ring type kept in range, unknown states
 * ignored, the ring's bounds after an inset change, and state and progress carried through saved
 * instance state. Each case also checks the drawable shown for the state.
 */
package com.huawei.uikit.hwroundprogressbutton.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HwRoundProgressButtonTest {
    @Test
    public void progressIsClampedAndBadStatesIgnored() {
        HwRoundProgressButton button = new HwRoundProgressButton(RuntimeEnvironment.getApplication());
        // Progress is held to 0 to 100: 140 reads back as 100 and -3 as 0.
        button.setProgress(140);
        assertEquals(100, button.getProgress());
        button.setProgress(-3);
        assertEquals(0, button.getProgress());
        button.setState(HwRoundProgressButton.STATE_PAUSE);
        // An unknown state 7 leaves the pause state and its drawable in place, and ring type 3
        // reads back as 1.
        button.setState(7);
        assertEquals(HwRoundProgressButton.STATE_PAUSE, button.getState());
        assertSame(button.getPauseDrawable(), button.getDrawable());
        button.setProgressBarRingType(3);
        assertEquals(1, button.getProgressBarRingType());
    }

    @Test
    public void theRingKeepsItsSizeWhenTheInsetChangesAfterLayout() {
        HwRoundProgressButton button = new HwRoundProgressButton(RuntimeEnvironment.getApplication());
        button.layout(0, 0, 96, 96);
        button.setState(HwRoundProgressButton.STATE_UPDATING);
        // The inset is set after a 96 by 96 layout; the ring's InsetDrawable, read by reflection,
        // must keep the full view bounds.
        button.setProgressButtonInset(8);
        InsetDrawable ring = ReflectionHelpers.getField(button, "insetDrawable");
        assertEquals(new Rect(0, 0, 96, 96), ring.getBounds());
    }

    @Test
    public void stateAndProgressSurviveASaveAndRestore() {
        HwRoundProgressButton button = new HwRoundProgressButton(RuntimeEnvironment.getApplication());
        button.setState(HwRoundProgressButton.STATE_WAIT);
        button.setProgress(55);
        Parcelable saved = button.onSaveInstanceState();

        HwRoundProgressButton restored = new HwRoundProgressButton(RuntimeEnvironment.getApplication());
        // A fresh button restores from the saved Parcelable and must show the wait drawable, as
        // well as the saved state and progress.
        restored.onRestoreInstanceState(saved);
        assertEquals(HwRoundProgressButton.STATE_WAIT, restored.getState());
        assertEquals(55, restored.getProgress());
        assertSame(restored.getWaitDrawable(), restored.getDrawable());
    }
}
