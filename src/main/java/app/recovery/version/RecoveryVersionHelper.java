package app.recovery.version;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;

/**
 * The firmware version as the device shows it.
 */
public class RecoveryVersionHelper {
    public static String getDisplayFwVersion(Context context) {
        return Build.DISPLAY;
    }

    /**
     * Whether the device is a test or demo device, which sends no usage reports.
     *
     * @return true for such a device
     */
    public static boolean isSpecialDevice() {
        return SystemProperties.getBoolean("ro.config.hw_demo_device", false) || "eng".equals(Build.TYPE);
    }
}
