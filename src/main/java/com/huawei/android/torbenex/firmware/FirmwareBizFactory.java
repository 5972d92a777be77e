/*
 * Makes the app's firmware handler, which keeps its state in the app's settings: forgetting the
 * pending firmware sets the hot patch type to 0, and clearing the download deletes the hot patch
 * folder, then empties its path and clears the download-started flag.
 */
package com.huawei.android.torbenex.firmware;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.firmware.api.FirmwareBiz;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;

/**
 * Makes the app's {@link FirmwareBiz}.
 */
public final class FirmwareBizFactory {
    private FirmwareBizFactory() {
    }

    public static FirmwareBiz create() {
        return new HotPatchFirmwareBiz();
    }

    /**
     * The firmware kept in the app's settings: the downloaded hot patches and their folder.
     */
    private static final class HotPatchFirmwareBiz implements FirmwareBiz {
        @Override
        public void deleteFirmwareRecords(Context context) {
            TorbeNexApplication.getConfig().setHotPatchType(0);
        }

        @Override
        public void clearDownloadRecords(Context context) {
            UpdateSettingsStore config = TorbeNexApplication.getConfig();
            // With an empty path there is no folder to delete, so the delete is skipped, but the
            // path and flag are still reset.
            if (!TextUtils.isEmpty(config.getHotPatchPath())) {
                OucFileUtils.deleteFileAndSubFolder(config.getHotPatchPath(), true, null);
            }
            config.setHotPatchPath("");
            config.setDownloadStarted(false);
        }
    }
}
