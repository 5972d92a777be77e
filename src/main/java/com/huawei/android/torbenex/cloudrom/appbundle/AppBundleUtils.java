/*
 * Static helpers for app bundle work: registering and unregistering the permission-guarded result
 * receiver, copying streams, and expanding a feature name into the split names to remove. The
 * class holds no state and cannot be instantiated.
 */
package com.huawei.android.torbenex.cloudrom.appbundle;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.android.content.pm.ApplicationInfoEx;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Helpers for app bundle install and uninstall.
 */

public final class AppBundleUtils {
    private static final String TAG = "CLOUD_OUC";

    private static final int BUFFER_SIZE = 4096;

    private static final int NOT_FOUND_INDEX = -1;

    private static final int UNSET_INDEX = -1;

    private AppBundleUtils() {
    }

    /**
     * Only broadcasters that hold the APK_INSTALLER permission can deliver to this receiver. The
     * caller owns the returned receiver and must pass it to unregisterReceiver.
     */
    public static AppBundleResultReceiver registerReceiver(@NonNull Context context,
        @NonNull String receivedFinishAction) {
        TorbeNexLog.info(TAG, "AppBundleResultReceiver registerReceiver");
        AppBundleResultReceiver callback = new AppBundleResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(receivedFinishAction);
        context.registerReceiver(callback, intentFilter, "com.huawei.android.torbenex.permission.APK_INSTALLER", null);
        return callback;
    }

    /**
     * Null is ignored, so callers can pass a receiver that was never created.
     */
    public static void unregisterReceiver(@NonNull Context context, AppBundleResultReceiver callback) {
        if (callback != null) {
            TorbeNexLog.info(TAG, "AppBundleResultReceiver unRegisterReceiver");
            context.unregisterReceiver(callback);
        }
    }

    /**
     * Copies all data from the input stream to the output stream and returns the number of bytes copied.
     */
    public static long copy(@NonNull InputStream inputStream, @NonNull OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long totalByte = 0;
        int bytesRead;
        // read returns -1 only at end of stream. Writing just bytesRead bytes matters because a
        // read may fill the buffer only partly. Neither stream is closed here.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
            totalByte += bytesRead;
        }
        TorbeNexLog.debug(TAG, "copy totalByte is " + totalByte);
        return totalByte;
    }

    /*
     * Returns the split name of the given feature of packageName followed by the names of its
     * dependency splits that carry the 0x20000000 Huawei split flag.
     */
    public static ArrayList<String> getFeatureSplitNames(Context context, String packageName, String featureName) {
        TorbeNexLog.info(TAG, "getFeatureConfigurationSplitName: packageName = " + packageName + ", featureName = "
            + featureName);

        ArrayList<String> featureNames = new ArrayList<String>(0);
        // Every early exit returns the empty list, which uninstall treats as nothing to remove.
        if (context == null || (TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(featureName))) {
            return featureNames;
        }

        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            TorbeNexLog.error(TAG, "s NameNotFoundException");
            return featureNames;
        }

        SparseArray<int[]> splitDependencies = ApplicationInfoEx.getSplitDependencies(applicationInfo);
        if (applicationInfo.splitNames == null || splitDependencies == null) {
            TorbeNexLog.info(TAG, "this application no split apk!");
            return featureNames;
        }

        // Split indices count the base apk as 0, so splitNames[i] has index i + 1, and "base" maps
        // straight to 0.
        int splitIndex = -1;
        if (!"base".equals(featureName)) {
            for (int i = 0; i < applicationInfo.splitNames.length; i++) {
                if (featureName.equals(applicationInfo.splitNames[i])) {
                    splitIndex = i + 1;
                    break;
                }
            }
        } else {
            splitIndex = 0;
        }
        if (splitIndex < 0) {
            TorbeNexLog.warn(TAG, "this dynamic-feature not exist!");
            return featureNames;
        }
        featureNames.add(featureName);

        int[] splitHwFlags = ApplicationInfoEx.getHwSplitFlags(applicationInfo);
        // Example: with splitNames {"a", "b"}, featureName "b" gives index 2. If its dependencies
        // are {0, 1}, 0 is skipped as the base, and 1 maps back to splitNames[0]. "a" is added
        // only when its flag bit is set, giving ["b", "a"].
        int[] depIndices = splitDependencies.get(splitIndex);
        if (depIndices != null) {
            for (int depIndex : depIndices) {
                // Index 0 is the base apk and negative entries have no split, so neither names a
                // feature split to add.
                if (depIndex < 1) {
                    continue;
                }
                // Converts the split index back to a position in splitNames and in the flag array.
                int featureIndex = depIndex - 1;
                if ((splitHwFlags[featureIndex] & 0x20000000) != 0) {
                    featureNames.add(applicationInfo.splitNames[featureIndex]);
                }
            }
        }
        return featureNames;
    }
}
