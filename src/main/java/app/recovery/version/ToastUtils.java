/*
 * Passes a string resource and a duration straight to ToastUtil.show, adding no checks of its own.
 */
package app.recovery.version;

import android.content.Context;

import lib.core.common.ui.ToastUtil;

/**
 * Shows short messages.
 */
public class ToastUtils {
    public static void showToastResource(Context context, int resId, int duration) {
        ToastUtil.show(context, resId, duration);
    }
}
