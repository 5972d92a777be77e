/*
 * Routes each finished download by its row's type. Type 10 goes to the COTA parameter path, which
 * tracks files in one table through UpdateCotaParaBiz. Every other type goes to the silent-upgrade
 * path, which uses the per-type business object and table. Both paths store the file path and a
 * verifying state, then start an asynchronous MD5 check whose result is handled on the main
 * thread. The silent-upgrade path ends each file in a verify or install state. The parameter path
 * ends in a verify state and, after its last file verifies, hands over to the installer or to the
 * parameter service.
 */
package com.huawei.android.cota.biz.impl.reveiver;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.cota.biz.SuProxy;
import com.huawei.android.cota.biz.facade.CotaBiz;
import com.huawei.android.cota.biz.impl.service.UpdateCotaParaDownloadService;
import com.huawei.android.cota.encrypt.ZipUtils;
import com.huawei.android.cota.protocol.UpdateProcessor;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.protocol.XmlManager.UpdateCotaParaNewVersionInfoXML;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaConstants;
import com.huawei.android.cota.util.CotaInstallManager;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.download.db.DownloadContract;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.util.ZipUtil;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.IOException;

/**
 * Ends the downloads of the silent upgrade (the roaming, DPLMN, APN and WLAN+ parameters: download types 5, 6, 7,
 * 9) and of the COTA parameter files (type 10): the download engine's {@code DOWNLOAD_COMPLETED}, data: the
 * downloads row. The file's MD5 is checked; a verified silent-upgrade file is unpacked into its cloud folder
 * (/data/cota/cloud/mcc, dplmn, apn, wifi_plus). Once all COTA parameter files are verified they are installed,
 * or, when the download took more than a minute, the parameter service asks first.
 */
public class SuReceiver extends BroadcastReceiver {
    private static final String TAG = "OUC_COTA";

