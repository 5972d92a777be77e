/*
 * Handles the end of one download broadcast. It reads the status, type, related id and file path
 * from the downloads row, picks the component's business object and table by type, and records
 * either failure or success. On success it starts an asynchronous MD5 check, and the result
 * arrives on the main thread in VerifyHandler. VerifyHandler updates the component and, only when
 * the proxy reports every component verified, also the combined state.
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

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.biz.facade.CotaBiz;
import com.huawei.android.cota.protocol.UpdateProcessor;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaConstants;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.download.db.DownloadContract;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.util.TorbeNexUtility;

/**
 * Ends the download of an ATL, BTL or EUI package of the old COTA (the download engine's
 * {@code DOWNLOAD_COMPLETED}, data: the downloads row): keeps the file in the component's row, checks its MD5 and
 * marks the component verified; once all components are verified the combined COTA is verified (state 5), the
 * report is sent and the install reminder is armed.
 */
public class CotaReceiver extends BroadcastReceiver {
    private static final String TAG = "OUC_COTA";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent and any other action are ignored.
        if (intent != null && CotaDownloadService.ACTION_DOWNLOAD_COMPLETED.equals(intent.getAction())) {
            onDownloadCompleted(context, intent.getData());
        }
    }

    /**
     * Returns null for any type other than ATL, BTL or EUI, which makes onDownloadCompleted log a
     * warning and stop before touching any table.
     */
    private static CotaBiz bizOf(int downloadType) {
        switch (downloadType) {
            case CotaConstants.Flag.IS_ATL:
                return CotaProxy.getInstance().getAtlBiz();
            case CotaConstants.Flag.IS_BTL:
                return CotaProxy.getInstance().getBtlBiz();
            case CotaConstants.Flag.IS_EUI:
                return CotaProxy.getInstance().getEuiBiz();
            default:
                return null;
        }
    }

    /**
     * Any type other than ATL or BTL falls to the EUI table. This method is only reached after
     * bizOf has returned an object.
     */
    private static Uri tableOf(int downloadType) {
        switch (downloadType) {
            case CotaConstants.Flag.IS_ATL:
                return CotaDownloads.AtlColumns.CONTENT_URI;
            case CotaConstants.Flag.IS_BTL:
                return CotaDownloads.BtlColumns.CONTENT_URI;
            default:
                return CotaDownloads.EuiColumns.CONTENT_URI;
        }
    }

    private void onDownloadCompleted(Context context, Uri row) {
        Cursor cursor = row == null ? null : context.getContentResolver().query(row, null, null, null, null);
        if (cursor == null) {
            return;
        }
        int status;
        int downloadType;
        int relatedId;
        String path;
        try {
            // An empty cursor ends here, and the finally block still closes it.
            if (!cursor.moveToFirst()) {
                return;
            }
            // The four values are copied out before the cursor is closed. A missing column makes
            // getColumnIndexOrThrow throw.
            status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            downloadType = cursor.getInt(cursor.getColumnIndexOrThrow("download_type"));
            relatedId = cursor.getInt(cursor.getColumnIndexOrThrow("related_id"));
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            cursor.close();
        }
        CotaBiz biz = bizOf(downloadType);
        CotaComponent component = biz == null ? null : biz.getComponentFromDB(context);
        if (component == null) {
            Log.w(TAG, "download " + row + " ended, but its component is gone");
            return;
        }
        CotaProxy proxy = CotaProxy.getInstance();
        // A failed download marks both the component's row and the combined COTA state as failed,
        // and no MD5 check runs.
        if (!DownloadContract.isSuccessStatus(status)) {
            Log.i(TAG, "download of type " + downloadType + " failed with status " + status);
            biz.updateStateByDownloadID(relatedId, CotaConstants.Status.STATUS_DOWNLOAD_FAILED, context);
            proxy.updateCotaDownloadCombState(context, CotaConstants.Status.STATUS_DOWNLOAD_FAILED);
            return;
        }
        // The path and the success state are written straight to the component's own row,
        // addressed by appending the related id to its table URI.
        ContentValues values = new ContentValues();
        values.put("storePath", path);
        values.put("state", CotaConstants.Status.STATUS_DOWNLOAD_SUCCESS);
        context.getContentResolver().update(ContentUris.withAppendedId(tableOf(downloadType), relatedId), values,
                null, null);
        proxy.updateCotaDownloadCombSize(context);
        proxy.handleCotaDownloadSuccess(context);
        // The row moves to verifying before the check starts, so it does not stay at download
        // success while the MD5 is being computed.
        biz.updateStateByDownloadID(relatedId, CotaConstants.Status.STATUS_VERIFYING, context);
        // The file is checked against the MD5 stored in the component, and the result is posted to
        // the handler below.
        UpdateProcessor.startCalculateMD5(path, new VerifyHandler(context, biz, relatedId, component), component.MD5,
                null);
    }

    private static class VerifyHandler extends Handler {
        private final Context context;

        private final CotaBiz biz;

        private final int relatedId;

        private final CotaComponent component;

        VerifyHandler(Context context, CotaBiz biz, int relatedId, CotaComponent component) {
            // Bound to the main looper, so handleMessage runs on the main thread whatever thread
            // computes the MD5.
            super(Looper.getMainLooper());
            this.context = context;
            this.biz = biz;
            this.relatedId = relatedId;
            this.component = component;
        }

        @Override
        public void handleMessage(Message msg) {
            CotaProxy proxy = CotaProxy.getInstance();
            // Any message code other than success is treated as a failed check.
            if (msg.what == CotaConstants.ProtocolStatus.CALCULATE_MD5_SUCCESS) {
                Log.i(TAG, component.NAME + " verified");
                biz.updateStateByDownloadID(relatedId, CotaConstants.Status.STATUS_VERIFY_SUCCESS, context);
                // Only the last component to verify finds all of them verified. Earlier components
                // stop after updating their own row.
                if (proxy.isCotaVerifySuccess(context)) {
                    proxy.updateCotaDownloadCombState(context, CotaConstants.Status.STATUS_VERIFY_SUCCESS);
                    CotaUtils.insertReportRecord(2, CotaConfig.getDefault().getReportServerSeCotaUri(),
                            component.VERSION_ID, "", "");
                    TorbeNexUtility.registNextInstallDialogAlarm();
                }
            } else {
                Log.i(TAG, component.NAME + " not verified, MD5 " + msg.obj);
                biz.updateStateByDownloadID(relatedId, CotaConstants.Status.STATUS_VERIFY_FAILED, context);
                proxy.updateCotaDownloadCombState(context, CotaConstants.Status.STATUS_VERIFY_FAILED);
                // After a failed check the downloaded file is also deleted, besides marking the
                // row and the combined state as failed.
                biz.deleteDownloadFile(context);
            }
        }
    }
}
