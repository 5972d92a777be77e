package com.huawei.uikit.hwswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwresources.utils.HwWidgetCompat;
import com.huawei.uikit.hwswitch.R;

/**
 * Emui style switch, the base of the tv and watch switches.
 */
public class HwSwitch extends Switch {
    /**
     * HwSwitch
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyleAttr the theme attribute of the default style
     */
    public HwSwitch(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Emui_HwSwitch), attrs, defStyleAttr);
    }

    /**
     * Sets the width of the switch (its track): it is measured at least this wide.
     *
     * @param width the width in pixels
     */
    public void setSwitchWidth(int width) {
        setSwitchMinWidth(width);
    }
}
