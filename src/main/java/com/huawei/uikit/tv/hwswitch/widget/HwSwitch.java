package com.huawei.uikit.tv.hwswitch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.tv.hwswitch.R;

/**
 * HwSwitch is compatible with Android TV,its name is identical.
 * Thumb and track drawables are taken from the TV switch style.
 */
public class HwSwitch extends com.huawei.uikit.hwswitch.widget.HwSwitch {
    private static final int INDEX_COUNT = 2;

    private static final int THUMB_INDEX = 0;

    private static final int TRACK_INDEX = 1;

    /**
     * construct
     *
     * @param context the context to inflate this view
     */
    public HwSwitch(@NonNull Context context) {
        this(context, null);
    }

    /**
     * construct
     *
     * @param context the context to inflate this view
     * @param attrs   the xml attrs
     */
    public HwSwitch(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwSwitchStyle);
    }

    /**
     * construct
     *
     * @param context the context to inflate this view
     * @param attrs   the xml attrs
     * @param defStyleAttr defStyleAttr
     */
    public HwSwitch(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.thumb, android.R.attr.track},
                defStyleAttr, R.style.Widget_Emui_HwSwitch);
        if (typedArray.getIndexCount() == INDEX_COUNT) {
            Drawable thumbDrawable = typedArray.getDrawable(THUMB_INDEX);
            Drawable trackDrawable = typedArray.getDrawable(TRACK_INDEX);
            if (thumbDrawable != null) {
                setThumbDrawable(thumbDrawable);
            }
            if (trackDrawable != null) {
                setTrackDrawable(trackDrawable);
            }
        }
        typedArray.recycle();
    }
}
