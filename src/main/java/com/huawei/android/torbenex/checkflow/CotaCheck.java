/*
 * Runs one COTA check step and posts its outcome to the flow handler as a SaveRequest. It either
 * reuses a COTA entry already in the shared result list or requests new version info. It then
 * parses the status and, for a new version, requests the component's file list and fills the
 * component from its zip entry. Both requests reply through the SubFlowHandler into
 * onRequestComplete and onFileListComplete, which share versionInfo, requestInfo and
 * alreadyRetried. Any error status triggers one fresh version request before an error result is
 * sent.
 */
package com.huawei.android.torbenex.checkflow;

import android.os.Message;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.bl.RuleAttr;
import com.huawei.android.torbenex.check.model.checkinfo.CotaInitialRequest;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.utils.BlVersionInfoParser;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.check.utils.ComponentCheckInfo;
import com.huawei.android.torbenex.check.utils.OucCheckUtils;
import com.huawei.android.torbenex.save.CotaSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.negotiate.FileListRequester;
import com.huawei.android.torbenex.negotiate.VersionInfoRequester;
import com.huawei.android.torbenex.errormonitor.CheckErrorMonitor;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.FileList;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.FileList.FileEntry;
import com.huawei.android.torbenex.notify.parse.NotifyRuleApplier;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Requests the COTA new version information and its file list, then reports the result to the check flow handler.
 */
public class CotaCheck extends BaseCheck {
    /**
     * Wraps this instance and is passed as the reply target to both the version requester and the
     * file list requester.
     */
    private SubFlowHandler callback;

    /**
     * Chooses between reusing an earlier result (CHECK_COTA) and a network request, picks the
     * checkTag suffix, and is copied into every SaveRequest sent.
     */
    private int checkType;

    private CheckFlowController.CheckFlowHandler handler;

    /**
     * Null until the request path of startCheck or a retry builds it; the non-200 error report in
     * onRequestComplete reads its URL.
     */
    private CotaInitialRequest requestInfo;

    /**
     * Starts as an empty object so buildResult still has version info when a status is dispatched
     * before any response, e.g. when the local hota version is empty.
     */
    private BlNewVersionInfoXml versionInfo = new BlNewVersionInfoXml();

    /**
     * List shared with the caller; sendResultMessage removes the reused cotaResult entry from it
     * before posting.
     */
    private ArrayList<SaveRequest> resultList;

    /**
     * Set only by handleFusionResult, to the first CHECK_COTA entry found in resultList.
     */
    private SaveRequest cotaResult;

    /**
     * Lets dispatchStatus(1) re-request the version info at most once per instance; the second
     * error sends a final result instead.
     */
    private boolean alreadyRetried = false;

    private String checkTag = "";

    CotaCheck(@NonNull ArrayList<SaveRequest> resultList, int checkType,
              @NonNull DependCheckInfo checkInfo, @NonNull CheckFlowController.CheckFlowHandler handler) {
        this.checkType = checkType;
        this.checkInfo = checkInfo;
        this.handler = handler;
        this.callback = new SubFlowHandler(this);
        this.resultList = resultList;
        // Must run after checkInfo is assigned, because the tag is built from its check mode.
        initCheckTag();
    }

//==================== public interfaces ====================

    @Override
    public void startCheck() {
        // The CHECK_COTA type skips the network and continues from a result already collected in
        // resultList.
        if (checkType == CheckFlowController.CHECK_COTA) {
            TorbeNexLog.debug("COTA_OUC",
                "isHandleFusionCotaResult is true");
            handleFusionResult();
            return;
        }

        // Without a local hota version no request is made and the check ends as "no new version"
        // (status 2).
        if (checkInfo.isLocalHotaVersionEmpty()) {
            TorbeNexLog.debug("COTA_OUC",
                "local hota version error, don't check cota");
            dispatchStatus(2);
            return;
        }

        requestInfo = new CotaInitialRequest(checkInfo);
        requestNewVersion();
    }

    @Override
    public void onFileListComplete(Object obj) {
        // The map is keyed by version id; buildFileList looks up this component's reply by that
        // key.
        HashMap<String, ComponentCheckInfo> fileListMap = OucCheckUtils.castFileListInfo(obj);
        // An empty reply counts as a check error, so the first time it restarts the whole version
        // request.
        if (fileListMap.isEmpty()) {
            TorbeNexLog.info("COTA_OUC", "fileListMap empty, go finish");
            dispatchStatus(1);
            return;
        }

        // Short-circuit order matters: buildCotaComponent reads component.getFileList(), which
        // only buildFileList sets.
        if (buildFileList(fileListMap) && buildCotaComponent()) {
            dispatchStatus(3);
        } else {
            dispatchStatus(1);
        }
    }

