package com.huawei.uikit.watch.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Watch variant of the compound event detector.
 */
public class HwCompoundEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwCompoundEventDetector {
    /**
     * HwCompoundEventDetector.
     *
     * @param context app context
     */
    public HwCompoundEventDetector(@NonNull Context context) {
        super(context);
    }
}
