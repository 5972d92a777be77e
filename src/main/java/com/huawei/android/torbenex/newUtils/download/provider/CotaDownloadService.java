/*
 * Runs the downloads of the provider's table one at a time on a single background thread. Each
 * start request queues a pass that keeps picking the lowest-id row still waiting. It claims that
 * row by writing its path and the running status, then hands it to DownloadUtils.fetch. The
 * fetch's progress callback writes the byte counts into the row and reads the row's control column
 * back, so an app that sets control to 1 pauses the download mid-fetch. The final status, a
 * timestamp and the completion broadcast follow.
 */
package com.huawei.android.torbenex.newUtils.download.provider;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.android.torbenex.download.db.DownloadContract;
import com.huawei.android.torbenex.downloadcommon.DownloadUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download engine of the {@code hwcota_download} provider: it fetches the file of each waiting
 * {@code downloads} row (status below 200, control 0) into the row's target path, keeps {@code current_bytes} and
 * {@code total_bytes} up to date, ends the row with status 200 or an error status, and sends
 * {@code huawei.android.intent.action.DOWNLOAD_COMPLETED} (data: the row's URI) to the row's notification class.
 */
public class CotaDownloadService extends Service {
    /**
     * The broadcast sent to the row's notification class when its download has ended.
     */
    public static final String ACTION_DOWNLOAD_COMPLETED = "huawei.android.intent.action.DOWNLOAD_COMPLETED";

    private static final String TAG = "COTA_OUC";

    /**
     * One thread means downloads never run at the same time, and start requests are served in the
     * order they arrive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * The folder that files of a download type go to.
     *
     * @param context the context
     * @param downloadType the download type
     * @return the folder
     */
    public static File getDownloadDir(Context context, int downloadType) {
        // Files of download type 2, for example, go to cota_download/2 under the app's private
        // files folder.
        return new File(context.getFilesDir(), "cota_download/" + downloadType);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelfResult stops the service only when startId is the latest start, so a request
        // that came in during this pass keeps the service alive for its own pass.
        worker.execute(() -> {
            runWaitingDownloads();
            stopSelfResult(startId);
        });
        // The service is not restarted after its process is killed; the next start request picks
        // the waiting rows up again from the table.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Tasks already queued still run; later ones are rejected.
        worker.shutdown();
        super.onDestroy();
    }

    private void runWaitingDownloads() {
        long id;
        // A row leaves the query once its status reaches 200 or more or its control turns nonzero,
        // which is what ends this loop.
        while ((id = nextWaitingRow()) != -1L) {
            download(ContentUris.withAppendedId(CotaDownloadColumns.CONTENT_URI, id));
        }
    }

    private long nextWaitingRow() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(CotaDownloadColumns.CONTENT_URI, new String[] {"_id"},
                    "status < " + DownloadContract.STATUS_SUCCESS + " AND (control IS NULL OR control = 0)",
                    null, "_id");
            // Only the first row, the one with the lowest _id, is used; -1 means no row is
            // waiting.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1L;
        } finally {
            StreamUtils.closeCursor(cursor, "nextWaitingRow");
        }
    }

    private void download(Uri row) {
        Cursor cursor = getContentResolver().query(row, null, null, null, null);
        if (cursor == null) {
            return;
        }
        String url;
        String path;
        String notificationPackage;
        String notificationClass;
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            url = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            // Without a stored path, one is built from the URL's last segment: a URL ending in
            // /files/pkg.zip with download type 2 gives cota_download/2/pkg.zip. getName drops any
            // folder part of the segment, and with no usable name the row's id is used instead, as
            // download_7.
            if (TextUtils.isEmpty(path)) {
                String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
                name = name == null ? null : new File(name).getName();
                path = new File(getDownloadDir(this, cursor.getInt(cursor.getColumnIndexOrThrow("download_type"))),
                        TextUtils.isEmpty(name) ? "download_" + ContentUris.parseId(row) : name).getPath();
            }
            notificationPackage = cursor.getString(cursor.getColumnIndexOrThrow("notificationpackage"));
            notificationClass = cursor.getString(cursor.getColumnIndexOrThrow("notificationclass"));
        } finally {
            // The cursor is closed before the long fetch, so only the values copied out of it are
            // used below.
            StreamUtils.closeCursor(cursor, "download");
        }
        ContentValues values = new ContentValues();
        // Storing the path lets a later pass resume the same partial file with a Range request,
        // and the running status marks the row as taken.
        values.put("_data", path);
        values.put("status", DownloadContract.STATUS_RUNNING);
        getContentResolver().update(row, values, null, null);
        // The listener returns the opposite of reportProgress, so a row paused by the app stops
        // the fetch, which then returns 193.
        int status = DownloadUtils.fetch(url, new File(path), (done, total) -> !reportProgress(row, done, total));
        values.clear();
        values.put("status", status);
        values.put("lastmod", System.currentTimeMillis());
        getContentResolver().update(row, values, null, null);
        TorbeNexLog.info(TAG, "download " + row + " ended with status " + status);
        // A paused download gets no broadcast because it has not finished, and a row missing
        // either notification field gets none either.
        if (status != DownloadContract.STATUS_PAUSED_BY_APP && notificationPackage != null
                && notificationClass != null) {
            Intent completed = new Intent(ACTION_DOWNLOAD_COMPLETED, row);
            completed.setClassName(notificationPackage, notificationClass);
            sendBroadcast(completed);
        }
    }

    /**
     * Writes the progress into the row and reads whether the app has paused it meanwhile.
     */
    private boolean reportProgress(Uri row, long done, long total) {
        ContentValues values = new ContentValues();
        values.put("current_bytes", done);
        values.put("total_bytes", total);
        getContentResolver().update(row, values, null, null);
        Cursor cursor = getContentResolver().query(row, new String[] {"control"}, null, null, null);
        try {
            // Returns true only when control reads 1; a missing row or any other value lets the
            // fetch go on.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            StreamUtils.closeCursor(cursor, "reportProgress");
        }
    }
}