    @Override
    public void onRequestComplete(Message msg) {
        boolean isCompleteSuccess = false;

        // The do-while(false) lets each early break fall through to the shared failure dispatch
        // below; the non-200 branch returns itself so only one status is dispatched.
        do {
            if (msg == null) {
                break;
            }
            Object objResponse = msg.obj;
            if (!(objResponse instanceof String)) {
                break;
            }

            // arg1 carries the HTTP status code of the version request.
            int code = msg.arg1;
            if (code != CheckConstants.HttpStatus.STATUS_OK) {
                TorbeNexLog.info("COTA_OUC", "response from RequestNewVersion, not 200.");
                CheckErrorMonitor.reportOnce(CheckErrorMonitor.ERROR_VERSION_REQUEST, requestInfo.getUrl(),
                    msg.arg1, null);
                dispatchStatus(1);
                return;
            }

            String strResponse = (String) objResponse;
            versionInfo = BlVersionInfoParser.parseNewVersionInfo(strResponse, checkInfo);
            // Polling config is applied before the status is inspected, so an error status (-1)
            // still updates it.
            applyPollingConfig(versionInfo);

            // Status -1 is reported to the error monitor; any other parsed status clears the
            // monitor flag.
            if (versionInfo.getStatus() == -1) {
                CheckErrorMonitor.reportOnce(CheckErrorMonitor.ERROR_VERSION_REQUEST, requestInfo.getUrl(),
                    msg.arg1, versionInfo.toString());
            } else {
                BooleanTypeConfigEnum.CHECK_ERROR_MONITOR_FLAG.writeValue(false);
            }
            handleVersionStatus();

            // Set only after handleVersionStatus has dispatched, so the failure branch below is
            // skipped.
            isCompleteSuccess = true;
        } while (false);

        if (!isCompleteSuccess) {
            TorbeNexLog.info("COTA_OUC",
                "response from RequestNewVersion is null or not a string!");
            dispatchStatus(1);
        }
    }

//==================== private methods ====================
    private CotaSaver buildResult(int checkResult) {
        // The same builder serves all three outcomes; only checkResult (1, 2 or 3) differs, and
        // the current versionInfo is attached even when it is still empty.
        CotaSaver saver = new CotaSaver(versionInfo.getCotaComponent(), checkInfo);
        saver.setNewVersionInfo(versionInfo);
        saver.setExtraTag(checkInfo.getVnkey());
        saver.setOperatorCode(checkInfo.getVnkey1());
        saver.setBrandCode(checkInfo.getVnkey2());
        saver.setCheckResult(checkResult);
        return saver;
    }

    private void initCheckTag() {
        // For a mode tag M this gives "M_CotaFirst" for CHECK_COTA_FIRST and "M_Cota" for every
        // other type.
        if (checkType == CheckFlowController.CHECK_COTA_FIRST) {
            checkTag = checkInfo.getCheckMode().getModeTag() + "_CotaFirst";
        } else {
            checkTag = checkInfo.getCheckMode().getModeTag() + "_Cota";
        }
    }

    private void requestNewVersion() {
        TorbeNexLog.info("COTA_OUC", "CotaCheck, start to request new version.");

        // The ignore-cache flag is copied from the current check mode on each call, including the
        // retry.
        requestInfo.setIgnoreCache(checkInfo.getCheckMode().isIgnoreCache());
        VersionInfoRequester requester = new VersionInfoRequester();
        requester.requestVersionInfo(callback, requestInfo, checkTag);
    }

    private void pullFileList() {
        CotaComponent component = versionInfo.getCotaComponent();
        ComponentCheckInfo info = new ComponentCheckInfo();

        info.setBlChecked(OucCheckUtils.hasStorageTypeTwoInResult(component.getResult()));
        info.setBlVersionInfo(component.getResult().getBlVersionInfo());
        info.setExtType(component.getResult().getVersionPackageType());
        // The base URL and "full/filelist.xml" are joined with no separator added, so base "B/"
        // yields "B/full/filelist.xml".
        info.setUrl(component.getUrl() + "full/filelist.xml");
        // This version id is the key buildFileList later uses to find the reply in the file list
        // map.
        info.setVersionId(component.getVersionId());

        info.setDependCheckInfo(checkInfo);
        // Only one component is ever queued, despite the initial capacity.
        List<ComponentCheckInfo> downloadList = new ArrayList<>(32);
        downloadList.add(info);
        FileListRequester requester = new FileListRequester();
        requester.enqueue(callback, downloadList, checkTag);
    }

