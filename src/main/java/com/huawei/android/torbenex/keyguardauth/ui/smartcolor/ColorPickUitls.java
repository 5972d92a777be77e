/*
 * Static helpers that tint keyguard views with picked colors and build pressed-state colors and
 * drawables. getColorStateList and getStateListDrawable both derive their pressed color from
 * generatePressedColor, which darkens the normal color's HSV value by 20%. The three-argument
 * setViewColor replaces a color of 0 with getLockAreaFontColor, which reads the full-picture
 * area's foreground color from ColorObserverManager or falls back to DEFAULT_TXT_COLOR. A static
 * security mode is stored and read through a setter and getter pair shared across the process.
 */
package com.huawei.android.torbenex.keyguardauth.ui.smartcolor;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.keyguardauth.ui.KeyguardSecurityModel;
import com.huawei.android.torbenex.keyguardauth.utils.HwUnlockUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * ColorPickUitls 智能取色工具
 */

public class ColorPickUitls {
    private static final String TAG = "ColorPickUitls";

    public static final int COLOR_PICKER_STATE_NONE = 2;
    public static final int DEFAULT_TXT_COLOR = 0xCCFFFFFF;
    public static final int DEFAULT_BG_COLOR = 0;
    public static final int EXTREME_POWER_SAVING_MODE_COLOR = 0x88FFFFFF;
    public static final int RECT_BOTTOM_AERA = 0x2;
    public static final int RECT_FULL_PIC_AREA = 0x3;
    public static final int RECT_CLOCK_VIEW = 0x4;
    public static final int RECT_SIMPLE_BOTTOM_AREA = 0x5;
    public static final int RECT_NOT_NEED_COLOR_PICK = 0x0;                           // 用于推荐应用/google等不需要智能取色的窗口
    public static final float NO_ALPHA = -1.0f;
    public static final float HALF_TRANSPARENT = 0.5f;

    /**
     * Process-wide value that stays NONE until setSecurityMode replaces it.
     */
    private static KeyguardSecurityModel.SecurityMode sSecurityMode = KeyguardSecurityModel.SecurityMode.NONE;

    /**
     * 为指定的View着色
     *
     * @param view  需要着色的view
     * @param color 目标颜色
     */
    public static void setViewColor(View view, int color) {
        if (view != null) {
            // A color of 0 (DEFAULT_BG_COLOR) means no picked color here, so the view is left
            // untouched, unlike the three-argument overload, which substitutes the lock-area font
            // color.
            if (color != DEFAULT_BG_COLOR) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                }
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(color);
                }
            }
        }
    }

    /**
     * 为指定的View着色
     *
     * @param view  需要着色的view
     * @param color 目标颜色
     */
    public static void setViewColor(View view, int color, float alpha) {
        if (view != null) {
            // 0 would be fully transparent and make the view invisible, so the current lock-area
            // font color is used instead.
            if (color == DEFAULT_BG_COLOR) { // color is transparent
                TorbeNexLog.w(TAG, "color is transparent, try to get right color again");
                color = getLockAreaFontColor();
            }
            if (view instanceof TextView) {
                TorbeNexLog.i(TAG, "setViewColor = " + Integer.toHexString(color));
                ((TextView) view).setTextColor(color);
            }
            if (view instanceof ImageView) {
                TorbeNexLog.i(TAG, "setViewColor = " + Integer.toHexString(color));
                ((ImageView) view).setColorFilter(color);
            }
            // NO_ALPHA (-1) and any value up to 0.01 keep the view's existing alpha;
            // HALF_TRANSPARENT (0.5) sets it half visible.
            if (alpha > 0.01f) {
                view.setAlpha(alpha); // set alpha
            }
        } else {
            TorbeNexLog.w(TAG, "set color view is null");
        }
    }

    /**
     * 获取锁屏区域的字体颜色
     *
     * @return
     */
    public static int getLockAreaFontColor() {
        int color = DEFAULT_TXT_COLOR;
        // When no pair is available for the full-picture area, the default 0xCCFFFFFF remains.
        ColorObserverManager.PairColor pairColor = ColorObserverManager.getCurrentPairColor(RECT_FULL_PIC_AREA);
        if (pairColor != null) {
            color = pairColor.foreGroundColor;
        }
        return color;
    }

    /**
     * 计算选取区域对整体屏幕的比例
     *
     * @param width  比例作用宽
     * @param height 比例作用高
     * @return 比例值
     */
    public static float getScale(float width, float height) {
        Point point = HwUnlockUtils.getPoint(TorbeNexApplication.getContext());
        int screenWidth = point.x;
        int screenHeight = point.y;
        // Per-axis ratio of the area to the screen, e.g. a 540x1200 area on a 1080x2340 screen
        // gives 0.5 and about 0.513.
        float scaleX = width / screenWidth, scaleY = height / screenHeight;
        TorbeNexLog.i(TAG, "bmp size = " + width + "x" + height + ", screen size = " + screenWidth + "x" + screenHeight);
        // The smaller ratio is returned so the scaled result fits the screen in both directions;
        // in the example above, 0.5.
        return (scaleX <= scaleY) ? scaleX : scaleY;
    }

    /**
     * 将dp值转为px值
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(int dpValue) {
        float scale = TorbeNexApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel, e.g. 3 dp
        // at density 2.75 gives 8.25, then 8.75, truncated to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 创建一个colorStateList对象，按下状态的时候生成一种正常状态的颜色。
     *
     * @return View颜色的状态列表
     */
    public static ColorStateList getColorStateList(int normalColor) {
        int pressedColor = generatePressedColor(normalColor);
        int[] colors = new int[]{
                pressedColor,
                normalColor
        };
        // ColorStateList uses the first matching state set, so the pressed entry must come before
        // the empty catch-all, which matches every state and would otherwise hide it.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    private static int generatePressedColor(int normalColor) {
        float[] hsv = new float[3];
        int pressedColor = 0;
        Color.colorToHSV(normalColor, hsv);
        // Only brightness drops; hue and saturation stay. HSVToColor returns an opaque color, so
        // 0xCCFFFFFF becomes 0xFFCCCCCC and the input alpha is lost.
        hsv[2] *= 0.8f; // V为亮度，来控制深色
        pressedColor = Color.HSVToColor(hsv);
        TorbeNexLog.i(TAG, "normalColor = " + Integer.toHexString(normalColor) + ", resultColor = " + pressedColor);
        return pressedColor;
    }

    public static void setSecurityMode(KeyguardSecurityModel.SecurityMode securityMode) {
        sSecurityMode = securityMode;
    }

    public static KeyguardSecurityModel.SecurityMode getSecurityMode() {
        return sSecurityMode;
    }

    public static StateListDrawable getStateListDrawable(Drawable normal, int normalColor) {
        StateListDrawable bg = new StateListDrawable();
        int pressColor = generatePressedColor(normalColor);
        // A copy made from the constant state and mutated gets its own filter state, so tinting it
        // does not tint normal; normal must have a constant state.
        Drawable pressed = normal.getConstantState().newDrawable().mutate();
        pressed.setColorFilter(new PorterDuffColorFilter(pressColor, PorterDuff.Mode.SRC_IN));
        // The caller's drawable itself is tinted with the normal color and becomes the default
        // entry.
        normal.setColorFilter(new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN));
        // As with the color list, the pressed state is added first so the empty state set does not
        // shadow it.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{}, normal);
        return bg;
    }
}
