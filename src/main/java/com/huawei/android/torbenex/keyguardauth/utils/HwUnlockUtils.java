package com.huawei.android.torbenex.keyguardauth.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

/**
 * Screen helpers of the keyguard.
 */
public class HwUnlockUtils {
    private HwUnlockUtils() {
    }

    /**
     * The size of the screen.
     *
     * @param context a context
     * @return width and height in pixels
     */
    public static Point getPoint(Context context) {
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
        return new Point(bounds.width(), bounds.height());
    }
}
