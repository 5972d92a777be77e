/*
 * Keeps one process-wide cache of para register infos keyed by item id and turns it into sorted
 * display lists. scanRegisterInfos starts from the built-in infos, then queries broadcast
 * receivers for the CFG_UPDATED action. For each receiver in a system app, it loads cfg infos
 * through a loader chosen by whether cfgInfoUri meta-data is present, merges each one with the
 * receiver's meta-data in buildRegisterInfo, and keeps only upgradable items whose id is not yet
 * in the map. getInfoMap reuses the cache unless it is null or empty. getSortedModels forces a
 * rescan, checks each entry against a freshly built info, and buckets it by classify 1, 2 or 3.
 */
package com.huawei.android.torbenex.para.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.common.util.PackageUtil;
import com.huawei.torbenex.mvp.model.para.ParaItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans registered para receivers and builds update info.
 */
public class ParaInfoRegistry {
    /**
     * Integer values used by the registry.
     */
    static final class ClassifyValues {
        static final int VALUE_ONE = 1;
        static final int VALUE_ZERO = 0;
    }

    private static final String EMPTY = "";
    private static final int ZERO = 0;
    /**
     * Refreshed display versions longer than this are hidden by shouldShow.
     */
    private static final int MAX_DISPLAY_VERSION_LENGTH = 32;
    private static final int SPARSE_ARRAY_SIZE = 4;
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static ParaInfoRegistry instance;
    /**
     * Cached scan result. It is null until the first scan, and an empty map counts as not loaded,
     * so it is rescanned on the next request.
     */
    private HashMap<String, ParaInfo> infoMap;

    private ParaInfoRegistry() {
    }

    /**
     * Each field takes the loaded info's value first, then the receiver meta-data, then a default.
     * For example, a missing notice type in both sources ends up "Normal" and a missing install
     * location ends up "System". The receiver stored in the result is always the resolve info's
     * activityInfo.
     */
    private ParaInfo buildRegisterInfo(ResolveInfo info, ParaInfo paraInfo) {
        String type = firstNonEmpty(
                paraInfo.getType(), EMPTY, getMetaString(info, "type"));
        String cfgDir = firstNonEmpty(
                paraInfo.getCfgDir(),
                EMPTY,
                getMetaString(info, "cfgDir"));
        String subtype = firstNonEmpty(
                paraInfo.getSubtype(),
                EMPTY,
                getMetaString(info, "subtype"));
        String compatibleVersion = firstNonEmpty(
                paraInfo.getCompatibleVersion(),
                EMPTY,
                getMetaString(info, "compatibleVersion"));
        String noticeType = firstNonEmpty(
                paraInfo.getNoticeType(),
                "Normal",
                getMetaString(info, "noticeType"));
        String installLocation = firstNonEmpty(
                paraInfo.getInstallLocation(),
                "System",
                getMetaString(info, "installLocation"));
        // The meta-data needRestart flag is read as a boolean, so a receiver without it yields
        // "false" rather than empty, unless its metaData bundle is null.
        String needRestartStr = getNeedRestart(
                paraInfo.getNeedRestartStr(), info);
        // The version is resolved against the last installed version of the cfg dir chosen just
        // above, so this call must follow the cfgDir step.
        String version = resolveVersion(
                paraInfo,
                getMetaString(info, "version"),
                cfgDir);
        // Zero counts as unset. If both sources give 0, the result is VALUE_ZERO, which
        // classifyModels later logs as invalid and skips.
        int classify = pickClassify(
                paraInfo.getClassify(),
                getMetaInt(info, "classify"),
                ClassifyValues.VALUE_ZERO);
        String displayVersion = firstNonEmpty(
                paraInfo.getDisplayVersion(),
                EMPTY, getMetaString(info, "displayVersion"));
        return new ParaInfo.ParaInfoBuilder()
                .receiver(info.activityInfo)
                .cfgDir(cfgDir)
                .needRestartStr(needRestartStr)
                .type(type)
                .version(version)
                .subtype(subtype)
                .compatibleVersion(compatibleVersion)
                .noticeType(noticeType)
                .installLocation(installLocation)
                .classify(classify)
                .displayVersion(displayVersion)
                .build();
    }

