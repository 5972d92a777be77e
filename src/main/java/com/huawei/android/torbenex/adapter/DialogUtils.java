/*
 * Null-safe helpers for dialogs and for the Activity that owns an AlertDialog. The dismiss and
 * show helpers act only when the dialog's isShowing state calls for it, so repeated calls have no
 * further effect, and the query helpers treat null as not showing. Ownership checks go through
 * getActivityFromDialog, which recovers the Activity from the dialog's context. isPortraitMismatch
 * compares the display rotation with the resource configuration.
 */
package com.huawei.android.torbenex.adapter;

import ui.dialog.OucDialog;
import ui.dialog.ProgressDialogBase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.android.torbenex.util.log.Logger;

/**
 * 对话框工具类
 */
public class DialogUtils {
    private DialogUtils() {
    }

    /**
     * 关闭一个Dialog，如果 dialog 为 null 或不在显示中，则什么都不做
     *
     * @param dialog Dialog
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 关闭自定义的Dialog，如果 dialog 为 null 或不在显示中，则什么都不做
     *
     * @param dialog CustomDialog
     */
    public static void dismissCustomDialog(OucDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissIfValid();
        }
    }

    /**
     * 关闭加载对话框，如果 dialog 为 null 或不在显示中，则什么都不做
     *
     * @param dialog ProgressDialogBase
     */
    public static void dismissLoadingDialog(ProgressDialogBase dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 自定义对话框显示中时调用其 dismissAndRelease，如果 dialog 为 null 或不在显示中，则什么都不做
     *
     * @param dialog Dialog
     */
    public static void showCustomDialog(OucDialog dialog) {
        // Acts only on a dialog that is already showing, and then dismisses and releases it; a
        // hidden or null dialog is left untouched.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissAndRelease();
        }
    }

    /**
     * 判断设备旋转方向与配置方向是否不一致
     *
     * @param context Context
     * @return 方向是否不一致
     */
    public static boolean isPortraitMismatch(Context context) {
        // Every unavailable input (null context, window manager or display) yields false, so
        // "cannot tell" is reported as "no mismatch".
        if (context == null) {
            return false;
        }
        final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager == null) {
            return false;
        }
        Display mDisplay = mWindowManager.getDefaultDisplay();
        if (mDisplay == null) {
            return false;
        }
        Configuration mConfig = context.getResources().getConfiguration();
        boolean isDevicePort = false;
        int mRotation = mDisplay.getRotation();
        // Rotations 0 and 180 count as portrait, 90 and 270 as landscape. Example: display at
        // rotation 90 while the configuration still says portrait gives isDevicePort false and
        // isConfigPort true, so both are logged and true is returned.
        if (mRotation == Surface.ROTATION_0 || mRotation == Surface.ROTATION_180) {
            isDevicePort = true;
        }
        // Any configuration orientation other than ORIENTATION_PORTRAIT, including undefined,
        // counts as not portrait.
        boolean isConfigPort = (mConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        if (isDevicePort != isConfigPort) {
            Logger.info("TorbeNex", "isConfigPort=" + isConfigPort + " isDevicePort=" + isDevicePort);
            return true;
        }
        return false;
    }

    /**
     * 从AlertDialog获取Activity
     *
     * @param dlg AlertDialog
     * @return 对话框所属的Activity
     */
    private static Activity getActivityFromDialog(AlertDialog dlg) {
        if (dlg == null) {
            return null;
        }

        Context ctx = dlg.getContext();
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }
        // When the dialog context is a ContextThemeWrapper, only its direct base is checked; a
        // base that is another wrapper, or any non-Activity, yields null.
        if (ctx instanceof ContextThemeWrapper) {
            ContextThemeWrapper tWrapper = (ContextThemeWrapper) ctx;
            if (tWrapper.getBaseContext() instanceof Activity) {
                return (Activity) tWrapper.getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * A null dialog counts as finishing (true), but a dialog whose Activity cannot be recovered
     * counts as not finishing (false); otherwise the owning Activity's isFinishing decides.
     */
    public static boolean isDialogActivityFinishing(AlertDialog dlg) {
        if (dlg == null) {
            return true;
        }

        Activity activity = getActivityFromDialog(dlg);
        if (activity != null) {
            return activity.isFinishing();
        }

        return false;
    }

    /**
     * Matches on exact class equality, so an Activity that is a subclass of cls returns false;
     * null arguments or no recoverable Activity also return false.
     */
    public static boolean isDialogOwnedBy(AlertDialog dlg, Class<?> cls) {
        if (dlg != null && cls != null) {
            Activity activity = getActivityFromDialog(dlg);
            if (activity != null && cls.equals(activity.getClass())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断Dialog是否在显示中
     *
     * @param dialog Dialog
     * @return 是否在显示中
     */
    public static boolean isDialogShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 判断自定义的Dialog是否在显示中
     *
     * @param dialog CustomDialog
     * @return 是否在显示中
     */
    public static boolean isCustomDialogShowing(OucDialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 判断加载对话框是否在显示中
     *
     * @param dialog ProgressDialogBase
     * @return 是否在显示中
     */
    public static boolean isLoadingDialogShowing(ProgressDialogBase dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 显示加载对话框，如果 dialog 为 null 或已经在显示中，则什么都不做
     *
     * @param dialog ProgressDialogBase
     */
    public static void showLoadingDialog(ProgressDialogBase dialog) {
        // The isShowing guard keeps a second call from showing the same dialog again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
