package com.huawei.uikit.hwresources.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Gives a widget the theme that holds its default style.
 */
public final class HwWidgetCompat {
    private HwWidgetCompat() {
    }

    /**
     * Wraps the context in the widget's theme when the context's theme does not define the widget's style attribute.
     *
     * @param context the context the widget is created with
     * @param defStyleAttr the attribute that names the widget's default style
     * @param themeRes the widget's own theme
     * @return the context itself, or a theme wrapper with themeRes applied over the context's theme
     */
    public static Context wrapContext(Context context, int defStyleAttr, int themeRes) {
        TypedValue value = new TypedValue();
        if (defStyleAttr != 0 && context.getTheme().resolveAttribute(defStyleAttr, value, true)) {
            return context;
        }
        return new ContextThemeWrapper(context, themeRes);
    }
}
