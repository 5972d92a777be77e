package com.huawei.uikit.watch.hwarcbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * HwArcButton for watch devices.
 */
public class HwArcButton extends com.huawei.uikit.hwarcbutton.widget.HwArcButton {

    /**
     * arc button
     *
     * @param context context
     */
    public HwArcButton(@NonNull Context context) {
        super(context);
    }

    /**
     * arc button
     *
     * @param context context
     * @param attrs   attrs
     */
    public HwArcButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * arc button
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyleAttr
     */
    public HwArcButton(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
