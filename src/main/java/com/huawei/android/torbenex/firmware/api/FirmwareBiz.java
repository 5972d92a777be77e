package com.huawei.android.torbenex.firmware.api;

import android.content.Context;

/**
 * The downloaded firmware (hot patches) and its records.
 */
public interface FirmwareBiz {
    /**
     * Forgets the downloaded firmware that waits to be installed.
     *
     * @param context a context
     */
    void deleteFirmwareRecords(Context context);

    /**
     * Deletes the downloaded files and the download state.
     *
     * @param context a context
     */
    void clearDownloadRecords(Context context);
}
