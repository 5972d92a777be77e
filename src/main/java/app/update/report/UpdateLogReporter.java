package app.update.report;

import android.content.ContentValues;

import app.ota.db.table.UpdateReportDao;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.download.taskmanager.ExtDescInfo;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Records the results of accessory downloads and installs that are to be reported, in the report table.
 */
public final class UpdateLogReporter {
    private static final String TAG = "A_OUC";

    private static final UpdateLogReporter INSTANCE = new UpdateLogReporter();

    private UpdateLogReporter() {
    }

    public static UpdateLogReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Records the result of a version's download or install.
     *
     * @param code the result code (7 for a download)
     * @param versionId the version
     * @param isSuccess whether it went well
     * @param description what happened
     * @param info how the download ended, or null
     */
    public void insertReportRecord(int code, String versionId, boolean isSuccess, String description,
        ExtDescInfo info) {
        ContentValues row = new ContentValues();
        row.put("version_id", versionId);
        row.put("end_reason", info == null ? null : info.getDownloadEndReason());
        insert(row, code, isSuccess, description);
    }

    /**
     * Records the result of an install on a device.
     *
     * @param mac the device's address
     * @param isSuccess whether it went well
     * @param code the result code (200 for an install)
     * @param description what happened
     */
    public void insertReportRecords(String mac, boolean isSuccess, int code, String description) {
        ContentValues row = new ContentValues();
        row.put("device_mac", mac);
        insert(row, code, isSuccess, description);
    }

    private void insert(ContentValues row, int code, boolean isSuccess, String description) {
        TorbeNexLog.info(TAG, "report " + code + " success " + isSuccess + " " + description);
        row.put("report_code", code);
        row.put("is_success", isSuccess);
        row.put("description", description);
        row.put("report_time", System.currentTimeMillis());
        new UpdateReportDao(TorbeNexApplication.getInstance()).insert(row);
    }
}
