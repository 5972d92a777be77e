package app.wearable.transfer.kit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package helpers of the wear kit.
 */
public final class PackageUtils {
    private static final String TAG = "PackageUtils";

    private PackageUtils() {
    }

    /**
     * The version code of an installed package.
     *
     * @param context a context
     * @param packageName the package
     * @return its version code, -1 when it is not installed
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return (int) context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.warn(TAG, "package not installed: %{public}s", packageName);
            return -1;
        }
    }
}
