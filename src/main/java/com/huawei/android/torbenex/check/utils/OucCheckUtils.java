package com.huawei.android.torbenex.check.utils;

import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.bl.BlVersionInfo;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.model.checkinfo.Request;
import com.huawei.android.torbenex.check.model.cloudrom.CloudRomVersionInfo;
import com.huawei.android.torbenex.checkflow.CheckFlowController;
import com.huawei.android.torbenex.checkflow.SubFlowHandler;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtItem;
import com.huawei.android.torbenex.errormonitor.CheckErrorMonitor;
import com.huawei.android.torbenex.localinstall.bean.InstallPackageInfo;
import com.huawei.android.torbenex.negotiate.ServerRequestHelper;
import com.huawei.android.torbenex.protocol.XmlManager;
import com.huawei.android.torbenex.protocol.XmlManager.NewVersionInfoXml.Component;
import com.huawei.android.torbenex.save.BaseVersionSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;
import com.huawei.hms.dupdateengine.network.NetworkUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The steps that the check flows share: building components from file lists, reading the steps' messages,
 * reporting errors and handing results on.
 */
public final class OucCheckUtils {
    private static final String TAG = "HOTA_OUC";

    private static final int STORAGE_TYPE_TWO = 2;

    private OucCheckUtils() {
    }

