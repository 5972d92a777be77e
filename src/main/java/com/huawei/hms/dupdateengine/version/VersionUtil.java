package com.huawei.hms.dupdateengine.version;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.dupdateengine.device.SystemPropertiesHelper;

/**
 * Versions of the device's firmware and operating system.
 */
public class VersionUtil {
    private VersionUtil() {
    }

    /**
     * The firmware version.
     *
     * @return Build.DISPLAY
     */
    public static String getFirmwareVersion() {
        return Build.DISPLAY;
    }

    /**
     * The version of the base system image.
     *
     * @return Build.DISPLAY
     */
    public static String getBaseVersion() {
        return Build.DISPLAY;
    }

    /**
     * The version of the customisation (system properties ro.product.CustCVersion and ro.product.CustDVersion).
     *
     * @return for example "C431D001", "" when the device has none
     */
    public static String getCustVersion() {
        return SystemPropertiesHelper.get("ro.product.CustCVersion", "")
            + SystemPropertiesHelper.get("ro.product.CustDVersion", "");
    }

    /**
     * The version of the preloaded apps (system property ro.product.PreloadVersion).
     *
     * @return the version, "" when the device has none
     */
    public static String getPreloadVersion() {
        return SystemPropertiesHelper.get("ro.product.PreloadVersion", "");
    }

    /**
     * The Android version.
     *
     * @return Build.VERSION.RELEASE
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The security patch level.
     *
     * @return Build.VERSION.SECURITY_PATCH
     */
    public static String getSecurityPatchLevel() {
        return Build.VERSION.SECURITY_PATCH;
    }

    /**
     * The EMUI version (system property ro.build.version.emui).
     *
     * @return the version, "" when the system is not EMUI
     */
    public static String getEmuiVersion() {
        return SystemPropertiesHelper.get("ro.build.version.emui", "");
    }

    /**
     * The HarmonyOS version (system property ro.build.version.harmony).
     *
     * @param def value when the system is not HarmonyOS
     * @return the version number, or def
     */
    public static String getHarmonyVersionNum(String def) {
        return SystemPropertiesHelper.get("ro.build.version.harmony", def);
    }

    /**
     * Whether the system is HarmonyOS.
     *
     * @return true on HarmonyOS
     */
    public static boolean isVersionHarmony() {
        return !TextUtils.isEmpty(getHarmonyVersionNum(""));
    }

    /**
     * The HarmonyOS version on HarmonyOS, else the EMUI version.
     *
     * @return "HarmonyOS 2.0.0" or the EMUI version
     */
    public static String getHmOrEmuiVersion() {
        return isVersionHarmony() ? "HarmonyOS " + getHarmonyVersionNum("") : getEmuiVersion();
    }

    /**
     * Whether this is the version for mainland China (product locale zh-CN).
     *
     * @return true for the China version
     */
    public static boolean isInternal() {
        return "zh".equals(SystemPropertiesHelper.get("ro.product.locale.language", ""))
            && "CN".equals(SystemPropertiesHelper.get("ro.product.locale.region", ""));
    }
}
