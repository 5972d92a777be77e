/*
 * Turns the JSON answer of the baseline check into a BlNewVersionInfoXml. parseNewVersionInfo
 * reads the answer into Answer and copies its top-level fields. For each lane result it then calls
 * buildComponents, which looks up each update package's versionId in versionInfos through
 * findVersionInfo and maps its package type. The components are sorted by lane into the HOTA list,
 * the patch list or the single COTA component. Each component keeps a reference to its lane
 * result.
 */
package com.huawei.android.torbenex.check.utils;

import android.text.TextUtils;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.bl.UpdatePackage;
import com.huawei.android.torbenex.check.model.checkinfo.CotaInfo;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser;
import com.huawei.android.torbenex.protocol.XmlManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the answer of the baseline (BL) version check. The answer is JSON:
 * {"status":"0","errorMsg":"","allSceneVersionQueryStatus":"0","cotaInfo":{..},
 * "checkResults":[{"blLaneType":1,"status":0,"blVersionInfo":{..},"targetBlComponents":[..],"updatePackages":[..],
 * "descriptPackageId":"..","ruleAttr":{..},"pollingPeriod":7}],
 * "versionInfos":[{"versionId":"..","url":"..","versionNumber":"..","storageType":1}]}.
 * Each result is a lane: 1 HOTA, 2 COTA, 3 patch. Each of a lane's update packages becomes a component with the
 * address and version that versionInfos gives for its versionId, and the component package type of its version
 * package type (base 2, cust 3, preload 4 become 13, 14, 15); descriptPackageId names the lane's changelog
 * package.
 */
public final class BlVersionInfoParser {
    private static final String TAG = "HOTA_OUC";

    /**
     * Version package types as the answer gives them; toComponentPackageType maps them to the
     * component types 13, 14 and 15.
     */
    private static final int BASE = 2;

    private static final int CUST = 3;

    private static final int PRELOAD = 4;

    private BlVersionInfoParser() {
    }

    /**
     * Reads an answer.
     *
     * @param response the server's answer
     * @param checkInfo the check's inputs (its HOTA package type marks the HOTA components)
     * @return the new versions; status -1 when the answer can't be read
     */
    public static BlNewVersionInfoXml parseNewVersionInfo(String response, DependCheckInfo checkInfo) {
        BlNewVersionInfoXml info = new BlNewVersionInfoXml();
        // An empty answer skips JSON reading. An empty answer, one that JSON reading turns into
        // null, or one without a status gives back the info untouched.
        Answer answer = TextUtils.isEmpty(response) ? null : new JsonHelper().fromJson(response, Answer.class);
        if (answer == null || TextUtils.isEmpty(answer.status)) {
            TorbeNexLog.error(TAG, "parseNewVersionInfo: answer can't be read");
            return info;
        }
        try {
            // The status is trimmed before parsing, so " 0 " gives 0; a non-numeric status returns
            // info with nothing else set.
            info.setStatus(Integer.parseInt(answer.status.trim()));
        } catch (NumberFormatException e) {
            TorbeNexLog.error(TAG, "parseNewVersionInfo: bad status " + answer.status);
            return info;
        }
        info.setErrorMsg(answer.errorMsg);
        info.setAllSceneVersionQueryStatus(answer.allSceneVersionQueryStatus);
        info.setCotaInfo(answer.cotaInfo);
        // Missing lists become empty ones, so the loops below and later readers of the info never
        // meet null here.
        List<BlNewVersionInfoXml.VersionInfo> versionInfos = answer.versionInfos == null ? new ArrayList<>()
            : answer.versionInfos;
        info.setVersionInfoList(versionInfos);
        List<BlVersionCheckResult> results = answer.checkResults == null ? new ArrayList<>() : answer.checkResults;
        info.setBlVersionCheckResults(results);
        List<XmlManager.NewVersionInfoXml.Component> hotaComponents = new ArrayList<>();
        List<XmlManager.NewVersionInfoXml.Component> patchComponents = new ArrayList<>();
        for (BlVersionCheckResult result : results) {
            // findVersionInfo gives null when no versionInfo matches descriptPackageId, which
            // leaves the lane without a changelog package.
            result.setChangeLogVersionInfo(findVersionInfo(versionInfos, result.getDescriptPackageId()));
            List<XmlManager.NewVersionInfoXml.Component> components = buildComponents(result, versionInfos,
                checkInfo.getHotaPackageType());
            if (result.getBlLaneType() == 1) {
                hotaComponents.addAll(components);
            } else if (result.getBlLaneType() == 3) {
                patchComponents.addAll(components);
            } else if (result.getBlLaneType() == 2 && !components.isEmpty()) {
                // Only the first component of a COTA lane is kept, and each later COTA lane with
                // components replaces it; a COTA lane with none, and any other lane type, is only
                // logged.
                info.setCotaComponent(toCotaComponent(components.get(0)));
            } else {
                TorbeNexLog.debug(TAG, "parseNewVersionInfo lane " + result.getBlLaneType());
            }
        }
        info.setHotaComponentList(hotaComponents);
        info.setPatchComponentList(patchComponents);
        return info;
    }

