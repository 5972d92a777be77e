package com.huawei.uikit.hwcheckbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcheckbox.R;
import com.huawei.uikit.hwresources.utils.HwWidgetCompat;

/**
 * Emui style check box, the base of the tv check box.
 */
public class HwCheckBox extends CheckBox {
    /**
     * HwCheckBox
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyleAttr the theme attribute of the default style
     */
    public HwCheckBox(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Emui_HwCheckBox), attrs, defStyleAttr);
    }
}
