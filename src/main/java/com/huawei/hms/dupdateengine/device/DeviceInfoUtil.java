package com.huawei.hms.dupdateengine.device;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Information about the device: model, serial, network operator, vendor and country.
 */
public class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    /**
     * The device's model.
     *
     * @return Build.MODEL
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * The SIM's operator (MCC and MNC).
     *
     * @param context a context
     * @return the PLMN, "" without a SIM
     */
    public static String getPlmn(Context context) {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        return telephony == null ? "" : telephony.getSimOperator();
    }

    /**
     * The hardware serial number.
     *
     * @return the serial
     */
    public static String getSerial() {
        return Build.getSerial();
    }

    /**
     * A value, or "" for none.
     *
     * @param value the value
     * @return the value, or "" when it is null or empty
     */
    public static String getValueOrDefault(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * The customisation's vendor and country, as "brand/region".
     *
     * @return vendor and country in lower case
     */
    public static String getCustVendorAndCountry() {
        return (Build.BRAND + "/" + SystemPropertiesHelper.get("ro.product.locale.region", ""))
            .toLowerCase(Locale.ROOT);
    }

    /**
     * The vendor and country sent with requests other than the baseline check.
     *
     * @return vendor and country
     */
    public static String getVendorCountryInfoForNonBl() {
        return getCustVendorAndCountry();
    }

    /**
     * Whether the user has unlocked the device since it started, so that credential-encrypted storage is there.
     *
     * @param context a context
     * @return true when unlocked
     */
    public static boolean isUserUnlocked(Context context) {
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager != null && userManager.isUserUnlocked();
    }
}
