/*
 * Static helpers that inflate layout resources without attaching them to a parent, and that swap
 * one child of a ViewGroup for another in the same slot. A zero resource id or a null argument
 * only logs a warning, then returns null or does nothing.
 */
package com.huawei.uikit.hwadvancedcardview.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The public util class for advanced card layout utils
 *
 */
public class HwAdvancedCardUtils {

    private static final String TAG = "HwAdvancedCardUtils";

    private HwAdvancedCardUtils() {
    }

    /**
     * The view is inflated with attachToRoot false, so container only serves for layout params and
     * the caller must add the result. A null inflater falls back to one obtained from context.
     */
    public static View inflateView(Context context, int viewId, ViewGroup container, LayoutInflater inflater) {
        if (viewId == 0) {
            Log.w(TAG, "viewId is 0");
            return null;
        }

        LayoutInflater layoutInflater;
        if (inflater == null) {
            layoutInflater = LayoutInflater.from(context);
        } else {
            layoutInflater = inflater;
        }
        return layoutInflater.inflate(viewId, container, false);
    }

    public static ViewGroup inflateViewGroup(Context context, int layoutId, LayoutInflater inflater) {
        if (layoutId == 0) {
            Log.w(TAG, "layoutId is 0");
            return null;
        }

        // With no container there is no parent to build root layout params from. A root that is
        // not a ViewGroup yields null.
        View view = HwAdvancedCardUtils.inflateView(context, layoutId, null, inflater);
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        } else {
            return null;
        }
    }

    public static void replaceView(ViewGroup parentLayout, View view, View viewToBeReplaced, boolean inheritLayoutParams) {
        if (parentLayout == null) {
            Log.w(TAG, "parentLayout is null");
            return;
        }
        if (view == null) {
            Log.w(TAG, "view to replace is null");
            return;
        }
        if (viewToBeReplaced == null) {
            Log.w(TAG, "view to be replaced is null");
            return;
        }

        // replace old view with new view
        int index = parentLayout.indexOfChild(viewToBeReplaced);
        parentLayout.removeViewInLayout(viewToBeReplaced);

        ViewGroup.LayoutParams oldParams = viewToBeReplaced.getLayoutParams();
        // When inheritLayoutParams is true and params exist, the old view's LayoutParams object is
        // handed to the new view. Otherwise addView keeps the new view's own params or generates
        // defaults.
        if (!inheritLayoutParams || oldParams == null) {
            parentLayout.addView(view, index);
        } else {
            parentLayout.addView(view, index, oldParams);
        }
    }

}