    private static List<XmlManager.NewVersionInfoXml.Component> buildComponents(BlVersionCheckResult result,
        List<BlNewVersionInfoXml.VersionInfo> versionInfos, String hotaPackageType) {
        List<XmlManager.NewVersionInfoXml.Component> components = new ArrayList<>();
        // A lane without update packages gives no components.
        if (result.getUpdatePackages() == null) {
            return components;
        }
        for (UpdatePackage updatePackage : result.getUpdatePackages()) {
            BlNewVersionInfoXml.VersionInfo versionInfo = findVersionInfo(versionInfos, updatePackage.getVersionId());
            if (versionInfo == null) {
                TorbeNexLog.warn(TAG, "no version info for " + updatePackage.getVersionId());
                // A package whose versionId isn't among versionInfos is left out, so a lane can
                // yield fewer components than packages.
                continue;
            }
            // When the answer gave the lane no version information, the first matched version
            // becomes it; OucCheckUtils.hasStorageTypeTwoInResult reads this to decide the lane's
            // storage type.
            if (result.getVersionInfo() == null) {
                result.setVersionInfo(versionInfo);
            }
            XmlManager.NewVersionInfoXml.Component component = new XmlManager.NewVersionInfoXml.Component();
            component.setVersionId(versionInfo.getVersionId());
            component.setUrl(versionInfo.getUrl());
            component.setVersion(versionInfo.getVersionNumber());
            component.setPackageType(toComponentPackageType(updatePackage.getVersionPackageType()));
            // Every component gets the check's HOTA package type, whatever its lane.
            component.setHotaPackageType(hotaPackageType);
            component.setBlVersionCheckResult(result);
            components.add(component);
        }
        return components;
    }

    private static int toComponentPackageType(int versionPackageType) {
        // Example: version package type 3 gives 14; a type outside 2, 3 and 4, such as 7, passes
        // through unchanged.
        switch (versionPackageType) {
            case BASE:
                return 13;
            case CUST:
                return 14;
            case PRELOAD:
                return 15;
            default:
                return versionPackageType;
        }
    }

    private static CotaXmlParser.ComponentList.CotaComponent toCotaComponent(
        XmlManager.NewVersionInfoXml.Component component) {
        CotaXmlParser.ComponentList.CotaComponent cotaComponent = new CotaXmlParser.ComponentList.CotaComponent();
        cotaComponent.setVersionId(component.getVersionId());
        cotaComponent.setUrl(component.getUrl());
        cotaComponent.setVersion(component.getVersion());
        // The name takes the version number, as the component carries no separate name.
        cotaComponent.setName(component.getVersion());
        cotaComponent.setResult(component.getBlVersionCheckResult());
        return cotaComponent;
    }

    private static BlNewVersionInfoXml.VersionInfo findVersionInfo(List<BlNewVersionInfoXml.VersionInfo> versionInfos,
        String versionId) {
        for (BlNewVersionInfoXml.VersionInfo versionInfo : versionInfos) {
            // Null entries are skipped and the first match wins; TextUtils.equals treats two nulls
            // as equal, so a null versionId matches an entry whose versionId is null.
            if (versionInfo != null && TextUtils.equals(versionInfo.getVersionId(), versionId)) {
                return versionInfo;
            }
        }
        return null;
    }

    /**
     * The answer as it comes.
     */
    private static class Answer {
        /**
         * Field names match the answer's JSON keys. The status is kept as text so it can be
         * checked for emptiness and trimmed before parsing.
         */
        private String status;

        private String errorMsg;

        private String allSceneVersionQueryStatus;

        private CotaInfo cotaInfo;

        private List<BlVersionCheckResult> checkResults;

        private List<BlNewVersionInfoXml.VersionInfo> versionInfos;
    }
}
