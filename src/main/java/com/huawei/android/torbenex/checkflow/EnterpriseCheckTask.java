/*
 * Runs one enterprise version check as a chain of asynchronous requests that all report back
 * through one SubFlowHandler. startCheck asks for the enterprise id, and onSubMessage receives the
 * id string. In enterprise-id-only mode onSubMessage saves the id at once. Otherwise it requests
 * version info (onRequestComplete), then file lists for every returned component
 * (onFileListComplete), and finally, when needed, the enterprise statement (onCheckResult). State
 * found along the way is kept in fields for the next step: the id, the parsed version info, the
 * file lists, the built components and the pending save request. Every path ends in
 * sendCheckResult, which posts one message to the flow handler.
 */
package com.huawei.android.torbenex.checkflow;

import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.model.checkinfo.EnterpriseRequest;
import com.huawei.android.torbenex.check.model.checkinfo.HotaRequest;
import com.huawei.android.torbenex.check.model.checkinfo.Request;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.check.utils.ComponentCheckInfo;
import com.huawei.android.torbenex.check.utils.OucCheckUtils;
import com.huawei.android.torbenex.negotiate.EnterpriseIdRequester;
import com.huawei.android.torbenex.negotiate.EnterpriseStatementRequester;
import com.huawei.android.torbenex.negotiate.FileListRequester;
import com.huawei.android.torbenex.negotiate.VersionInfoRequester;
import com.huawei.android.torbenex.save.EnterpriseSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.enterprise.EnterpriseUtils;
import com.huawei.android.torbenex.statement.StatementXml;
import com.huawei.android.torbenex.protocol.XmlManager;
import com.huawei.android.torbenex.util.ImageVerifier;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

/**
 * This class is for check enterprise version
 */
public class EnterpriseCheckTask extends BaseCheck {
    private static final String ENTERPRISE_VERSION_DEFAULT = "ecota000";
    private static final String ENTERPRISE_VERSION_ZERO = "ecota0.0.0";
    private static final String FULL_PATH_PREFIX = "full/";
    /**
     * Components built from the server reply and their file lists; the last entry is treated as
     * the latest enterprise version when deciding blocking and the statement.
     */
    protected List<XmlManager.NewVersionInfoXml.Component> components = new ArrayList<>(32);
    private CheckFlowController.CheckFlowHandler handler;
    private int checkId;
    private String modeTag;
    private List<ComponentCheckInfo> fileListTasks = new ArrayList<>(32);
    /**
     * Stays true until an id reply arrives, which sets it to whether that reply's status was 200.
     */
    private boolean enterpriseIdOk = true;
    private HashMap<String, ComponentCheckInfo> fileListTasksById = new HashMap<>(32);
    /**
     * Parsed file lists keyed by component version id, as buildComponents looks them up.
     */
    private Map<String, XmlManager.FileListXml> fileListXmls = new HashMap<>(32);
    private Request enterpriseRequest;
    private Request foundTimeRequest;
    private String enterpriseId = null;
    private XmlManager.NewVersionInfoXml newVersionInfo = null;
    private SubFlowHandler callback;
    /**
     * Built in onFileListComplete and held here while the statement request runs, so that
     * onCheckResult can send it.
     */
    private SaveRequest saveRequest;

    EnterpriseCheckTask(int checkId, @NonNull DependCheckInfo checkInfo,
            @NonNull CheckFlowController.CheckFlowHandler handler) {
        this.checkId = checkId;
        this.checkInfo = checkInfo;
        this.handler = handler;
        callback = new SubFlowHandler(this);
        // The tag is passed to every requester this task starts, so all of them share the same
        // mode name plus the "_Ecota" suffix.
        modeTag = checkInfo.getCheckMode().getModeName() + "_Ecota";
    }

    /**
     * Every path of the flow ends here. A null argument means no usable result, and it is replaced
     * by a saver with an empty component list that still carries the enterprise id from checkInfo.
     * The result always goes to the flow handler as message 6 with the SaveRequest as obj.
     */
    private void sendCheckResult(SaveRequest saveRequest) {
        TorbeNexLog.debug("E_OUC", "sendCheckResult");
        SaveRequest realSaveRequest = saveRequest;
        if (realSaveRequest == null) {
            // default save request
            EnterpriseSaver emptySaver = new EnterpriseSaver(new ArrayList<>(32));
            emptySaver.setEnterpriseId(checkInfo.getEnterpriseId());
            realSaveRequest = new SaveRequest(checkId, false, checkInfo.isIncrementCheckFlag(), emptySaver,
                    configStore);
        }
        Message msg = handler.obtainMessage(6);
        msg.obj = realSaveRequest;
        handler.sendMessage(msg);
    }

