package com.huawei.uikit.watch.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Tracks rotary input events.
 */
public class HwRotaryEventTracker extends com.huawei.uikit.hwunifiedinteract.widget.HwRotaryEventTracker {
    /**
     * HwRotaryEventTracker Constructor.
     *
     * @param context app context.
     */
    public HwRotaryEventTracker(@NonNull Context context) {
        super(context);
    }
}
