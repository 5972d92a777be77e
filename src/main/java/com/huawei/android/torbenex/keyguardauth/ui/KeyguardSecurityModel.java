/*
 * Process-wide singleton that turns the active lock quality for user 0 into a SecurityMode. The
 * first getInstance call builds it with that caller's context and a lock pattern helper.
 * getModeName gives a fixed label for each mode.
 */
package com.huawei.android.torbenex.keyguardauth.ui;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;

public class KeyguardSecurityModel {

    /**
     * This is created once and then reused, keeping whichever context came first.
     */
    private static KeyguardSecurityModel sInstance;

    private LockPatternUtilsEx lockPatternUtils;
    private Context context;

    public enum SecurityMode { INVALID, NONE, PATTERN, PASSWORD, PIN };

    KeyguardSecurityModel(final Context context) {
        this.context = context;
        lockPatternUtils = new LockPatternUtilsEx(context);
    }

    public static KeyguardSecurityModel getInstance(final Context context) {
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (KeyguardSecurityModel.class) {
            if (sInstance == null) {
                sInstance = new KeyguardSecurityModel(context);
            }
            return sInstance;
        }
    }

    public static String getModeName(final SecurityMode mode) {
        // A null mode throws NullPointerException at the switch, and INVALID falls to the default
        // label.
        switch (mode) {
            case PIN:
                return "PIN";
            case PASSWORD:
                return "PASSWORD";
            case PATTERN:
                return "PATTERN";
            case NONE:
                return "NONE";
            default:
                return "INVALID";
        }
    }

    public SecurityMode getCurrentMode() {
        // quality of the lock set for user 0
        final int mode = lockPatternUtils.getActivePasswordQuality(0);
        SecurityMode currentMode = SecurityMode.INVALID;
        // Numeric qualities map to PIN, alphabetic and complex ones map to PASSWORD, and
        // unspecified maps to NONE. Any other quality breaks out of the switch.
        switch (mode) {
            case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
                return SecurityMode.PATTERN;
            case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
            case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX:
                return SecurityMode.PIN;
            case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
            case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
            case DevicePolicyManager.PASSWORD_QUALITY_COMPLEX:
                return SecurityMode.PASSWORD;
            case DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED:
                return SecurityMode.NONE;
            default:
                break;
        }
        // currentMode is never reassigned, so unmatched qualities yield INVALID.
        return currentMode;
    }

}
