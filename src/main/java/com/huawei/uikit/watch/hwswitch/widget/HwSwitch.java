/*
 * Watch switch that loads its thumb and track drawables from the watch style during construction
 * and narrows the switch to its minimum width at measure time. After the normal measure pass, the
 * width change edits the private platform field through reflection. It then corrects the measured
 * width for non-exact specs.
 */
package com.huawei.uikit.watch.hwswitch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcommon.utils.HwReflectUtil;
import com.huawei.uikit.watch.hwswitch.R;

/**
 * Switch with thumb and track drawables taken from the watch style.
 */
public class HwSwitch extends com.huawei.uikit.hwswitch.widget.HwSwitch {
    private static final int THUMB_AND_TRACK_COUNT = 2;
    private static final int THUMB_INDEX = 0;
    private static final int TRACK_INDEX = 1;

    public HwSwitch(@NonNull Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Apply default watch styles.
        TypedArray attributes = context.obtainStyledAttributes(
                attrs, new int[]{android.R.attr.thumb, android.R.attr.track},
                defStyleAttr, R.style.Widget_Emui_HwSwitch);
        // Applies the drawables only when both attributes resolved from the XML, the default style
        // attribute or the fallback style; a null drawable leaves the inherited one in place.
        if (attributes.getIndexCount() == THUMB_AND_TRACK_COUNT) {
            Drawable thumb = attributes.getDrawable(THUMB_INDEX);
            Drawable track = attributes.getDrawable(TRACK_INDEX);
            if (thumb != null) {
                setThumbDrawable(thumb);
            }

            if (track != null) {
                setTrackDrawable(track);
            }
        }
        // Returns the TypedArray to the framework pool; this must happen whether or not the
        // drawables were applied.
        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Object obj = HwReflectUtil.getObject(this, "mSwitchWidth", Switch.class);
        // A non-Integer result means the reflective read failed, so the inherited measurement is
        // kept.
        if (!(obj instanceof Integer)) {
            return;
        }
        int originalWidth = (int) obj;
        int newWidth = getSwitchMinWidth();
        if (originalWidth == newWidth) {
            return;
        }
        HwReflectUtil.setObject("mSwitchWidth", this, newWidth, Switch.class);
        int measuredWidth = getMeasuredWidth();
        // An EXACTLY spec keeps the imposed width; otherwise the view shrinks by the width saved,
        // e.g. measured 150 with switch width 120 and minimum 96 gives 126.
        measuredWidth = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY ? measuredWidth
                : measuredWidth - (originalWidth - newWidth);
        setMeasuredDimension(measuredWidth, getMeasuredHeight());
        setSwitchWidth(newWidth);
    }

    public HwSwitch(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwSwitchStyle);
    }

    public HwSwitch(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
}
