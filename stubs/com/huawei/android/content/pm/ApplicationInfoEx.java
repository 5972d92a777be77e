// Stand-in for Huawei's ApplicationInfoEx: split dependencies from the hidden ApplicationInfo field, no Huawei split flags.
package com.huawei.android.content.pm;

import android.content.pm.ApplicationInfo;
import android.util.SparseArray;

/**
 * Application information that the SDK hides.
 */
public class ApplicationInfoEx {
    /**
     * The dependencies between the split APKs of an application.
     *
     * @param info the application
     * @return split index to the indices it depends on, or null when the application has none
     */
    public static SparseArray<int[]> getSplitDependencies(ApplicationInfo info) {
        return info.splitDependencies;
    }

    /**
     * The Huawei flags of each split APK; a plain Android system sets none.
     *
     * @param info the application
     * @return one flag word per split name (all 0), or null when the application has no splits
     */
    public static int[] getHwSplitFlags(ApplicationInfo info) {
        return info.splitNames == null ? null : new int[info.splitNames.length];
    }
}
