package com.huawei.android.torbenex.newUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.android.torbenex.download.db.DownloadContract;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;
import com.huawei.libcore.io.ExternalStorageFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of a COTA install.
 */
public final class CotaInstallUtils {
    private CotaInstallUtils() {
    }

    /**
     * The downloaded files of the ATL package (downloads rows of type 3 that ended well).
     *
     * @param context the context
     * @return their paths, empty when none is downloaded
     */
    public static List<String> findInstallFilePaths(Context context) {
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CotaDownloadColumns.CONTENT_URI, new String[] {"_data"},
                    "download_type == 3 AND status == " + DownloadContract.STATUS_SUCCESS, null, "_id");
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    paths.add(cursor.getString(0));
                }
            }
        } catch (SQLException | IllegalArgumentException e) {
            TorbeNexLog.error("COTA_OUC", "findInstallFilePaths: " + e.getMessage());
        } finally {
            StreamUtils.closeCursor(cursor, "findInstallFilePaths");
        }
        return paths;
    }

    /**
     * Deletes files.
     *
     * @param paths their paths
     */
    public static void deleteFiles(List<String> paths) {
        for (String path : paths) {
            ExternalStorageFile file = new ExternalStorageFile(path);
            if (file.exists() && !file.delete()) {
                TorbeNexLog.warn("COTA_OUC", "deleteFiles: could not delete " + path);
            }
        }
    }
}