    /**
     * 60,000 milliseconds, compared against the elapsed download time in
     * onUpdateCotaParaAllVerified.
     */
    private static final long ONE_MINUTE = 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, another action or a missing row URI ends here, before any query runs.
        if (intent == null || !CotaDownloadService.ACTION_DOWNLOAD_COMPLETED.equals(intent.getAction())
                || intent.getData() == null) {
            return;
        }
        Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            // An empty cursor does nothing. The handlers below copy the values they need, so the
            // cursor can be closed while the MD5 check is still running.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                int downloadType = cursor.getInt(cursor.getColumnIndexOrThrow("download_type"));
                int relatedId = cursor.getInt(cursor.getColumnIndexOrThrow("related_id"));
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                Log.i(TAG, "SuReceiver: download of type " + downloadType + " ended with status " + status);
                // Type 10 is checked before the per-type lookups, since bizOf, cloudDirOf and
                // tableOf cover only the four silent-upgrade flags.
                if (downloadType == 10) {
                    onUpdateCotaParaDownloaded(context, status, relatedId, path);
                } else {
                    onSuDownloaded(context, status, downloadType, relatedId, path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns null for any other type, which makes onSuDownloaded return without changing any row.
     */
    private static CotaBiz bizOf(int downloadType) {
        SuProxy proxy = SuProxy.getInstance();
        switch (downloadType) {
            case CotaConstants.Flag.IS_SUROAMING:
                return proxy.getSuRoamBiz();
            case CotaConstants.Flag.IS_SUDPLMN:
                return proxy.getSuDplmnBiz();
            case CotaConstants.Flag.IS_SUAPN:
                return proxy.getSuApnBiz();
            case CotaConstants.Flag.IS_SUWIFI:
                return proxy.getSuWifiBiz();
            default:
                return null;
        }
    }

    /**
     * Any type that is not roaming, DPLMN or APN unpacks into the WLAN+ folder. Only types
     * accepted by bizOf get this far.
     */
    private static String cloudDirOf(int downloadType) {
        switch (downloadType) {
            case CotaConstants.Flag.IS_SUROAMING:
                return ZipUtils.CLOUD_MCC_PATH;
            case CotaConstants.Flag.IS_SUDPLMN:
                return ZipUtils.CLOUD_DPLMN_PATH;
            case CotaConstants.Flag.IS_SUAPN:
                return ZipUtils.CLOUD_APN_PATH;
            default:
                return ZipUtils.CLOUD_WIFI_PATH;
        }
    }

    private static Uri tableOf(int downloadType) {
        switch (downloadType) {
            case CotaConstants.Flag.IS_SUROAMING:
                return CotaDownloads.SURoamColumns.CONTENT_URI;
            case CotaConstants.Flag.IS_SUDPLMN:
                return CotaDownloads.SUDplmnColumns.CONTENT_URI;
            case CotaConstants.Flag.IS_SUAPN:
                return CotaDownloads.SUApnColumns.CONTENT_URI;
            default:
                return CotaDownloads.SUWifiColumns.CONTENT_URI;
        }
    }

    private void onSuDownloaded(final Context context, int status, final int downloadType, final int relatedId,
            final String path) {
        final CotaBiz biz = bizOf(downloadType);
        CotaComponent component = biz == null ? null : biz.getComponentFromDB(context);
        if (component == null) {
            return;
        }
        // Unlike CotaReceiver, a failed download here marks only its own row. No combined state is
        // updated.
        if (!DownloadContract.isSuccessStatus(status)) {
            biz.updateStateByDownloadID(relatedId, CotaConstants.Status.STATUS_DOWNLOAD_FAILED, context);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("storePath", path);
        // Goes straight to verifying in the same write that stores the path, with no
        // download-success step in between.
        values.put("state", CotaConstants.Status.STATUS_VERIFYING);
        context.getContentResolver().update(ContentUris.withAppendedId(tableOf(downloadType), relatedId), values,
                null, null);
        UpdateProcessor.startCalculateMD5(path, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Starts as verify failed, so any message code other than success leaves the file
                // in that state without unzipping.
                int state = CotaConstants.Status.STATUS_VERIFY_FAILED;
                if (msg.what == CotaConstants.ProtocolStatus.CALCULATE_MD5_SUCCESS) {
                    String dir = new ExternalStorageFile(cloudDirOf(downloadType)).getPath();
                    // An empty unzip result gives install failed and any other result gives
                    // install success, so a file can pass its MD5 check and still end as failed.
                    state = ZipUtil.unzipFile(path, dir, false).isEmpty()
                            ? CotaConstants.Status.STATUS_INSTALL_FAILED : CotaConstants.Status.STATUS_INSTALL_SUCCESS;
                }
                Log.i(TAG, "SuReceiver: type " + downloadType + " ends in state " + state);
                biz.updateStateByDownloadID(relatedId, state, context);
            }
        }, component.MD5, null);
    }

    private void onUpdateCotaParaDownloaded(final Context context, int status, final int relatedId, String path) {
        // The related id of the downloads row identifies the file's entry. A null result means
        // there is no entry, and the broadcast is dropped.
        UpdateCotaParaNewVersionInfoXML file = SuProxy.getInstance().getUpdateCotaParaBiz()
                .getFileInfoByIdFromDB(context, relatedId);
        if (file == null) {
            return;
        }
        // A failed download only updates the state: the MD5 check and the all-complete test are
        // skipped.
        if (!DownloadContract.isSuccessStatus(status)) {
            SuProxy.getInstance().getUpdateCotaParaBiz().updateStateByDownloadID(relatedId,
                    CotaConstants.Status.STATUS_DOWNLOAD_FAILED, context);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("storePath", path);
        // This table names its state column downloadState, unlike the state column of the
        // silent-upgrade tables.
        values.put("downloadState", CotaConstants.Status.STATUS_VERIFYING);
        context.getContentResolver().update(
                ContentUris.withAppendedId(CotaDownloads.UpdateCotaParaColumns.CONTENT_URI, relatedId), values, null,
                null);
        UpdateProcessor.startCalculateMD5(path, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                boolean isVerified = msg.what == CotaConstants.ProtocolStatus.CALCULATE_MD5_SUCCESS;
                SuProxy.getInstance().getUpdateCotaParaBiz().updateStateByDownloadID(relatedId, isVerified
                        ? CotaConstants.Status.STATUS_VERIFY_SUCCESS : CotaConstants.Status.STATUS_VERIFY_FAILED,
                        context);
                // Only a verified file triggers the all-complete test, so a set whose last file
                // fails its check is not installed from here.
                if (isVerified && CotaUtils.isUpdateCotaParaAllComplete(10)) {
                    onUpdateCotaParaAllVerified(context);
                }
            }
        }, file.md5, null);
    }

    private void onUpdateCotaParaAllVerified(Context context) {
        // This is the time elapsed since the stored download start. A start 90 seconds ago gives
        // 90,000 ms, which is above ONE_MINUTE, so the service is asked instead of installing;
        // exactly 60,000 ms still installs directly. A stored start time of 0 gives a very large
        // value and so takes the service path.
        long downloadTime = System.currentTimeMillis() - CotaConfig.getDefault().getUpdateCotaParaDownloadStartTime();
        if (downloadTime > ONE_MINUTE) {
            context.startService(new Intent(context, UpdateCotaParaDownloadService.class)
                    .setAction("huawei.android.intent.action.DOWNLOAD_MORE_THAN_ONE_MINUTE"));
            return;
        }
        try {
            // An IOException is only logged; no state is changed here for the failed install.
            CotaInstallManager.installUpdateCotaPara(context, 10, -1);
        } catch (IOException e) {
            Log.e(TAG, "SuReceiver: COTA parameters not installed", e);
        }
    }
}
