package com.huawei.uikit.tv.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * HwTextView is compatible with Android TV, its name is identical.
 */
public class HwTextView extends com.huawei.uikit.hwtextview.widget.HwTextView {

    /**
     * HwTextView
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public HwTextView(@NonNull Context context) {
        super(context);
    }

    /**
     * HwTextView
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public HwTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * HwTextView
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public HwTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
