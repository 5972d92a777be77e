/*
 * Builds flat string-to-string parameter maps for analytics events about plugin cancel, check,
 * interface calls, download, install and uninstall, and passes each to
 * HiAnalyticsHelper.sendEvent. Two static templates, device and version details in commonParams
 * and event defaults in eventParams, are filled once when the class loads. Each report method
 * copies one or both templates into a fresh LinkedHashMap and then adds task or plugin fields.
 * Multi-valued fields are joined with a trailing comma, so ["a","b"] becomes "a,b,". Trace IDs
 * come from the task ID, and plugin details for cancel, download and install come from
 * PluginTaskManager's per-task map.
 */
package com.huawei.torbenex.plugin.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.analytics.HiAnalyticsHelper;
import com.huawei.android.torbenex.grs.GrsUrlConfig;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.hms.dupdateengine.common.util.TimeUtil;
import com.huawei.hms.dupdateengine.common.util.UrlUtil;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.device.UDIDUtil;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;
import com.huawei.hms.dupdateengine.version.VersionUtil;
import com.huawei.torbenex.plugin.OucPluginInfo;
import com.huawei.torbenex.plugin.check.model.Response;
import com.huawei.torbenex.plugin.check.model.entity.PluginBaseInfo;
import com.huawei.torbenex.plugin.check.model.entity.PluginDetailInfo;
import com.huawei.torbenex.plugin.common2.PluginUtils;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskInfo;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class PluginReport {

    /**
     * Device and version values, read once in the static block and never changed afterwards in
     * this class. Methods copy it with putAll, so keys they add or overwrite never reach the
     * shared template.
     */
    private static LinkedHashMap<String, String> commonParams = new LinkedHashMap<>();

    /**
     * Per-event defaults, such as the fixed userId, deviceType and deviceSupplier, copied into
     * interface, download, install and cancel events. No method here sets sha256sn or errorCode
     * later, so those keep their static values.
     */
    private static LinkedHashMap<String, String> eventParams;

    static {
        // 基础参数
        commonParams.put("baseVersion", VersionUtil.getBaseVersion());
        // Runs once at class load, so any version or device value that changes afterwards is not
        // reflected in later reports.
        commonParams.put("custVersion", VersionUtil.getCustVersion());
        commonParams.put("preloadVersion", VersionUtil.getPreloadVersion());
        commonParams.put("patchVersion", VersionUtils.readHotPatchVersion());
        commonParams.put("romJointVersion", VersionUtils.displayDeviceVersion());
        commonParams.put("apkVersion",
            VersionUtils.getPackageVersionName("com.huawei.android.torbenex"));
        commonParams.put("deviceName", DeviceInfoUtil.getDeviceName());
        commonParams.put("vendorCountry", DeviceInfoUtil.getVendorCountryInfoForNonBl());
        commonParams.put("deviceId", UDIDUtil.getUdid());
        commonParams.put("vendorCota", StringTypeConfigEnum.VENDOR_COTA.readValue());
        // 事件参数
        eventParams = new LinkedHashMap<>();
        eventParams.put("apkVersion",
            VersionUtils.getPackageVersionName("com.huawei.android.torbenex"));
        eventParams.put("sha256sn", "");
        eventParams.put("errorCode", "");
        eventParams.put("userId", "guest");
        eventParams.put("deviceId", UDIDUtil.getUdid());
        eventParams.put("deviceType", "Android Phone");
        eventParams.put("deviceSupplier", "ExampleVendor");

    }

    /**
     * Only static reporting methods, so no instances are needed.
     */
    private PluginReport() {
    }

    /**
     * 取消所有任务
     */
    public static void reportCancelAllTasks() {
        // Sends only commonParams plus network type and time. It has no task ID and so no traceId,
        // unlike the per-task reports.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // 基础参数
        params.putAll(commonParams);
        params.put("networkType", String.valueOf(PluginUtils.getNetworkType()));
        params.put("currentTime", TimeUtil.getTimeString());
        HiAnalyticsHelper.sendEvent(0, "pluginCancelAllTask", params);
    }

    /**
     * 取消任务
     *
     * @param taskId 任务ID
     */
    public static void reportCancelTask(int taskId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // 基础参数
        params.putAll(commonParams);

        // The task map holds one PluginTaskInfo per key for this task ID. A missing or empty entry
        // ends the method, and no event is sent.
        ConcurrentHashMap<String, PluginTaskInfo> taskInfoMap = PluginTaskManager.getTaskMap().get(taskId);
        if (taskInfoMap == null || taskInfoMap.isEmpty()) {
            return;
        }

        // 转化字段
        String packageName = "";
        StringBuilder pluginName = new StringBuilder();
        StringBuilder pluginVersionCode = new StringBuilder();
        // ConcurrentHashMap has no fixed iteration order. packageName ends up as the last entry
        // visited, and the name and version lists follow that same order, e.g. two plugins give
        // "p1,p2," and "3,4,".
        for (Map.Entry<String, PluginTaskInfo> entry : taskInfoMap.entrySet()) {
            PluginTaskInfo taskInfo = entry.getValue();
            packageName = taskInfo.getPackageName();
            pluginName.append(taskInfo.getPluginName()).append(",");
            pluginVersionCode.append(taskInfo.getPluginVersion()).append(",");
        }
        params.put("packageName", packageName);
        params.put("pluginName", pluginName.toString());
        params.put("pluginVersionCode", pluginVersionCode.toString());
        params.put("traceId", PluginUtils.buildTraceId(taskId));
        params.put("networkType", String.valueOf(PluginUtils.getNetworkType()));
        params.put("currentTime", TimeUtil.getTimeString());
        HiAnalyticsHelper.sendEvent(0, "pluginCancelTask", params);
    }

    /**
     * 取消事件上报
     *
     * @param taskId 任务ID
     */
    public static void reportCancel(int taskId) {
        // Uses only eventParams, not the device details from commonParams, and sends event type 1
        // under "cancel".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // 事件参数
        params.putAll(eventParams);
        params.put("traceId", PluginUtils.buildTraceId(taskId));
        params.put("endTime", TimeUtil.getTimeString());
        params.put("networkType", String.valueOf(PluginUtils.getNetworkType()));
        // The result code is always 0 for this event, whatever the task's state.
        params.put("resultCode", String.valueOf(0));
        HiAnalyticsHelper.sendEvent(1, "cancel", params);
    }

    /**
     * 插件列表接口请求后的事件上报
     *
     * @param pluginSdkMap 待上报的插件sdk字典
     * @param res 接口返回响应
     * @param taskId 当前任务ID
     * @param statusCode 结果码
     */
    public static void reportCheckPluginList(@NonNull Map<String, Integer> pluginSdkMap, Response res, int taskId,
        int statusCode) {
        // eventParams goes in first, then commonParams. Both hold apkVersion and deviceId, so the
        // commonParams values win, but LinkedHashMap keeps those keys at their first insertion
        // position.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        // 事件参数
        params.putAll(eventParams);
        // 基础参数
        params.putAll(commonParams);

        // 上报参数
        params.put("interfaceName", "/puc/versioncheck/service/v1/CheckPluginList");
        params.put("domain", GrsUrlConfig.getHotaDomain());
        params.put("traceId", PluginUtils.buildTraceId(taskId));
        params.put("resultCode", String.valueOf(statusCode));
        params.put("networkType", String.valueOf(PluginUtils.getNetworkType()));
        params.put("endTime", TimeUtil.getTimeString());
        params.put("dnsServerIp", "");

        StringBuilder pkgName = new StringBuilder();
        StringBuilder sdkVersions = new StringBuilder();
        // Pairs each requested package with its SDK level, in pluginSdkMap's own iteration order,
        // e.g. {a=1, b=2} gives packageName "a,b," and pluginSdkVersion "1,2,".
        for (Map.Entry<String, Integer> sdkInfo : pluginSdkMap.entrySet()) {
            pkgName.append(sdkInfo.getKey()).append(",");
            sdkVersions.append(String.valueOf(sdkInfo.getValue())).append(",");
        }
        params.put("packageName", pkgName.toString());
        params.put("pluginSdkVersion", sdkVersions.toString());

        // 解析结果
        if (res != null && res.getPluginBaseInfoList() != null && res.getPluginBaseInfoList().size() > 0) {
            // Filled only when the response holds at least one PluginBaseInfo. With a null or
            // empty response, the new* keys are left out of the event entirely.
            StringBuilder newPkgName = new StringBuilder();
            StringBuilder newPluginName = new StringBuilder();
            StringBuilder newPluginVersion = new StringBuilder();

            List<PluginBaseInfo> pluginBaseInfos = res.getPluginBaseInfoList();
            for (PluginBaseInfo pluginBaseInfo : pluginBaseInfos) {
                newPkgName.append(pluginBaseInfo.getPackageName()).append(",");
                newPluginName.append(pluginBaseInfo.getPluginName()).append(",");
                newPluginVersion.append(pluginBaseInfo.getPluginVersionCode()).append(",");
            }
            params.put("newPackageName", newPkgName.toString());
            params.put("newPluginName", newPluginName.toString());
            params.put("newPluginVersionCode", newPluginVersion.toString());
        }

        // Type 1 with name "interface" is shared with reportGetPluginInfo; the two are told apart
        // by the interfaceName value.
        HiAnalyticsHelper.sendEvent(1, "interface", params);
    }

    /**
     * 插件请求接口后的事件上报
     * @param info 插件信息[包名、插件名、版本号]
     * @param res 接口返回响应
     * @param taskId 任务ID
     * @param statusCode 结果码
     */
    public static void reportGetPluginInfo(@NonNull OucPluginInfo info, Response res, int taskId, int statusCode) {
        // Same merge order as reportCheckPluginList: eventParams first, then commonParams, which
        // overwrites the shared keys.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        // 事件参数
        params.putAll(eventParams);
        // 基础参数
        params.putAll(commonParams);

        // 上报参数
        params.put("interfaceName", "/puc/versioncheck/service/v1/GetPluginInfo");
        params.put("domain", GrsUrlConfig.getHotaDomain());
        params.put("packageName", info.getPackageName());
        params.put("pluginSdkVersion", info.getPluginSdk());
        params.put("traceId", PluginUtils.buildTraceId(taskId));
        params.put("triggerMode", String.valueOf(info.getTriggerMode()));

        params.put("resultCode", String.valueOf(statusCode));
        params.put("networkType", String.valueOf(PluginUtils.getNetworkType()));
        params.put("dnsServerIp", "");

        List<String> pluginNames = info.getPluginNames();
        List<String> pluginVersionCodes = info.getPluginVersionCodes();
        StringBuilder pluginName = new StringBuilder();
        StringBuilder pluginversionCode = new StringBuilder();
        // The loop count comes from getPluginNames, and the same index is read from
        // getPluginVersionCodes. Both lists must be non-null, and the version list must be at
        // least as long as the name list.
        for (int i = 0, count = pluginNames.size(); i < count; i++) {
            pluginName.append(pluginNames.get(i)).append(",");
            pluginversionCode.append(pluginVersionCodes.get(i)).append(",");
        }
        params.put("pluginName", pluginName.toString());
        params.put("pluginVersionCode", pluginversionCode.toString());
        params.put("endTime", TimeUtil.getTimeString());

        // 解析结果
        if (res != null && res.getPluginInfoList() != null && res.getPluginInfoList().size() > 0) {
            // Adds the package type beside name and version for each returned plugin. As in the
            // list report, these keys are added only when the response has entries.
            StringBuilder newPkgName = new StringBuilder();
            StringBuilder newPluginName = new StringBuilder();
            StringBuilder newPluginVersion = new StringBuilder();
            StringBuilder newPluginPackageType = new StringBuilder();

            List<PluginDetailInfo> pluginInfos = res.getPluginInfoList();
            for (PluginDetailInfo pluginDetailInfo : pluginInfos) {
                newPkgName.append(pluginDetailInfo.getPackageName()).append(",");
                newPluginName.append(pluginDetailInfo.getPluginName()).append(",");
                newPluginVersion.append(pluginDetailInfo.getPluginVersionCode()).append(",");
                newPluginPackageType.append(pluginDetailInfo.getPluginPackageType()).append(",");
            }
            params.put("newPackageName", newPkgName.toString());
            params.put("newPluginName", newPluginName.toString());
            params.put("newPluginVersionCode", newPluginVersion.toString());
            params.put("newPluginPackageType", newPluginPackageType.toString());
        }
        HiAnalyticsHelper.sendEvent(1, "interface", params);
    }

    /**
     * 插件检查时的事件上报
     *
     * @param info 插件信息
     * @param taskId 任务ID
     * @param statusCode 状态码
     * @param res 服务端插件信息响应
     */
    public static void reportPluginCheck(OucPluginInfo info, int taskId, int statusCode, Response res) {
        // A null info means nothing is reported, unlike the install and uninstall reports, which
        // require a non-null info.
        if (info == null) {
            return;
        }
        // buildPluginParams already put networkType and currentTime. Putting them again replaces
        // the values but keeps their place in the map.
        LinkedHashMap<String, String> params = buildPluginParams(info, res);
        params.put("traceId", PluginUtils.buildTraceId(taskId));
        params.put("statusCode", String.valueOf(statusCode));
        params.put("networkType", String.valueOf(PluginUtils.getNetworkType()));
        params.put("currentTime", TimeUtil.getTimeString());

        HiAnalyticsHelper.sendEvent(0, "pluginCheck", params);
    }

    /**
     * 下载事件上报
     *
     * @param taskId 任务ID
     * @param resultCode 下载结果
     * @param descInfo 附加描述
     * @param taskInfoMap 下载插件信息
     */
    private static void reportDownload(int taskId, int resultCode, String descInfo,
                                       @NonNull ConcurrentHashMap<String, PluginTaskInfo> taskInfoMap) {
        // Takes the caller's snapshot of the task map, not the live entry from PluginTaskManager,
        // so entries removed meanwhile are still reported.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // 事件参数
        params.putAll(eventParams);

        String startTime = "";
        String pkgUrl;
        StringBuilder domain = new StringBuilder();
        StringBuilder serverIp = new StringBuilder();
        StringBuilder fileUrl = new StringBuilder();
        StringBuilder fileSize = new StringBuilder();
        // startTime is the update time of whichever entry is visited last; with an empty map it
        // stays "".
        for (Map.Entry<String, PluginTaskInfo> entry : taskInfoMap.entrySet()) {
            PluginTaskInfo taskInfo = entry.getValue();
            startTime = taskInfo.getUpdateTime();
            pkgUrl = taskInfo.getPackageUrl();
            // Domain and server IP are added only for non-empty URLs, so these lists can have
            // fewer items than fileUrl and fileSize. Then their positions no longer line up.
            if (!TextUtils.isEmpty(pkgUrl)) {
                domain.append(PluginUtils.getBaseUrl(pkgUrl)).append(",");
                serverIp.append(UrlUtil.getHostIpAddress(taskInfo.getPackageUrl())).append(",");
            }
            // Appended for every entry without a check; StringBuilder writes a null URL as the
            // text "null".
            fileUrl.append(pkgUrl).append(",");
            fileSize.append(taskInfo.getPkgSize()).append(",");
        }

        params.put("startTime", startTime);
        params.put("domain", domain.toString());
        params.put("serverIp", serverIp.toString());

        params.put("fileUrl", fileUrl.toString());
        params.put("fileSize", fileSize.toString());

        params.put("dlFrom", "");
        params.put("dnsServerIp", "");
        params.put("endTime", TimeUtil.getTimeString());
        params.put("resultCode", String.valueOf(resultCode));
        params.put("descInfo", descInfo);

        // 扩展参数
        params.put("traceId", PluginUtils.buildTraceId(taskId));
        params.put("networkType", String.valueOf(PluginUtils.getNetworkType()));
        HiAnalyticsHelper.sendEvent(1, "download", params);
    }

    /**
     * 下载任务异步事件上报，非阻塞同步线程
     *
     * @param taskId 任务ID
     * @param resultCode 下载结果
     * @param descInfo 附加描述
     */
    public static void reportDownloadInBackground(int taskId, int resultCode, String descInfo) {
        // Copies the task's entries now, on the calling thread, so the background run sees them
        // even if the task is later removed from PluginTaskManager. The PluginTaskInfo objects
        // themselves are shared, not copied.
        ConcurrentHashMap<String, PluginTaskInfo> taskInfoMap = new ConcurrentHashMap<>();
        taskInfoMap.putAll(PluginTaskManager.getTaskMap().get(taskId));

        // The work is handed to the shared background executor, so this method returns before the
        // event is built or sent.
        SyncBgTaskExecutor.getInstance().execute(new Thread() {
            @Override
            public void run() {
                PluginReport.reportDownload(taskId, resultCode, descInfo, taskInfoMap);
            }
        });
    }

    /**
     * 安装时的事件上报
     *
     * @param info 插件信息
     * @param taskId 任务ID
     * @param statusCode 状态码
     * @param res 服务端插件信息响应
     * @param descInfo 描述信息
     */
    public static void reportPluginInstall(@NonNull OucPluginInfo info, int taskId, int statusCode, Response res,
                                           Object descInfo) {
        // Install and uninstall reports start from commonParams only, without eventParams, and are
        // sent as type 0.
        LinkedHashMap<String, String> params = buildPluginParams(info, res);
        params.put("traceId", PluginUtils.buildTraceId(taskId));
        params.put("statusCode", String.valueOf(statusCode));
        // descInfo is an Object turned into text with String.valueOf, so a null arrives as "null"
        // and an exception shows its toString.
        params.put("descInfo", String.valueOf(descInfo));
        params.put("triggerMode", String.valueOf(info.getTriggerMode()));
        params.put("networkType", String.valueOf(PluginUtils.getNetworkType()));
        params.put("currentTime", TimeUtil.getTimeString());
        HiAnalyticsHelper.sendEvent(0, "pluginInstall", params);
    }

    /**
     * 安装事件上报
     *
     * @param taskId 任务ID
     * @param resultCode 安装结果
     * @param descInfo 描述信息
     */
    public static void reportInstall(int taskId, int resultCode, String descInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // 事件参数
        params.putAll(eventParams);

        String startTime = "";
        // Reads the live task map here, unlike the download report. A missing task leaves
        // startTime as "", and several entries leave the last one visited.
        ConcurrentHashMap<String, PluginTaskInfo> taskInfoMap = PluginTaskManager.getTaskMap().get(taskId);
        if (taskInfoMap != null) {
            for (Map.Entry<String, PluginTaskInfo> entry : taskInfoMap.entrySet()) {
                PluginTaskInfo taskInfo = entry.getValue();
                startTime = taskInfo.getUpdateTime();
            }
        }
        params.put("startTime", startTime);
        params.put("endTime", TimeUtil.getTimeString());
        params.put("resultCode", String.valueOf(resultCode));
        params.put("descInfo", descInfo);

        // 扩展参数
        params.put("traceId", PluginUtils.buildTraceId(taskId));
        params.put("networkType", String.valueOf(PluginUtils.getNetworkType()));
        HiAnalyticsHelper.sendEvent(1, "install", params);
    }

    /**
     * 卸载时的事件上报
     *
     * @param info 插件信息
     * @param taskId 任务ID
     * @param statusCode 状态码
     * @param descInfo 描述信息
     */
    public static void reportPluginUninstall(@NonNull OucPluginInfo info, int taskId, int statusCode, Object descInfo) {
        // A null response makes newPluginVersionCode the fixed "no newPluginVersionCode" text.
        LinkedHashMap<String, String> params = buildPluginParams(info, null);
        params.put("traceId", PluginUtils.buildTraceId(taskId));
        params.put("statusCode", String.valueOf(statusCode));
        params.put("descInfo", String.valueOf(descInfo));
        params.put("currentTime", TimeUtil.getTimeString());
        HiAnalyticsHelper.sendEvent(0, "pluginUnInstall", params);
    }

    /**
     * 构建公共的插件请求参数
     *
     * @param info 插件信息
     * @param res 插件信息响应
     * @return 公共的插件请求参数
     */
    private static LinkedHashMap<String, String> buildPluginParams(@NonNull OucPluginInfo info, Response res) {
        // Shared base for the pluginCheck, pluginInstall and pluginUnInstall events: commonParams
        // plus the plugin's package, names, current versions and the versions from the response.
        // Callers then add their own trace and status keys.
        LinkedHashMap<String, String> params = new LinkedHashMap<>(32);
        params.putAll(commonParams);
        params.put("packageName", info.getPackageName());
        params.put("pluginName", buildPluginNames(info));
        params.put("pluginVersionCode", buildPluginVersionCodes(info));
        params.put("newPluginVersionCode", buildNewPluginVersionCodes(info, res));
        params.put("networkType", String.valueOf(PluginUtils.getNetworkType()));
        params.put("currentTime", TimeUtil.getTimeString());
        return params;
    }

    private static String buildNewPluginVersionCodes(@NonNull OucPluginInfo info, Response res) {
        // Any missing input gives a fixed text marker instead of a list, so the key is always
        // present.
        if (info.getPluginNames() == null || res == null || res.getPluginInfoList() == null) {
            return "no newPluginVersionCode";
        }

        // Indexes the response by plugin name. Collectors.toMap throws IllegalStateException if
        // two entries share a plugin name.
        Map<String, PluginDetailInfo> pluginDetailInfoMap = res.getPluginInfoList()
            .stream()
            .collect(Collectors.toMap(PluginDetailInfo::getPluginName, pluginDetailInfo -> pluginDetailInfo));

        StringBuilder newVersionCodes = new StringBuilder();
        for (String pluginName : info.getPluginNames()) {
            // Output follows the order of the requested names, not the response, with "0" for
            // names the server did not return: names [A, B] with only A at "5" give "5,0,".
            String versionCode = pluginDetailInfoMap.containsKey(pluginName)
                ? pluginDetailInfoMap.get(pluginName).getPluginVersionCode() : "0";
            newVersionCodes.append(versionCode).append(",");
        }
        return newVersionCodes.toString();
    }

    private static String buildPluginNames(@NonNull OucPluginInfo info) {
        // A null list gives a fixed marker; an empty list gives "".
        if (info.getPluginNames() == null) {
            return "no pluginName";
        }
        StringBuilder pluginNames = new StringBuilder();
        // Joins the names in list order, each followed by a comma.
        for (int i = 0, count = info.getPluginNames().size(); i < count; i++) {
            pluginNames.append(info.getPluginNames().get(i)).append(",");
        }
        return pluginNames.toString();
    }

    private static String buildPluginVersionCodes(@NonNull OucPluginInfo info) {
        // Checked separately from the names, so one list can be present and the other reported
        // with its marker.
        if (info.getPluginVersionCodes() == null) {
            return "no pluginVersionCode";
        }
        StringBuilder pluginVersionCodes = new StringBuilder();
        for (int i = 0, count = info.getPluginVersionCodes().size(); i < count; i++) {
            pluginVersionCodes.append(info.getPluginVersionCodes().get(i)).append(",");
        }
        return pluginVersionCodes.toString();
    }

}
