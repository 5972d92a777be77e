package com.huawei.hms.dupdateengine.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.view.View;

/**
 * Layout direction, theme and text helpers.
 */
public class UiUtils {
    private UiUtils() {
    }

    /**
     * Whether the layout runs right to left.
     *
     * @param context a context
     * @return true for a right-to-left layout
     */
    public static boolean isRtlLayout(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Gives a context the system's EMUI theme (androidhwext:style/Theme.Emui) where the system has it.
     *
     * @param context the context
     */
    public static void setThemeToEmui(Context context) {
        int themeId = context.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (themeId != 0) {
            context.setTheme(themeId);
        }
    }

    /**
     * The height of the status bar.
     *
     * @param context a context
     * @return pixels, 0 when the system doesn't say
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    /**
     * Styles a link's text in the theme's accent colour.
     *
     * @param paint the link's paint
     * @param context a context with the theme
     * @param isUnderline whether to underline it
     * @param isBold whether to make it bold
     */
    public static void setUnderline(TextPaint paint, Context context, boolean isUnderline, boolean isBold) {
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        paint.setColor(array.getColor(0, paint.linkColor));
        array.recycle();
        paint.setUnderlineText(isUnderline);
        paint.setFakeBoldText(isBold);
    }
}
