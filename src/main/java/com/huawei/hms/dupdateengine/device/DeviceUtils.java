package com.huawei.hms.dupdateengine.device;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The kind of device, from the comma-separated system property ro.build.characteristics: "tablet", "watch",
 * "automotive" (car), "tv" (Vision), "homepanel" name the type (a phone has none of them); "eink" marks an
 * e-ink screen and "tob" a Vision device for businesses.
 */
public class DeviceUtils {
    /**
     * Device types.
     */
    public enum DeviceType {
        PHONE,
        TABLET,
        WATCH,
        CAR,
        VISION,
        HOME_PANEL
    }

    private DeviceUtils() {
    }

    private static List<String> getCharacteristics() {
        String value = SystemPropertiesHelper.get("ro.build.characteristics", "default");
        return Arrays.asList(value.toLowerCase(Locale.ROOT).split(","));
    }

    /**
     * The device's type.
     *
     * @return the type
     */
    public static DeviceType getDeviceType() {
        List<String> characteristics = getCharacteristics();
        if (characteristics.contains("tablet")) {
            return DeviceType.TABLET;
        } else if (characteristics.contains("watch")) {
            return DeviceType.WATCH;
        } else if (characteristics.contains("automotive")) {
            return DeviceType.CAR;
        } else if (characteristics.contains("tv")) {
            return DeviceType.VISION;
        } else if (characteristics.contains("homepanel")) {
            return DeviceType.HOME_PANEL;
        } else {
            return DeviceType.PHONE;
        }
    }

    public static boolean isPhone() {
        return getDeviceType() == DeviceType.PHONE;
    }

    public static boolean isTablet() {
        return getDeviceType() == DeviceType.TABLET;
    }

    public static boolean isWatch() {
        return getDeviceType() == DeviceType.WATCH;
    }

    public static boolean isCar() {
        return getDeviceType() == DeviceType.CAR;
    }

    public static boolean isVision() {
        return getDeviceType() == DeviceType.VISION;
    }

    public static boolean isHomePanel() {
        return getDeviceType() == DeviceType.HOME_PANEL;
    }

    /**
     * Whether the screen is e-ink.
     *
     * @return true for an e-ink screen
     */
    public static boolean isEInkDevice() {
        return getCharacteristics().contains("eink");
    }

    /**
     * Whether the device is a Vision device for businesses.
     *
     * @return true for a business Vision device
     */
    public static boolean isVisionToB() {
        return isVision() && getCharacteristics().contains("tob");
    }
}