    private void requestNewVersionCheck(Request request) {
        TorbeNexLog.debug("E_OUC", "start enterprise new version check");
        // The ignore-cache flag comes from the current check mode, the same as for the id request
        // in startCheck.
        request.setIgnoreCache(checkInfo.getCheckMode().isIgnoreCache());
        VersionInfoRequester requester = new VersionInfoRequester();
        requester.requestVersionInfo(callback, request, modeTag);
    }

    private void handleServerResponse() {
        // Status 0 continues to the file list step; any other status ends the check with the
        // default result.
        if (newVersionInfo.getStatus() == 0) {
            pullFileLists();
        } else {
            TorbeNexLog.info("E_OUC",
                    "check no new version." + "server response status:" + newVersionInfo.getStatus());
            sendCheckResult(null);
        }
    }

    /**
     * Queues one file list task per component and sends them as a single batch. The tasks are
     * appended to the fileListTasks field, and the replies come back through onFileListComplete.
     */
    private void pullFileLists() {
        if (newVersionInfo == null || newVersionInfo.getComponentList() == null
                || newVersionInfo.getComponentList().size() <= 0) {
            sendCheckResult(null);
        } else {
            TorbeNexLog.info("E_OUC", "EnterpriseCheck, trying to pull fileList.");
            // request fileList.xmls in batch
            for (XmlManager.NewVersionInfoXml.Component component : newVersionInfo.getComponentList()) {
                ComponentCheckInfo componentCheckInfo = new ComponentCheckInfo();
                // Each task remembers whether its component is a full version, uses the check id
                // as its ext type and shares this task's checkInfo.
                componentCheckInfo.setBlChecked(OucCheckUtils.isVersionTypeFull(component));
                componentCheckInfo.setExtType(checkId);
                // For example, a component url ending in ".../v1/" gives
                // ".../v1/full/filelist.xml", so the component url is expected to end with a
                // slash.
                componentCheckInfo.setUrl(component.getUrl() + FULL_PATH_PREFIX + "filelist.xml");
                componentCheckInfo.setVersionId(component.getVersionId());
                componentCheckInfo.setDependCheckInfo(checkInfo);
                fileListTasks.add(componentCheckInfo);
            }
            FileListRequester fileListInfo = new FileListRequester();
            fileListInfo.enqueue(callback, fileListTasks, modeTag);
        }
    }

    /**
     * Prefers the download url and falls back to the component url; if both are null the result is
     * an empty string.
     */
    private String buildStatementUrl(XmlManager.NewVersionInfoXml.Component component) {
        String downloadStatementUri = "";
        if (component.getDownloadUrl() != null) {
            // split treats "full/" as a regex, which here matches literally. ".../a/full/pkg.zip"
            // splits into ".../a/" and "pkg.zip", so the statement url becomes
            // ".../a/full/enterprise_statement.xml". A url without "full/" keeps its whole text as
            // the first element.
            String[] pkgResult = component.getDownloadUrl().split(FULL_PATH_PREFIX);
            // url : .../full/<package> -> url: .../full/enterprise_statement.xml
            if (pkgResult.length > 0) {
                downloadStatementUri = pkgResult[0].concat("full/enterprise_statement.xml");
            }
        } else if (component.getUrl() != null) {
            downloadStatementUri = component.getUrl().concat("full/enterprise_statement.xml");
        } else {
            TorbeNexLog.debug("E_OUC", "getEnterpriseStatementDownloadUri");
        }
        return downloadStatementUri;
    }

    /**
     * Stores the server's id in checkInfo and picks the version sent with the version request. An
     * empty local version, or image verification that is not done, gives "ecota000". A changed id
     * gives "ecota0.0.0". Otherwise the stored version is kept.
     */
    private void checkEnterpriseId() {
        if (!TextUtils.isEmpty(enterpriseId)) {
            TorbeNexLog.info("E_OUC", "CheckEnterpriseId mEnterpriseId:" + enterpriseId);
            checkInfo.setEnterpriseId(enterpriseId);
            String enterpriseVersion = checkInfo.getEnterpriseVersion();
            if (TextUtils.isEmpty(enterpriseVersion) || !ImageVerifier.isEnterpriseVerifyDone()) {
                enterpriseVersion = ENTERPRISE_VERSION_DEFAULT;
            } else if (isEnterpriseIdChanged()) {
                enterpriseVersion = ENTERPRISE_VERSION_ZERO;
            } else {
                TorbeNexLog.info("E_OUC", "CheckEnterpriseId version is " + enterpriseVersion);
            }
            checkInfo.setEnterpriseVersion(enterpriseVersion);

            enterpriseRequest = new HotaRequest(checkInfo);
            requestNewVersionCheck(enterpriseRequest);
        } else {
            TorbeNexLog.info("E_OUC", "CheckEnterpriseId mEnterpriseId is empty");
            sendCheckResult(null);
        }
    }

