/*
 * Finishes the ATL package download and passes other broadcasts on to CotaProxy. onReceive sends
 * the download engine's completion broadcast to onDownloadCompleted, and any other non-null action
 * to CotaProxy.handleActionForCota. onDownloadCompleted reads the finished download row and stores
 * its file path with state 2. It then moves the COTA state to 4 and starts a SHA-256 check. The
 * check's result reaches a VerifyHandler on the main thread, which sets state 5 or 6 and deletes
 * the file on failure. The failed download and both verification outcomes end with a local UI
 * refresh broadcast.
 */
package com.huawei.android.torbenex.newBiz.reveiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import a.c.l.broadcast.BroadcastUtils;

import com.huawei.android.torbenex.download.db.DownloadContract;
import com.huawei.android.torbenex.newUtils.CotaConstants;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.newUtils.cota2.ChangeLogHelper;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadContract;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.protocol.Sha256Task;
import com.huawei.android.torbenex.util.TorbeNexUtility;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.libcore.io.ExternalStorageFile;

/**
 * The COTA receiver: ends the download of the ATL package (the download engine's
 * {@code DOWNLOAD_COMPLETED}: keep the file, check its SHA-256, mark the package verified), and hands the boot and
 * the network changes to {@link CotaProxy#handleActionForCota(String, Context)}.
 */
public class CotaReceiver extends BroadcastReceiver {
    private static final String TAG = "COTA_OUC";

    /**
     * COTA state numbers passed to CotaProxy.changeCotaState. CotaUpdateModel reads the same
     * numbering, where 5 is also the verified state.
     */
    private static final int STATE_DOWNLOAD_SUCCESS = 2;

    private static final int STATE_DOWNLOAD_FAILED = 3;

    private static final int STATE_VERIFYING = 4;

    private static final int STATE_VERIFY_SUCCESS = 5;

    private static final int STATE_VERIFY_FAILED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, so it is only logged and neither branch below runs.
        String action = intent == null ? null : intent.getAction();
        TorbeNexLog.info(TAG, "CotaReceiver " + action);
        // The completion action is tested first, so it never reaches CotaProxy. Reaching this
        // branch means the action is non-null, so intent is non-null too.
        if (CotaDownloadService.ACTION_DOWNLOAD_COMPLETED.equals(action)) {
            onDownloadCompleted(context, intent.getData());
        } else if (action != null) {
            CotaProxy.getInstance().handleActionForCota(action, context);
        }
    }

    private void onDownloadCompleted(Context context, Uri row) {
        // These stay -1 and null when there is no URI or the cursor has no first row; the status
        // check below then decides.
        int status = -1;
        String path = null;
        Cursor cursor = row == null ? null : context.getContentResolver().query(row, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            // Runs in finally, so the cursor is closed even when getColumnIndexOrThrow throws for
            // a missing column.
            StreamUtils.closeCursor(cursor, "onDownloadCompleted");
        }
        CotaProxy proxy = CotaProxy.getInstance();
        CotaComponent component = proxy.getComponentFromDb(context, 3);
        // Without a kept ATL component the finished download is ignored whatever its status, and
        // the COTA state is left as it was.
        if (component == null) {
            TorbeNexLog.warn(TAG, "download " + row + " ended, but no ATL package is kept");
            return;
        }
        // On failure the state becomes 3 and the screen is refreshed. No path is stored and no
        // verification starts.
        if (!DownloadContract.isSuccessStatus(status)) {
            TorbeNexLog.info(TAG, "ATL download failed with status " + status);
            proxy.changeCotaState(context, STATE_DOWNLOAD_FAILED);
            BroadcastUtils.sendLocal(CotaConstants.IntentActions.uiRefreshAction);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("storePath", path);
        values.put("state", STATE_DOWNLOAD_SUCCESS);
        // The selection is null, so every row of the ATL table gets this path and state 2.
        context.getContentResolver().update(CotaDownloadContract.AtlColumns.CONTENT_URI, values, null, null);
        proxy.updateCotaDownloadCombSize(context);
        proxy.handleCotaDownloadSuccess(context);
        // State 4 is set before the asynchronous check starts, so the screen shows verifying until
        // VerifyHandler sets 5 or 6. The expected hash passed in is the component's getMd5()
        // value.
        proxy.changeCotaState(context, STATE_VERIFYING);
        ChangeLogHelper.startSha256Calculation(path, new VerifyHandler(context, path), component.getMd5());
    }

    /**
     * Receives the SHA-256 result for one file and keeps its path so the file can be deleted when
     * the check fails.
     */
    private static class VerifyHandler extends Handler {
        private final Context context;

        private final String path;

        VerifyHandler(Context context, String path) {
            // Bound to the main looper, so handleMessage runs on the main thread whichever thread
            // posts the result.
            super(Looper.getMainLooper());
            this.context = context;
            this.path = path;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Sha256Task.MSG_VERIFY_OK) {
                TorbeNexLog.info(TAG, "ATL package verified");
                CotaProxy.getInstance().changeCotaState(context, STATE_VERIFY_SUCCESS);
                TorbeNexUtility.registNextInstallDialogAlarm();
            } else {
                TorbeNexLog.info(TAG, "ATL package not verified: " + msg.obj);
                CotaProxy.getInstance().changeCotaState(context, STATE_VERIFY_FAILED);
                // A file that failed the check is removed; if the delete fails, it is only logged.
                if (!new ExternalStorageFile(path).delete()) {
                    TorbeNexLog.warn(TAG, "could not delete " + path);
                }
            }
            BroadcastUtils.sendLocal(CotaConstants.IntentActions.uiRefreshAction);
        }
    }
}
