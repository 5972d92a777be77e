package com.huawei.android.torbenex.util;

import android.app.Activity;
import android.content.Context;

/**
 * Screen transitions.
 */
public class HwAnimationReflection {
    private final Context context;

    public HwAnimationReflection(Context context) {
        this.context = context;
    }

    /**
     * Sets the transition of the screen change that just started: 1 fades, others slide.
     *
     * @param type the transition
     */
    public void overrideTransition(int type) {
        if (context instanceof Activity) {
            if (type == 1) {
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        }
    }
}
