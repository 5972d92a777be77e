/*
 * Runs the result side of a parameter update check on the main thread, taking three kinds of
 * message from background tasks. Code 0 carries the server's version answer, and if items are
 * listed it starts a ParaFileListRequest with this handler. Code 1 carries that request's file
 * list; car devices then start a ChangelogFetchTask, while other devices go straight to
 * dispatchCheck. Code 12 is handled like code 1 but always goes to dispatchCheck. Every failure
 * path ends in finishCheck, and every success path resets the controller's check status before
 * saving or reporting.
 */
package com.huawei.android.torbenex.para.check;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.para.data.ParaInfoManager;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.para.notice.NoticeManager;
import com.huawei.android.torbenex.para.notice.NoticeStrategy;
import com.huawei.android.torbenex.para.report.ParaReportScheduler;
import com.huawei.android.torbenex.para.report.ParaStatusReporter;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.constant.ParaNotifyConstant;
import com.huawei.hms.dupdateengine.constant.ParamDialogConstant;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

import java.util.List;
import java.util.Map;

/**
 * Messages may be sent from any thread, but their handling is serialized on the main looper, so
 * the handle methods never run concurrently with each other.
 */
public class CheckHandler extends Handler {
    /**
     * Taken from the global adapter rather than from a caller, so all tasks started here and all
     * report calls share that one context.
     */
    protected Context context;

    /**
     * A value of 2 selects the push path in dispatchCheck and the push no-version notice in
     * finishCheck; any other value follows the normal check path.
     */
    protected int mode;

    /**
     * Always 10 after construction; it is forwarded to isParaCheckNeeded, to both follow-up tasks,
     * and to getComponentsByDownloadMode when reporting.
     */
    protected int checkType;

    public CheckHandler(int mode) {
        super(Looper.getMainLooper());
        this.context = AdapterManager.getAdapter().getContext();
        this.checkType = 10;
        this.mode = mode;
    }

    /**
     * Keeps stored para info when a retry has been requested or any entry has status 8; the clear
     * runs only when neither holds.
     */
    private void clearParaInfos() {
        boolean containResults = ParaInfoManager.getInstance().isStatusExist(8);
        if (ParaSettings.getInstance().isNeedRetryCheck() || containResults) {
            return;
        }
        TorbeNexLog.info("PARA_OUC", "clearParaInfos");
        ParaHelper2.clearAllParaInfo(context);
    }

    /**
     * Reached with code 12 on car devices once the changelog step has finished. A null result, a
     * missing strategy or missing config data ends the check.
     */
    private void handleChangelog(ParaCheckResult paraCheckResult, int mode) {
        if (paraCheckResult == null || paraCheckResult.getCheckBase() == null || paraCheckResult.getConfigData() == null) {
            TorbeNexLog.info("PARA_OUC", "CheckHandler pull changelog failed");
            finishCheck(mode);
            return;
        }
        dispatchCheck(paraCheckResult, mode);
    }

    /**
     * Normal mode: if the data is not newer than what is stored, only reports the block and
     * notifies callbacks; otherwise it saves, reports, and starts batch download.
     */
    private void handleParaCheck(ConfigData.ConfigResult configData, ParaCheckResult paraCheckResult) {
        TorbeNexLog.info("PARA_OUC", "handleParaCheck");
        boolean paraCheckNeeded = ParaHelper2.isParaCheckNeeded(configData, this.checkType);
        if (!paraCheckNeeded) {
            TorbeNexLog.info("PARA_OUC", "CheckHandler not need save again");
            handleSameVersion(configData);
        } else {
            saveParaInfo(configData, paraCheckResult, this.checkType);
            startCheck();
        }
    }

