package com.huawei.android.torbenex.hotpatch.patchutil;

import android.content.Intent;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;

import hotpatch.service.PatchService;

/**
 * Kinds, flags, time-outs and result files of hot patches.
 */
public final class HotPatchUtils {
    /**
     * Result flag (in the pending patch results) of the kernel patch.
     */
    public static final int RESULT_KERNEL = 2;

    /**
     * Result flag of the apk patch.
     */
    public static final int RESULT_APK = 4;

    /**
     * Result flag of the modem patch.
     */
    public static final int RESULT_MODEM = 8;

    private static final String TAG = "P_OUC";

    private static final long INSTALL_TIMEOUT_MS = 10 * 60 * 1000L;

    private HotPatchUtils() {
    }

    public static boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }

    /**
     * Whether the downloaded update holds hot patches, installed without a restart.
     *
     * @return true when hot patches are pending
     */
    public static boolean isHotPatchOnlyInstall() {
        return TorbeNexApplication.getConfig().getHotPatchType() != 0;
    }

    /**
     * Deletes the result file that a patch service wrote for the last install.
     *
     * @param path the result file
     */
    public static void clearUpdateResultFile(String path) {
        File file = new ExternalStorageFile(path);
        if (file.exists() && !file.delete()) {
            TorbeNexLog.warn(TAG, "cannot delete " + path);
        }
    }

    /**
     * The result file of a patch kind.
     *
     * @param resultFlag {@link #RESULT_KERNEL}, {@link #RESULT_APK} or {@link #RESULT_MODEM}
     * @return the file's path
     */
    public static String getResultFile(int resultFlag) {
        switch (resultFlag) {
            case RESULT_KERNEL:
                return "/cache/recovery/last_hota_kernel";
            case RESULT_APK:
                return "/cache/recovery/last_hota_apk";
            default:
                return "/cache/recovery/last_hota_modem";
        }
    }

    public static long getHotApkOutTime() {
        return INSTALL_TIMEOUT_MS;
    }

    public static long getKernelTimeout() {
        return INSTALL_TIMEOUT_MS;
    }

    /**
     * The intent that binds the system's apk patch service.
     *
     * @return the intent
     */
    public static Intent buildPatchServiceIntent() {
        return new Intent(PatchService.DESCRIPTOR).setPackage("hotpatch.service");
    }

    /**
     * Records the kernel patch's result once a resumed install has ended.
     */
    public static void handleHotPatchInstallResultAfterReboot() {
        PatchRecorder.getInstance().readResultFileAndRecord(RESULT_KERNEL);
    }
}
