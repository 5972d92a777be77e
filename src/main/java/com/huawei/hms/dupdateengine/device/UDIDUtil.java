package com.huawei.hms.dupdateengine.device;

import android.provider.Settings;

import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * The device's identifiers.
 */
public class UDIDUtil {
    private UDIDUtil() {
    }

    /**
     * The device's unique id.
     *
     * @return Settings.Secure.ANDROID_ID
     */
    public static String getUdid() {
        return Settings.Secure.getString(TorbeNexApplication.getContext().getContentResolver(),
            Settings.Secure.ANDROID_ID);
    }

    /**
     * The device's serial number.
     *
     * @return the serial
     */
    public static String getSn() {
        return DeviceInfoUtil.getSerial();
    }
}
