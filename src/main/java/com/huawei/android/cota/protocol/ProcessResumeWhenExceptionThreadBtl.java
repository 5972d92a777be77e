/*
 * Decides, after a reboot or another start, whether to start CotaDownloadService again for the Btl
 * download record. run reads state, _id and byte_size from the first row of the Btl provider
 * table, then current_bytes and total_bytes from the Btl biz layer's getDownloadInfo. A record
 * that is done (state 2 on a reboot, or state 1 with all bytes counted) sets the forced-power-off
 * flag through updateDatabase before the service starts. Otherwise, only on a non-reboot start,
 * the stored start flag may still start it through processDownloadService.
 */
package com.huawei.android.cota.protocol;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.torbenex.util.Log;

/**
 * <br> 功能详细描述:应对于下载过程中断电，重启后根据之前下载的包进行处理 <br>
 */
public class ProcessResumeWhenExceptionThreadBtl extends Thread {

    private static final String TAG = "OUC_COTA";

    /**
     * Context
     */
    private Context context;

    /**
     * 是否是重启
     */
    private boolean isReboot;

    /**
     * The context serves both the provider queries and the service start, and isReboot picks which
     * completion test run applies.
     */
    public ProcessResumeWhenExceptionThreadBtl(Context context, boolean isReboot) {
        this.context = context;
        this.isReboot = isReboot;
    }

    @Override
    public void run() {
        Log.i(TAG, "[COTA]ProcessResumeWhenExceptionThreadBtl run");
        // The class lock serialises Btl threads only, so two Btl checks never interleave their
        // reads and service starts.
        synchronized (ProcessResumeWhenExceptionThreadBtl.class) {
            // -1 stands for unread; the later currentByte > 0 test stops two unread counters (-1
            // == -1) from counting as a finished download.
            int downloadStatus = -1;
            int id = -1;
            int currentByte = -1;
            int totalByte = -1;
            boolean cursorFlag = false;
            long byteSize = 0;
            // An empty or null result leaves cursorFlag false, and run then does nothing beyond
            // logging.
            Cursor cursor = context.getContentResolver().query(CotaDownloads.BtlColumns.CONTENT_URI, null, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                Log.d(TAG, "cursor is not null");
                cursor.moveToFirst();
                cursorFlag = true;
                downloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                if (1 == downloadStatus
                        || 10 == downloadStatus) {
                    // getInt is widened to long here; states other than 1 and 10 leave byteSize at
                    // 0.
                    byteSize = cursor.getInt(cursor.getColumnIndexOrThrow("byte_size"));
                }
            } else {
                Log.d(TAG, "cursor is null");
            }
            if (null != cursor) {
                cursor.close();
            }
            // Counters come from a separate source, so a row in the provider table with no
            // download info keeps both at -1 and never matches as complete.
            cursor = CotaProxy.getInstance().getBtlBiz().getDownloadInfo(context);
            if (null != cursor && cursor.getCount() > 0) {
                Log.d(TAG, "cursor is not null");
                cursor.moveToFirst();
                currentByte = cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes"));
                totalByte = cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"));
            } else {
                Log.d(TAG, "cursor is null");
            }
            if (null != cursor) {
                cursor.close();
            }
            Log.d(TAG, "isReboot = " + isReboot + ";downloadStatus =" + downloadStatus + ";cursorFlag:" + cursorFlag
                    + ";id:" + id + ";currentByte is " + currentByte + ";totalByte is " + totalByte);
            // state 2: download success; state 1: downloading
            if (cursorFlag) {
                // On a reboot there is no fallback to the start flag: an unfinished record starts
                // nothing here.
                if (isReboot) {
                    // Example: state 1 with currentByte 2048 and totalByte 2048 passes; state 1
                    // with 0 of 0 fails on currentByte > 0.
                    if ((2 == downloadStatus)
                            || ((1 == downloadStatus)
                            && (currentByte > 0) && (currentByte == totalByte))) {
                        Log.d(TAG, "downloadStatus == TorbeNexConstant.Status.STATUS_DOWNLOAD_SUCCESS");
                        updateDatabase(context, id, isReboot);
                        context.startService(new Intent(context, CotaDownloadService.class));
                    }
                } else {
                    if ((1 == downloadStatus)
                            && (currentByte > 0) && (currentByte == totalByte)) {
                        Log.d(TAG, "downloadStatus == TorbeNexConstant.Status.STATUS_DOWNLOADING) && "
                                + "(currentByte > 0 && currentByte == totalByte)");
                        updateDatabase(context, id, isReboot);
                        context.startService(new Intent(context, CotaDownloadService.class));
                    } else if (CotaConfig.getDefault().readDownloadServiceStartFlag()) {
                        Log.i(TAG, "ProcessResumeWhenExceptionThread readDownloadServiceStartFlag is true");
                        processDownloadService(context, byteSize);
                    } else {
                        Log.i(TAG, "ProcessResumeWhenExceptionThread do not start DownloadService");
                    }
                }
            }
        }
    }

    /**
     * 记录强制断电标志
     *
     * @param context   context
     * @param id        记录id
     * @param isReboot 是否是重启
     */
    public void updateDatabase(Context context, int id, boolean isReboot) {
        Log.d(TAG, "update Database");
        // The flag is written before startService in both completion branches, so it is in place
        // before the service is asked to start.
        CotaConfig.getDefault().writeForcedPowerOff(true);
    }

    /**
     * 启动DownloadService
     *
     * @param mContext context
     * @param byteSize    byteSize
     */
    public void processDownloadService(Context mContext, Long byteSize) {
        Log.d(TAG, "Btl_processDownloadService");
        // byteSize is taken from run but only the service start happens here; the forced-power-off
        // flag is left unchanged.
        mContext.startService(new Intent(mContext, CotaDownloadService.class));
    }
}