    /**
     * Used only in enterprise-id-only mode: it saves the id, its validity and the failure count
     * without any version request. Here components is still empty, because no file lists have been
     * fetched.
     */
    private void sendEnterpriseIdResult() {
        EnterpriseSaver saver = new EnterpriseSaver(components);
        saver.setEnterpriseId(enterpriseId);
        saver.setIdValid(enterpriseIdOk);
        saver.setEnterpriseMode(true);
        saver.setFailedTimes(checkInfo.getEnterpriseIdFailedTimes());
        saveRequest = new SaveRequest(checkId, false, checkInfo.isIncrementCheckFlag(), saver);
        sendCheckResult(saveRequest);
    }

    /**
     * Package type 1 always blocks. Types 2 and 3 block until the version is flagged as found over
     * 7 days. Any other type, for example 0, never blocks.
     */
    private boolean shouldBlockOtherCheck() {
        int packageType = checkInfo.getEnterpriseFoundPackageType();
        boolean isRequest;
        switch (packageType) {
            case 1:
                isRequest = true;
                TorbeNexLog.debug("E_OUC", "always block other check");
                break;
            case 2:
            case 3:
                isRequest = checkInfo.isEnterpriseFoundOver7Days();
                if (!isRequest) {
                    TorbeNexLog.debug("E_OUC", "block in 7 days");
                    isRequest = true;
                } else {
                    TorbeNexLog.debug("E_OUC", "over 7 days, do not block other check");
                    isRequest = false;
                }
                break;
            default:
                isRequest = false;
                break;
        }
        return isRequest;
    }

    /**
     * Every component must have a version id, a file list under that id and a non-empty file set,
     * and OucCheckUtils must build it. The first failure returns false, and components already
     * added in this call stay in the list.
     */
    private boolean buildComponents() {
        if (!OucCheckUtils.isValidData(newVersionInfo.getComponentList(), fileListXmls)) {
            return false;
        }
        TorbeNexLog.debug("E_OUC",
                "isBuildComponentsSuccess components size is " + newVersionInfo.getComponentList().size());
        // loop trying to build components
        int size = newVersionInfo.getComponentList().size();
        for (int i = 0; i < size; i++) {
            XmlManager.NewVersionInfoXml.Component oldComponent = newVersionInfo.getComponentList().get(i);
            if (oldComponent == null || oldComponent.getVersionId() == null) {
                TorbeNexLog.debug("E_OUC",
                        "isBuildComponentsSuccess version id is null, return false.");
                return false;
            }
            XmlManager.FileListXml fileList = fileListXmls.get(oldComponent.getVersionId());
            if (fileList == null) {
                TorbeNexLog.debug("E_OUC",
                        "isBuildComponentsSuccess fileListXml is null, return false.");
                return false;
            }
            List<XmlManager.FileListXml.FileListEntry> files = fileList.getFiles();
            if (files == null || files.isEmpty()) {
                TorbeNexLog.debug("E_OUC",
                        "isBuildComponentsSuccess files is null or empty, return false.");
                return false;
            }
            XmlManager.NewVersionInfoXml.Component component = OucCheckUtils.buildComponent(oldComponent, fileList,
                    checkInfo, null);
            if (component == null) {
                return false;
            }
            // Every component built here is marked with package type 16.
            component.setPackageType(16);
            components.add(component);
        }
        TorbeNexLog.debug("E_OUC",
                "isBuildComponentsSuccess new version size is " + components.size());
        return !components.isEmpty();
    }

    private boolean buildFileLists() {
        TorbeNexLog.debug("E_OUC", "isBuildFileListsSuccess");
        // The map is rebuilt from the file list replies keyed by task; an empty map means no
        // usable file list arrived.
        fileListXmls = OucCheckUtils.buildFileListXmlMap(false, newVersionInfo.getComponentList(), fileListTasksById);
        return !fileListXmls.isEmpty();
    }