    /**
     * Rebuilds each cached entry from its cfg dir. When shouldShow accepts it, an item made from
     * the refreshed version, display version and item id is appended to the list for its classify.
     * Null entries and classifies outside 1 to 3 are logged and skipped. The lists are filled in
     * map iteration order; sorting is left to the caller.
     */
    private void classifyModels(ArrayList<ParaItemInfo> classify3Infos,
            ArrayList<ParaItemInfo> classify2Infos, ArrayList<ParaItemInfo> classify1Infos,
            HashMap<String, ParaInfo> currentInfoMap) {
        for (Map.Entry<String, ParaInfo> element : currentInfoMap.entrySet()) {
            ParaInfo currentRegisterInfo = element.getValue();
            if (currentRegisterInfo == null) {
                TorbeNexLog.info("PARA_OUC", "paraVersionModel currentRegisterInfo == null");
                continue;
            }
            // The fresh build is compared with the cached entry, so only entries whose cfg data
            // still agrees with the scan are shown.
            ParaInfo refreshedInfo = ParaHelper.buildParaInfo(currentRegisterInfo.getCfgDir());
            if (shouldShow(refreshedInfo, currentRegisterInfo)) {
                String displayVersion = refreshedInfo.getDisplayVersion();
                String version = refreshedInfo.getVersion();
                int classify = refreshedInfo.getClassify();
                String fileId = refreshedInfo.getItemId();
                ParaItemInfo item = new ParaItemInfo(version, displayVersion, fileId);
                switch (classify) {
                    case 1:
                        classify1Infos.add(item);
                        break;
                    case 2:
                        classify2Infos.add(item);
                        break;
                    case 3:
                        classify3Infos.add(item);
                        break;
                    default:
                        TorbeNexLog.info("PARA_OUC",
                                "paraVersionModel not show because classify is invalid:"
                                + currentRegisterInfo.toString());
                        break;
                }
            }
        }
    }

