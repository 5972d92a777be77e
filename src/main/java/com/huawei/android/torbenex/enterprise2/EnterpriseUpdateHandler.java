/*
 * Works out whether a pending enterprise firmware install succeeded or failed, then reports it and
 * cleans up afterwards. dealEnterpriseInstalling reads the version of the first downloads-provider
 * row whose fw_state is '7'. It then decides the outcome from the result file when that file
 * exists, or else from version and package-type checks. Both outcome handlers save a ReportRecord,
 * delete install data, set the COTA status and set the shared enterpriseResultHandled flag in
 * UpdateSettingsStore. That flag makes later calls return early. Each step appends a
 * comma-terminated code to a StringBuilder, and that text becomes the report's description.
 */
package com.huawei.android.torbenex.enterprise2;

import app.recovery.version.RecoveryVersionHelper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.enterprise.EnterpriseUtils;
import com.huawei.android.torbenex.enterprise.dialog.EnterpriseDialogHelper;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.provider.Downloads;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.forcible.ForcibleUpgradeUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.torbenex.report.ReportRecord;
import com.huawei.torbenex.report.ReportUtils;
import com.huawei.libcore.io.ExternalStorageFile;
import com.huawei.libcore.io.ExternalStorageFileInputStream;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EnterpriseUpdateHandler {
    private static final String COMMA = ",";

    private Context context;

    /**
     * Holds the enterpriseResultHandled flag, which both outcome handlers set and
     * dealEnterpriseInstalling checks before doing any work.
     */
    private UpdateSettingsStore config;

    private ContentResolver contentResolver;

    public EnterpriseUpdateHandler(Context context, boolean isEnterpriseVersion, UpdateSettingsStore config) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.config = config;
    }

    /**
     * The reader chain is closed before the result file is deleted. The file is deleted whether or
     * not parsing succeeded, so one result is consumed at most once.
     */
    private void closeResources(BufferedReader br, ExternalStorageFileInputStream is, ExternalStorageFile update,
            InputStreamReader inputSr) {
        StreamUtils.closeStream(br, "closeStream br IOException");
        StreamUtils.closeStream(is, "closeStream is IOException");
        StreamUtils.closeStream(inputSr, "closeStream inputSr IOException");
        if (update != null) {
            if (update.delete()) {
                TorbeNexLog.info("E_OUC", "delete update result file success!");
            } else {
                TorbeNexLog.info("E_OUC", "delete update result file failed!");
            }
        } else {
            TorbeNexLog.info("E_OUC", "update is null!");
        }
    }

    private void handleCotaUpdateFail(String resolveStep, String version) {
        TorbeNexLog.debug("E_OUC", "handleCotaUpdateFail resolveStep is " + resolveStep);
        // The dialog is posted to the main looper so it is shown on the UI thread, because this
        // handler may run on any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EnterpriseDialogHelper.getInstance().showInstallFailedDialog();
            }
        });
        ReportRecord reportRecord = new ReportRecord();
        reportRecord.setOperateType(4)
                .setUrl(PresetConfig.getReportServerFirmwareUri())
                .setVersionId(version)
                .setClientVersion("")
                .setDescInfo(resolveStep + ForcibleUpgradeUtils.getLogTag())
                .setPackageType(16)
                .setVersionInfo("");
        ReportUtils.saveReport(reportRecord);
        // The false argument separates the failure cleanup from the true used on success. The
        // handled flag is set last, so every earlier step has run before later calls skip this
        // work.
        EnterpriseUtils.deleteDataWhenInstallCompleted(TorbeNexApplication.getInstance(), false);
        CotaUtils.setStatusForNewCotaFound(context, 1);
        config.setEnterpriseResultHandled(true);
    }

    private void handleEnterpriseUpdateSuccess(String resolveStep, String version) {
        TorbeNexLog.debug("E_OUC", "handleEnterpriseUpdateSuccess resolveStep is " + resolveStep);
        ReportRecord reportRecord = new ReportRecord();
        reportRecord.setOperateType(3)
                .setUrl(PresetConfig.getReportServerFirmwareUri())
                .setVersionId(version)
                .setClientVersion("")
                .setDescInfo(resolveStep + ForcibleUpgradeUtils.getLogTag())
                .setPackageType(16)
                .setVersionInfo("");
        ReportUtils.saveReport(reportRecord);
        // On success the install status is reset to 0 and the COTA status is set to 0, where
        // failure sets it to 1.
        CommonUtils.setInstallStatus(0);
        EnterpriseUtils.showUpdateSuccessNotification();
        EnterpriseUtils.deleteDataWhenInstallCompleted(TorbeNexApplication.getInstance(), true);
        CotaUtils.setStatusForNewCotaFound(context, 0);
        config.setEnterpriseResultHandled(true);
    }

    /**
     * The success flag is checked before the error flag, so a line holding both counts as success.
     * Any other text falls back to the version comparison and adds "88".
     */
    private void handleUpdateResult(String version, StringBuilder resolveStep, String result) {
        if (result.contains("HOTA_SUCCESS")) {
            TorbeNexLog.info("E_OUC", "update result is success");
            resolveStep.append("89").append(COMMA);
            handleEnterpriseUpdateSuccess(resolveStep.toString(), version);
        } else if (result.contains("HOTA_ERR_STACK")) {
            TorbeNexLog.info("E_OUC", "update result is failed: " + result);
            resolveStep.append("90").append(COMMA);
            // The stack text is everything after the first colon. For "HOTA_ERR_STACK:abc" it is
            // "abc" and the trace gets "90,92,abc". With no colon, indexOf gives -1, so the whole
            // line is used.
            String stackInfo = result.substring(result.indexOf(":") + 1);
            TorbeNexLog.info("E_OUC", "stackInfo is " + stackInfo);
            if (TextUtils.isEmpty(stackInfo)) {
                resolveStep.append("91").append(COMMA);
            } else {
                resolveStep.append("92").append(COMMA);
            }
            resolveStep.append(stackInfo);
            TorbeNexLog.info("E_OUC", "resolveStep is " + resolveStep);
            handleCotaUpdateFail(resolveStep.toString(), version);
        } else {
            TorbeNexLog.info("E_OUC", "update result is other");
            resolveStep.append("88").append(COMMA);
            processEnterpriseUpdateResult(resolveStep, version);
        }
    }

    /**
     * The file is only checked for existence here; it is read by processEnterpriseUpdateFileExist,
     * which starts a new trace.
     */
    private boolean checkResultFileExist(StringBuilder resolveStep) {
        resolveStep.append("82").append(COMMA);
        if (EnterpriseUtils.getEnterpriseUpgradeResultFile().exists()) {
            TorbeNexLog.info("E_OUC", "isEnterpriseUpdateResultFileExist is true!");
            resolveStep.append("83").append(COMMA);
            return true;
        } else {
            TorbeNexLog.info("E_OUC", "isEnterpriseUpdateResultFileExist is false!");
            resolveStep.append("84").append(COMMA);
            return false;
        }
    }

    private void processEnterpriseUpdateFileExist(String version) {
        // A new trace is started here, so the "82,83," recorded by checkResultFileExist in
        // dealEnterpriseInstalling is not part of this report.
        StringBuilder resolveStep = new StringBuilder();
        ExternalStorageFileInputStream is = null;
        InputStreamReader inputSr = null;
        BufferedReader br = null;
        ExternalStorageFile update = null;
        try {
            update = EnterpriseUtils.getEnterpriseUpgradeResultFile();
            is = new ExternalStorageFileInputStream(update);
            inputSr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(inputSr);
            String line = StreamUtils.readLineFromBuffer(br);
            String enterpriseUpdateResult = null;
            resolveStep.append("85").append(COMMA);
            // Every line is scanned and each matching line overwrites enterpriseUpdateResult. The
            // last line carrying either flag therefore decides the outcome, and the error flag is
            // tested first within a line.
            while (line != null) {
                if (line.contains("HOTA_ERR_STACK")) {
                    TorbeNexLog.info("E_OUC", "result file contains fail flag");
                    enterpriseUpdateResult = line;
                    resolveStep.append("86").append(COMMA);
                } else if (line.contains("HOTA_SUCCESS")) {
                    TorbeNexLog.info("E_OUC", "result file contains success flag");
                    enterpriseUpdateResult = line;
                    resolveStep.append("87").append(COMMA);
                } else {
                    TorbeNexLog.debug("E_OUC", "result file not contains update result");
                }
                line = StreamUtils.readLineFromBuffer(br);
            }
            // A file with no flagged line is treated like a missing result and goes through the
            // version and package-type checks.
            if (enterpriseUpdateResult == null) {
                TorbeNexLog.info("E_OUC", "update result is null");
                processEnterpriseUpdateResult(resolveStep.append("88").append(COMMA), version);
            } else {
                handleUpdateResult(version, resolveStep, enterpriseUpdateResult);
            }
        } catch (FileNotFoundException | UnsupportedEncodingException e) {
            // A missing file or an unsupported encoding falls back to the same checks, with "97"
            // marking this path.
            processEnterpriseUpdateResult(resolveStep.append("97").append(COMMA), version);
            TorbeNexLog.error("E_OUC", "processEnterpriseUpdateFileExist exception");
        } finally {
            closeResources(br, is, update, inputSr);
        }
    }

    private void processEnterpriseUpdateResult(StringBuilder resolveStep, String version) {
        // For package types 1 and 2 the outcome comes from comparing the displayed firmware
        // version with the stored ECOTA version. For type 3 it comes from whether the ECOTA
        // version is empty.
        int packageType = IntTypeConfigEnum.ENTERPRISE_PACKAGE_TYPE.readValue();
        String currentVersionName = EnterpriseUtils.getEcotaVersion();
        if (packageType == 1 || packageType == 2) {
            String newVersionName = RecoveryVersionHelper.getDisplayFwVersion(context);
            resolveStep.append("94").append(COMMA);
            // Equal versions give the trace "94,96,89," and success; different versions give
            // "94,95,90," and failure.
            if (newVersionName.equals(currentVersionName)) {
                TorbeNexLog.debug("E_OUC", "success and report, currentVersionName = " + currentVersionName
                        + ", newVersionName = " + newVersionName);
                resolveStep.append("96").append(COMMA);
                resolveStep.append("89").append(COMMA);
                handleEnterpriseUpdateSuccess(resolveStep.toString(), version);
            } else {
                TorbeNexLog.debug("E_OUC", "fail and report, currentVersionName = " + currentVersionName
                        + ", newVersionName = " + newVersionName);
                resolveStep.append("95").append(COMMA);
                resolveStep.append("90").append(COMMA);
                handleCotaUpdateFail(resolveStep.toString(), version);
            }
        } else if (packageType == 3) {
            // For package type 3, an empty ECOTA version counts as success; any non-empty value
            // counts as failure.
            if (TextUtils.isEmpty(currentVersionName)) {
                resolveStep.append("89").append(COMMA);
                handleEnterpriseUpdateSuccess(resolveStep.toString(), version);
            } else {
                resolveStep.append("90").append(COMMA);
                handleCotaUpdateFail(resolveStep.toString(), version);
            }
        } else {
            // Any other package type only logs. The handled flag stays unset, so the next
            // dealEnterpriseInstalling call checks again.
            TorbeNexLog.debug("E_OUC", "processEnterpriseUpdateResult unknown packageType is " + packageType);
        }
    }

    public void dealEnterpriseInstalling() {
        TorbeNexLog.debug("E_OUC", "dealEnterpriseInstalling");
        // Makes repeated calls no-ops once either outcome handler has run.
        if (config.isEnterpriseResultHandled()) {
            TorbeNexLog.info("E_OUC", "enterprise install result already handled");
            return;
        }
        // collects the comma-separated step codes that are sent with the install report
        StringBuilder resolveStep = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    Downloads.FirmwareColumns.CONTENT_URI, null, "fw_state=='7'", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is used; other rows with fw_state '7' are ignored.
                // With no rows, nothing is reported and the handled flag stays unset.
                cursor.moveToFirst();
                int idx = cursor.getColumnIndexOrThrow("fw_version_id");
                String version = cursor.getString(idx);
                if (checkResultFileExist(resolveStep)) {
                    processEnterpriseUpdateFileExist(version);
                } else {
                    processEnterpriseUpdateResult(resolveStep, version);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("E_OUC", "dealEnterpriseInstalling query Exception is " + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("E_OUC", "dealEnterpriseInstalling query error");
        } finally {
            StreamUtils.closeCursor(cursor, "dealEnterpriseInstalling ");
        }
    }

    public boolean needDealEnterpriseVerifySuccess() {
        TorbeNexLog.debug("E_OUC", "needDealEnterpriseVerifySuccess");
        // Starts as true and turns false only when all three conditions hold. A query exception or
        // a null cursor leaves it true.
        boolean result = true;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    Downloads.FirmwareColumns.CONTENT_URI, null, "fw_state=='5'", null, null);
            // The conditions are checked in order: a row with fw_state '5', a valid install file
            // at the enterprise path, then the app UI being on top. The first one that fails stops
            // the check.
            if (cursor != null && cursor.getCount() > 0
                    && CommonUtils.isInstallFileValid(EnterpriseUtils.initInstallFilePath(context))
                    && CommonUtils.isTopUi()) {
                TorbeNexLog.debug("E_OUC", "status is STATUS_VERIFY_SUCCESS, on top UI, don't kill self process");
                result = false;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("E_OUC", "needDealEnterpriseVerifySuccess query Exception is " + e.getMessage());
        } catch (SQLException e) {
            TorbeNexLog.error("E_OUC", "needDealEnterpriseVerifySuccess query error");
        } finally {
            StreamUtils.closeCursor(cursor, "needDealEnterpriseVerifySuccess finish");
        }
        return result;
    }
}