    /**
     * Returns true only once the recorded found time is more than the limit in the past. A missing
     * or unreadable record gives 0, which returns false, so package types 2 and 3 keep blocking.
     */
    private boolean isWithin7Days(String currentVersionId) {
        long findTime = readEnterpriseFoundTime(currentVersionId);
        boolean isWithin = false;
        if (findTime == 0) {
            return false;
        }

        long nowTime = System.currentTimeMillis();
        // true once more than seven days and one minute have passed since the version was found
        if (nowTime - findTime > 604860000L) {
            isWithin = true;
        }
        return isWithin;
    }

    private boolean isEnterpriseIdChanged() {
        String localId = EnterpriseUtils.getEnterpriseIdFromVersion(checkInfo.getEnterpriseVersion());
        String serverId = enterpriseId;
        if (TextUtils.isEmpty(localId) || TextUtils.isEmpty(serverId)) {
            TorbeNexLog.info("E_OUC", "local or server enterpriseId is empty");
            return false;
        }
        TorbeNexLog.info("E_OUC",
                "serverEnterpriseId: " + serverId + " localEnterpriseId: " + localId);
        return !serverId.equals(localId);
    }

    /**
     * Shows the statement if checkInfo already says so, or if the latest component carries a
     * statement version other than -1 that differs from the stored one. For example, stored 3 and
     * new 4 gives true, while new -1 leaves the stored flag deciding.
     */
    private boolean statementNeedsShow() {
        if (components != null && !components.isEmpty()) {
            XmlManager.NewVersionInfoXml.Component latestEnterpriseVersion = components.get(components.size() - 1);
            // for statement update
            int oldStatementVersion = checkInfo.getEnterpriseStatementVersion();
            int newStatementVersion = latestEnterpriseVersion.getExtraInfo().getEnterpriseStatementVersion();
            boolean needShowStatement = checkInfo.isEnterpriseStatementNeedShow();
            if (newStatementVersion != -1 && newStatementVersion != oldStatementVersion) {
                TorbeNexLog.info("E_OUC", "statement has new version");
                needShowStatement = true;
            }
            return needShowStatement;
        }
        return false;
    }

    /**
     * The record is "versionId,millis". For example, "V1,1000" gives 1000 for version V1 and 0 for
     * any other version. "V1" alone, or "V1,abc" (the parse error is caught), also gives 0.
     */
    private long readEnterpriseFoundTime(String currentVersionId) {
        long findTime = 0;
        TorbeNexLog.debug("E_OUC", "readEnterpriseFoundTime: versionId = " + currentVersionId);
        if (TextUtils.isEmpty(currentVersionId)) {
            TorbeNexLog.error("E_OUC", "readEnterpriseFoundTime: versionId is empty!");
        } else {
            String foundTimeString = checkInfo.getEnterpriseFoundTime();
            if (TextUtils.isEmpty(foundTimeString)) {
                TorbeNexLog.error("E_OUC", "readEnterpriseFoundTime: value is empty!");
            } else {
                String[] timeArray = new String[0];
                try {
                    timeArray = foundTimeString.split(",");
                    if (timeArray.length > 1) {
                        if (currentVersionId.equals(timeArray[0])) {
                            findTime = Long.parseLong(timeArray[1]);
                        }
                    }
                } catch (PatternSyntaxException | NumberFormatException exception) {
                    TorbeNexLog.error("E_OUC", "readEnterpriseFoundTime error : " + exception.getMessage());
                }
            }
        }
        return findTime;
    }

    @Override
    public void startCheck() {
        // if only check ecota, set need retry flag.
        if (checkInfo.getCheckMode().getMode() == CheckConstants.Mode.ENTERPRISEID) {
            checkInfo.setNeedRetry(true);
        }
        // request enterprise id
        foundTimeRequest = new EnterpriseRequest(checkInfo);
        foundTimeRequest.setIgnoreCache(checkInfo.getCheckMode().isIgnoreCache());
        EnterpriseIdRequester requester = new EnterpriseIdRequester();
        requester.enqueue(callback, foundTimeRequest, modeTag);
    }

