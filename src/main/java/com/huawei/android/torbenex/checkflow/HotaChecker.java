/*
 * Runs a HOTA update check as a chain of asynchronous requests, each answered on a callback that
 * decides the next request. onRequestComplete handles a version query; a successful first reply
 * may start a second query for cloud-ROM extension packages (checkStage becomes
 * CLOUD_ROM_EXTERNAL), whose single base component can be merged into newVersionXml, and file
 * lists are then requested for every HOTA component. Once file lists arrive, proceedCheck walks
 * optional steps in a fixed order (cloud-ROM feature XMLs, notify custom, welcome text,
 * OpenHarmony file), each guarded by a done flag set when the step finishes, and finally builds a
 * HotaSaver. Success and failure both end through sendCheckResult, which also appends successful
 * patch and COTA lane results to the caller's shared list.
 */
package com.huawei.android.torbenex.checkflow;

import static com.huawei.android.torbenex.check.utils.CheckConstants.HotaCheckStage.CLOUD_ROM_EXTERNAL;
import static com.huawei.android.torbenex.check.utils.CheckConstants.HotaCheckStage.HOTA_CHECK;

import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.bl.HlComponentInfo;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.model.checkinfo.FullCheckRequest;
import com.huawei.android.torbenex.check.model.cloudrom.CloudRomVersionInfo;
import com.huawei.android.torbenex.check.model.filelist.CloudRom;
import com.huawei.android.torbenex.check.utils.BlVersionInfoParser;
import com.huawei.android.torbenex.check.utils.CheckConstants.HotaCheckStage;
import com.huawei.android.torbenex.check.utils.ComponentCheckInfo;
import com.huawei.android.torbenex.check.utils.FeatureRequestInfo;
import com.huawei.android.torbenex.check.utils.OucCheckUtils;
import com.huawei.android.torbenex.checkflow.CheckFlowController.CheckFlowHandler;
import com.huawei.android.torbenex.negotiate.FeatureListRequester;
import com.huawei.android.torbenex.negotiate.FileListRequester;
import com.huawei.android.torbenex.negotiate.VersionInfoRequester;
import com.huawei.android.torbenex.save.BaseVersionSaver;
import com.huawei.android.torbenex.save.CotaSaver;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.save.NewVersionSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtItem;
import com.huawei.android.torbenex.localinstall.bean.InstallPackageInfo;
import com.huawei.android.torbenex.notify.bean.NotifyCustomXml;
import com.huawei.android.torbenex.notify.parse.NotifyRuleApplier;
import com.huawei.android.torbenex.notify.utils.NotifyCustomParser.NotifyCallback;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.android.torbenex.ohupgrade.check.bean.UpgradePackage2;
import com.huawei.android.torbenex.protocol.XmlManager.FileListXml;
import com.huawei.android.torbenex.protocol.XmlManager.FileListXml.FileListEntry;
import com.huawei.android.torbenex.protocol.XmlManager.NewVersionInfoXml;
import com.huawei.android.torbenex.protocol.XmlManager.NewVersionInfoXml.Component;
import com.huawei.android.torbenex.util.HiAnalyticsReporter2;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotaChecker extends BaseCheck {
    /**
     * When more base components come back than this limit, only the last one is used to fetch
     * feature XMLs: three base components give a one-element request list, while two or fewer are
     * used as they are.
     */
    private static final int MAX_LIST_SIZE = 2;

    /**
     * Parsed reply of the first-stage query. The cloud-ROM stage appends its base component to
     * this object's HOTA component list instead of replacing it, so later steps read one merged
     * list.
     */
    protected BlNewVersionInfoXml newVersionXml = null;

    /**
     * 保存fileList结果
     */
    protected HashMap<String, ComponentCheckInfo> fileListMap = new HashMap<>(32);

    /**
     * 扩展特性组件列表
     */
    protected List<Component> featureComponents = new ArrayList<>(32);

    /**
     * HOTA检查请求信息
     */
    protected FullCheckRequest hotaCheckInfo;

    /**
     * 保存fileList请求信息
     */
    protected List<ComponentCheckInfo> fileListInfos = new ArrayList<>(32);

    /**
     * 保存fileListXml结构体信息
     */
    protected Map<String, FileListXml> fileListXmlMap = new HashMap<>(32);

    /**
     * cloudRomXml结构信息
     */
    protected List<CloudRomVersionInfo> cloudRomXmlList = new ArrayList<>(32);

    /**
     * Hota升级信息
     */
    protected HotaSaver upgradeInfo;

    /**
     * 当前检查阶段，默认为Hota检测，CloudRom用于检测是否需要执行CloudRom检测
     */
    protected HotaCheckStage checkStage = HOTA_CHECK;

    /**
     * 回调handler
     */
    protected SubFlowHandler callbackHandler;

    /**
     * 检查类型
     */
    protected int checkType;

    /**
     * 请求TAG
     */
    protected String checkTag;

    /**
     * Lane-type 1 result picked out by buildTempNewVersions. It is set only in the HOTA_CHECK
     * stage and is later read by setBaseVersions, proceedCheck and addTempResults.
     */
    private BlVersionCheckResult hotaCheckResult;

    /**
     * 当前支持的拓展包
     */
    protected List<CloudRomExtItem> cloudRomItems;

    /**
     * List supplied by the caller. addTempResults appends the patch and COTA save requests to it,
     * so the caller receives them alongside this checker's own result.
     */
    private List<SaveRequest> tempResults;

    /**
     * Receives the final result through OucCheckUtils.notifyCheckResult.
     */
    protected CheckFlowHandler callback;

    /**
     * Saver for a successful patch lane (lane type 3). It is set to null when the HOTA lane is
     * unusable, so the patch result is not reported.
     */
    private NewVersionSaver patchNewVersion;

    /**
     * Saver for a successful COTA lane (lane type 2). It is set to null under the same conditions
     * as the patch saver.
     */
    private CotaSaver cotaNewVersion;

    /**
     * Components rebuilt from file lists by buildComponents. The notify-custom and OpenHarmony
     * callbacks attach their data to these, and buildUpgradeInfo puts them first in the result.
     */
    private List<NewVersionInfoXml.Component> buildComponents = new ArrayList<>(32);

    /**
     * Change-log info taken from the first HOTA component's lane result. The welcome pull is made
     * only when this is non-null.
     */
    private BlNewVersionInfoXml.VersionInfo changeLogVersionInfo;

    /**
     * Cleared when the cloud-ROM stage returns no version or an unexpected number of base
     * components. While it is false, checkCloudRomExternalFiles ends the check with no version
     * wherever it would otherwise fetch feature XMLs.
     */
    private boolean cloudRomCheckOk = true;

    /**
     * Step flags for proceedCheck. Each is set once its step has finished, so the next pass
     * through proceedCheck skips that step and goes on to the next one instead of requesting it
     * again.
     */
    private boolean featureListDone = false;
    private boolean notifyCustomDone = false;
    private boolean ohFileDone = false;
    private boolean welcomeDone = false;

    /**
     * Value checkInfo held when the first reply was handled. It is kept because the cloud-ROM
     * query overwrites the package type with "cloudromExt", and sendCheckResult puts the saved
     * value back.
     */
    private String savedHotaPackageType;

    HotaChecker() {
    }

    /**
     * Creates the reply handler and the request tag (mode name plus "_FusionHota"), which every
     * request sent by this checker shares. cloudRomItems holds the extension packages known to
     * checkInfo; filterExtFeatures uses them to keep only matching features.
     */
    HotaChecker(@NonNull List<SaveRequest> list, int checkType, @NonNull DependCheckInfo checkInfo,
                @NonNull CheckFlowHandler callback) {
        this.checkType = checkType;
        this.checkInfo = checkInfo;
        this.callback = callback;
        this.tempResults = list;

        callbackHandler = new SubFlowHandler(this);
        checkTag = checkInfo.getCheckMode().getModeName() + "_FusionHota";
        cloudRomItems = checkInfo.getCloudRomItems();
    }

    /**
     * Starts the second query only once. It needs cloud-ROM support, a base (type 13) component in
     * the first reply, and a stage other than CLOUD_ROM_EXTERNAL, so the reply to the second query
     * falls through to the file-list request. Returning true tells the caller to stop and wait for
     * that reply.
     */
    private boolean startCloudRomExternalCheck() {
        if (checkInfo.isSupportCloudRom() && checkStage != CLOUD_ROM_EXTERNAL && hasBaseComponent()) {
            TorbeNexLog.info("HOTA_OUC", "executeCloudRomExternalCheck need check");

            // The second query is made against the target base, cust and preload versions from the
            // HOTA lane rather than the installed ones.
            setBaseVersions();
            checkStage = CLOUD_ROM_EXTERNAL;
            // Overwrites the package type for the second query only; sendCheckResult restores the
            // value saved in savedHotaPackageType.
            checkInfo.setHotaPackageType("cloudromExt");
            startHotaCheck(checkInfo);
            return true;
        }

        return false;
    }

    /**
     * Wraps one lane result as a reply of its own. Status and error message come from that lane
     * and the result list holds only it, while COTA info and the version info list are taken from
     * the full reply.
     */
    private BlNewVersionInfoXml buildSingleLaneXml(BlNewVersionInfoXml oldXml, BlVersionCheckResult result) {
        BlNewVersionInfoXml newXml = new BlNewVersionInfoXml();
        newXml.setErrorMsg(result.getErrMsg());
        newXml.setStatus(result.getStatus());
        newXml.setBlVersionCheckResults(Collections.singletonList(result));
        newXml.setCotaInfo(oldXml.getCotaInfo());
        newXml.setVersionInfoList(oldXml.getVersionInfoList());
        return newXml;
    }

    /**
     * Returns a new list of the components whose package type equals packageType, in source order.
     * An empty source gives an empty list.
     */
    private List<NewVersionInfoXml.Component> filterByPackageType(int packageType,
                                                                  List<NewVersionInfoXml.Component> source) {
        List<NewVersionInfoXml.Component> components = new ArrayList<>(32);
        for (NewVersionInfoXml.Component component : source) {
            if (component.getPackageType() == packageType) {
                components.add(component);
            }
        }
        return components;
    }

    /**
     * True only if every non-null component has a file list whose extra info lists at least one
     * cloud ROM, and each of those ROMs is non-null with a timestamp and a non-zero ext type. One
     * failing ROM rejects the whole set. Null components are skipped, so a list holding only nulls
     * passes.
     */
    private boolean checkCloudRomsReady(List<NewVersionInfoXml.Component> components) {
        for (NewVersionInfoXml.Component component : components) {
            if (component == null) {
                continue;
            }

            FileListXml fileListXml = fileListXmlMap.get(component.getVersionId());
            if (fileListXml == null || fileListXml.getExtraInfo() == null) {
                return false;
            }

            List<CloudRom> cloudRoms = fileListXml.getExtraInfo().getCloudRoms();
            if (cloudRoms == null || cloudRoms.isEmpty()) {
                return false;
            }

            for (CloudRom rom : cloudRoms) {
                if (rom == null || TextUtils.isEmpty(rom.getTimeStamp()) || rom.getExtType() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Refuses HOTA only when an enterprise package is present (enterprise supported and an
     * enterprise version set) and the reply's first base component conflicts with it. Every other
     * case allows the upgrade.
     */
    private boolean isAllowEnterpriseUpgrade() {
        // 如果没有订阅包不阻止升级
        if (checkInfo.isSupportEnterprise() && !TextUtils.isEmpty(checkInfo.getEnterpriseVersion())) {
            NewVersionInfoXml.Component baseComponent = null;
            List<NewVersionInfoXml.Component> list = newVersionXml.getHotaComponentList();
            for (NewVersionInfoXml.Component component : list) {
                if (component.getPackageType() == 13) {
                    baseComponent = component;
                    break;
                }
            }
            if (baseComponent == null) {
                TorbeNexLog.info("HOTA_OUC", "there is no base package, isAllowHotaUpgrade return true");
                return true;
            }

            // A zero on either side means that major version is unknown, and the comparison is
            // skipped. For example, depend 11 with a HOTA major of 12 refuses the upgrade, while
            // depend 0 lets any HOTA major through.
            int dependEmuiVersion = checkInfo.getEmuiVersionForEnterprise();
            int hotaEmuiVersion = VersionUtils.getEmuiMajorVersionNumber(baseComponent.getVersion());
            if (dependEmuiVersion != 0 && hotaEmuiVersion != 0 && dependEmuiVersion != hotaEmuiVersion) {
                TorbeNexLog.info("HOTA_OUC", "isAllowHotaUpgrade dependEmuiVersion:"
                    + dependEmuiVersion + " not match hotaVersion:" + hotaEmuiVersion);
                return false;
            }

            // When the enterprise major version is known, an OpenHarmony switch in any HOTA
            // component also refuses the upgrade.
            if (dependEmuiVersion != 0 && OucCheckUtils.hasOpenHarmonySwitch(newVersionXml.getHotaComponentList())) {
                TorbeNexLog.info("HOTA_OUC", "dependEmuiVersion is " + dependEmuiVersion + " is openHarmony, unable upgrade");
                return false;
            }

            TorbeNexLog.debug("HOTA_OUC", "isAllowHotaUpgrade return true, dependEmuiVersion: "
                    + dependEmuiVersion + " match hotaVersion: " + hotaEmuiVersion);
            return true;
        }

        TorbeNexLog.info("HOTA_OUC", "has not install enterprise, isAllowHotaUpgrade return true");
        return true;
    }

    /**
     * Status 0 marks a lane result as successful. A null lane, meaning the reply had no such lane
     * type, counts as failed.
     */
    private boolean isResultSuccess(BlVersionCheckResult result) {
        return result != null && result.getStatus() == 0;
    }

    /**
     * Components of the "cloudromExt" package type are skipped, so only components from the first
     * query decide whether cloud ROMs exist. The first component with a non-empty cloud ROM list
     * returns true.
     */
    private boolean isExistCloudRomPackage(List<NewVersionInfoXml.Component> components) {
        for (NewVersionInfoXml.Component component : components) {
            if (component == null || "cloudromExt".equals(component.getHotaPackageType())) {
                continue;
            }

            FileListXml fileList = fileListXmlMap.get(component.getVersionId());
            List<CloudRom> extraInfo = fileList.getExtraInfo().getCloudRoms();
            if (extraInfo != null && !extraInfo.isEmpty()) {
                return true;
            }
        }

        TorbeNexLog.info("HOTA_OUC", "isExistCloudRomPackage is false");
        return false;
    }

    /**
     * A stored cloud-ROM XML matches when its version id equals the component's and its name and
     * timestamp equal the cloud ROM's.
     */
    private boolean isMatchingCloudRomXml(CloudRomVersionInfo cloudXmls, CloudRom cloudRom,
                                          NewVersionInfoXml.Component component) {
        return cloudXmls.getVersionId().equals(component.getVersionId())
                && cloudXmls.getName().equals(cloudRom.getName())
                && cloudXmls.getTimeStamp().equals(cloudRom.getTimeStamp());
    }

    /**
     * Looks through the XMLs already held in checkInfo for one matching this cloud ROM. The first
     * match is added to cloudRomXmlList so it needs no download; false tells the caller to request
     * the ROM from the server.
     */
    private boolean findLocalCloudRomXml(CloudRom cloudRom, NewVersionInfoXml.Component component) {
        List<CloudRomVersionInfo> checkInfoCloudRomXmls = checkInfo.getCloudRomXmls();
        if (checkInfoCloudRomXmls == null || checkInfoCloudRomXmls.isEmpty()) {
            TorbeNexLog.info("HOTA_OUC", "local xml not exist");
            return false;
        }

        CloudRomVersionInfo cloudRomXml = null;
        for (CloudRomVersionInfo cloudXmls : checkInfoCloudRomXmls) {
            if (isMatchingCloudRomXml(cloudXmls, cloudRom, component)) {
                TorbeNexLog.info("HOTA_OUC", "find cloudXml name is " + cloudXmls.getName());
                cloudRomXml = cloudXmls;
                break;
            }
        }
        if (cloudRomXml == null) {
            TorbeNexLog.info("HOTA_OUC", "cant find cloudRomXml is" + cloudRom.getXmlName());
            return false;
        }

        TorbeNexLog.info("HOTA_OUC", "find cloudRomXml from local success");
        // Stored with the other cloud-ROM XMLs so buildFeatureComponents and the saver see local
        // and downloaded entries together.
        cloudRomXmlList.add(cloudRomXml);
        return true;
    }

    /**
     * Returning false means the feature step does not apply, and proceedCheck goes on. Returning
     * true means proceedCheck must stop, either because feature XMLs are being fetched or because
     * a no-version result has already been sent.
     */
    private boolean checkCloudRomExternalFiles() {
        // A self-update component replaces all built components, so cloud-ROM features are skipped
        // in that case.
        if (isSelfUpdate(buildComponents)) {
            TorbeNexLog.info("HOTA_OUC", "isSelfUpdate, not need pull cloudRomXml");
            return false;
        }

        List<NewVersionInfoXml.Component> baseComponents = filterByPackageType(13,
                newVersionXml.getHotaComponentList());
        if (baseComponents.isEmpty()) {
            TorbeNexLog.info("HOTA_OUC", "isNeedCheckCloudRomExternalFiles no base components");
            return false;
        }

        if (!checkInfo.isSupportCloudRom()) {
            TorbeNexLog.info("HOTA_OUC", "isSupportCloudRom false");
            return false;
        }

        if (!isExistCloudRomPackage(baseComponents)) {
            TorbeNexLog.info("HOTA_OUC", "isNeedCheckCloudRomExternalFiles isExistCloudRomPackage false");
            return false;
        }

        // The file lists must describe complete cloud ROMs and the second query must have
        // succeeded. Otherwise the check ends below with no version, still returning true so
        // proceedCheck stops.
        if (checkCloudRomsReady(baseComponents) && cloudRomCheckOk) {
            TorbeNexLog.debug("HOTA_OUC", "start get featureXml");

            // Only the last base component is used when there are more than MAX_LIST_SIZE of them.
            if (baseComponents.size() > MAX_LIST_SIZE) {
                List<Component> cloudRoms = new ArrayList<>(32);
                cloudRoms.add(baseComponents.get(baseComponents.size() - 1));
                fetchFeatureXmls(cloudRoms);
            } else {
                fetchFeatureXmls(baseComponents);
            }

            return true;
        }

        TorbeNexLog.info("HOTA_OUC", "isNeedCheckCloudRomExternalFiles fileList or cloudRomCheck error");
        sendCheckResult(null);
        return true;
    }

    /**
     * Only the first HOTA component's notify settings are read. A non-empty notify custom value
     * starts a pull answered by onNotifyCustomComplete. An "auto" level order, or a tip order
     * without that value, is treated as a config error and ends with no version. Anything else
     * skips the step.
     */
    private boolean checkNotifyCustom() {
        if (isSelfUpdate(buildComponents)) {
            TorbeNexLog.info("HOTA_OUC", "isSelfUpdate, not need pull notify custom");
            return false;
        }
        NewVersionInfoXml.Component component = newVersionXml.getHotaComponentList().get(0);
        if (!TextUtils.isEmpty(component.getNotifyCustom())) {
            pullNotifyCustom(component, hotaCheckResult, callbackHandler, checkTag);
            return true;
        }

        if (TextUtils.equals(component.getNotifyLevelOrder(), "auto")
                || !TextUtils.isEmpty(component.getNotifyTipOrder())) {
            TorbeNexLog.info("HOTA_OUC", "notify custom config error, return no version");
            sendCheckResult(null);
        } else {
            TorbeNexLog.info("HOTA_OUC", "not need pull notify custom");
            return false;
        }

        return true;
    }

    /**
     * The pull is needed when any HOTA component carries the OpenHarmony switch, unless the build
     * ended with a self-update component.
     */
    private boolean isNeedPullOhFile() {
        if (isSelfUpdate(buildComponents)) {
            TorbeNexLog.info("HOTA_OUC", "isSelfUpdate, not need pull oh xml");
            return false;
        }

        return OucCheckUtils.hasOpenHarmonySwitch(newVersionXml.getHotaComponentList());
    }

    /**
     * Package type 13 is the base type in this class, the same value setPackageTypeByVendor gives
     * to the "base" vendor.
     */
    private boolean hasBaseComponent() {
        for (NewVersionInfoXml.Component component : newVersionXml.getHotaComponentList()) {
            if (component.getPackageType() == 13) {
                return true;
            }
        }

        return false;
    }

    /**
     * True as soon as one component has non-empty self-update rules. buildComponents keeps only
     * such a component when it finds one, so on buildComponents this tells whether the build ended
     * in self-update mode.
     */
    private boolean isSelfUpdate(@NonNull List<NewVersionInfoXml.Component> components) {
        for (NewVersionInfoXml.Component component : components) {
            if (!TextUtils.isEmpty(component.getSelfUpdateRules())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The HOTA lane counts as usable only when it reports non-empty version numbers for package
     * types 2, 3 and 4, which setBaseVersions treats as base, cust and preload. If a type appears
     * twice, the later entry wins.
     */
    private boolean verifyTargetComponents(BlVersionCheckResult result) {
        String baseComponents = "";
        String custComponents = "";
        String handsetComponents = "";
        List<HlComponentInfo> components = result.getHlComponentInfoList();
        for (HlComponentInfo component : components) {
            if (component.getVersionPackageType() == 2) {
                baseComponents = component.getVersionNumber();
            } else if (component.getVersionPackageType() == 3) {
                custComponents = component.getVersionNumber();
            } else if (component.getVersionPackageType() == 4) {
                handsetComponents = component.getVersionNumber();
            }
        }
        boolean isTargetComponentsVerifyOk = !TextUtils.isEmpty(baseComponents)
            && !TextUtils.isEmpty(custComponents)
            && !TextUtils.isEmpty(handsetComponents);
        TorbeNexLog.debug("HOTA_OUC", "isTargetComponentsVerifyOk: " + isTargetComponentsVerifyOk);
        return isTargetComponentsVerifyOk;
    }

    /**
     * Matches by version id against the current HOTA list, so a cloud-ROM base component the first
     * query already returned is not added twice.
     */
    private boolean isComponentExist(NewVersionInfoXml.Component component) {
        if (component == null) {
            return false;
        }

        for (NewVersionInfoXml.Component curComponent : newVersionXml.getHotaComponentList()) {
            if (TextUtils.equals(curComponent.getVersionId(), component.getVersionId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * For each component's cloud ROMs, a ROM is requested from the server when its lane result
     * asks for a fresh pull or no stored XML matches. Because of the short-circuit, a forced pull
     * skips the local lookup, so nothing is added locally for that ROM.
     */
    private void fetchFeatureXmls(List<NewVersionInfoXml.Component> components) {
        List<FeatureRequestInfo> requestInfos = new ArrayList<>(32);
        TorbeNexLog.info("HOTA_OUC", "start get featureXml from server");
        for (NewVersionInfoXml.Component component : components) {
            List<CloudRom> cloudRoms = fileListXmlMap.get(component.getVersionId())
                    .getExtraInfo().getCloudRoms();
            if (cloudRoms == null || cloudRoms.isEmpty()) {
                continue;
            }

            for (CloudRom cloudRom : cloudRoms) {
                if (OucCheckUtils.needPullCloudRomXml(component.getBlVersionCheckResult())
                        || !findLocalCloudRomXml(cloudRom, component)) {
                    requestInfos.add(new FeatureRequestInfo(cloudRom, component, checkInfo));
                }
            }
        }

        // When every XML was found locally, the flow continues at once without a network round
        // trip.
        if (requestInfos.isEmpty()) {
            TorbeNexLog.info("HOTA_OUC", "find all cloudRomXml from local success");
            proceedAfterFeatures();
            return;
        }

        // The replies arrive in onCustomResult.
        new FeatureListRequester().enqueue(callbackHandler, requestInfos, checkTag);
    }

    /**
     * Builds one file-list request per HOTA component, including a merged cloud-ROM base
     * component, and sends them all together. onFileListComplete receives the combined reply.
     */
    private void requestFileInfos() {
        for (NewVersionInfoXml.Component component : newVersionXml.getHotaComponentList()) {
            ComponentCheckInfo fileListInfo = OucCheckUtils.buildComponentCheckInfo(component, checkInfo);
            fileListInfos.add(fileListInfo);
        }
        new FileListRequester().enqueue(callbackHandler, fileListInfos, checkTag);
    }

    /**
     * The first component's lane result supplies the notify rules applied to every HOTA component.
     * It also supplies the change-log info used later for the welcome pull and the saver.
     */
    private void applyChangeLogInfo() {
        List<NewVersionInfoXml.Component> componentList = newVersionXml.getHotaComponentList();
        BlVersionCheckResult blVersionCheckResult = componentList.get(0).getBlVersionCheckResult();
        NotifyRuleApplier.applyRuleAttrToComponents(blVersionCheckResult, componentList);
        changeLogVersionInfo = blVersionCheckResult.getChangeLogVersionInfo();
    }

    /**
     * In the cloud-ROM stage, the reply must hold exactly one base component. Zero or several
     * clear cloudRomCheckOk, one that is already present is ignored, and a new one is appended to
     * the first reply's list. In the first stage, the reply becomes newVersionXml.
     */
    private void saveNewVersionInfo(BlNewVersionInfoXml newVersionXml) {
        if (checkStage == CLOUD_ROM_EXTERNAL) {
            List<NewVersionInfoXml.Component> baseComponents = filterByPackageType(13,
                    newVersionXml.getHotaComponentList());
            if (baseComponents.isEmpty() || baseComponents.size() > 1) {
                TorbeNexLog.debug("HOTA_OUC", "cloud rom base components size is error");
                cloudRomCheckOk = false;
            } else if (isComponentExist(baseComponents.get(0))) {
                TorbeNexLog.info("HOTA_OUC", "cloud rom package is exist");
            } else {
                this.newVersionXml.getHotaComponentList().add(baseComponents.get(0));
            }
        } else {
            this.newVersionXml = newVersionXml;
            applyChangeLogInfo();
        }

        // HMS上报
        if (checkInfo.getCheckMode().isManualCheck()) {
            // The report uses the reply passed in, so in the cloud-ROM stage only that reply's
            // components are reported, not the merged list.
            HiAnalyticsReporter2.reportManualCheck(TorbeNexApplication.getInstance(),
                    newVersionXml.getHotaComponentList());
        } else {
            HiAnalyticsReporter2.reportAutoCheck(TorbeNexApplication.getInstance(),
                    newVersionXml.getHotaComponentList());
        }
    }

    /**
     * Copies the HOTA lane's target versions into checkInfo by package type (2 base, 3 cust, 4
     * preload). Other types are only logged.
     */
    private void setBaseVersions() {
        List<HlComponentInfo> components = hotaCheckResult.getHlComponentInfoList();
        for (HlComponentInfo component : components) {
            if (component.getVersionPackageType() == 2) {
                checkInfo.setBaseNewVersion(component.getVersionNumber());
            } else if (component.getVersionPackageType() == 3) {
                checkInfo.setCustNewVersion(component.getVersionNumber());
            } else if (component.getVersionPackageType() == 4) {
                checkInfo.setPreloadNewVersion(component.getVersionNumber());
            } else {
                TorbeNexLog.debug("HOTA_OUC", "setCloudRomCheckVersion package type: "
                        + component.getVersionPackageType());
            }
        }
    }

    /**
     * Maps the vendor name from the file list, ignoring case: cust to 14, preload to 15, and base,
     * an empty name or any other name to 13.
     */
    private void setPackageTypeByVendor(NewVersionInfoXml.Component component, String vendorName) {
        if (component == null) {
            return;
        }
        if ("base".equalsIgnoreCase(vendorName)) {
            component.setPackageType(13);
        } else if ("cust".equalsIgnoreCase(vendorName)) {
            component.setPackageType(14);
        } else if ("preload".equalsIgnoreCase(vendorName)) {
            component.setPackageType(15);
        } else {
            component.setPackageType(13);
        }
    }

    /**
     * Sorts the reply's lane results by lane type (1 HOTA, 2 COTA, 3 patch); if a type appears
     * twice, the later result wins. Patch and COTA savers are built only for successful lanes, the
     * patch saver also needing a non-empty patch component list. They wait in fields until
     * addTempResults.
     */
    private void buildTempNewVersions(BlNewVersionInfoXml newVersionXml) {
        BlVersionCheckResult patchResult = null;
        BlVersionCheckResult cotaResult = null;
        // 寻找到对应结果
        for (BlVersionCheckResult result : newVersionXml.getBlVersionCheckResults()) {
            if (result.getBlLaneType() == 1) {
                hotaCheckResult = result;
            } else if (result.getBlLaneType() == 2) {
                cotaResult = result;
            } else if (result.getBlLaneType() == 3) {
                patchResult = result;
            } else {
                TorbeNexLog.debug("HOTA_OUC", "blLaneType: " + result.getBlLaneType());
            }
        }

        List<NewVersionInfoXml.Component>  patchComponentList = newVersionXml.getPatchComponentList();
        // 解析FUSION_PATCH
        if (isResultSuccess(patchResult) && !patchComponentList.isEmpty()) {
            TorbeNexLog.debug("HOTA_OUC", "build patch temp newVersion");
            patchNewVersion = new NewVersionSaver(patchComponentList);
            BlNewVersionInfoXml patchNewVersionInfo = buildSingleLaneXml(newVersionXml, patchResult);
            patchNewVersionInfo.setPatchComponentList(patchComponentList);
            patchNewVersion.setVersionInfo(patchNewVersionInfo);
        }

        // 解析COTA
        if (isResultSuccess(cotaResult)) {
            TorbeNexLog.debug("HOTA_OUC", "build cota temp newVersion");
            BlNewVersionInfoXml cotaNewVersionInfo = buildSingleLaneXml(newVersionXml, cotaResult);
            cotaNewVersionInfo.setCotaComponent(newVersionXml.getCotaComponent());
            cotaNewVersion = new CotaSaver(newVersionXml.getCotaComponent(), checkInfo);
            cotaNewVersion.setNewVersionInfo(cotaNewVersionInfo);
        }
    }

    /**
     * Skips only when the HOTA lane succeeded but no saver is being sent, meaning HOTA stopped at
     * a later step. When the HOTA lane itself failed, the patch and COTA results are still added.
     */
    private void addTempResults(BaseVersionSaver hotaSaver) {
        // Hota结果存在问题时不添加临时结果
        if (isResultSuccess(hotaCheckResult) && hotaSaver == null) {
            TorbeNexLog.debug("HOTA_OUC", "addTempResults hota check error");
            return;
        }

        if (patchNewVersion != null) {
            // Type 23 marks the patch request and type 6 the COTA request. Both are flagged true
            // and carry the increment-check flag.
            SaveRequest fusionPatchRequest = new SaveRequest(23, true,
                    checkInfo.isIncrementCheckFlag(), patchNewVersion);
            tempResults.add(fusionPatchRequest);
        }

        if (cotaNewVersion != null) {
            SaveRequest saveRequest = new SaveRequest(6, true,
                    checkInfo.isIncrementCheckFlag(), cotaNewVersion);
            tempResults.add(saveRequest);
        }
    }

    /**
     * The result components are the built HOTA components followed by the filtered feature
     * components. The saver also carries the cloud-ROM XMLs, the merged reply and the change-log
     * info.
     */
    private void buildUpgradeInfo() {
        ArrayList<NewVersionInfoXml.Component> resultComponent = new ArrayList<>(32);
        resultComponent.addAll(buildComponents);
        resultComponent.addAll(featureComponents);
        upgradeInfo = new HotaSaver(resultComponent);
        // cloudRom扩展包信息作为结果进行存储
        upgradeInfo.setCloudRomFiles(cloudRomXmlList);
        upgradeInfo.setNewVersionInfo(newVersionXml);
        upgradeInfo.setVersionInfo(changeLogVersionInfo);
    }

    /**
     * Wraps the current checkInfo in a new request each time, so the cloud-ROM query carries the
     * versions and package type set just before it. The update action mirrors the package type,
     * and manual checks ignore the cache.
     */
    private void startHotaCheck(DependCheckInfo dependCheckInfo) {
        TorbeNexLog.debug("HOTA_OUC", "hota checking");
        hotaCheckInfo = new FullCheckRequest(dependCheckInfo);
        dependCheckInfo.setHotaUpdateAction(dependCheckInfo.getHotaPackageType());
        hotaCheckInfo.setIgnoreCache(dependCheckInfo.getCheckMode().isManualCheck());
        new VersionInfoRequester().requestVersionInfo(callbackHandler, hotaCheckInfo, checkTag);
    }

    /**
     * The done flags keep a finished step from running again. A step that starts a request returns
     * here, and when its reply is handled the chain comes back and resumes at the next step. When
     * no step remains, the saver is built and sent.
     */
    private void proceedCheck() {
        if (!featureListDone && checkCloudRomExternalFiles()) {
            TorbeNexLog.info("HOTA_OUC", "onFileListComplete isNeedCheckCloudRomExternalFiles");
            return;
        }

        if (!notifyCustomDone && checkNotifyCustom()) {
            TorbeNexLog.info("HOTA_OUC", "onFileListComplete isNeedCheckNotifyCustom");
            return;
        }

        // The welcome pull needs both a welcome text in the HOTA components and change-log info.
        // The reply goes to onWelcomeComplete.
        if (!welcomeDone && !TextUtils.isEmpty(OucCheckUtils.getWelcomeText(newVersionXml.getHotaComponentList()))
                && changeLogVersionInfo != null) {
            TorbeNexLog.debug("HOTA_OUC", "need pull welcome");
            OucCheckUtils.pullWelcome(OucCheckUtils.buildWelcomeRequest(checkInfo,
                    hotaCheckResult.getBlVersionInfo(), newVersionXml.getHotaComponentList(), changeLogVersionInfo),
                    callbackHandler, checkTag);
            return;
        }

        // The download reply arrives in onOhRequestComplete, which sets ohFileDone before
        // resuming.
        if (!ohFileDone && isNeedPullOhFile()) {
            TorbeNexLog.info("HOTA_OUC", "need to pull oh file");
            OhPolicyManager.getInstance().download(hotaCheckResult, callbackHandler, checkTag, checkInfo);
        } else {
            buildUpgradeInfo();
            sendCheckResult(upgradeInfo);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param o object
     */
    @Override
    void onCustomResult(Object o) {
        // An empty parse, or any request not answered with status 200, ends the check with no
        // version. Otherwise the downloaded XMLs join those found locally and the flow continues.
        TorbeNexLog.debug("HOTA_OUC", "onExtFeatureComplete");
        List<FeatureRequestInfo> requestInfos = OucCheckUtils.parseFeatureResults(o);
        if (requestInfos.isEmpty()) {
            TorbeNexLog.warn("HOTA_OUC", "onExtendedFeatureComplete fileListMap is null or empty");
            sendCheckResult(null);
            return;
        }

        for (FeatureRequestInfo requestInfo : requestInfos) {
            if (requestInfo.getStatus() != 200) {
                TorbeNexLog.warn("HOTA_OUC", "feature get failed name is " + requestInfo.getName());
                sendCheckResult(null);
                return;
            }
        }

        cloudRomXmlList.addAll(OucCheckUtils.toCloudRomXmls(requestInfos));
        proceedAfterFeatures();
    }

    /**
     * {@inheritDoc}
     *
     * @param o object
     */
    @Override
    public void onFileListComplete(Object o) {
        // Ends with no version if the reply holds no file lists, none map onto the HOTA
        // components, or any component cannot be rebuilt from its file list.
        TorbeNexLog.debug("HOTA_OUC", "onFileListComplete");

        // 保存fileList结果
        fileListMap = OucCheckUtils.castFileListInfo(o);
        if (fileListMap.isEmpty()) {
            TorbeNexLog.warn("HOTA_OUC", "onFileListComplete fileListMap is null or empty");
            sendCheckResult(null);
            return;
        }

        List<NewVersionInfoXml.Component> components = newVersionXml.getHotaComponentList();
        // Keyed by version id; the cloud-ROM and build steps look up each component's file list
        // here.
        fileListXmlMap = OucCheckUtils.buildFileListXmlMap(true, components, fileListMap);
        if (fileListXmlMap.isEmpty()) {
            sendCheckResult(null);
            return;
        }

        if (!buildComponents()) {
            sendCheckResult(null);
            return;
        }

        proceedCheck();
    }

    /**
     * {@inheritDoc}
     *
     * @param message message
     */
    @Override
    public void onNotifyCustomComplete(Object message) {
        // On success the downloaded notify config is attached to every built component before the
        // chain resumes. On failure the check ends with no version.
        TorbeNexLog.debug("HOTA_OUC", "onNotifyCustomComplete");
        handleNotifyCustomResult(message, new NotifyCallback() {
            @Override
            public void onFailed() {
                sendCheckResult(null);
            }

            @Override
            public void onSuccess(NotifyCustomXml notifyCustomXml) {
                for (NewVersionInfoXml.Component component : buildComponents) {
                    component.setNotifyCustomXml(notifyCustomXml);
                }

                notifyCustomDone = true;
                proceedCheck();
            }
        });
    }

    /**
     * {@inheritDoc}
     *
     * @param message message
     */
    @Override
    public void onOhRequestComplete(Object message) {
        // Any reply that is not an UpgradePackage2 ends the check with no version. Otherwise its
        // data and catalog are attached to every built component.
        TorbeNexLog.debug("HOTA_OUC", "onOHRequestComplete");
        UpgradePackage2 upgradePackage2 = null;
        if (message instanceof UpgradePackage2) {
            upgradePackage2 = (UpgradePackage2) message;
        }

        if (upgradePackage2 == null) {
            sendCheckResult(null);
            return;
        }

        for (NewVersionInfoXml.Component component : buildComponents) {
            component.setAppVerifyXml(upgradePackage2.getData());
            component.setHandlePolicyInfo(upgradePackage2.getCatalog());
        }

        ohFileDone = true;
        proceedCheck();
    }

    /**
     * {@inheritDoc}
     *
     * @param message message
     */
    @Override
    public void onRequestComplete(Message message) {
        // A reply without a string body is reported with code -1 and ends the check. Otherwise
        // arg1 is reported, then passed on as the request id, and the body is parsed as a version
        // reply.
        TorbeNexLog.debug("HOTA_OUC", "onRequestComplete");
        if (!OucCheckUtils.hasStringMessage(message)) {
            TorbeNexLog.debug("HOTA_OUC", "onRequestComplete obj is null or not string");
            OucCheckUtils.reportCheckError(true, hotaCheckInfo, -1);
            sendCheckResult(null);
            return;
        }
        OucCheckUtils.reportCheckError(true, hotaCheckInfo, message.arg1);
        BlNewVersionInfoXml newVersionInfo = BlVersionInfoParser
            .parseNewVersionInfo((String) message.obj, checkInfo);
        handleRequestResult(message.arg1, newVersionInfo);
    }

    /**
     * Polling config and the all-scene query flag (enabled only by "1") come from the first-stage
     * reply alone. Status 0 means a new version; anything else goes to dealNoNewVersion.
     */
    private void handleRequestResult(int requestId, BlNewVersionInfoXml newVersionInfo) {
        markRequestSent(requestId, newVersionInfo.getStatus());
        if (checkStage == HOTA_CHECK) {
            applyPollingConfig(newVersionInfo);
            checkInfo.setSupportAllSceneQuery("1".equals(newVersionInfo.getAllSceneVersionQueryStatus()));
        }
        if (newVersionInfo.getStatus() == 0) {
            TorbeNexLog.debug("HOTA_OUC", "dealCheckNewVersionComplete available");
            dealNewVersionAvailable(newVersionInfo);
        } else {
            dealNoNewVersion(newVersionInfo);
        }
    }

    /**
     * The first branch runs only for the first-stage reply. A cloud-ROM reply goes straight to
     * merging, the enterprise check and the file-list request, because startCloudRomExternalCheck
     * refuses a second run.
     */
    private void dealNewVersionAvailable(BlNewVersionInfoXml newVersionInfo) {
        if (checkStage == HOTA_CHECK) {
            buildTempNewVersions(newVersionInfo);
            // Saved before startCloudRomExternalCheck overwrites the package type, so
            // sendCheckResult can restore it.
            savedHotaPackageType = checkInfo.getHotaPackageType();
            // 无hota新版本或者Hota不支持升级
            if (!isResultSuccess(hotaCheckResult)) {
                TorbeNexLog.info("HOTA_OUC", "end without hota");
                sendCheckResult(null);
                return;
            }

            // Hota获取基包、运营商包、预置原子化服务包失败，当前无新版本
            if (!verifyTargetComponents(hotaCheckResult)
                    || newVersionInfo.getHotaComponentList() == null
                    || newVersionInfo.getHotaComponentList().isEmpty()) {
                TorbeNexLog.debug("HOTA_OUC", "Hota acquisition failed, delete FUSION_PATCH and COTA");
                // Dropping both savers means patch and COTA are not reported with this failure.
                patchNewVersion = null;
                cotaNewVersion = null;
                sendCheckResult(null);
                return;
            }
        }

        saveNewVersionInfo(newVersionInfo);
        // Runs after saveNewVersionInfo because it reads newVersionXml, which is set or extended
        // there.
        if (!isAllowEnterpriseUpgrade()) {
            TorbeNexLog.info("HOTA_OUC", "enterprise emui version not allow hota update");
            patchNewVersion = null;
            cotaNewVersion = null;
            sendCheckResult(null);
            return;
        }
        if (startCloudRomExternalCheck()) {
            TorbeNexLog.info("HOTA_OUC", "dealNewVersionAvailable executeCloudRomExternalCheck");
            return;
        }
        // Reached when no cloud-ROM query is needed, or when the cloud-ROM reply has just been
        // merged.
        requestFileInfos();
    }

    /**
     * A missing cloud-ROM version does not end the check: cloudRomCheckOk is cleared and file
     * lists for the first reply are still requested. A missing first-stage version ends the check
     * with no version.
     */
    private void dealNoNewVersion(BlNewVersionInfoXml newVersionInfo) {
        if (checkStage == CLOUD_ROM_EXTERNAL) {
            cloudRomCheckOk = false;
            requestFileInfos();
        } else {
            TorbeNexLog.debug("HOTA_OUC", "check no new version.server response status:"
                    + newVersionInfo.getStatus());
            sendCheckResult(null);
        }
    }

    /**
     * Rebuilds each HOTA component from its file list. Cloud-ROM extension components are skipped
     * here and handled later as features. A component with no version id, no file list, no files
     * or a failed build fails the whole build.
     */
    protected boolean buildComponents() {
        List<NewVersionInfoXml.Component> components = newVersionXml.getHotaComponentList();
        if (!OucCheckUtils.isValidData(components, fileListXmlMap)) {
            return false;
        }

        TorbeNexLog.debug("HOTA_OUC", "isBuildComponentsSuccess components size is " + components.size());
        for (NewVersionInfoXml.Component component : components) {
            if (component == null || component.getVersionId() == null) {
                TorbeNexLog.debug("HOTA_OUC", "isBuildComponentsSuccess version id is null, return false.");
                return false;
            }

            if (TextUtils.equals(component.getHotaPackageType(), "cloudromExt")) {
                continue;
            }

            FileListXml fileListXml = fileListXmlMap.get(component.getVersionId());
            if (fileListXml == null) {
                TorbeNexLog.debug("HOTA_OUC", "isBuildComponentsSuccess fileListXml is null, return false.");
                return false;
            }

            List<FileListEntry> fileListEntries = fileListXml.getFiles();
            if (fileListEntries == null || fileListEntries.isEmpty()) {
                TorbeNexLog.debug("HOTA_OUC", "isBuildComponentsSuccess files is null or empty, return false.");
                return false;
            }

            Component newVersionComponent = OucCheckUtils.buildComponent(component, fileListXml, checkInfo, null);
            if (newVersionComponent == null) {
                return false;
            }

            String vendorName = "";
            if (fileListXml.getExtraInfo() != null && fileListXml.getExtraInfo().getVendorInfo() != null) {
                vendorName = fileListXml.getExtraInfo().getVendorInfo().getName();
            }
            setPackageTypeByVendor(newVersionComponent, vendorName);

            // A component with self-update rules replaces everything built so far and stops the
            // loop. The result is then that one component alone, or all other components when none
            // has such rules.
            if (!TextUtils.isEmpty(newVersionComponent.getSelfUpdateRules())) {
                buildComponents.clear();
                buildComponents.add(newVersionComponent);
                break;
            }

            buildComponents.add(newVersionComponent);
        }

        TorbeNexLog.debug("HOTA_OUC", "isBuildComponentsSuccess new version size is " + buildComponents.size());
        return !buildComponents.isEmpty();
    }

    /**
     * Turns every package of every cloud-ROM XML into a feature component tied to the HOTA
     * component with the same version id. A null XML, an empty package list, a null package or a
     * failed build fails the step.
     */
    protected boolean buildFeatureComponents() {
        if (cloudRomXmlList == null || cloudRomXmlList.isEmpty()) {
            return false;
        }

        for (CloudRomVersionInfo cloudRomXml : cloudRomXmlList) {
            if (cloudRomXml == null) {
                TorbeNexLog.debug("HOTA_OUC", "isBuildComponentsSuccess feature is null");
                return false;
            }

            List<InstallPackageInfo> packageInfos = cloudRomXml.getPackages();
            if (packageInfos == null || packageInfos.isEmpty()) {
                TorbeNexLog.debug("HOTA_OUC", "isBuildComponentsSuccess pkgInfos null");
                return false;
            }

            for (InstallPackageInfo pkgInfo : packageInfos) {
                if (pkgInfo == null) {
                    TorbeNexLog.debug("HOTA_OUC", "isBuildComponentsSuccess pkgInfo null");
                    return false;
                }

                Component component = null;
                for (Component cur : newVersionXml.getHotaComponentList()) {
                    if (cur.getVersionId().equals(cloudRomXml.getVersionId())) {
                        component = cur;
                        break;
                    }
                }

                cloudRomXml.setComponent(component);
                Component newVersionComponent = OucCheckUtils.buildFeatureComponent(component,
                        cloudRomXml, checkInfo, pkgInfo);
                if (newVersionComponent == null) {
                    return false;
                }
                // Only features that need an upgrade are kept, typed as base (13). When none need
                // one the method returns false, and proceedAfterFeatures then ends with no
                // version.
                if (OucCheckUtils.isFeatureNeedUpgrade(checkInfo, newVersionComponent)) {
                    newVersionComponent.setPackageType(13);
                    featureComponents.add(newVersionComponent);
                }
            }
        }

        TorbeNexLog.debug("HOTA_OUC", "isBuildComponentsSuccess featureComponentList size is "
                + featureComponents.size());
        return !featureComponents.isEmpty();
    }

    /**
     * 发送检查结果
     *
     * @param saver 结果
     */
    protected void sendCheckResult(BaseVersionSaver saver) {
        // Restores the package type overwritten for the cloud-ROM query before the result and the
        // temporary lane results are handed on.
        TorbeNexLog.debug("HOTA_OUC", "sendCheckResult");

        if (!TextUtils.isEmpty(savedHotaPackageType)) {
            checkInfo.setHotaPackageType(savedHotaPackageType);
        }
        addTempResults(saver);
        OucCheckUtils.notifyCheckResult(callback, checkType, saver, checkInfo, configStore);
    }

    /**
     * Resets results from a previous run, then sends the first-stage query.
     */
    @Override
    public void startCheck() {
        TorbeNexLog.debug("HOTA_OUC", "executeCheck");
        clearCheckInfo();
        startHotaCheck(checkInfo);
    }

    /**
     * Keeps only the feature components that match a supported extension package, dropping those
     * whose package string is "unchange" in any letter case. The filtered list replaces
     * featureComponents.
     */
    private void filterExtFeatures() {
        List<Component> tempFeatures = new ArrayList<>(32);
        for (CloudRomExtItem item : cloudRomItems) {
            TorbeNexLog.info("HOTA_OUC", "find feature localPackage is " + item.getPackageName());
            List<Component> allFeatures = OucCheckUtils.getMatchedFeatures(item, featureComponents);
            if (!allFeatures.isEmpty()) {
                allFeatures.removeIf(component -> "unchange".equalsIgnoreCase(component.getPackageStr()));
                tempFeatures.addAll(allFeatures);
            }
        }

        featureComponents.clear();
        featureComponents.addAll(tempFeatures);
        TorbeNexLog.info("HOTA_OUC", "features after filter is " + featureComponents.size());
    }

    /**
     * Clears the built components and the file-list state, and drops the saved reply and saver, so
     * a new run starts from the first query.
     */
    private void clearCheckInfo() {
        TorbeNexLog.debug("HOTA_OUC", "HotaCheck clearInfo");
        if (buildComponents != null) {
            buildComponents.clear();
        }
        if (fileListMap != null) {
            fileListMap.clear();
        }
        if (fileListInfos != null) {
            fileListInfos.clear();
        }
        if (fileListXmlMap != null) {
            fileListXmlMap.clear();
        }
        if (newVersionXml != null) {
            newVersionXml = null;
        }
        if (upgradeInfo != null) {
            upgradeInfo = null;
        }
    }

    /**
     * Ends the check when no feature component is built. Otherwise it filters the features, marks
     * the feature step done and resumes proceedCheck.
     */
    private void proceedAfterFeatures() {
        if (!buildFeatureComponents()) {
            sendCheckResult(null);
            return;
        }

        filterExtFeatures();
        featureListDone = true;
        proceedCheck();
    }

    /**
     * {@inheritDoc}
     *
     * @param message message
     */
    @Override
    public void onWelcomeComplete(Object message) {
        // The flag is set first so proceedCheck moves on whatever the reply holds. A reply that is
        // not a byte array clears the stored welcome XML; a byte array is applied to the HOTA
        // components.
        TorbeNexLog.debug("HOTA_OUC", "onWelcomeComplete");
        welcomeDone = true;
        // 结果不是字节数组时清除welcomeXml
        if (!(message instanceof byte[])) {
            TorbeNexApplication.getConfig().setWelcomeXml("");
            proceedCheck();
            return;
        }

        OucCheckUtils.applyWelcomeXml(message, newVersionXml.getHotaComponentList());
        proceedCheck();
    }

}
