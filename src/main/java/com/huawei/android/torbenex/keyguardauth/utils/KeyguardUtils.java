package com.huawei.android.torbenex.keyguardauth.utils;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.torbenex.keyguardauth.ui.KeyguardSecurityModel;
import com.huawei.android.torbenex.util.ClassUpdateUtils;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.nio.charset.StandardCharsets;

/**
 * Shared state and helpers of the keyguard check: the handler that gets its result, the lock type on screen,
 * the night-update texts and the device traits that the screen depends on.
 */
public class KeyguardUtils {
    /**
     * Whether Huawei's password-length rule is on (system property ro.config.hw_passwd_length_rule): the lock
     * settings keep the credential length, and an input of another length is refused without a check.
     */
    public static final boolean USE_PASSWD_LENGTH_RULE =
        SystemPropertiesEx.getBoolean("ro.config.hw_passwd_length_rule", false);

    private static final String TAG = "KA_KeyguardUtils";

    private static final String HW_THEME = "androidhwext:style/Theme.Emui.Dark.Emphasize.NoActionBar";

    private static final String CLASS_UPDATE_KEY = "class_update_enabled";

    private static final int CLASS_UPDATE_START_HOUR = 2;

    private static final int CLASS_UPDATE_END_HOUR = 4;

    private static final int WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    private static SecurityMessageHandler handler;

    private static KeyguardSecurityModel.SecurityMode securityMode = KeyguardSecurityModel.SecurityMode.INVALID;

    private static boolean classUpdated;

    private static String updateTime = "";

    private KeyguardUtils() {
    }

    /**
     * Sets the handler that gets the result of the keyguard check.
     *
     * @param securityHandler the handler
     */
    public static synchronized void setHandler(SecurityMessageHandler securityHandler) {
        handler = securityHandler;
    }

    /**
     * Sends the result of the keyguard check to the handler: what is the result (0 verified or no lock, 1 remind
     * later), arg1 is 1 when the night update stays chosen, obj is the lock type.
     *
     * @param result the result
     * @param upgradeChecked whether the night update stays chosen
     * @param mode the lock type
     */
    public static synchronized void sendMessage(int result, boolean upgradeChecked,
        KeyguardSecurityModel.SecurityMode mode) {
        if (handler == null) {
            TorbeNexLog.warn(TAG, "no handler for result " + result);
            return;
        }
        handler.sendMessage(Message.obtain(handler, result, upgradeChecked ? 1 : 0, 0, mode));
    }

    public static synchronized void setSecurityMode(KeyguardSecurityModel.SecurityMode mode) {
        securityMode = mode;
    }

    public static synchronized KeyguardSecurityModel.SecurityMode getSecurityMode() {
        return securityMode;
    }

    /**
     * Whether the EMUI theme of the keyguard is on the device.
     *
     * @param context a context
     * @return true when the theme can be had
     */
    public static boolean shouldUseHwTheme(Context context) {
        return context.getResources().getIdentifier(HW_THEME, null, null) != 0;
    }

    /**
     * The text of a password as the credential holds it (one byte a character).
     *
     * @param bytes the bytes
     * @return the text
     */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /**
     * A time range of whole hours in the user's time format.
     *
     * @param context a context
     * @param startHour the first hour
     * @param endHour the last hour
     * @return the range
     */
    public static String formatTimeRange(Context context, int startHour, int endHour) {
        return ClassUpdateUtils.getTimeRangeText(context, startHour, endHour);
    }

    /**
     * Reads whether the update between classes is on (setting "class_update_enabled") and its time range.
     *
     * @param context a context
     */
    public static synchronized void refreshUpdateState(Context context) {
        classUpdated = context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(CLASS_UPDATE_KEY, false);
        updateTime = formatTimeRange(context, CLASS_UPDATE_START_HOUR, CLASS_UPDATE_END_HOUR);
    }

    public static synchronized boolean isClassUpdated() {
        return classUpdated;
    }

    public static synchronized String getUpdateTime() {
        return updateTime;
    }

    /**
     * Whether the device is a kid's pad (ro.build.characteristics holds "kidpad").
     *
     * @return true for a kid's pad
     */
    public static boolean isKidPad() {
        return SystemPropertiesEx.get("ro.build.characteristics", "").contains("kidpad");
    }

    /**
     * Whether the device has a foldable screen (ro.config.hw_fold_disp is set).
     *
     * @return true for a foldable
     */
    public static boolean isFoldable() {
        return !TextUtils.isEmpty(SystemPropertiesEx.get("ro.config.hw_fold_disp", ""));
    }

    /**
     * Whether a foldable shows on one part of its screen (persist.sys.foldDispMode is not 1, the full screen).
     *
     * @return true when folded
     */
    public static boolean isFoldedDisplay() {
        return !"1".equals(SystemPropertiesEx.get("persist.sys.foldDispMode", "1"));
    }

    /**
     * Keeps the physical size of a view when the user changed the display size: scales its fixed width and
     * height by the stable density over the current one.
     *
     * @param view the view, may be null
     */
    public static void scaleViewSize(View view) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        float scale = (float) DisplayMetrics.DENSITY_DEVICE_STABLE / metrics.densityDpi;
        if (scale == 1.0f) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.width > 0) {
            params.width = (int) (params.width * scale);
        }
        if (params.height > 0) {
            params.height = (int) (params.height * scale);
        }
        view.setLayoutParams(params);
    }

    /**
     * Shows the window over the lock screen and keeps the screen on, or takes that back.
     *
     * @param window the window
     * @param clear true to take the flags back
     */
    public static void updateWindowFlags(Window window, boolean clear) {
        if (clear) {
            window.clearFlags(WINDOW_FLAGS);
        } else {
            window.addFlags(WINDOW_FLAGS);
        }
    }
}