    private void handleFusionResult() {
        // Only the first entry of type CHECK_COTA is used.
        List<SaveRequest> filtered = OucCheckUtils
            .filterByType(resultList, CheckFlowController.CHECK_COTA);
        if (!filtered.isEmpty()) {
            cotaResult = filtered.get(0);
        }
        // A missing entry, one without a new version, or one whose saver is not a CotaSaver ends
        // the check as "no new version".
        if (cotaResult == null || !cotaResult.isHasNewVersion() ||
            !(cotaResult.getSaver() instanceof CotaSaver)) {
            dispatchStatus(2);
            return;
        }

        CotaSaver cotaSaver = (CotaSaver) cotaResult.getSaver();
        if (cotaSaver == null || cotaSaver.getNewVersionInfo() == null) {
            dispatchStatus(2);
            return;
        }

        // Reuses the stored version info and goes straight to the file list request, skipping the
        // version request.
        versionInfo = cotaSaver.getNewVersionInfo();
        handleNewVersion();
    }

    private void handleVersionStatus() {
        int status = versionInfo.getStatus();
        // 0 means a new version, 1 means none, 2 and -1 are errors that take the retry path, and
        // any other value is treated as no new version.
        switch (status) {
            case 0:
                handleNewVersion();
                break;
            case 1:
                dispatchStatus(2);
                break;
            case 2:
            case -1:
                dispatchStatus(1);
                break;
            default:
                dispatchStatus(2);
                TorbeNexLog.error("COTA_OUC",
                    "undefined new version status. response as no new version");
                break;
        }
    }

    private void handleNewVersion() {
        // A status of 0 without a component or result is treated as no new version rather than as
        // an error.
        if (versionInfo.getCotaComponent() == null
            || versionInfo.getCotaComponent().getResult() == null) {
            TorbeNexLog.info("COTA_OUC",
                "responseNewVersionAvailable but components is null -- fake atl zip!!!");
            dispatchStatus(2);
            return;
        }
        CotaComponent component = versionInfo.getCotaComponent();
        BlVersionCheckResult checkResult = component.getResult();
        // The notify level parsed from the rule attributes is stored as the component's extra
        // before the file list is fetched.
        applyRuleAttr(versionInfo.getCotaComponent(), checkResult.getRuleAttr());

        TorbeNexLog.info("COTA_OUC", "CotaCheck, trying to pull fileList.");
        pullFileList();
    }

    // 1: check error (retried once), 2: no new version, 3: new version available
    private void dispatchStatus(int status) {
        // Status 1 on the first error: alreadyRetried is set and a fresh CotaInitialRequest is
        // sent. On the second error: a result with hasNewVersion false and check result 1 is sent.
        switch (status) {
            case 1:
                TorbeNexLog.info("COTA_OUC",
                    "CotaCheck CHECK_ERROR, isAlreadyRetried:" + alreadyRetried);
                if (alreadyRetried) {
                    CotaSaver result = buildResult(status);
                    sendResultMessage(CheckFlowController.MSG_FLOW_RESULT, new SaveRequest(
                        checkType, false, checkInfo.isIncrementCheckFlag(), result, configStore));
                    return;
                }

                alreadyRetried = true;
                // A new request object is built so the retry does not reuse the state of the
                // failed request.
                requestInfo = new CotaInitialRequest(checkInfo);
                requestNewVersion();
                break;
            case 2:
                TorbeNexLog.info("COTA_OUC", "CotaCheck no new version.");
                CotaSaver result = buildResult(status);
                sendResultMessage(CheckFlowController.MSG_FLOW_RESULT, new SaveRequest(
                    checkType, false, checkInfo.isIncrementCheckFlag(), result, configStore));
                break;
            case 3:
                TorbeNexLog.info("COTA_OUC", "CotaCheck new version available.");
                CotaSaver atlResult = buildResult(status);
                sendResultMessage(CheckFlowController.MSG_FLOW_RESULT, new SaveRequest(
                    checkType, true, checkInfo.isIncrementCheckFlag(), atlResult, configStore));
                break;
            default:
                // An unknown status posts the result message with no obj attached.
                sendResultMessage(CheckFlowController.MSG_FLOW_RESULT, null);
                break;
        }
    }

    private void applyRuleAttr(CotaComponent component, RuleAttr ruleAttr) {
        component.setExtra(NotifyRuleApplier.parseNotifyLevel(ruleAttr));
    }

