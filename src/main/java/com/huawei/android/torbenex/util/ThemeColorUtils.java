package com.huawei.android.torbenex.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Reads colours and text sizes of the current theme.
 */
public class ThemeColorUtils {
    private static final float DEFAULT_TEXT_SP = 16f;

    public static int getTextColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[] {attr});
        int color = array.getColor(0, 0xFF000000);
        array.recycle();
        return color;
    }

    /**
     * A text size in pixels from a dimension resource, or 16sp if the resource is absent.
     *
     * @param context a context
     * @param resId the dimension
     * @return the size in pixels
     */
    public static float getTextSize(Context context, int resId) {
        try {
            return context.getResources().getDimension(resId);
        } catch (Resources.NotFoundException e) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SP,
                    context.getResources().getDisplayMetrics());
        }
    }

    /**
     * A font family name from a string resource, or "sans-serif" if the resource is absent.
     *
     * @param context a context
     * @param resId the string
     * @return the font family
     */
    public static String getFontFamilyName(Context context, int resId) {
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return "sans-serif";
        }
    }
}
