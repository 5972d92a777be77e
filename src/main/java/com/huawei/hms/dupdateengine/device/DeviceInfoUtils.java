package com.huawei.hms.dupdateengine.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hms.dupdateengine.common.util.PackageUtil;

import java.util.Locale;

/**
 * The device's language and setup state.
 */
public class DeviceInfoUtils {
    private static final String PUSH_PACKAGE = "com.huawei.android.pushagent";

    private DeviceInfoUtils() {
    }

    /**
     * The device's language, as changelogs and statements name theirs.
     *
     * @return language and country in lower case, such as "zh-cn"
     */
    public static String chooseLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(locale.getCountry())) {
            return language.toLowerCase(Locale.ROOT);
        }
        return (language + "-" + locale.getCountry()).toLowerCase(Locale.ROOT);
    }

    /**
     * Whether the setup wizard has finished.
     *
     * @param context a context
     * @return true when the device is provisioned
     */
    public static boolean isStartupGuideFinished(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) == 1;
    }

    /**
     * Whether the data partition uses file-based encryption.
     *
     * @return true for file-based encryption
     */
    public static boolean isFileEncrypt() {
        return "file".equals(SystemPropertiesHelper.get("ro.crypto.type", ""));
    }

    /**
     * Whether the system's push service is installed.
     *
     * @param context a context
     * @return true when it is installed
     */
    public static boolean isFrameworkPushExist(Context context) {
        return PackageUtil.isAppInstalled(context, PUSH_PACKAGE);
    }
}
