package com.huawei.uikit.tv.hwprogressindicator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * HwProgressIndicator is compatible with Android TV,its name is identical.
 */
public class HwProgressIndicator extends com.huawei.uikit.hwprogressindicator.widget.HwProgressIndicator {
    /**
     * Construct
     *
     * @param context the context to inflate this view
     * @param attrs   the xml attrs
     * @param defStyleAttr instance same as the parent constructor for tag mapping
     */
    public HwProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Construct
     *
     * @param context the context to inflate this view
     * @param attrs   the xml attrs
     */
    public HwProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Construct
     *
     * @param context the context to inflate this view
     */
    public HwProgressIndicator(@NonNull Context context) {
        super(context);
    }
}