    /**
     * Push mode: when the data matches the stored version, an active notice that is silent or
     * needs confirmation is still re-shown, and status is reported. When the data is new, it is
     * saved and the launcher notice is shown instead of starting a download.
     */
    private void handleParaPushCheck(ConfigData.ConfigResult configData, ParaCheckResult paraCheckResult) {
        TorbeNexLog.info("PARA_OUC", "handleParaPushCheck");
        boolean paraCheckNeeded = ParaHelper2.isParaCheckNeeded(configData, this.checkType);
        if (!paraCheckNeeded) {
            TorbeNexLog.info("PARA_OUC", "CheckHandler not need save again");
            ParaStatusReporter.reportNeedBlock(configData, "new version same with db");
            checkSameVersionInDb();
            ParaReportScheduler.reportStatus(this.context, this.mode);
        } else {
            saveParaInfo(configData, paraCheckResult, this.checkType);
            ParaSettings.getInstance().setPushRemind(true);
            AdapterManager.getParamAdapter().showParaNotice(ParamDialogConstant.DialogType.LAUNCHER);
        }
    }

    /**
     * Code 1 from ParaFileListRequest. The strategy object is required here because saveParaInfo
     * calls applyResult on it.
     */
    private void handleFileList(ParaCheckResult paraCheckResult, int mode) {
        if (paraCheckResult == null || paraCheckResult.getCheckBase() == null || paraCheckResult.getConfigData() == null) {
            TorbeNexLog.info("PARA_OUC", "CheckHandler pull file list failed");
            finishCheck(mode);
            return;
        }
        if (DeviceUtils.isCar()) {
            handleCarNewVersion(paraCheckResult);
        } else {
            dispatchCheck(paraCheckResult, mode);
        }
    }

    /**
     * Code 0 from ParaCheckRequest, which sends null on network failure, so a failed request ends
     * here through finishCheck. A non-empty item map starts the second stage, whose code 1 reply
     * comes back to this handler.
     */
    private void handleNewVersion(ParaCheckResult paraCheckResult, int mode) {
        TorbeNexLog.info("PARA_OUC", "CheckHandler check new version complete");
        if (paraCheckResult == null || paraCheckResult.getConfigData() == null) {
            TorbeNexLog.info("PARA_OUC", "CheckHandler out is null");
            finishCheck(mode);
        } else {
            Map<String, List<ConfigData.OutConfigData>> serverItems = paraCheckResult.getConfigData().getOutData().getDataMap();
            if (serverItems == null || serverItems.isEmpty()) {
                TorbeNexLog.info("PARA_OUC", "CheckHandler dataMap is empty");
                finishCheck(mode);
                return;
            } else {
                ConfigData.ConfigResult configData = paraCheckResult.getConfigData();
                ParaFileListRequest request = new ParaFileListRequest(context, configData, this, checkType);
                request.startTask();
                return;
            }
        }
    }

    /**
     * Does nothing when NoticeManager has no active notice; otherwise it re-raises the launcher
     * notice only for silent or confirm-required strategies.
     */
    private void checkSameVersionInDb() {
        NoticeManager noticeMan = new NoticeManager();
        NoticeStrategy strategy = noticeMan.getActiveNotice();
        if (strategy == null) {
            return;
        }
        TorbeNexLog.info("PARA_OUC", "hasSameParaVersionInDb, ParaPushCheckFlag is true");
        if (strategy.isSilent() || strategy.needsConfirm()) {
            ParaSettings.getInstance().setPushRemind(true);
            AdapterManager.getParamAdapter().showParaNotice(ParamDialogConstant.DialogType.LAUNCHER);
        }
    }

    /**
     * applyResult runs first so the stored info is replaced before the file list is reported and
     * callbacks are told the check is done.
     */
    private void saveParaInfo(ConfigData.ConfigResult configData, ParaCheckResult paraCheckResult, int checkType) {
        CheckStrategy checkBase = paraCheckResult.getCheckBase();
        checkBase.applyResult(configData, context);
        ParaStatusReporter.reportFileList("paraNewVersion", configData.getConfigList(),
            ParaInfoManager.getInstance().getComponentsByDownloadMode(checkType));
        notifyParaCheckDone();
        ParaCheckController.getInstance().notifyCallbacks(true, false);
    }

