/*
 * Checks that SampledInterpolator interpolates linearly between evenly spaced samples, clamps
 * inputs outside 0 to 1, and returns the only sample when there is one.
 */
package com.huawei.uikit.animations.interpolator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SampledInterpolatorTest {
    @Test
    public void interpolatesLinearlyBetweenSamplesAndClampsTheEnds() {
        // Four samples sit at inputs 0, 1/3, 2/3 and 1. Input 1/6 is halfway between 0 and 0.5,
        // giving 0.25; input 0.5 is halfway between 0.5 and 0.6, giving 0.55; input 5/6 is halfway
        // between 0.6 and 1, giving 0.8.
        SampledInterpolator curve = new SampledInterpolator(new float[] {0f, 0.5f, 0.6f, 1f}) { };
        assertEquals(0.25f, curve.getInterpolation(1f / 6), 0.0001f);
        assertEquals(0.55f, curve.getInterpolation(0.5f), 0.0001f);
        assertEquals(0.8f, curve.getInterpolation(5f / 6), 0.0001f);
        assertEquals(0f, curve.getInterpolation(-1f), 0f);
        assertEquals(1f, curve.getInterpolation(2f), 0f);
        // With a single sample, every input returns that sample.
        assertEquals(0.3f, new SampledInterpolator(new float[] {0.3f}) { }.getInterpolation(0.5f), 0f);
    }
}
