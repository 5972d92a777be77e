package com.huawei.android.cota.ui.cota;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;

/**
 * Fits a screen's content to the menu bar at its bottom.
 */
public class TorbenexActivityHelper {
    /**
     * Leaves room for the menu bar under the content while the bar shows.
     *
     * @param activity the screen
     * @param contentView its content, or null
     * @param isShowMenubar whether the menu bar shows
     */
    public static void updateContentView(Activity activity, ViewGroup contentView, boolean isShowMenubar) {
        if (contentView == null) {
            return;
        }
        int bottom = 0;
        TypedValue value = new TypedValue();
        if (isShowMenubar && activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            bottom = TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                contentView.getPaddingRight(), bottom);
    }
}
