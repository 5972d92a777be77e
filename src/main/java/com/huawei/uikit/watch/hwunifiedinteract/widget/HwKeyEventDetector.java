package com.huawei.uikit.watch.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Watch variant of the key event detector.
 */
public class HwKeyEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwKeyEventDetector {
    /**
     * Constructor.
     *
     * @param context app context.
     */
    public HwKeyEventDetector(@NonNull Context context) {
        super(context);
    }
}
