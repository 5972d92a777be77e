package com.huawei.hms.dupdateengine.device.version;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.hms.dupdateengine.device.SystemPropertiesHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Versions of the device's system, COTA, hot patch and packages.
 */
public class VersionUtils {
    private static final Pattern MAJOR_VERSION = Pattern.compile("(\\d+)\\.\\d+");

    private VersionUtils() {
    }

    /**
     * The system's display id.
     *
     * @return Build.DISPLAY
     */
    public static String getDisplayId() {
        return Build.DISPLAY;
    }

    /**
     * The COTA version that the last COTA update wrote (system property persist.product.CotaVersion).
     *
     * @return the version, "" when none
     */
    public static String getScCotaVersion() {
        return SystemPropertiesHelper.get("persist.product.CotaVersion", "");
    }

    /**
     * The COTA version of the system image (system property ro.product.CotaVersion).
     *
     * @return the version, "" when none
     */
    public static String getRoCotaVersion() {
        return SystemPropertiesHelper.get("ro.product.CotaVersion", "");
    }

    /**
     * The installed hot patch's version (system property persist.sys.hotpatch.version).
     *
     * @return the version, "" when no patch is installed
     */
    public static String readHotPatchVersion() {
        return SystemPropertiesHelper.get("persist.sys.hotpatch.version", "");
    }

    /**
     * The version shown to the user: the display id with the hot patch version.
     *
     * @return for example "V1.0.0.100(patch01)"
     */
    public static String displayDeviceVersion() {
        String patchVersion = readHotPatchVersion();
        return TextUtils.isEmpty(patchVersion) ? getDisplayId() : getDisplayId() + "(" + patchVersion + ")";
    }

    /**
     * An installed package's version name.
     *
     * @param packageName the package
     * @return its version name, "" when it is not installed
     */
    public static String getPackageVersionName(String packageName) {
        try {
            String versionName = TorbeNexApplication.getContext().getPackageManager()
                .getPackageInfo(packageName, 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The major number of an EMUI version in a version text, such as 10 in "ELE-L29 10.0.0.168(C431E8R2P1)".
     *
     * @param version the version text
     * @return the major number, 0 when the text holds none
     */
    public static int getEmuiMajorVersionNumber(String version) {
        if (version == null) {
            return 0;
        }
        Matcher matcher = MAJOR_VERSION.matcher(version);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }
}
