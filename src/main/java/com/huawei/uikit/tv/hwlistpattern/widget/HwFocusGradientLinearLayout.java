package com.huawei.uikit.tv.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.tv.hwcommon.widget.HwFocusLinearLayout;

/**
 * A linear layout built on HwFocusLinearLayout.
 */
public class HwFocusGradientLinearLayout extends HwFocusLinearLayout {

    /**
     * HwFocusGradientLinearLayout
     *
     * @param context The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     */
    public HwFocusGradientLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwFocusGradientLinearLayout
     *
     * @param context The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public HwFocusGradientLinearLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * HwFocusGradientLinearLayout
     *
     * @param context The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                      reference to a style resource that supplies default values for
     *                      the view. Can be 0 to not look for defaults.
     */
    public HwFocusGradientLinearLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
