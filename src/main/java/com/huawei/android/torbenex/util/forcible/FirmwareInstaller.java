package com.huawei.android.torbenex.util.forcible;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Installs the firmware that a forced upgrade brings: a hot-patch-only package is handed to the
 * hot-patch service.
 */
public class FirmwareInstaller {
    private static final String HOT_PATCH_SERVICE = "com.huawei.android.torbenex.hotpatch.HotPatchService";

    public static void installFirmwarePackage(Context context, InstallProgressListener listener) {
        Intent intent = new Intent("hotpatch_install_check_action").setClassName(context, HOT_PATCH_SERVICE);
        ComponentName service = context.startService(intent);
        listener.onInstallStarted(service != null);
    }
}