    private boolean buildFileList(HashMap<String, ComponentCheckInfo> fileListMap) {
        CotaComponent atlComponent = versionInfo.getCotaComponent();
        // A null entry means no reply came back for this component's version id.
        ComponentCheckInfo info = fileListMap.get(atlComponent.getVersionId());
        if (info == null) {
            CheckErrorMonitor.reportOnce(CheckErrorMonitor.ERROR_FILE_LIST, null, -1, null);
            TorbeNexLog.info("COTA_OUC", "file list build completed, isAllBuildSuccess false");
            return false;
        }

        int code = info.getStatus();
        String url = info.getUrl();
        // A non-200 file list status is reported with its URL and code.
        if (code != CheckConstants.HttpStatus.STATUS_OK) {
            TorbeNexLog.debug("COTA_OUC",
                "file list build failed, version is : " + atlComponent.getVersionId());
            CheckErrorMonitor
                .reportOnce(CheckErrorMonitor.ERROR_FILE_LIST, url, code, null);
            return false;
        }

        byte[] reqResult = info.getData();
        // An empty body is reported without a URL or code (-1).
        if (reqResult.length <= 0) {
            CheckErrorMonitor.reportOnce(CheckErrorMonitor.ERROR_FILE_LIST, null, -1, null);
            TorbeNexLog.info("COTA_OUC", "file list build completed, isAllBuildSuccess false");
            return false;
        }

        FileList fileList = CotaXmlParser.parseFileList(reqResult);
        // A null parse result or one marked invalid fails the build, and any parsed content is
        // included in the report.
        if (fileList == null || !fileList.valid) {
            TorbeNexLog.debug("COTA_OUC",
                "file list build failed, version is : " + atlComponent.getVersionId());
            CheckErrorMonitor
                .reportOnce(CheckErrorMonitor.ERROR_FILE_LIST, url, code,
                    fileList != null ? fileList.toString() : null);
            return false;
        }
        TorbeNexLog.debug("COTA_OUC",
            "file list build success, version is : " + atlComponent.getVersionId());
        // The list is attached only after every check passes, and the error monitor flag is
        // cleared on success.
        atlComponent.setFileList(fileList);
        BooleanTypeConfigEnum.CHECK_ERROR_MONITOR_FLAG.writeValue(false);
        TorbeNexLog.info("COTA_OUC", "file list build completed, isAllBuildSuccess true");
        return true;
    }

    private boolean buildCotaComponent() {
        boolean isBuildComponentSuccess = true;
        CotaComponent component = versionInfo.getCotaComponent();
        // The create time is parsed as an ISO-like string without zone, treated as UTC, and stored
        // back converted to local time.
        Date date = TimeUtil
            .convertStringToDate(component.getCreateTime(), "yyyy-MM-dd'T'HH:mm:ss");
        component.setCreateTime(TimeUtil.convertUtcToLocalDate(date));

        FileList fileList = component.getFileList();

        List<FileEntry> files = fileList.files;
        // An empty list marks failure; the loop below then does nothing and hasZipFile stays
        // false.
        if (files.isEmpty()) {
            isBuildComponentSuccess = false;
            TorbeNexLog.info("COTA_OUC",
                "isBuildCotaComponentSuccess false. Cause files is empty.");
        }

        boolean hasZipFile = false;
        // Each ".zip" entry overwrites the component fields, so with several zip entries the last
        // one in the list wins; other entries are ignored.
        for (FileEntry fileEntry : files) {
            if (!fileEntry.spath.endsWith(".zip")) {
                continue;
            }
            // The long size is narrowed to int for byteSize, while the formatted size string uses
            // the full long value.
            component.setByteSize((int) fileEntry.size);
            component.setSize(Formatter.formatFileSize(TorbeNexApplication.getInstance(), fileEntry.size));
            component.setFileName(fileEntry.spath);

            component.setVersionCode(fileEntry.versionCode);
            component.setVersionName(fileEntry.versionName);
            component.setPackageName(fileEntry.packageName);
            component.setOperation(fileEntry.operation);
            component.setMd5(fileEntry.hash); // full package md5
            component.setSpath(fileEntry.spath);
            component.setDpath(fileEntry.dpath);
            // The download URL follows the file list layout: base URL + "full/" + spath, e.g. "B/"
            // and "x.zip" give "B/full/x.zip".
            String downloadUrl = component.getUrl() + "full/"
                + fileEntry.spath;
            component.setDownloadUrl(downloadUrl);
            hasZipFile = true;
        }
        if (!hasZipFile) {
            isBuildComponentSuccess = false;
            TorbeNexLog.info("COTA_OUC",
                "isBuildCotaComponentSuccess false. Cause cota zip file missing.");
        }

        TorbeNexLog.debug("COTA_OUC",
            "isBuildCotaComponentSuccess, isBuildComponentSuccess : "
            + isBuildComponentSuccess);
        return isBuildComponentSuccess;
    }

    private void sendResultMessage(int source, SaveRequest result) {
        // Removes the reused fusion entry from the shared list so it is replaced by the result
        // posted here.
        if (cotaResult != null) {
            resultList.remove(cotaResult);
        }
        Message msg = handler.obtainMessage(source);
        // A null result leaves msg.obj unset, so the handler receives the message with no payload.
        if (result != null) {
            msg.obj = result;
        }
        handler.sendMessage(msg);
    }
}
