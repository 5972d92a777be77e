/*
 * Decides, once the process runs again, whether a COTA download in progress should be treated as
 * finished or restarted. run first reads the state, id and byte size of the first
 * download-provider row, then the current and total byte counts from the download store. It keeps
 * these in instance fields that resumeDownloadIfNeeded then uses. The whole pass holds a lock on
 * the class object, so two instances never query and start the service at the same time. Depending
 * on isReboot, the state and whether the byte counts match, it either sets the forced power off
 * flag and starts CotaDownloadService, or starts the service only when COTA is enabled by config.
 */
package com.huawei.android.torbenex.newUtils.cota2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadContract;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

/**
 * do some fix work when ouc process killed/phone crashed
 * when process restart, check if there are some download before process stopped
 */
public class ResumeDownloadThread extends Thread {
    private static final String TAG = "COTA_OUC";

    private Context context;
    /**
     * A value of -1 means nothing was read from the provider or store; resetState restores these
     * defaults.
     */
    private int downloadId = -1;
    private int downloadState = -1;
    private int currentBytes = -1;
    private int totalBytes = -1;
    private long byteSize = 0;
    private boolean isReboot;
    /**
     * Set only when the provider query returned at least one row; run makes no decision otherwise.
     */
    private boolean cursorFound = false;

    /**
     * constructor
     *
     * @param context Context
     * @param isReboot boolean
     */
    public ResumeDownloadThread(Context context, boolean isReboot) {
        this.context = context;
        this.isReboot = isReboot;
    }

    /**
     * Restores the defaults before each pass so values from an earlier call of run cannot feed the
     * decision.
     */
    private void resetState(){
        downloadId = -1;
        downloadState = -1;
        currentBytes = -1;
        totalBytes = -1;
        byteSize = 0;
        cursorFound = false;
    }

    /**
     * query database to check download state
     * reads state and id of the first record, and its byte size when state is 1 or 10
     */
    private void queryDownloadState(){
        Cursor cursor = null;
        try {
            // The whole table is requested with no selection or sort order, and only the first row
            // returned is used.
            cursor = context.getContentResolver().query(CotaDownloadContract.AtlColumns.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                TorbeNexLog.debug(TAG, "cursor is not null");
                cursor.moveToFirst();
                cursorFound = true;
                downloadState = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                downloadId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                // byteSize stays 0 for every other state.
                if ( downloadState == 1 ||
                        downloadState == 10) {
                    byteSize = cursor.getInt(cursor.getColumnIndexOrThrow("byte_size"));
                }
            } else {
                TorbeNexLog.debug(TAG, "cursor is null");
            }
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error(TAG, "ProcessResumeWhenExceptionThreadAtl run exception is" + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error(TAG, "ProcessResumeWhenExceptionThreadAtl run exception");
        }finally {
            StreamUtils.closeCursor(cursor,"process resume atl close ");
        }
    }


    private void resumeDownloadIfNeeded(int downloadState, int currentBytes, int totalBytes, int downloadId, long byteSize)
    {
        // After a reboot, state 2, or state 1 with current bytes equal to a positive total, counts
        // as finished. For example, state 1 with 500 of 500 bytes qualifies, while 499 of 500, or
        // the default -1 of -1, does not.
        if (isReboot) {
            if ((downloadState == 2) ||
                    ((downloadState == 1) && (currentBytes > 0 && currentBytes == totalBytes))) {
                TorbeNexLog.debug(TAG, "downloadStatus == TorbeNexConstant.Status.STATUS_DOWNLOAD_SUCCESS");
                updateDatabase(context, downloadId, isReboot);
                context.startService(new Intent(context, CotaDownloadService.class));

            }
        } else {
            // Without a reboot, state 2 alone is not enough; only the state-1 completed case leads
            // to the flag and the service start.
            if ((downloadState == 1) && (currentBytes > 0 && currentBytes == totalBytes)) {
                TorbeNexLog.debug(TAG, "downloadStatus == TorbeNexConstant.Status.STATUS_DOWNLOADING) && " +
                        "(currentByte > 0 && currentByte == totalByte)");
                updateDatabase(context, downloadId, isReboot);
                context.startService(new Intent(context, CotaDownloadService.class));
            } else if (CotaSettings.getInstance().isCotaEnabledByConfig()) {
                TorbeNexLog.info(TAG, "ProcessResumeWhenExceptionThread readDownloadServiceStartFlag is true");
                startDownloadService(context, byteSize);
            } else {
                TorbeNexLog.info(TAG, "ProcessResumeWhenExceptionThread do not start DownloadService");
            }
        }
    }

    /**
     * startService downloadService
     *
     * @param context Context
     * @param fileSize Long
     */
    private void startDownloadService(Context context, Long fileSize) {
        TorbeNexLog.debug(TAG, "atl_processDownloadService");
        final Intent intent = new Intent(context, CotaDownloadService.class);
        context.startService(intent);
    }

    /**
     * record a forced power off in the config
     *
     * @param context Context
     * @param Id Int
     * @param isReboot boolean
     */
    public void updateDatabase(Context context, int Id, boolean isReboot) {
        TorbeNexLog.debug(TAG, "[COTA]update Database");
        // This flag is the only persistent value the resume logic writes, and it is set before
        // CotaDownloadService is started.
        BooleanTypeConfigEnum.FORCED_POWER_OFF.writeValue(true);
    }



    @Override
    public void run() {
        TorbeNexLog.info(TAG, "[COTA]ProcessResumeWhenExceptionThreadAtl run");

        // The lock is on the class, so it is shared by all instances, and concurrent resume
        // threads run their reads and decision one after another.
        synchronized (ResumeDownloadThread.class) {
            resetState();
            queryDownloadState();
            Cursor cursor = null;
            try {
                // The byte counts come from a different source than the state. If this store has
                // no row, both counts stay -1, and the completion checks fail because currentBytes
                // must be positive.
                cursor = CotaProxy.getInstance().getDownloadStore().getDownloadInfo(context);
                if (cursor != null && cursor.getCount() > 0) {
                    TorbeNexLog.debug(TAG, "cursor is not null");
                    cursor.moveToFirst();
                    currentBytes = cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes"));
                    totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"));
                } else {
                    TorbeNexLog.debug(TAG, "cursor is null");
                }
            } catch (SecurityException | IllegalArgumentException e) {
                TorbeNexLog.error(TAG, "ProcessResumeWhenExceptionThreadAtl run exception is " + e.getMessage());
            } catch (SQLException e) {
                TorbeNexLog.error(TAG, "ProcessResumeWhenExceptionThreadAtl run exception");
            }finally {
                StreamUtils.closeCursor(cursor,"process resume atl close ");
            }

            TorbeNexLog.debug(TAG, "isReboot = " + isReboot + ";downloadStatus =" + downloadState + ";isCursorFlag:" + cursorFound
                    + ";id:" + downloadId + ";currentByte is " + currentBytes + ";totalByte is " + totalBytes);
            // Nothing is decided when the provider had no row, even if the store returned byte
            // counts.
            if (cursorFound) {
                resumeDownloadIfNeeded(downloadState, currentBytes, totalBytes, downloadId, byteSize);
            }
        }

    }
}
