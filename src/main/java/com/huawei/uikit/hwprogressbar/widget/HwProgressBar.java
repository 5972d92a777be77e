package com.huawei.uikit.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

/**
 * Emui style progress bar, the base of the tv progress bar. It applies its style (initEmuiStyle) when it is
 * created.
 */
public class HwProgressBar extends ProgressBar {
    /**
     * HwProgressBar
     *
     * @param context the context
     */
    public HwProgressBar(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwProgressBar
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     */
    public HwProgressBar(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    /**
     * HwProgressBar
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyleAttr the theme attribute of the default style
     */
    public HwProgressBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEmuiStyle();
    }

    /**
     * Applies the Emui style; the default style keeps the theme's indeterminate drawable.
     */
    protected void initEmuiStyle() {
    }
}
