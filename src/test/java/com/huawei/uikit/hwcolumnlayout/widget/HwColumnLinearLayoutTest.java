/*
 * Measures a fresh HwColumnLinearLayout at exact widths under mdpi, where 1 dp is 1 px, and checks
 * the width it keeps for its content in small, medium and large windows.
 */
package com.huawei.uikit.hwcolumnlayout.widget;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class HwColumnLinearLayoutTest {
    /**
     * Height is fixed at exactly 100 px, so only the width spec varies between calls.
     */
    private static int measuredWidth(int widthPx) {
        HwColumnLinearLayout layout = new HwColumnLinearLayout(RuntimeEnvironment.getApplication());
        layout.measure(MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        return layout.getMeasuredWidth();
    }

    /**
     * Worked sums: 6 * 53 + 5 * 16 = 398, and 6 * 63.33 + 5 * 16 = 380 + 80 = 460.
     */
    @Test
    public void contentTakesTheDefaultColumnsOfAWideWindow() {
        // small (< 520dp): the whole width
        assertEquals(400, measuredWidth(400));
        // medium, 8 columns of (600 - 2*32 - 7*16) / 8 = 53 px: 6 columns and 5 gutters
        assertEquals(398, measuredWidth(600));
        // large, 12 columns of (1000 - 64 - 11*16) / 12 = 63.33 px: 6 columns and 5 gutters
        assertEquals(460, measuredWidth(1000));
    }
}