    /**
     * Repeats the null and empty checks of handleNewVersion, then starts the changelog fetch with
     * this handler as the receiver.
     */
    private void handleCarNewVersion(ParaCheckResult paraCheckResult) {
        TorbeNexLog.info("PARA_OUC", "CheckHandler check new version complete");
        if (paraCheckResult == null || paraCheckResult.getConfigData() == null) {
            TorbeNexLog.info("PARA_OUC", "CheckHandler out is null");
            finishCheck(mode);
            return;
        }
        Map<String, List<ConfigData.OutConfigData>> serverItems = paraCheckResult.getConfigData().getOutData().getDataMap();
        if (serverItems == null || serverItems.isEmpty()) {
            TorbeNexLog.info("PARA_OUC", "CheckHandler dataMap is empty");
            finishCheck(mode);
            return;
        }
        ConfigData.ConfigResult configData = paraCheckResult.getConfigData();
        ChangelogFetchTask changelogFetchTask = new ChangelogFetchTask(context, configData, this, checkType);
        changelogFetchTask.startTask();
    }

    /**
     * Start batch download.
     */
    protected void startCheck() {
        // Both flags are passed as true to NoticeManager's batch dispatch.
        NoticeManager noticeMan = new NoticeManager();
        noticeMan.dispatchDownload(true, true);
    }

    /**
     * Finish checking.
     *
     * @param mode mode
     */
    protected void finishCheck(int mode) {
        // Clearing comes before the state reset and the callback, so listeners woken by
        // notifyCallbacks already see the cleared info.
        clearParaInfos();
        if (mode == 2) {
            AdapterManager.getParamAdapter().showParaNotice(ParaNotifyConstant.NotifyType.PARA_PUSH_NO_VERSION);
        }
        resetCheckState();
        ParaCheckController.getInstance().notifyCallbacks(true, false);
    }

    /**
     * Continue checking.
     *
     * @param paraCheckResult paraCheckResult
     * @param mode            mode
     */
    protected void dispatchCheck(@NonNull ParaCheckResult paraCheckResult, int mode) {
        // Resets the check status before either branch, so a later saving or notice step never
        // sees a check still marked as running.
        resetCheckState();
        ConfigData.ConfigResult configData = paraCheckResult.getConfigData();
        if (mode == 2) {
            handleParaPushCheck(configData, paraCheckResult);
        } else {
            handleParaCheck(configData, paraCheckResult);
        }
    }

    /**
     * Clear checking flag.
     */
    protected void resetCheckState() {
        // Status 0 is what every path here writes when a check ends.
        ParaCheckController.getInstance().setCheckStatus(0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TorbeNexLog.info("PARA_OUC", "send msg.what " + msg.what + " info " + msg.toString());
        // Anything that is not a ParaCheckResult, including null from a failed request, becomes
        // null and is treated as a failure by all three handlers.
        ParaCheckResult paraCheckResult = ParaCheckResult.fromObject(msg.obj);
        int what = msg.what;
        // Unknown codes are only logged; they neither finish the check nor reset its status.
        switch(what) {
            case 1:
                handleFileList(paraCheckResult, mode);
                return;
            case 0:
                handleNewVersion(paraCheckResult, mode);
                return;
            case 12:
                handleChangelog(paraCheckResult, mode);
                return;
            default:
                TorbeNexLog.info("PARA_OUC", "CheckHandler default,msg.what=" + msg.what);
                return;
        }
    }

    /**
     * Same-version handling for normal mode; unlike the push path it shows no notice and does not
     * report status.
     */
    protected void handleSameVersion(ConfigData.ConfigResult configData) {
        ParaStatusReporter.reportNeedBlock(configData, "new version same with db");
        ParaCheckController.getInstance().notifyCallbacks(true, false);
    }

    /**
     * Subclasses can override this to change what is reported after new para info is saved.
     */
    protected void notifyParaCheckDone() {
        ParaReportScheduler.reportStatus(this.context, this.mode);
    }
}