    @Override
    public void onSubMessage(Message msg) {
        TorbeNexLog.debug("E_OUC", "onEnterpriseIdComplete");
        // Any obj that is not a String counts as a failed id request and is reported with code -1.
        boolean requestIdOk = msg.obj instanceof String;
        if (!requestIdOk) {
            // means error id
            OucCheckUtils.reportCheckError(false, foundTimeRequest, -1);
            sendCheckResult(null);
            return;
        }

        // arg1 carries the reply status; it is reported and then reused to decide validity.
        OucCheckUtils.reportCheckError(false, foundTimeRequest, msg.arg1);

        enterpriseIdOk = msg.arg1 == 200;
        enterpriseId = (String) msg.obj;
        // Id-only mode stops after saving the id; every other mode continues to the version check.
        if (checkInfo.getCheckMode().getMode() == CheckConstants.Mode.ENTERPRISEID) {
            sendEnterpriseIdResult();
        } else {
            checkEnterpriseId();
        }
    }

    @Override
    public void onFileListComplete(Object result) {
        TorbeNexLog.debug("E_OUC", "onFileListComplete");
        // fileLists prepare
        fileListTasksById = OucCheckUtils.castFileListInfo(result);
        if (fileListTasksById.isEmpty()) {
            sendCheckResult(null);
        } else if (buildFileLists() && buildComponents()) {
            EnterpriseSaver saver = new EnterpriseSaver(components);
            saver.setEnterpriseId(checkInfo.getEnterpriseId());
            saver.setStatementVersion(checkInfo.getEnterpriseStatementVersion());
            saver.setFoundTimeRecord(checkInfo.getEnterpriseFoundTime());
            // Unlike the default result, this request passes true and carries the built
            // components, statement version and found-time record.
            saveRequest = new SaveRequest(checkId, true, checkInfo.isIncrementCheckFlag(), saver, configStore);
            XmlManager.NewVersionInfoXml.Component latestComponentInfo = components.get(components.size() - 1);
            checkInfo.setEnterpriseFoundOver7Days(isWithin7Days(latestComponentInfo.getVersionId()));

            checkInfo.setEnterpriseFoundPackageType(latestComponentInfo.getExtraInfo().getEnterprisePackageType());
            // When nothing blocks other checks, the default result is sent and this save request
            // is not used.
            if (!shouldBlockOtherCheck()) {
                sendCheckResult(null);
            } else if (!statementNeedsShow()) {
                sendCheckResult(saveRequest);
            } else {
                String downloadStatementUri = buildStatementUrl(latestComponentInfo);
                boolean isVersionTypeFull = OucCheckUtils.isVersionTypeFull(latestComponentInfo);

                EnterpriseStatementRequester requester = new EnterpriseStatementRequester();
                // The statement reply arrives in onCheckResult, which then sends the saveRequest
                // field built above.
                requester.enqueue(callback, downloadStatementUri, isVersionTypeFull, checkInfo, modeTag);
            }
        } else {
            sendCheckResult(null);
        }
    }

    @Override
    public void onRequestComplete(Message msg) {
        TorbeNexLog.debug("E_OUC", "onRequestComplete");
        if (!OucCheckUtils.hasStringMessage(msg)) {
            TorbeNexLog.debug("E_OUC", "onRequestComplete obj is null or not string");
            OucCheckUtils.reportCheckError(false, enterpriseRequest, -1);
            sendCheckResult(null);
        } else {
            // arg2 carries a server flag that is stored before the response is parsed; arg1 is the
            // status reported for the version request.
            configStore.updateServerFlag(msg.arg2);
            OucCheckUtils.reportCheckError(false, enterpriseRequest, msg.arg1);

            String response = (String) msg.obj;
            if (TextUtils.isEmpty(response)) {
                TorbeNexLog.info("E_OUC", "EnterpriseVersionCheck, new version info error EMPTY");
                sendCheckResult(null);
            } else {
                // The parsed info is kept in a field because pullFileLists, buildFileLists and
                // buildComponents all read it later.
                newVersionInfo = XmlManager.buildNewVersionInfo(response);
                if (newVersionInfo.getComponentList() == null || newVersionInfo.getComponentList().isEmpty()) {
                    sendCheckResult(null);
                } else {
                    handleServerResponse();
                }
            }
        }
    }

    @Override
    public void onCheckResult(Object result) {
        TorbeNexLog.debug("E_OUC", "onStatementComplete");
        // Any StatementXml reply counts as success; its content is not read here.
        if (!(result instanceof StatementXml)) { // fail to get statement xml, ignore
            sendCheckResult(null);
        } else {
            sendCheckResult(saveRequest);
        }
    }
}
