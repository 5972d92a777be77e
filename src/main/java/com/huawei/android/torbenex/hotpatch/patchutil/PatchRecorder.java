package com.huawei.android.torbenex.hotpatch.patchutil;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.libcore.io.ExternalStorageFile;
import com.huawei.torbenex.report.ReportRecord;
import com.huawei.torbenex.report.ReportUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Records the results that the patch services write: a report record for each, and the pending flag cleared.
 */
public final class PatchRecorder {
    private static final String TAG = "P_OUC";

    private static final int OPERATE_INSTALL_SUCCESS = 3;

    private static final int OPERATE_INSTALL_FAILED = 4;

    private static final PatchRecorder INSTANCE = new PatchRecorder();

    private PatchRecorder() {
    }

    public static PatchRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the result file of a patch kind and records it.
     *
     * @param resultFlag the kind, as {@link HotPatchUtils#RESULT_KERNEL} and the others
     * @return true when a result was recorded, false when the file is not there yet
     */
    public synchronized boolean readResultFileAndRecord(int resultFlag) {
        File file = new ExternalStorageFile(HotPatchUtils.getResultFile(resultFlag));
        String result;
        try {
            result = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            TorbeNexLog.info(TAG, "no result yet for patch " + resultFlag);
            return false;
        }
        boolean isSuccess = result.startsWith("success");
        TorbeNexLog.info(TAG, "patch " + resultFlag + " result: " + result);
        ReportUtils.saveReport(new ReportRecord()
            .setOperateType(isSuccess ? OPERATE_INSTALL_SUCCESS : OPERATE_INSTALL_FAILED)
            .setUrl(PresetConfig.getReportServerFirmwareUri())
            .setVersionId(CommonUtils.getTargetVersion())
            .setDescInfo("hotpatch_" + resultFlag)
            .setVersionInfo(result));
        UpdateSettingsStore config = TorbeNexApplication.getConfig();
        config.setPendingPatchResult(config.getPendingPatchResult() & ~resultFlag);
        return true;
    }
}
