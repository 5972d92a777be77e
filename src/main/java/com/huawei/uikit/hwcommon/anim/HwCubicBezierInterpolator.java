package com.huawei.uikit.hwcommon.anim;

import android.view.animation.PathInterpolator;

/**
 * A cubic Bezier curve from (0, 0) to (1, 1) with the control points (x1, y1) and (x2, y2).
 */
public class HwCubicBezierInterpolator extends PathInterpolator {
    /**
     * HwCubicBezierInterpolator
     *
     * @param x1 the first control point's x
     * @param y1 the first control point's y
     * @param x2 the second control point's x
     * @param y2 the second control point's y
     */
    public HwCubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
