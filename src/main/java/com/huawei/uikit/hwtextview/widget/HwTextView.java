package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Emui style text view, the base of the tv and watch text views and of HwArcButton.
 */
public class HwTextView extends TextView {
    /**
     * HwTextView
     *
     * @param context the context
     */
    public HwTextView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwTextView
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     */
    public HwTextView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * HwTextView
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyleAttr the theme attribute of the default style
     */
    public HwTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
