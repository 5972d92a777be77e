/*
 * Reacts to download-completed broadcasts and moves each finished parameter download toward
 * installation. onReceive loads the download record named by the intent URI into a ParaComponent.
 * dispatchStatus then sends error statuses to processErrorStatus and success statuses to
 * handleParaInstall. On success the provider row is marked state 2, its stored md5 is read back,
 * and a SHA-256 task runs on a new thread that reports through Sha256ResultHandler. That handler
 * records state 5 or 6 and reports the outcome. Then, as the error path also does, it calls
 * dispatchInstall, which routes mode 10 to NoticeManager and mode 11 to AnimationNoticeManager.
 */
package com.huawei.android.torbenex.para.download;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.torbenex.download.db.DownloadContract;
import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.data.ParaInfoManager;
import com.huawei.android.torbenex.para.notice.AnimationNoticeManager;
import com.huawei.android.torbenex.para.notice.NoticeManager;
import com.huawei.android.torbenex.para.report.ParaStatusReporter;
import com.huawei.android.torbenex.protocol.EncryptCalculator;
import com.huawei.android.torbenex.protocol.Sha256Task;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.constant.db.UpdateCotaParaColumns;

public class ParaDownloadReceiver extends BroadcastReceiver {
    /**
     * Set on every onReceive before dispatch. The instance methods below read these fields, so
     * they are valid only during or after onReceive.
     */
    private Context context;
    private ContentResolver resolver = null;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds it, so
     * handleMessage runs there and not on the hashing thread.
     */
    public static class Sha256ResultHandler extends Handler {
        private ParaComponent component;

        public Sha256ResultHandler(ParaComponent component) {
            this.component = component;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10 is logged as a successful calculation. 11 is a failure whose obj text becomes the
            // failure detail. Any other code is only logged and triggers no install dispatch.
            switch (msg.what) {
                case 10:
                    TorbeNexLog.info("PARA_OUC", "calculate sha256 OK,downloadType: " + this.component.getMode());
                    ParaDownloadReceiver.onDownloadSucceeded(this.component);
                    return;
                case 11:
                    TorbeNexLog.info("PARA_OUC", "calculate sha256 fail,downloadType: " + this.component.getMode());
                    ParaDownloadReceiver.onDownloadFailed(this.component, msg.obj.toString());
                    return;
                default:
                    TorbeNexLog.info("PARA_OUC", "calculate sha256 unknown result!");
                    return;
            }
        }
    }

    private static void onDownloadFailed(ParaComponent component, String errorMsg) {
        // The reported extras prefix the handler's text with 90:, so an error text E is sent as
        // "90:E".
        String extras = "90:" + errorMsg;
        ParaStatusReporter.reportDownloadFail(component.getId(), "paraDownloadFailed", extras);
        // State 6 is what ParaDownloadUtils counts as both failed and finished.
        ParaInfoManager.getInstance().updateByDownloadId(component.getId(), 6, AdapterManager.getAdapter().getContext());
        dispatchInstall(component);
    }

    private static void onDownloadSucceeded(ParaComponent component) {
        ParaStatusReporter.reportDownloadSuccess(component.getId(), "paraDownloadSuccess");
        // State 5 is the only state ParaDownloadUtils.filterSuccessful keeps.
        ParaInfoManager.getInstance().updateByDownloadId(component.getId(), 5, AdapterManager.getAdapter().getContext());
        dispatchInstall(component);
    }

    /**
     * Install dispatch runs after both success and failure, always with true. Modes other than 10
     * and 11 are only logged.
     */
    private static void dispatchInstall(ParaComponent component) {
        if (component.getMode() == 10) {
            installPara();
        } else if (component.getMode() == 11) {
            installCota();
        } else {
            TorbeNexLog.debug("PARA_OUC", "ParaDownloadReceiver callInstall mode is unKnow");
        }
    }

