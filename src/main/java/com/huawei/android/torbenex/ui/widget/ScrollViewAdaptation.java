/*
 * A ScrollView with the two constructors used from code and from layout inflation, and no behavior
 * of its own.
 */
package com.huawei.android.torbenex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the update pages.
 */
public class ScrollViewAdaptation extends ScrollView {
    public ScrollViewAdaptation(Context context) {
        super(context);
    }

    public ScrollViewAdaptation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
