package com.huawei.uikit.phone.hwprogressindicator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * HwProgressIndicator for phones, its name is identical.
 */
public class HwProgressIndicator extends com.huawei.uikit.hwprogressindicator.widget.HwProgressIndicator {
    /**
     * HwProgressIndicator
     *
     * @param context the context
     */
    public HwProgressIndicator(@NonNull Context context) {
        super(context);
    }

    /**
     * HwProgressIndicator
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     */
    public HwProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * HwProgressIndicator
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyleAttr the theme attribute of the default style
     */
    public HwProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
