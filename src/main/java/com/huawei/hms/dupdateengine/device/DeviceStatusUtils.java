package com.huawei.hms.dupdateengine.device;

import android.content.Context;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * Call and charging state.
 */
public class DeviceStatusUtils {
    private DeviceStatusUtils() {
    }

    /**
     * The call state.
     *
     * @param context a context
     * @return a TelephonyManager.CALL_STATE_* value (idle without telephony)
     */
    public static int getCallState(Context context) {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        return telephony == null ? TelephonyManager.CALL_STATE_IDLE : telephony.getCallState();
    }

    /**
     * Whether no call is going on.
     *
     * @return true when the call state is idle
     */
    public static boolean isValidCallState() {
        return getCallState(TorbeNexApplication.getContext()) == TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Whether the device is charging.
     *
     * @param context a context
     * @return true when charging
     */
    public static boolean isDeviceInCharge(Context context) {
        BatteryManager battery = context.getSystemService(BatteryManager.class);
        return battery != null && battery.isCharging();
    }
}