    /**
     * Marks the row as state 2 with the local file path, then queries the same row for its md5 as
     * the expected hash. If the query fails or finds no row, the hash stays null and the SHA-256
     * task still starts with it.
     */
    private void handleParaInstall(ParaComponent component) {
        String md5 = null;
        ContentValues values = new ContentValues();
        values.put("downloadState", Integer.valueOf(2));
        values.put("storePath", component.getFileName());
        // The provider row id is the related_id from the download record, which links the download
        // to its parameter row.
        Uri uri = ContentUris.withAppendedId(UpdateCotaParaColumns.CONTENT_URI, (long) component.getId());
        Cursor cursor = null;
        try {
            if (this.resolver != null) {
                this.resolver.update(uri, values, null, null);
            }
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    md5 = cursor.getString(cursor.getColumnIndex("md5"));
                }
                TorbeNexLog.info("PARA_OUC", "hash:" + md5 + ",relatedId:" + component.getId() + ", path:" + component.getFileName());
            }
        } catch (SecurityException | IllegalArgumentException ex) {
            TorbeNexLog.error("PARA_OUC", "handleParaInstall Exception:" + ex.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("PARA_OUC", "handleParaInstall error");
        } finally {
            StreamUtils.closeCursor(cursor, "handleParaInstall");
        }
        // Hashing starts only after the cursor is closed, and it runs off the receiver's thread.
        startSha256Calc(component.getFileName(), new Sha256ResultHandler(component), md5);
    }

    private static void installCota() {
        new AnimationNoticeManager().dispatchInstall(true);
    }

    private static void installPara() {
        new NoticeManager().dispatchInstall(true);
    }

    /**
     * Statuses 495 and 497 count as temporary failures: the mode's download status is updated and
     * the row moves to state 10. Any other error is reported with extras 7 and the row moves to
     * state 3. In both cases the row is updated before install dispatch, and any exception is
     * logged rather than thrown.
     */
    private void processErrorStatus(ParaComponent component) {
        try {
            ContentValues values = new ContentValues();
            if (component.getStatus() == 495 || component.getStatus() == 497) {
                TorbeNexLog.info("PARA_OUC", "download temp fail");
                ParaInfoManager.getInstance().updateDownloadStatus(component.getMode(), this.context, component.getStatus());
                values.put("downloadState", Integer.valueOf(10));
            } else {
                values.put("downloadState", Integer.valueOf(3));
                TorbeNexLog.info("PARA_OUC", "download perm fail");
                ParaStatusReporter.reportDownloadFail(component.getId(), "paraDownloadFailed", "7");
            }
            this.resolver.update(ContentUris.withAppendedId(UpdateCotaParaColumns.CONTENT_URI, (long) component.getId()), values, null, null);
            dispatchInstall(component);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "processStatusErrState Security or IllegalArgument");
        } catch (SQLException e2) {
            TorbeNexLog.error("PARA_OUC", "processStatusErrState SQLException");
        } catch (Exception e3) {
            TorbeNexLog.error("PARA_OUC", "processStatusErrState Exception");
        }
    }

    private void dispatchStatus(ParaComponent component) {
        // Statuses that DownloadContract classes as neither error nor success are only logged.
        if (DownloadContract.isErrorStatus(component.getStatus())) {
            processErrorStatus(component);
        } else if (DownloadContract.isSuccessStatus(component.getStatus())) {
            TorbeNexLog.info("PARA_OUC", "SUROAM download success and ready to SHA256 validate!");
            handleParaInstall(component);
        } else {
            TorbeNexLog.debug("PARA_OUC", "ParaDownloadReceiver splitOnReceiveMethod is unKnow");
        }
    }

    private static Sha256Task startSha256Calc(String filePath, Handler handler, String hash) {
        // The final false and the SHA-256 mode are passed straight to Sha256Task. The task gets
        // its own named thread, and the callers here ignore the returned task.
        Sha256Task calculateTask = new Sha256Task(filePath, handler, hash, EncryptCalculator.EncryptMode.SHA256, false);
        new Thread(calculateTask, "calculateSha256Thread").start();
        return calculateTask;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context, intent or action ends the call silently.
        if (context != null && intent != null) {
            String action = intent.getAction();
            TorbeNexLog.info("PARA_OUC", "onReceive,action is:" + action);
            if (action != null) {
                this.context = context;
                this.resolver = context.getContentResolver();
                // Only this action is handled; the record's URI comes in the intent data.
                if ("huawei.android.intent.action.DOWNLOAD_COMPLETED".equals(action)) {
                    Uri uri = intent.getData();
                    if (uri == null) {
                        TorbeNexLog.error("PARA_OUC", "uri is null");
                        return;
                    }
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(uri, null, null, null, null);
                        // Only the first row is used. download_type becomes the mode that routes
                        // install, related_id the provider row id, _data the file path, and status
                        // the download result.
                        if (cursor != null && cursor.moveToFirst()) {
                            ParaComponent component = new ParaComponent();
                            component.setMode(cursor.getInt(cursor.getColumnIndex("download_type")));
                            component.setId(cursor.getInt(cursor.getColumnIndex("related_id")));
                            component.setFileName(cursor.getString(cursor.getColumnIndex("_data")));
                            component.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                            dispatchStatus(component);
                        }
                    } catch (SecurityException | IllegalArgumentException ex) {
                        TorbeNexLog.error("PARA_OUC", "onReceive Exception:" + ex.getMessage());
                    } catch (SQLException e) {
                        TorbeNexLog.error("PARA_OUC", "onReceive error");
                    } finally {
                        StreamUtils.closeCursor(cursor, "onReceive ");
                    }
                }
            }
        }
    }
}
