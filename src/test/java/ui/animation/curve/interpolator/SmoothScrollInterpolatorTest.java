package ui.animation.curve.interpolator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SmoothScrollInterpolatorTest {
    @Test
    public void springCurveRunsFromZeroToRestAtOne() {
        SmoothScrollInterpolator curve = new SmoothScrollInterpolator(228, 24);
        assertEquals(0f, curve.getInterpolation(0f), 0f);
        assertEquals(1f, curve.getInterpolation(1f), 0f);
        // a spring eases out: most of the way by a third of the time, within the rest threshold near the end
        assertTrue(curve.getInterpolation(0.33f) > 0.8f);
        assertEquals(1f, curve.getInterpolation(0.99f), 0.01f);
    }
}
