// Stand-in for Huawei's PackageManagerEx: sets install flags on a session through the hidden SessionParams field.
package com.huawei.android.app;

import android.content.pm.PackageInstaller.SessionParams;

/**
 * Package manager calls that the SDK hides.
 */
public class PackageManagerEx {
    /**
     * Adds install flags to an install session.
     *
     * @param params session parameters
     * @param flags flags to add
     */
    public static void setHwInstallFlags(SessionParams params, int flags) {
        params.installFlags |= flags;
    }
}
