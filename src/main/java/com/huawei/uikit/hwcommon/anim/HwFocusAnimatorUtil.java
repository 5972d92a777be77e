package com.huawei.uikit.hwcommon.anim;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;

/**
 * Helpers of the focus path that tv widgets draw around themselves.
 */
public final class HwFocusAnimatorUtil {
    private static final float FOCUS_GAP_DP = 2.0f;

    private HwFocusAnimatorUtil() {
    }

    /**
     * Sets the focus path to the view's outline (its rounded rectangle), a little outside it.
     *
     * @param context the context
     * @param provider the view's outline provider, or null for its bounds
     * @param view the view
     * @param rect set to the path's bounds
     * @param path set to the path
     */
    public static void resetOutlinePath(Context context, ViewOutlineProvider provider, View view, Rect rect,
                                        Path path) {
        Outline outline = new Outline();
        float radius = 0;
        if (provider != null) {
            provider.getOutline(view, outline);
        }
        if (provider == null || !outline.getRect(rect)) {
            rect.set(0, 0, view.getWidth(), view.getHeight());
        } else {
            radius = outline.getRadius();
        }
        int gap = Math.round(FOCUS_GAP_DP * context.getResources().getDisplayMetrics().density);
        rect.inset(-gap, -gap);
        path.reset();
        path.addRoundRect(new RectF(rect), radius + gap, radius + gap, Path.Direction.CW);
    }

    /**
     * Lets the focus path be drawn outside the view: its parent stops clipping its children.
     *
     * @param parent the view's parent
     */
    public static void disableViewClipChildren(ViewParent parent) {
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
            ((ViewGroup) parent).setClipToPadding(false);
        }
    }
}
