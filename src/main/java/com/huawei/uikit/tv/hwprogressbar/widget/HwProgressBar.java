package com.huawei.uikit.tv.hwprogressbar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.uikit.tv.hwprogressbar.R;

import java.lang.reflect.InvocationTargetException;

/**
 * HwProgressBar is compatible with Android TV,its name is identical.
 */
public class HwProgressBar extends com.huawei.uikit.hwprogressbar.widget.HwProgressBar {
    private static final String TAG = "HwProgressBar";

    /**
     * construct
     *
     * @param context the context to inflate this view
     * @param attrs   the xml attrs
     * @param defStyleAttr instance same as the parent constructor for tag mapping
     */
    public HwProgressBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * construct
     *
     * @param context the context to inflate this view
     * @param attrs   the xml attrs
     */
    public HwProgressBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * construct
     *
     * @param context the context to inflate this view
     */
    public HwProgressBar(@NonNull Context context) {
        super(context);
    }


    private String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class systemProperties = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            Object result = systemProperties
                    .getMethod("get", String.class, String.class)
                    .invoke(systemProperties, key, defaultValue);
            if (result instanceof String) {
                value = (String) result;
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
                | ClassNotFoundException e) {
            Log.w(TAG, "Get property failed.");
        }
        return value;
    }

    @Override
    protected void initEmuiStyle() {
        String type = getSystemProperty("ro.feature.animation.style", "default");
        boolean isCustom = !"default".equals(type);
        Resources res = getResources();
        Context theme = getContext();
        if (isCustom && Build.VERSION.SDK_INT >= 25 && res != null && theme != null) {
            Drawable indeterminateDrawable = res.getDrawable(
                R.drawable.hwprogressbar_indeterminate_vector, theme.getTheme());
            setIndeterminateDrawable(indeterminateDrawable);
        } else {
            super.initEmuiStyle();
        }
    }
}