    /**
     * A value, or another when it is empty.
     *
     * @param value the value
     * @param fallback the value to use when the first is empty
     * @return value unless it is empty, else fallback
     */
    public static String getValidValue(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * The headers that name the device to the check servers.
     *
     * @param info the check's inputs
     * @return the headers
     */
    public static Map<String, String> getHeaderParam(DependCheckInfo info) {
        return NetworkUtil.getHeaderParam(info.getDeviceType(), info.getDeviceId(), info.getDeviceName());
    }

    /**
     * Whether a message carries a server's answer as text.
     *
     * @param msg the message
     * @return true when its obj is a String
     */
    public static boolean hasStringMessage(Message msg) {
        return msg != null && msg.obj instanceof String;
    }

    /**
     * Whether a version's files lie on the storage of type 2, which the servers protect (CTA V1 headers).
     *
     * @param versionInfo the version
     * @return true for storage type 2
     */
    public static boolean hasStorageTypeTwo(BlNewVersionInfoXml.VersionInfo versionInfo) {
        return versionInfo != null && versionInfo.getStorageType() == STORAGE_TYPE_TWO;
    }

    /**
     * Whether a lane's packages lie on the storage of type 2.
     *
     * @param result the lane's result
     * @return true for storage type 2
     */
    public static boolean hasStorageTypeTwoInResult(BlVersionCheckResult result) {
        return result != null && hasStorageTypeTwo(result.getVersionInfo());
    }

    /**
     * Reports a failed check request once (see {@link CheckErrorMonitor}); an answered request ends the failures.
     *
     * @param isBlRequest true for the baseline check, false for the enterprise requests
     * @param request the request
     * @param code its HTTP status, -1 when no answer came
     */
    public static void reportCheckError(boolean isBlRequest, Request request, int code) {
        if (code == CheckConstants.HttpStatus.STATUS_OK) {
            BooleanTypeConfigEnum.CHECK_ERROR_MONITOR_FLAG.writeValue(false);
            return;
        }
        CheckErrorMonitor.reportOnce(isBlRequest ? CheckErrorMonitor.ERROR_VERSION_REQUEST
            : CheckErrorMonitor.ERROR_ENTERPRISE_REQUEST, request == null ? null : request.getUrl(), code, null);
    }

    /**
     * Hands a flow's result to the check flow controller.
     *
     * @param handler the controller's handler
     * @param checkType the flow's request id
     * @param saver the new version found, null for none
     * @param checkInfo the check's inputs
     * @param configStore the settings that the result is saved to
     */
    public static void notifyCheckResult(CheckFlowController.CheckFlowHandler handler, int checkType,
        BaseVersionSaver saver, DependCheckInfo checkInfo, UpdateSettingsStore configStore) {
        Message msg = handler.obtainMessage(CheckFlowController.MSG_FLOW_RESULT);
        msg.obj = new SaveRequest(checkType, saver != null, checkInfo.isIncrementCheckFlag(), saver, configStore);
        handler.sendMessage(msg);
    }

    /**
     * The results of one request id.
     *
     * @param results the results so far
     * @param type the request id
     * @return the results with that id
     */
    public static List<SaveRequest> filterByType(ArrayList<SaveRequest> results, int type) {
        List<SaveRequest> filtered = new ArrayList<>();
        for (SaveRequest result : results) {
            if (result != null && result.getRequestId() == type) {
                filtered.add(result);
            }
        }
        return filtered;
    }

    /**
     * The file list request of a version package.
     *
     * @param component the package
     * @param checkInfo the check's inputs
     * @return the request
     */
    public static ComponentCheckInfo buildComponentCheckInfo(Component component, DependCheckInfo checkInfo) {
        ComponentCheckInfo info = new ComponentCheckInfo();
        BlVersionCheckResult result = component.getBlVersionCheckResult();
        info.setBlChecked(hasStorageTypeTwoInResult(result));
        info.setBlVersionInfo(result == null ? null : result.getBlVersionInfo());
        info.setExtType(component.getPackageType());
        info.setUrl(component.getUrl() + CheckConstants.FULL_DIR + CheckConstants.FILE_LIST_NAME);
        info.setVersionId(component.getVersionId());
        info.setDependCheckInfo(checkInfo);
        return info;
    }

    /**
     * The file list answers of a file list step.
     *
     * @param obj the step's message object
     * @return the answers by version id, empty when there are none
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, ComponentCheckInfo> castFileListInfo(Object obj) {
        return obj instanceof HashMap ? (HashMap<String, ComponentCheckInfo>) obj : new HashMap<>();
    }

    /**
     * Reads the file lists of the components.
     *
     * @param isAllNeeded true when every component's file list must be there (else the missing ones are left out)
     * @param components the components
     * @param fileLists the file list answers by version id
     * @return the file lists by version id, empty when one is needed and missing
     */
    public static Map<String, XmlManager.FileListXml> buildFileListXmlMap(boolean isAllNeeded,
        List<Component> components, HashMap<String, ComponentCheckInfo> fileLists) {
        Map<String, XmlManager.FileListXml> fileListXmls = new HashMap<>();
        for (Component component : components) {
            ComponentCheckInfo info = fileLists.get(component.getVersionId());
            XmlManager.FileListXml fileListXml = info == null || info.getStatus() != CheckConstants.HttpStatus.STATUS_OK
                ? null : XmlManager.parseFileList(info.getData());
            if (fileListXml != null) {
                fileListXmls.put(component.getVersionId(), fileListXml);
            } else if (isAllNeeded) {
                CheckErrorMonitor.reportOnce(CheckErrorMonitor.ERROR_FILE_LIST, info == null ? null : info.getUrl(),
                    info == null ? -1 : info.getStatus(), null);
                return new HashMap<>();
            } else {
                TorbeNexLog.warn(TAG, "file list missing for " + component.getVersionId());
            }
        }
        return fileListXmls;
    }

    /**
     * Whether there are components and file lists to build new versions from.
     *
     * @param components the components
     * @param fileListXmls their file lists
     * @return true when neither is empty
     */
    public static boolean isValidData(List<Component> components, Map<String, XmlManager.FileListXml> fileListXmls) {
        return components != null && !components.isEmpty() && fileListXmls != null && !fileListXmls.isEmpty();
    }

    /**
     * The new version of a package: the component with the package file of its file list (the zip, else the first
     * file) and the file list's extra information.
     *
     * @param component the component
     * @param fileListXml its file list
     * @param checkInfo the check's inputs
     * @param pkgInfo the installed package that the file updates, null for a system package
     * @return the new version, null when the file list names no file
     */
    public static Component buildComponent(Component component, XmlManager.FileListXml fileListXml,
        DependCheckInfo checkInfo, InstallPackageInfo pkgInfo) {
        if (fileListXml.getFiles().isEmpty()) {
            return null;
        }
        XmlManager.FileListXml.FileListEntry file = fileListXml.getFiles().get(0);
        for (XmlManager.FileListXml.FileListEntry entry : fileListXml.getFiles()) {
            if (entry.getSpath() != null && entry.getSpath().endsWith(".zip")) {
                file = entry;
                break;
            }
        }
        if (TextUtils.isEmpty(file.getSpath())) {
            TorbeNexLog.warn(TAG, "buildComponent: no spath in " + component.getVersionId());
            return null;
        }
        Component newVersion = component.copy();
        newVersion.setSrcPath(file.getSpath());
        newVersion.setDstPath(file.getDpath());
        newVersion.setShaInfo(file.getSha256());
        newVersion.setByteSize(file.getSize());
        newVersion.setSize(String.valueOf(file.getSize()));
        newVersion.setDownloadUrl(component.getUrl() + CheckConstants.FULL_DIR + file.getSpath());
        newVersion.setExtraInfo(fileListXml.getExtraInfo());
        newVersion.setPackageName(pkgInfo == null ? file.getPackageName() : pkgInfo.getName());
        if (pkgInfo != null) {
            newVersion.setSplitName(pkgInfo.getSplitName());
        }
        return newVersion;
    }

    /**
     * Whether an enterprise component is a full package (not a patch).
     *
     * @param component the component
     * @return true when its package type is full or not given
     */
    public static boolean isVersionTypeFull(Component component) {
        String type = component.getHotaPackageType();
        return TextUtils.isEmpty(type) || "full".equals(type);
    }

    /**
     * The welcome file that the new version's rules name.
     *
     * @param components the new version's components
     * @return the file name, "" when none
     */
    public static String getWelcomeText(List<Component> components) {
        for (Component component : components) {
            if (!TextUtils.isEmpty(component.getWelcome())) {
                return component.getWelcome();
            }
        }
        return "";
    }

    /**
     * The address of the welcome file: it lies beside the changelog of the new version.
     *
     * @param checkInfo the check's inputs
     * @param blVersionInfo the HOTA lane's version information
     * @param components the new version's components
     * @param changeLogVersionInfo the changelog package
     * @return the URL
     */
    public static String buildWelcomeRequest(DependCheckInfo checkInfo, BlVersionInfo blVersionInfo,
        List<Component> components, BlNewVersionInfoXml.VersionInfo changeLogVersionInfo) {
        return changeLogVersionInfo.getUrl() + getWelcomeText(components);
    }

    /**
     * Asks for the welcome file; the answer goes to the flow's onWelcomeComplete.
     *
     * @param url the file's URL
     * @param handler the flow's handler
     * @param tag the check's tag
     */
    public static void pullWelcome(String url, SubFlowHandler handler, String tag) {
        ServerRequestHelper.requestFile(url, handler, SubFlowHandler.MSG_WELCOME, tag);
    }

    /**
     * Keeps the welcome file that the server sent, for the screens that show it after the update.
     *
     * @param message the file's bytes
     * @param components the new version's components
     */
    public static void applyWelcomeXml(Object message, List<Component> components) {
        String welcomeXml = new String((byte[]) message, StandardCharsets.UTF_8);
        TorbeNexApplication.getConfig().setWelcomeXml(welcomeXml);
        TorbeNexLog.info(TAG, "welcome xml saved for " + components.size() + " components");
    }

    /**
     * Whether the new version switches the device to OpenHarmony (its rules say so).
     *
     * @param components the new version's components
     * @return true when a component's openHarmonySwitch rule is "1"
     */
    public static boolean hasOpenHarmonySwitch(List<Component> components) {
        for (Component component : components) {
            if (CheckConstants.ONE_STRING.equals(component.getOpenHarmonySwitch())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the cloud ROM descriptions of a lane must come from the server even when a copy is on the device.
     *
     * @param result the lane's result
     * @return true when the lane is unknown
     */
    public static boolean needPullCloudRomXml(BlVersionCheckResult result) {
        return result == null;
    }

    /**
     * The answers of a feature list step.
     *
     * @param obj the step's message object
     * @return the answers, empty when there are none
     */
    @SuppressWarnings("unchecked")
    public static List<FeatureRequestInfo> parseFeatureResults(Object obj) {
        return obj instanceof List ? (List<FeatureRequestInfo>) obj : new ArrayList<>();
    }

    /**
     * Reads the cloud ROM descriptions that the server sent:
     * {@code <root><package><name/><splitName/><zipPath/><dstPath/><sha256/><version/><appType/></package></root>}.
     *
     * @param requestInfos the answers
     * @return the descriptions, one for each answer that could be read
     */
    public static List<CloudRomVersionInfo> toCloudRomXmls(List<FeatureRequestInfo> requestInfos) {
        List<CloudRomVersionInfo> cloudRomXmls = new ArrayList<>();
        for (FeatureRequestInfo requestInfo : requestInfos) {
            List<InstallPackageInfo> packages = parseFeaturePackages(requestInfo.getData());
            if (packages.isEmpty()) {
                continue;
            }
            CloudRomVersionInfo cloudRomXml = new CloudRomVersionInfo();
            cloudRomXml.setVersionId(requestInfo.getComponent().getVersionId());
            cloudRomXml.setName(requestInfo.getName());
            cloudRomXml.setTimeStamp(requestInfo.getCloudRom().getTimeStamp());
            cloudRomXml.setExtType(requestInfo.getCloudRom().getExtType());
            cloudRomXml.setCount(packages.size());
            cloudRomXml.setPackages(packages);
            cloudRomXmls.add(cloudRomXml);
        }
        return cloudRomXmls;
    }

    private static List<InstallPackageInfo> parseFeaturePackages(byte[] data) {
        List<InstallPackageInfo> packages = new ArrayList<>();
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(input, null);
            InstallPackageInfo pkg = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG && "package".equals(tag)) {
                    pkg = new InstallPackageInfo();
                } else if (event == XmlPullParser.START_TAG && pkg != null) {
                    readFeatureField(parser, pkg, tag);
                } else if (event == XmlPullParser.END_TAG && "package".equals(tag) && pkg != null) {
                    packages.add(pkg);
                    pkg = null;
                } else {
                    TorbeNexLog.debug(TAG, "parseFeaturePackages event " + event);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            TorbeNexLog.error(TAG, "parseFeaturePackages error: " + e.getMessage());
            packages.clear();
        } finally {
            StreamUtils.closeStream(input, "parseFeaturePackages");
        }
        return packages;
    }

    private static void readFeatureField(XmlPullParser parser, InstallPackageInfo pkg, String tag)
        throws XmlPullParserException, IOException {
        switch (tag) {
            case "name":
                pkg.setName(parser.nextText());
                break;
            case "splitName":
                pkg.setSplitName(parser.nextText());
                break;
            case "zipPath":
                pkg.setZipPath(parser.nextText());
                break;
            case "dstPath":
                pkg.setDstPath(parser.nextText());
                break;
            case "sha256":
                pkg.setDstShaInfo(parser.nextText());
                break;
            case "version":
                pkg.setPackageVersion(parser.nextText());
                break;
            case "appType":
                pkg.setAppType(parser.nextText());
                break;
            default:
                break;
        }
    }

    /**
     * The new version of one package that a cloud ROM description names.
     *
     * @param component the version package whose file list named the cloud ROM
     * @param cloudRomXml the cloud ROM description
     * @param checkInfo the check's inputs
     * @param pkgInfo the package
     * @return the new version, null when the version package is unknown
     */
    public static Component buildFeatureComponent(Component component, CloudRomVersionInfo cloudRomXml,
        DependCheckInfo checkInfo, InstallPackageInfo pkgInfo) {
        if (component == null) {
            return null;
        }
        Component feature = component.copy();
        feature.setHotaPackageType("cloudromExt");
        feature.setSubPackageType(cloudRomXml.getExtType());
        feature.setPackageName(pkgInfo.getName());
        feature.setSplitName(pkgInfo.getSplitName());
        feature.setVersion(pkgInfo.getPackageVersion());
        feature.setPackageStr(pkgInfo.getAppType());
        feature.setSrcPath(pkgInfo.getZipPath());
        feature.setDstPath(pkgInfo.getDstPath());
        feature.setShaInfo(pkgInfo.getDstShaInfo());
        feature.setDownloadUrl(component.getUrl() + CheckConstants.FULL_DIR + pkgInfo.getZipPath());
        TorbeNexLog.debug(TAG, "feature " + pkgInfo.getName() + " of " + cloudRomXml.getName());
        return feature;
    }

    /**
     * Whether a feature package differs from the installed one.
     *
     * @param checkInfo the check's inputs
     * @param component the feature package
     * @return true when the installed version is another
     */
    public static boolean isFeatureNeedUpgrade(DependCheckInfo checkInfo, Component component) {
        return !TextUtils.equals(VersionUtils.getPackageVersionName(component.getPackageName()),
            component.getVersion());
    }

    /**
     * The feature packages that a cloud ROM extension asks for.
     *
     * @param item the extension (package, and split when it names one)
     * @param features the feature packages found
     * @return those of the item's package (and split)
     */
    public static List<Component> getMatchedFeatures(CloudRomExtItem item, List<Component> features) {
        List<Component> matched = new ArrayList<>();
        for (Component feature : features) {
            if (TextUtils.equals(item.getPackageName(), feature.getPackageName())
                && (TextUtils.isEmpty(item.getSplitName()) || TextUtils.equals(item.getSplitName(),
                feature.getSplitName()))) {
                matched.add(feature);
            }
        }
        return matched;
    }
}