    /**
     * The order of choice is value, then metaValue, then defaultValue, even though the default is
     * the middle parameter. Null and empty both count as absent.
     */
    private String firstNonEmpty(String value, String defaultValue, String metaValue) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        if (!TextUtils.isEmpty(metaValue)) {
            return metaValue;
        }
        return defaultValue;
    }

    private HashMap<String, ParaInfo> scanRegisterInfos() {
        Context context = AdapterManager.getAdapter().getContext();
        HashMap<String, ParaInfo> result = new HashMap<>();
        // Built-in infos go in first, and later receivers never overwrite an existing item id. So
        // built-ins win over registered items, and among receivers the first one listed wins for a
        // duplicate id.
        ParaHelper.addBuiltInParaInfos(result);
        Intent intent = new Intent("huawei.android.torbenex.intent.action.CFG_UPDATED");
        List<ResolveInfo> infoList = context.getPackageManager()
                .queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
        if (infoList == null) {
            TorbeNexLog.warn("PARA_OUC", "refreshInfoMap infoMap is null");
            // A null query result still returns the built-in infos.
            return result;
        }
        TorbeNexLog.info("PARA_OUC", "refreshInfoMap infoMap.size():" + infoList.size());
        for (ResolveInfo info : infoList) {
            TorbeNexLog.debug("PARA_OUC",
                    "ResolveInfo packageName:" + info.activityInfo.packageName);
            // Receivers from packages that are not system apps are logged as errors and contribute
            // nothing.
            if (PackageUtil.isSystemApp(context, info.activityInfo.packageName)) {
                for (Map.Entry<String, ParaInfo> element :
                    loadCfgInfoMap(info).entrySet()) {
                    ParaInfo registerInfo = buildRegisterInfo(info, element.getValue());
                    TorbeNexLog.debug("PARA_OUC",
                            "RegisterInfo:" + registerInfo.toString());
                    // Items that do not support upgrade are dropped even when their id is still
                    // free.
                    if (registerInfo.isSupportUpgrade()
                            && !result.containsKey(registerInfo.getItemId())) {
                        result.put(registerInfo.getItemId(), registerInfo);
                    }
                }
            } else {
                TorbeNexLog.error("PARA_OUC",
                        "Not system app but have register:" + info.activityInfo.name);
            }
        }
        TorbeNexLog.debug("PARA_OUC", "refreshInfoMap:"
                + result.size() + ", " + result.toString());
        return result;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ParaInfoRegistry getInstance() {
        if (instance == null) {
            instance = new ParaInfoRegistry();
        }
        return instance;
    }

    /**
     * Returns the given string when it is set. Otherwise it returns the meta-data boolean as
     * "true" or "false". The result is empty when metaData is null, or when info or activityInfo
     * is null.
     */
    private String getNeedRestart(String needRestartStr, ResolveInfo info) {
        if (TextUtils.isEmpty(needRestartStr) && info != null
                && info.activityInfo != null) {
            Bundle bundle = info.activityInfo.metaData;
            if (bundle == null) {
                return EMPTY;
            }
            boolean isNeedRestart = bundle.getBoolean("needRestart", false);
            TorbeNexLog.debug("PARA_OUC", "getNeedRestartStr return "
                    + String.valueOf(isNeedRestart));
            return String.valueOf(isNeedRestart);
        }
        return TextUtils.isEmpty(needRestartStr) ? EMPTY : needRestartStr;
    }

    /**
     * Without cfgInfoUri meta-data, loader 1 reads from the cfgDir meta-data value; with it,
     * loader 0 reads from the URI and cfgDir is only logged.
     */
    private HashMap<String, ParaInfo> loadCfgInfoMap(ResolveInfo info) {
        String cfgDir = getMetaString(info, "cfgDir");
        String cfgInfoUri = getMetaString(info, "cfgInfoUri");
        TorbeNexLog.debug("PARA_OUC",
                "RegisterInfo cfgDir:" + cfgDir + ",cfgInfoUri:" + cfgInfoUri);
        if (TextUtils.isEmpty(cfgInfoUri)) {
            return InfoLoaderFactory.createLoader(1)
                    .loadInfoMap(cfgDir);
        }
        return InfoLoaderFactory.createLoader(0)
                .loadInfoMap(cfgInfoUri);
    }

    /**
     * Picks the current version (the loaded value, else the meta-data value) or the last installed
     * version for the cfg dir, whichever normalizes to the larger number. Ties go to the last
     * installed version, and an empty last installed version returns the current one. The result
     * is null when the current version fails isVersionValid or when either version does not parse
     * as a long.
     */
    private String resolveVersion(ParaInfo info, String metaVersion, String cfgDir) {
        String version = null;
        try {
            String currentVersion = firstNonEmpty(
                    info.getVersion(), EMPTY, metaVersion);
            String lastInstallVersion = info.getLastInstallVersion(cfgDir);
            if (!isVersionValid(currentVersion)) {
                // The version is still null here, so an invalid current version yields null even
                // if a last installed version exists.
                return version;
            }
            long currentVersionValue = Long.valueOf(
                    ParaHelper2.normalizeVersion(currentVersion));
            if (TextUtils.isEmpty(lastInstallVersion)) {
                return currentVersion;
            } else {
                long lastInstallValue = Long.valueOf(
                        ParaHelper2.normalizeVersion(lastInstallVersion));
                if (currentVersionValue > lastInstallValue) {
                    version = currentVersion;
                } else {
                    version = lastInstallVersion;
                }
            }
            TorbeNexLog.debug("PARA_OUC", "getVersion:" + version
                    + ";currentVersion:" + currentVersion
                    + ";lastVersion:" + lastInstallVersion);
        } catch (NumberFormatException e) {
            TorbeNexLog.error("PARA_OUC", "getVersion error:" + e.getMessage());
        }
        return version;
    }

    /**
     * Shows an entry only when its refreshed version, type, subtype and compatible version match
     * the cached values ignoring case, its item id is not a Torbenex para file id, and the
     * refreshed display version is 1 to 32 characters long. The checks stop at the first failure,
     * and each failure is logged.
     */
    private boolean shouldShow(ParaInfo refresh,
            ParaInfo current) {
        // An empty refreshed version also counts as different, so entries whose version resolved
        // to null are always hidden.
        if (isDifferentValue(refresh.getVersion(), current.getVersion())) {
            TorbeNexLog.info("PARA_OUC",
                    "paraVersionModel not show because current version is from preset:"
                    + current.toString());
            return false;
        }
        if (ParaHelper.isTorbenexParaFileId(current.getItemId())) {
            TorbeNexLog.info("PARA_OUC",
                    "paraVersionModel not show because isHwOucpara: " + current.getItemId());
            return false;
        }
        if (isDifferentValue(refresh.getType(), current.getType())) {
            TorbeNexLog.info("PARA_OUC",
                    "paraVersionModel not show because type is not same:" + current.toString());
            return false;
        }
        if (isDifferentValue(refresh.getSubtype(), current.getSubtype())) {
            TorbeNexLog.info("PARA_OUC",
                    "paraVersionModel not show because subtype is not same:" + current.toString());
            return false;
        }
        if (isDifferentValue(refresh.getCompatibleVersion(), current.getCompatibleVersion())) {
            TorbeNexLog.info("PARA_OUC",
                    "paraVersionModel not show because compatibleVersion is not same:"
                            + current.toString());
            return false;
        }
        String displayVersion = refresh.getDisplayVersion();
        if (TextUtils.isEmpty(displayVersion)) {
            TorbeNexLog.info("PARA_OUC",
                    "paraVersionModel not show because displayVersion is empty:"
                    + current.toString());
            return false;
        }
        if (displayVersion.length() > MAX_DISPLAY_VERSION_LENGTH) {
            TorbeNexLog.info("PARA_OUC",
                    "paraVersionModel not show because displayVersion's length is higher than 32:"
                    + current.toString());
            return false;
        }
        return true;
    }

    /**
     * True whenever value is null or empty, even if otherValue is empty too, so two blank fields
     * still count as different. A null otherValue simply fails equalsIgnoreCase.
     */
    private boolean isDifferentValue(String value, String otherValue) {
        return TextUtils.isEmpty(value) || !value.equalsIgnoreCase(otherValue);
    }

    private boolean isVersionValid(String version) {
        boolean verifyOk = true;
        if (TextUtils.isEmpty(version)) {
            verifyOk = false;
            TorbeNexLog.debug("PARA_OUC", "isVersionVerifyOk version is empty");
        } else {
            int length = version.split("\\.").length;
            if (length != 4) {
                verifyOk = false;
                TorbeNexLog.debug("PARA_OUC",
                        "isVersionVerifyOk return false,length:" + length);
            }
        }
        return verifyOk;
    }

    /**
     * Returns an empty string when info, activityInfo or metaData is missing, but null when the
     * bundle lacks the key. firstNonEmpty treats both cases as absent.
     */
    private String getMetaString(ResolveInfo info, String key) {
        String result = EMPTY;
        if (info != null && info.activityInfo != null) {
            Bundle bundle = info.activityInfo.metaData;
            if (bundle == null) {
                return result;
            }
            result = bundle.getString(key);
        }
        return result;
    }

    /**
     * A missing key gives 0 from Bundle.getInt, which pickClassify treats as unset.
     */
    private int getMetaInt(ResolveInfo info, String key) {
        int result = ZERO;
        if (info != null && info.activityInfo != null) {
            Bundle bundle = info.activityInfo.metaData;
            if (bundle == null) {
                return result;
            }
            result = bundle.getInt(key);
        }
        return result;
    }

    /**
     * An unloaded or empty cache triggers a scan first. An unknown id returns null.
     */
    public ParaInfo getRegisterInfo(String itemId) {
        if (infoMap == null || infoMap.isEmpty()) {
            return getInfoMap().get(itemId);
        }
        return infoMap.get(itemId);
    }

    public HashMap<String, ParaInfo> getInfoMap() {
        return getInfoMapOrRefresh(false);
    }

    /**
     * A refresh of true always rescans and replaces the cache. The returned map is the cached
     * instance itself, so changes made by callers affect later lookups.
     */
    public HashMap<String, ParaInfo> getInfoMapOrRefresh(boolean refresh) {
        if (!refresh && infoMap != null && !infoMap.isEmpty()) {
            TorbeNexLog.info("PARA_OUC", "getInfoMap is requested return");
            return infoMap;
        }
        infoMap = scanRegisterInfos();
        return infoMap;
    }

    /**
     * Gets the para item infos grouped by classify, each group sorted.
     *
     * @return sparse array of sorted models keyed by classify
     */
    public SparseArray<List<ParaItemInfo>> getSortedModels() {
        ArrayList<ParaItemInfo> classify3Infos = new ArrayList<>(32);
        ArrayList<ParaItemInfo> classify2Infos = new ArrayList<>(32);
        ArrayList<ParaItemInfo> classify1Infos = new ArrayList<>(32);
        // Forces a rescan and replaces the cache before comparing entries against fresh cfg data.
        HashMap<String, ParaInfo> currentInfoMap = getInfoMapOrRefresh(true);
        TorbeNexLog.info("PARA_OUC",
                "paraVersionModel currentInfoMap.size() is" + currentInfoMap.size());
        classifyModels(classify3Infos, classify2Infos, classify1Infos, currentInfoMap);
        // Keys 1, 2 and 3 are always present, each holding a possibly empty sorted list; no other
        // classify appears.
        SparseArray<List<ParaItemInfo>> sortedModels = new SparseArray<>(SPARSE_ARRAY_SIZE);
        Collections.sort(classify3Infos);
        sortedModels.put(3, classify3Infos);
        Collections.sort(classify2Infos);
        sortedModels.put(2, classify2Infos);
        Collections.sort(classify1Infos);
        sortedModels.put(1, classify1Infos);
        return sortedModels;
    }

    /**
     * The first nonzero value wins, in argument order. For example, (0, 2, 0) gives 2 and (3, 2,
     * 0) gives 3.
     */
    private int pickClassify(int receiverValue, int preValue, int defaultValue) {
        if (receiverValue != 0) {
            return receiverValue;
        }
        if (preValue != 0) {
            return preValue;
        }
        return defaultValue;
    }
}
