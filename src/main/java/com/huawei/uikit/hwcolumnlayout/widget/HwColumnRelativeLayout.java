package com.huawei.uikit.hwcolumnlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout of the UIKit column grid.
 */
public class HwColumnRelativeLayout extends RelativeLayout {
    public HwColumnRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
