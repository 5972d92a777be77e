package com.huawei.uikit.hwcolumnlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * A RelativeLayout whose width follows the column system: on a wide window it takes only the content columns.
 */
public class HwColumnRelativeLayout extends RelativeLayout {
    private final HwColumnSystem columnSystem;

    /**
     * HwColumnRelativeLayout
     *
     * @param context the context
     */
    public HwColumnRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwColumnRelativeLayout
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     */
    public HwColumnRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * HwColumnRelativeLayout
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyleAttr the theme attribute of the default style
     */
    public HwColumnRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        columnSystem = new HwColumnSystem(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(columnSystem.restrictWidth(widthMeasureSpec), heightMeasureSpec);
    }
}
