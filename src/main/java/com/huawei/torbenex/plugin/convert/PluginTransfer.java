/*
 * Converts between the app-facing plugin types and the check request and response model. On the
 * base-info path, a map from package name to SDK version becomes ApplicationInfo entries inside a
 * PluginListRequest, and toBaseInfoMap groups the response's PluginBaseInfo list by package name.
 * On the by-name path, one OucPluginInfo becomes an ApplicationInfo with its installed plugins
 * inside a PluginInfoRequest, and toDetailInfoMap groups the response's PluginDetailInfo list by
 * package name. The class keeps no state, so each result depends only on the arguments.
 */
package com.huawei.torbenex.plugin.convert;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.torbenex.plugin.OucPluginBaseInfo;
import com.huawei.torbenex.plugin.OucPluginDetailInfo;
import com.huawei.torbenex.plugin.OucPluginInfo;
import com.huawei.torbenex.plugin.check.model.PluginInfoRequest;
import com.huawei.torbenex.plugin.check.model.PluginListRequest;
import com.huawei.torbenex.plugin.check.model.Request;
import com.huawei.torbenex.plugin.check.model.RequestParams;
import com.huawei.torbenex.plugin.check.model.Response;
import com.huawei.torbenex.plugin.check.model.entity.ApplicationInfo;
import com.huawei.torbenex.plugin.check.model.entity.InstalledPluginInfo;
import com.huawei.torbenex.plugin.check.model.entity.PluginBaseInfo;
import com.huawei.torbenex.plugin.check.model.entity.PluginDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginTransfer {
    /**
     * 构建基础信息检查请求
     */
    public PluginListRequest createBaseInfoRequest(Map<String, Integer> disableSpinnerMap) {
        // Each map entry becomes one ApplicationInfo; an empty map yields a request with an empty
        // list.
        List<ApplicationInfo> appInfoCache = toAppInfoList(disableSpinnerMap);

        RequestParams checkParams = new RequestParams();
        checkParams.setApplicationInfoList(appInfoCache);
        Request request = new PluginListRequest(checkParams);
        return (PluginListRequest) request;
    }

    /**
     * 获取applicationinfo列表
     */
    public List<ApplicationInfo> toAppInfoList(@NonNull Map<String, Integer> checkSpinnerMap) {
        List<ApplicationInfo> appInfoCache = new ArrayList<>();

        // Entries follow the map's own iteration order. The Integer value is turned into text by
        // concatenation, so 12 becomes "12" and a null value becomes the text "null".
        for (Map.Entry<String, Integer> checkSpinnerEntry : checkSpinnerMap.entrySet()) {
            TorbeNexLog.info("Plugin_OUC",
                    "checkBaseInfoReqTransfer key: " + checkSpinnerEntry.getKey() + " value:" + checkSpinnerEntry.getValue());
            ApplicationInfo appTemp = new ApplicationInfo();
            appTemp.setPackageName(checkSpinnerEntry.getKey());
            appTemp.setPluginSdkVersion(checkSpinnerEntry.getValue() + "");
            appInfoCache.add(appTemp);
        }
        return appInfoCache;
    }

    /**
     * base info response转为返回值 map<pkgname, List<pluginBaseInfo>>
     */
    public Map<String, List<OucPluginBaseInfo>> toBaseInfoMap(Response response) {
        Map<String, List<OucPluginBaseInfo>> baseInfoMap = new HashMap<>();
        // A null response and a null base-info list both give an empty, mutable map rather than
        // null.
        if (response == null) {
            return baseInfoMap;
        }
        List<PluginBaseInfo> baseInfoList = response.getPluginBaseInfoList();
        if (baseInfoList == null) {
            return baseInfoMap;
        }

        // The first pass creates an empty list for every package name, so the second pass can look
        // up any package's list without a null check; a package seen twice just has its empty list
        // replaced before anything is added.
        for (PluginBaseInfo baseInfo : baseInfoList) {
            List<OucPluginBaseInfo> pluginBaseInfos = new ArrayList<>();
            baseInfoMap.put(baseInfo.getPackageName(), pluginBaseInfos);
        }

        // The second pass appends each converted entry to its package's list in response order:
        // entries (a, p1), (b, p2), (a, p3) give a: [p1, p3] and b: [p2].
        for (PluginBaseInfo baseInfo : baseInfoList) {
            OucPluginBaseInfo baseInfoTemp = new OucPluginBaseInfo();
            baseInfoTemp.setPluginName(baseInfo.getPluginName());
            baseInfoTemp.setPluginVersionCode(baseInfo.getPluginVersionCode());
            baseInfoTemp.setForceUpdate(baseInfo.getForcedUpdate());
            baseInfoTemp.setPluginCategorys(baseInfo.getPluginCategory());
            List<OucPluginBaseInfo> baseInfoTempList = baseInfoMap.get(baseInfo.getPackageName());
            baseInfoTempList.add(baseInfoTemp);
            baseInfoMap.put(baseInfo.getPackageName(), baseInfoTempList);
        }
        return baseInfoMap;
    }

    /**
     * 请求：ByName
     */
    public Request createByNameRequest(OucPluginInfo checkingInfo, boolean isChangeLog) {
        ApplicationInfo applicationInfo = toApplicationInfo(checkingInfo);

        RequestParams params = new RequestParams();
        params.setApplicationInfo(applicationInfo);
        // The isChangeLog flag goes to setEnabled, and the request returned by that call is what
        // the caller receives.
        Request request = new PluginInfoRequest(params).setEnabled(isChangeLog);
        return request;
    }

    /**
     * OucPluginInfo转为checkByName的ApplicationInfo
     */
    public ApplicationInfo toApplicationInfo(OucPluginInfo checkingInfo) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        // A null input still yields a non-null, empty ApplicationInfo.
        if (checkingInfo == null) {
            return applicationInfo;
        }
        applicationInfo.setPackageName(checkingInfo.getPackageName());
        applicationInfo.setPluginSdkVersion(checkingInfo.getPluginSdk());
        List<InstalledPluginInfo> infoList = new ArrayList<>();

        List<String> pluginNameList = checkingInfo.getPluginNames();
        List<String> pluginVerCodeList = checkingInfo.getPluginVersionCodes();
        // If either plugin list is missing or their sizes differ, the result keeps the package
        // name and SDK version but no installed-plugin list is set.
        if (pluginNameList == null) {
            TorbeNexLog.info("Plugin_OUC", "checkByNameReqTransfer pluginInfo is error: pluginNames is null");
            return applicationInfo;
        }
        if (pluginVerCodeList == null) {
            TorbeNexLog.info("Plugin_OUC", "checkByNameReqTransfer pluginInfo is error: pluginVersionCodes is null");
            return applicationInfo;
        }
        if (pluginNameList.size() != pluginVerCodeList.size()) {
            TorbeNexLog.info("Plugin_OUC", "checkByNameReqTransfer pluginInfo is error: size not same");
            return applicationInfo;
        }

        // Names and version codes are paired by index: names [x, y] with codes [3, 5] give x at 3
        // and y at 5.
        for (int i = 0, size = pluginNameList.size(); i < size; ++i) {
            InstalledPluginInfo installedPluginInfo = new InstalledPluginInfo();
            installedPluginInfo.setPluginName(pluginNameList.get(i));
            installedPluginInfo.setCurPluginVersionCode(pluginVerCodeList.get(i));
            infoList.add(installedPluginInfo);
        }
        applicationInfo.setInstalledPluginInfoList(infoList);

        return applicationInfo;
    }

    /**
     * checkbyname的response转detailinfomap
     */
    public Map<String, List<OucPluginDetailInfo>> toDetailInfoMap(Response response) {
        Map<String, List<OucPluginDetailInfo>> detailInfoMap = new HashMap<>();
        // Same null handling as toBaseInfoMap: no response or no list gives an empty map.
        if (response == null) {
            return detailInfoMap;
        }
        List<PluginDetailInfo> detailInfoList = response.getPluginInfoList();
        if (detailInfoList == null) {
            return detailInfoMap;
        }
        // Pre-creates an empty list per package name so the loop below can append without checking
        // for a missing key.
        for (PluginDetailInfo baseInfo : detailInfoList) {
            List<OucPluginDetailInfo> pluginDetailInfos = new ArrayList<>();
            detailInfoMap.put(baseInfo.getPackageName(), pluginDetailInfos);
        }

        // Copies package type, name, version, sizes, and the change-log and resource URLs with
        // their checksums into the app-facing type; entries for one package keep their response
        // order.
        for (PluginDetailInfo detailInfo : detailInfoList) {
            OucPluginDetailInfo detailInfoTemp = new OucPluginDetailInfo();
            detailInfoTemp.setPackageType(detailInfo.getPluginPackageType());
            detailInfoTemp.setPluginName(detailInfo.getPluginName());
            detailInfoTemp.setVersionCode(detailInfo.getPluginVersionCode());
            detailInfoTemp.setPackageSize(detailInfo.getPluginPkgSize());
            detailInfoTemp.setChangelogUrl(detailInfo.getResChangeLogUrl());
            detailInfoTemp.setChangelogSha256(detailInfo.getResChangeLogChecksum());
            detailInfoTemp.setMediaUrl(detailInfo.getResourceFileUrl());
            detailInfoTemp.setMediaSize(detailInfo.getResFileSize());
            detailInfoTemp.setMediaSha256(detailInfo.getResResourceFileChecksum());
            List<OucPluginDetailInfo> tempDetailInfoList = detailInfoMap.get(detailInfo.getPackageName());
            tempDetailInfoList.add(detailInfoTemp);
            detailInfoMap.put(detailInfo.getPackageName(), tempDetailInfoList);
        }
        return detailInfoMap;
    }
}
