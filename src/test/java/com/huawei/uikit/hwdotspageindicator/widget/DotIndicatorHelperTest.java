/*
 * Checks DotIndicatorHelper's static math for the dots page indicator: interpolator endpoints,
 * scaled position and size, scale clamping, the point where two curves differ most, the drag slop
 * and active-area hit tests.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.TimeInterpolator;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DotIndicatorHelperTest {
    @Test
    public void dotsScaleAndMoveByTheCurves() {
        TimeInterpolator slow = DotIndicatorHelper.createSlowInterpolator();
        assertEquals(0f, slow.getInterpolation(0f), 0.001f);
        assertEquals(1f, slow.getInterpolation(1f), 0.001f);
        // at the end the dot is at its smallest (0.8) and moved by (0.225 - 4 * 0.0125) of the pivot
        Pair<Float, Float> end = DotIndicatorHelper.computeScaledPosition(slow, 1f, 4, 10f, 20f);
        // The expected values fit 10 + 10 × 0.175 = 11.75 and 20 × 0.8 = 16, where 0.175 = 0.225 −
        // 0.05.
        assertEquals(11.75f, end.first, 0.001f);
        assertEquals(16f, end.second, 0.001f);
        // more than 10 dots count as 10
        assertEquals(DotIndicatorHelper.computeScaledSize(10, 20f), DotIndicatorHelper.computeScaledSize(30, 20f));
        // With 10 dots and 20f the size is 24, and 30 dots must give the same value.
        assertEquals(24, DotIndicatorHelper.computeScaledSize(10, 20f));
        assertEquals(0.95f, DotIndicatorHelper.clampScale(0.9f, 2f), 0.001f);
        // the guide curve (1, 0, 1, 1) lags the accelerate one most late in the animation
        float point = DotIndicatorHelper.findMaxDeviationPoint(DotIndicatorHelper.createLinearInterpolator(),
                DotIndicatorHelper.createAccelerateInterpolator());
        assertEquals(0.75f, point, 0.001f);
    }

    @Test
    public void dragsCountPastTheSlopTowardsMoreDots() {
        DotIndicatorHelper.DragState state = new DotIndicatorHelper.DragState();
        state.setOffset(100f);
        state.setTouchSlop(8f);
        // Offset 100 with slop 8: 105 is 5 away, inside the slop, and returns false. 110 is 10
        // away, and its result turns on the three flags: true with (false, false, true) and (true,
        // true, false), false with (false, true, false).
        assertFalse(DotIndicatorHelper.isDragBeyondThreshold(state, 105f, false, true, true));
        assertTrue(DotIndicatorHelper.isDragBeyondThreshold(state, 110f, false, false, true));
        assertFalse(DotIndicatorHelper.isDragBeyondThreshold(state, 110f, false, true, false));
        assertTrue(DotIndicatorHelper.isDragBeyondThreshold(state, 110f, true, true, false));
    }

    @Test
    public void aTapOnTheActiveDotHitsItInBothDirections() {
        DotIndicatorParams params = new DotIndicatorParams();
        params.setActiveRect(10f, 0f, 50f, 20f);
        // The active rect spans x 10 to 50 and y 0 to 20, so (30, 10) hits in both directions
        // while x 60 misses.
        assertTrue(DotIndicatorHelper.isPointInActiveArea(params, false, 30f, 10f));
        params.setRtl(true);
        params.setActiveRect(10f, 0f, 50f, 20f);
        assertTrue(DotIndicatorHelper.isPointInActiveArea(params, true, 30f, 10f));
        assertFalse(DotIndicatorHelper.isPointInActiveArea(params, true, 60f, 10f));
    }
}
