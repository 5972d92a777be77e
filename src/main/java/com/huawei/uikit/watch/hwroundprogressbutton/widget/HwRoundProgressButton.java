/*
 * Watch subclass of the shared round progress button that adds no behavior; each constructor
 * passes its arguments unchanged to the matching superclass constructor.
 */
package com.huawei.uikit.watch.hwroundprogressbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * Watch variant of the round progress button.
 */
public class HwRoundProgressButton extends com.huawei.uikit.hwroundprogressbutton.widget.HwRoundProgressButton {
    /**
     * Used when creating the button from code, without XML attributes.
     */
    public HwRoundProgressButton(@NonNull Context context) {
        super(context);
    }

    public HwRoundProgressButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRoundProgressButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
