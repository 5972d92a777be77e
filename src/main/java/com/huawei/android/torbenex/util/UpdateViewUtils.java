package com.huawei.android.torbenex.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

/**
 * Layout helpers of the update screens.
 */
public class UpdateViewUtils {
    private static final int COLUMN_DIVISOR = 8;

    private static final int LOGO_DP = 96;

    private static final int LARGE_LOGO_DP = 128;

    private static final int MOVE_UP_DP = 48;

    private static int dp(Activity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Pads the view by the display cutout when the insets arrive.
     *
     * @param activity the screen
     * @param view the view
     */
    public static void applyCutoutPadding(Activity activity, View view) {
        if (view == null) {
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                v.setPadding(cutout.getSafeInsetLeft(), v.getPaddingTop(), cutout.getSafeInsetRight(),
                        v.getPaddingBottom());
            }
            return insets;
        });
    }

    public static void applyFullScreen(boolean isFullScreen, Activity activity) {
        if (isFullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getVersionMoveUpSize(Activity activity) {
        return dp(activity, MOVE_UP_DP);
    }

    public static boolean hasChildViews(ViewGroup group) {
        return group != null && group.getChildCount() > 0;
    }

    /**
     * Keeps phones in portrait; tablets turn freely.
     *
     * @param activity the screen
     */
    public static void lockOrientation(Activity activity) {
        if (!TorbeNexUtility.isPad()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void setNotchDisplayMode(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    /**
     * In landscape the view keeps an eighth of the width free on each side.
     *
     * @param activity the screen
     * @param view the view
     */
    public static void setLandColumnMargin(Activity activity, View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int margin = isLand ? activity.getResources().getDisplayMetrics().widthPixels / COLUMN_DIVISOR : 0;
        params.setMargins(margin, params.topMargin, margin, params.bottomMargin);
        view.setLayoutParams(params);
    }

    public static void setAccessLogoLayoutParams(Activity activity, ImageView logo, boolean isLarge) {
        if (logo == null) {
            return;
        }
        ViewGroup.LayoutParams params = logo.getLayoutParams();
        if (params != null) {
            params.width = dp(activity, isLarge ? LARGE_LOGO_DP : LOGO_DP);
            params.height = params.width;
            logo.setLayoutParams(params);
        }
    }

    public static void setUpdateViewVisible(boolean isVisible, Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Gives each listed view of the layout the column margins of the current orientation.
     *
     * @param activity the screen
     * @param viewIds the views
     * @param layoutId the layout that holds them
     */
    public static void setSplitColumnMargin(Activity activity, List<Integer> viewIds, int layoutId) {
        for (Integer id : viewIds) {
            setLandColumnMargin(activity, activity.findViewById(id));
        }
    }

    /**
     * Shows a part of a text as a link: the theme's link colour, bold.
     *
     * @param activity the screen
     * @param start the first character
     * @param end the end (exclusive)
     * @param text the text
     */
    public static void setSpanTextStyle(Activity activity, int start, int end, Spannable text) {
        text.setSpan(new ForegroundColorSpan(ThemeColorUtils.getTextColor(activity, android.R.attr.textColorLink)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
