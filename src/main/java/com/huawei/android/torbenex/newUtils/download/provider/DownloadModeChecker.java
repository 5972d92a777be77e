package com.huawei.android.torbenex.newUtils.download.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

/**
 * The download types that run through the COTA download engine, and the COTA download summary row.
 */
public final class DownloadModeChecker {
    private static final String TAG = "COTA_OUC";

    private DownloadModeChecker() {
    }

    /**
     * Whether a download type is fetched through the {@code hwcota_download} provider: the ATL package (3) and the
     * parameter files (10, and 11 for the ones applied at once).
     *
     * @param downloadType the download type
     * @return true for those types
     */
    public static boolean isDownloadTypeCota(int downloadType) {
        return downloadType == 3 || downloadType == 10 || downloadType == 11;
    }

    /**
     * Whether the COTA download summary row exists.
     *
     * @param context the context
     * @return true when it exists
     */
    public static boolean hasCotaDownloadData(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CotaDownloadContract.DownloadCombColumns.CONTENT_URI, null,
                    null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (SQLException | IllegalArgumentException e) {
            TorbeNexLog.error(TAG, "hasCotaDownloadData: " + e.getMessage());
            return false;
        } finally {
            StreamUtils.closeCursor(cursor, "hasCotaDownloadData");
        }
    }

    /**
     * Writes the download status (200 when done) into the COTA download summary row.
     *
     * @param context the context
     * @param downloadStatus the status
     */
    public static void updateCotaDownloadCombStatus(Context context, int downloadStatus) {
        if (!hasCotaDownloadData(context)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", downloadStatus);
        try {
            context.getContentResolver().update(CotaDownloadContract.DownloadCombColumns.CONTENT_URI, values, null,
                    null);
        } catch (SQLException | IllegalArgumentException e) {
            TorbeNexLog.error(TAG, "updateCotaDownloadCombStatus: " + e.getMessage());
        }
    }
}
