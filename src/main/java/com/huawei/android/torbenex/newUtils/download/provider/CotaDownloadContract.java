package com.huawei.android.torbenex.newUtils.download.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;

/**
 * The contract of {@link CotaDownloadProvider} (authority {@code hwcota_download}): its tables, and the start of a
 * download through a {@code downloads} row that {@link CotaDownloadService} fetches.
 */
public final class CotaDownloadContract {
    /**
     * The authority of the provider.
     */
    public static final String AUTHORITY = "hwcota_download";

    private CotaDownloadContract() {
    }

    /**
     * The table of the ATL (operator) package found by the COTA check.
     */
    public static final class AtlColumns {
        /**
         * Its content URI.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/atl");
    }

    /**
     * The one row that sums up the COTA download: state, current and total bytes.
     */
    public static final class DownloadCombColumns {
        /**
         * Its content URI.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/cota_download_comb");
    }

    /**
     * Starts a download that the download service runs.
     *
     * @param context the context
     * @param url the file's URL
     * @param cookieData cookies sent with the request, or null
     * @param showDownload whether the download is shown to the user
     * @param destination where the file goes (0 or 2)
     * @param allowRoaming whether the download may run while roaming
     * @param skipIntegrityCheck whether the file is taken without an integrity check
     * @param title the title of the download
     * @param notificationPackage package of the receiver of {@code DOWNLOAD_COMPLETED}
     * @param notificationClass class of that receiver
     * @param notificationExtras extras handed to that receiver, or null
     * @param description the description, or null
     * @param versionId the version id of the file
     * @param downloadType the download type (3 ATL, 10 and 11 parameters ...)
     * @param relatedId the id of the row of the component that the file belongs to
     * @return the URI of the new downloads row, or null
     */
    public static Uri startDownloadByUri(Context context, String url, String cookieData, boolean showDownload,
            int destination, boolean allowRoaming, boolean skipIntegrityCheck, String title,
            String notificationPackage, String notificationClass, String notificationExtras, String description,
            String versionId, int downloadType, int relatedId) {
        return startDownloadByUri(context, url, cookieData, showDownload, destination, allowRoaming,
                skipIntegrityCheck, title, notificationPackage, notificationClass, notificationExtras, description,
                versionId, downloadType, relatedId, false);
    }

    /**
     * Starts a download that the download service runs; a silent one waits paused until the app lets it run.
     *
     * @param context the context
     * @param url the file's URL
     * @param cookieData cookies sent with the request, or null
     * @param showDownload whether the download is shown to the user
     * @param destination where the file goes (0 or 2)
     * @param allowRoaming whether the download may run while roaming
     * @param skipIntegrityCheck whether the file is taken without an integrity check
     * @param title the title of the download
     * @param notificationPackage package of the receiver of {@code DOWNLOAD_COMPLETED}
     * @param notificationClass class of that receiver
     * @param notificationExtras extras handed to that receiver, or null
     * @param description the description, or null
     * @param versionId the version id of the file
     * @param downloadType the download type
     * @param relatedId the id of the row of the component that the file belongs to
     * @param isSilence true to add the download paused (control 1)
     * @return the URI of the new downloads row, or null
     */
    public static Uri startDownloadByUri(Context context, String url, String cookieData, boolean showDownload,
            int destination, boolean allowRoaming, boolean skipIntegrityCheck, String title,
            String notificationPackage, String notificationClass, String notificationExtras, String description,
            String versionId, int downloadType, int relatedId, boolean isSilence) {
        ContentValues values = new ContentValues();
        values.put("uri", url);
        values.put("cookiedata", cookieData);
        values.put("visibility", showDownload ? 1 : 2);
        values.put("destination", destination);
        values.put("no_integrity", skipIntegrityCheck);
        values.put("title", title);
        values.put("notificationpackage", notificationPackage);
        values.put("notificationclass", notificationClass);
        values.put("notificationextras", notificationExtras);
        values.put("description", description);
        values.put("version_id", versionId);
        values.put("download_type", downloadType);
        values.put("related_id", relatedId);
        values.put("control", isSilence ? 1 : 0);
        Uri row = context.getContentResolver().insert(CotaDownloadColumns.CONTENT_URI, values);
        TorbeNexLog.info("COTA_OUC", "startDownloadByUri, type " + downloadType + ", row " + row
                + ", roaming allowed " + allowRoaming);
        context.startService(new Intent(context, CotaDownloadService.class));
        return row;
    }
}
