/*
 * Maps each device kind to an integer code and converts between constants, their codes and
 * three-digit uppercase hex strings; both lookups scan every constant in declaration order and
 * return null when nothing matches.
 */
package com.huawei.hms.dupdateengine.constant;

import java.util.Locale;

public enum ProfileDeviceType {
    HW_SMART_SPEAKER(10),
    HW_DESKTOP_PC(11),
    HW_LAPTOP_PC(12),
    HW_SMART_PHONE(14),
    HW_SMART_PAD(17),
    HW_SMART_WATCH(109),
    HW_SMART_BAND(110),
    HW_HEAD_SET(130),
    HW_CAR(131),
    HW_VR(132),
    HW_KIDS_WATCH(133),
    HW_INTELLIGENT_VISION(156),
    HW_LOUD_SPEAKER(174),
    HW_HI_CAR(2560),
    HW_MOBILE_INTELLIGENT_VISION(2561),
    HW_SMART_DISPLAY(2562),
    HW_DATA_CENTER(2563),
    HW_KEYBOARD(2565),
    HW_MOUSE(2566),
    HW_PEN(2567),
    HW_PRINTER(2569),
    HW_SMART_HOME_GATEWAY(2570),
    HW_LOCK(2571),
    HW_ALL_IN_ONE(2572),
    HW_TABLET(2573),
    HW_SMART_BOOK(2575),
    /**
     * Codes are not in declaration order, but no two constants share a code, so each lookup has at
     * most one match.
     */
    SET_TOP_BOX(3),
    WIFI_CAMERA(8),
    THIRD_TV(46),
    THIRD_PROJECTOR(152),
    THIRD_PHONE(157),
    THIRD_PAD(158),
    THIRD_DESKTOP_PC(159),
    THIRD_LAPTOP(160),
    THIRD_SPEAKERS(167),
    THIRD_SCREEN_THROWER(177),
    THIRD_ELECTRONIC_WHITEBOARD(178);
    
    private int deviceTypeValue;

    ProfileDeviceType(int i) {
        this.deviceTypeValue = i;
    }

    /**
     * Comparison ignores case but needs the zero padding, so "00a" gives HW_SMART_SPEAKER while
     * "A" gives null, as does a null argument.
     */
    public static ProfileDeviceType fromHexString(String hex) {
        for (ProfileDeviceType profileDeviceType : values()) {
            if (profileDeviceType.toHexString().equalsIgnoreCase(hex)) {
                return profileDeviceType;
            }
        }
        return null;
    }

    public static ProfileDeviceType fromInt(int i) {
        for (ProfileDeviceType profileDeviceType : values()) {
            if (profileDeviceType.getValue() == i) {
                return profileDeviceType;
            }
        }
        return null;
    }

    public int getValue() {
        return this.deviceTypeValue;
    }

    public String toHexString() {
        // Pads to at least three digits, for example 10 gives "00A" and 2575 gives "A0F".
        return String.format(Locale.ENGLISH, "%03X", Integer.valueOf(this.deviceTypeValue));
    }
}
