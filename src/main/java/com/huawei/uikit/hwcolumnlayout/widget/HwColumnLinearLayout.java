package com.huawei.uikit.hwcolumnlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * A LinearLayout whose width follows the column system: on a wide window it takes only the content columns.
 */
public class HwColumnLinearLayout extends LinearLayout {
    private final HwColumnSystem columnSystem;

    /**
     * HwColumnLinearLayout
     *
     * @param context the context
     */
    public HwColumnLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwColumnLinearLayout
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     */
    public HwColumnLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * HwColumnLinearLayout
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyleAttr the theme attribute of the default style
     */
    public HwColumnLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        columnSystem = new HwColumnSystem(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(columnSystem.restrictWidth(widthMeasureSpec), heightMeasureSpec);
    }
}
