/*
 * Static helpers for the parameter-update workflow. They decide whether a download or check may
 * start (network, roaming, battery, free storage, stored versions versus a server config result),
 * reset or clear stored state, and react when the user flips the auto-update switch. State is
 * shared through the ParaSettings and ParaInfoManager singletons, the AlarmScheduler and the
 * adapter notices, so these calls have effects beyond their return values. For example, clear or
 * reset calls also cancel alarms and night jobs, and the storage check writes availability flags
 * that other code reads.
 */
package com.huawei.android.torbenex.para.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.para.check.ConfigData;
import com.huawei.android.torbenex.para.check.ParaFileInfo;
import com.huawei.android.torbenex.para.data.ParaInfoManager;
import com.huawei.android.torbenex.para.notice.NoticeManager;
import com.huawei.android.torbenex.para.notice.NoticeStrategy;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.common.util.SafeStringUtil;
import com.huawei.hms.dupdateengine.config.CommonConfig;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.hms.dupdateengine.constant.LauncherDialogType;
import com.huawei.hms.dupdateengine.constant.ParaNotifyConstant;
import com.huawei.hms.dupdateengine.constant.ParamDialogConstant;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.device.DeviceStatusUtils;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.hms.dupdateengine.network.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class ParaHelper2 {
    private static final int STATE_DOWNLOADING = 3;
    /**
     * Upper bound on dot-separated segments that normalizeVersion keeps; any segment after the
     * fourth is dropped from the result.
     */
    private static final int MAX_VERSION_SEGMENTS = 4;
    private static final String PARA_TAG = "PARA_OUC";
    private static final String COTA_TAG = "COTA_OUC";
    /**
     * Static, so one value is shared by every caller in the process; getUuid fills it lazily on
     * first use.
     */
    private static String cachedUuid = "";

    private ParaHelper2() {
    }

    /**
     * True only when Wi-Fi is open and its reported type is anything other than 1; the type is
     * logged before the decision.
     */
    public static boolean isOnNonCellularWifi() {
        boolean isOpenWifi = NetworkUtils.isOpenWifi();
        int wifiType = NetworkUtils.getWifiType();
        TorbeNexLog.info(PARA_TAG, "wifitype: " + wifiType);
        return isOpenWifi && wifiType != 1;
    }

    /**
     * The switch value is persisted before anything else, so it is saved even when there is no
     * active notice or the notice has no components and the method returns early. After that, the
     * retry count is reset (only when turning off), then each handler acts only if its own notice
     * condition holds.
     */
    public static void onAutoUpdateSwitchChanged(boolean isAutoUpdate) {
        ParaHelper.setAutoUpdate(isAutoUpdate);
        NoticeStrategy noticeStrategy = new NoticeManager().getActiveNotice();
        if (noticeStrategy == null) {
            return;
        }
        if (!noticeStrategy.hasComponents()) {
            return;
        }
        resetRetryCount(isAutoUpdate);
        handleRestartResult(noticeStrategy, isAutoUpdate);
        handleCoreUpdate(noticeStrategy, isAutoUpdate);
        handleParaInstalled(noticeStrategy, isAutoUpdate);
    }

    private static void cancelRemindAlarm() {
        AlarmScheduler.getInstance().cancelAlarmForAction("com.huawei.android.torbenex.action.ACTION_REMIND_ALARM");
    }

    public static void cancelNightUpgradeJob() {
        AdapterManager.getAdapter().cancelNightUpgradeJob(1, true);
    }

    /**
     * Switching auto-update off restarts the remind counter at zero; switching it on leaves the
     * count untouched.
     */
    private static void resetRetryCount(boolean isAutoUpdate) {
        if (isAutoUpdate) {
            return;
        }
        ParaSettings.getInstance().setHadRemindTimes(0);
    }

    /**
     * Joins at most four version segments, padding every segment after the first to three digits.
     */
    public static String normalizeVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return "0";
        }
        StringBuilder normalized = new StringBuilder();
        // The pattern built here is the regex \. so the version splits on literal dots rather than
        // on any character.
        String[] segments = version.split("\\" + ".");
        // Example: for "10.0.5.12.7" the split gives five segments, the limit becomes 4, and "7"
        // is ignored.
        int limit = segments.length < MAX_VERSION_SEGMENTS ? segments.length : MAX_VERSION_SEGMENTS;
        for (int i = 0; i < limit; i++) {
            // The first segment is appended as is; later segments shorter than three characters
            // are left-padded to three digits. Continuing the example, "0", "5" and "12" become
            // "000", "005" and "012", giving "10000005012"; a segment such as "1234" is kept
            // whole.
            if (i != 0 && segments[i].length() < 3) {
                normalized.append(padVersionSegment("000" + segments[i]));
            } else {
                normalized.append(segments[i]);
            }
        }
        return normalized.toString();
    }

    public static void addNightUpgradeJob() {
        boolean result = AdapterManager.getAdapter().addNightUpgradeJob(1);
        TorbeNexLog.info(PARA_TAG, "addNightUpgradeJob isSuccess:" + result);
    }

    /**
     * Only the info records for list type 11 are cleared here, unlike clearAllParaInfo, which
     * clears type 10.
     */
    public static void clearAnimationInfo(Context context) {
        if (context == null) {
            return;
        }
        TorbeNexLog.info(PARA_TAG, "clearAnimationParaInfo");
        ParaInfoManager.getInstance().clearInfoList(context, 11);
    }

    /**
     * Turns off retry checking and auto-update and stores "0" as the screen-off trigger.
     */
    private static void resetConfigState() {
        ParaSettings.getInstance().setNeedRetryCheck(false);
        ParaHelper.setAutoUpdate(false);
        ParaSettings.getInstance().setScreenOffTrigger("0");
    }

    /**
     * Lighter than clearAllParaInfo: it keeps the remind count, max unpack time and screen-off
     * receiver, and clears only download info for type 10 instead of the whole info list.
     */
    public static void clearParaDownloadInfo(@NonNull Context context) {
        resetParaFlags();
        resetConfigState();
        TorbeNexLog.info(PARA_TAG, "clearParaDownloadInfo");
        AdapterManager.getParamAdapter().cancelAllNotification(context);
        ParaInfoManager.getInstance().clearDownloadInfo(context, 10);
    }

    /**
     * Full reset: restores the remind count to 0 and the max unpack time to 40, runs the same flag
     * and config resets as clearParaDownloadInfo, then drops the type-10 info list and unregisters
     * the screen-off receiver.
     */
    public static void clearAllParaInfo(@NonNull Context context) {
        TorbeNexLog.info(PARA_TAG, "clearAllParaInfo");
        ParaSettings.getInstance().setHadRemindTimes(0);
        ParaSettings.getInstance().setMaxUnpackTime(40);
        resetParaFlags();
        resetConfigState();
        AdapterManager.getParamAdapter().cancelAllNotification(context);
        ParaInfoManager.getInstance().clearInfoList(context, 10);
        ParaHelper.unregisterScreenOffReceiver();
    }

    /**
     * Clears the three remind flags, the stored remind alarm, the launcher notice, the night
     * upgrade job and the night-update flag, so no pending reminder or night install remains.
     */
    public static void resetParaFlags() {
        ParaSettings.getInstance().setShouldRemindLauncher(false);
        ParaSettings.getInstance().setPushRemind(false);
        ParaSettings.getInstance().setPendingRemind(false);
        AlarmScheduler.getInstance().clearAlarm("com.huawei.android.torbenex.action.ACTION_REMIND_ALARM");
        AdapterManager.getParamAdapter().removeParaNotice(ParamDialogConstant.DialogType.LAUNCHER);
        cancelNightUpgradeJob();
        ParaSettings.getInstance().setNightUpdate(false);
    }

    /**
     * Returns 1 as soon as any non-null component has update mode 1, otherwise 0; a null or empty
     * list also yields 0 and logs a warning.
     */
    public static int definiteParaUpdateMode(List<ParaComponent> list) {
        int updateMode = 0;
        if (list != null && !list.isEmpty()) {
            for (ParaComponent component : list) {
                if (component != null && component.getUpdateMode() == 1) {
                    updateMode = 1;
                    break;
                }
            }
            TorbeNexLog.debug(PARA_TAG, "definiteParaUpdateMode updateMode: " + updateMode);
            return updateMode;
        }
        TorbeNexLog.warn(PARA_TAG, "definiteParaUpdateMode() fileInfoList is null");
        return 0;
    }

    /**
     * The whole folder containing the file is deleted, not just the file. For example,
     * "/a/b/pkg.zip" leads to "/a/b" being removed with its subfolders.
     */
    public static void deleteParaFileAndFolder(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            TorbeNexLog.info(PARA_TAG, "deleteParaFileAndFolder isEmpty");
            return;
        }
        TorbeNexLog.debug(PARA_TAG, "deleteParaFileAndFolder filePath=" + filePath);
        String folderPath = SafeStringUtil.safeSubString(filePath, 0, filePath.lastIndexOf(File.separator), filePath);
        OucFileUtils.deleteFileAndSubFolderWithDefaults(folderPath, true);
    }

    /**
     * Sums getByteSize over the list, so every element must be non-null. A null or empty list
     * gives 0, which isSpaceEnoughToDownloadPara treats as a reason to refuse.
     */
    private static long calculateTotalSize(List<ParaComponent> componentList) {
        long totalSize = 0L;
        if (componentList != null && !componentList.isEmpty()) {
            for (ParaComponent component : componentList) {
                totalSize += component.getByteSize();
            }
            return totalSize;
        }
        TorbeNexLog.warn(COTA_TAG, "getAllUpdateCotaParaSize fileInfoList is null");
        return 0L;
    }

    /**
     * Keeps the last three characters. normalizeVersion always prefixes "000", so the input has at
     * least three characters; for example "00012" becomes "012".
     */
    private static String padVersionSegment(String segment) {
        return SafeStringUtil.safeSubString(segment, segment.length() - 3, segment);
    }

    /**
     * Generates a random UUID once and returns the same string on every later call while the class
     * stays loaded.
     */
    public static String getUuid() {
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = UUID.randomUUID().toString();
        }
        return cachedUuid;
    }

    /**
     * Null or empty device values give ""; otherwise each "/" becomes "_", so "abc/def" is
     * returned as "abc_def".
     */
    public static String getCustVendorKey() {
        String value = DeviceInfoUtil.getCustVendorAndCountry();
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.replace("/", "_");
    }

    /**
     * Acts only for silent notices. Enabling registers the screen-off receiver, cancels the remind
     * alarm through ParaHelper and starts the polling alarm; disabling unregisters the receiver
     * and cancels the remind alarm locally.
     */
    private static void handleCoreUpdate(NoticeStrategy noticeStrategy, boolean isAutoUpdate) {
        if (!noticeStrategy.isSilent()) {
            return;
        }
        if (isAutoUpdate) {
            ParaHelper.registerScreenOffReceiver();
            ParaHelper.cancelRemindAlarm();
            ParaHelper.registerPollingAlarm();
        } else {
            ParaHelper.unregisterScreenOffReceiver();
            cancelRemindAlarm();
        }
    }

    /**
     * Acts only for notices that need confirmation. Enabling cancels the remind alarm and starts
     * polling; disabling only cancels the remind alarm, leaving polling unchanged.
     */
    private static void handleRestartResult(NoticeStrategy noticeStrategy, boolean isAutoUpdate) {
        if (!noticeStrategy.needsConfirm()) {
            return;
        }
        if (isAutoUpdate) {
            ParaHelper.cancelRemindAlarm();
            ParaHelper.registerPollingAlarm();
        } else {
            cancelRemindAlarm();
        }
    }

    /**
     * Acts only when the notice dialog was shown and no cold result is awaited. All notifications
     * are cancelled first, so exactly one restart notice is shown afterwards: night-restart with a
     * scheduled night job when enabling, or plain restart with the job cancelled when disabling.
     */
    private static void handleParaInstalled(NoticeStrategy noticeStrategy, boolean isAutoUpdate) {
        if (!noticeStrategy.isDialogShown()) {
            return;
        }
        if (ParaSettings.getInstance().isWaitColdResultFlag()) {
            TorbeNexLog.info(PARA_TAG, "handleParaInstalled isNeedWaitHandleColdResult");
            return;
        }
        AdapterManager.getParamAdapter().cancelAllNotification(AdapterManager.getAdapter().getContext());
        if (isAutoUpdate) {
            AdapterManager.getParamAdapter().removeParaNotice(LauncherDialogType.PARA_COUNTDOWN);
            addNightUpgradeJob();
            AdapterManager.getParamAdapter().showParaNotice(ParaNotifyConstant.NotifyType.NIGHT_RESTART);
        } else {
            cancelNightUpgradeJob();
            AdapterManager.getParamAdapter().showParaNotice(ParaNotifyConstant.NotifyType.RESTART);
        }
    }

    /**
     * True as soon as one component of the given mode has a download state other than 0; no stored
     * components means false.
     */
    public static boolean isExistNotInitAnimationPara(int downloadMode) {
        List<ParaComponent> componentList = ParaInfoManager.getInstance().getComponentsByDownloadMode(downloadMode);
        if (componentList == null || componentList.isEmpty()) {
            return false;
        }
        for (ParaComponent component : componentList) {
            if (component.getDownloadState() != 0) {
                TorbeNexLog.info(PARA_TAG, "isExistNotInitAnimationPara return true");
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of isExistNotInitAnimationPara with the opposite empty result: no stored components
     * counts as all in state 0 and returns true.
     */
    private static boolean isAllInitState(int downloadMode) {
        List<ParaComponent> componentList = ParaInfoManager.getInstance().getComponentsByDownloadMode(downloadMode);
        if (componentList == null || componentList.isEmpty()) {
            return true;
        }
        for (ParaComponent component : componentList) {
            if (component.getDownloadState() != 0) {
                TorbeNexLog.info(PARA_TAG, "isAllInitState return false");
                return false;
            }
        }
        return true;
    }

    /**
     * Cars are always refused. Otherwise the device must be charging or have enough battery; only
     * then does the user's auto-download setting decide.
     */
    public static boolean isAllowAutoDownload(Context context) {
        if (DeviceUtils.isCar()) {
            return false;
        }
        boolean isAutoDownload = ParaSettings.getInstance().readAutoDownloadSetting(context);
        boolean isCharging = DeviceStatusUtils.isDeviceInCharge(context);
        boolean isSufficient = AdapterManager.getParamAdapter().isBatterySufficientForAutoDownload();
        TorbeNexLog.debug(PARA_TAG, "isAllowAutoDownload isAutoDownload: " + isAutoDownload + ";isDeviceInCharge: " + isCharging + ";isBatterySufficientForAutoDownload: " + isSufficient);
        if (!isCharging && !isSufficient) {
            return false;
        }
        return isAutoDownload;
    }

    public static boolean hasPendingInstall() {
        // Non-empty means at least one component matches the filter (10, 8).
        List<ParaComponent> components = ParaInfoManager.getInstance().getFilteredComponents(10, 8);
        return components != null && !components.isEmpty();
    }

    private static boolean hasDownloadingPara(int downloadMode) {
        // Components of the given mode whose filter value is 3 count as downloading; any match
        // forces a new check in isParaCheckNeeded.
        List<ParaComponent> components = ParaInfoManager.getInstance().getFilteredComponents(downloadMode, 3);
        return components != null && !components.isEmpty();
    }

    /**
     * All three must hold: the retry flag is set, the app is not in the foreground, and strictly
     * more than 21600000 ms (6 hours) have passed since the last check. A gap of exactly 6 hours
     * still returns false.
     */
    public static boolean isTimeToRemind() {
        long currentTime = System.currentTimeMillis();
        long lastCheckTime = ParaSettings.getInstance().getLastCheckTime();
        boolean isNeedRetryCheck = ParaSettings.getInstance().isNeedRetryCheck();
        if (!isNeedRetryCheck) {
            return false;
        }
        if (AdapterManager.getAdapter().isApplicationInForeground()) {
            return false;
        }
        return currentTime - lastCheckTime > 21600000L;
    }

    /**
     * A check is needed while any component is downloading or when stored data differs from the
     * config result. Cars also re-check when every stored component is still in state 0; an empty
     * store never reaches that branch, because isVersionSameWithDb already returns false for it.
     */
    public static boolean isParaCheckNeeded(ConfigData.ConfigResult configResult, int downloadMode) {
        boolean hasDownloading = hasDownloadingPara(downloadMode);
        if (hasDownloading || !isVersionSameWithDb(configResult, downloadMode)) {
            return true;
        }
        if (DeviceUtils.isCar()) {
            return isAllInitState(downloadMode);
        }
        return false;
    }

    public static boolean isNetworkSuitable(Context context) {
        boolean network = NetworkUtils.isNetworkAvailable();
        // The roaming test takes the preset forbid-polling-while-roaming flag, and the result
        // allows checks only with a working network that is not judged roaming.
        boolean roaming = NetworkUtils.isNetworkRoaming(context, PresetConfig.isRoamingToForbiddenPollingFlag());
        TorbeNexLog.info(PARA_TAG, "network:" + network + ";roaming:" + roaming);
        return network && !roaming;
    }

    public static boolean hasDownloadedPara() {
        List<ParaComponent> componentList = ParaInfoManager.getInstance().getComponentsByDownloadMode(10);
        return componentList != null && !componentList.isEmpty();
    }

    /**
     * The required space is the preset offset in MiB converted to bytes plus the package total.
     * For example, an offset of 100 and packages of 5,000,000 bytes need 104,857,600 + 5,000,000 =
     * 109,857,600 bytes.
     */
    public static boolean isSpaceEnoughToDownloadPara(List<ParaComponent> pendingDownloadList) {
        long requiredSize = calculateTotalSize(pendingDownloadList);
        if (requiredSize == 0L) {
            return false;
        }
        // The internal-card flag is cleared before any early return, so it is true afterwards only
        // when the unencrypted branch finds enough room.
        BooleanTypeConfigEnum.IS_INTERNAL_SDCARD_AVAILABLE_FOR_COTA.writeValue(false);
        long totalRequired = PresetConfig.getOffsetStorage() * 1048576L + requiredSize;
        String internalPath = CommonConfig.getInternalSdcardPath();
        // A null internal path refuses the download even on encrypted devices, whose space is
        // measured on the crypt path instead.
        if (internalPath == null) {
            return false;
        }
        String cryptPath = CommonConfig.getDataUpdatePathForCrypt();
        boolean isFileEncrypt = DeviceInfoUtils.isFileEncrypt();
        TorbeNexLog.info(PARA_TAG, "isSpaceEnoughToDownloadPara isFileEncrypt:" + isFileEncrypt + ";pathForCrypt:" + cryptPath + ",neededStorage=" + totalRequired + ",packageSize=" + requiredSize);
        // Without file encryption only the internal card is measured, and the data-update flag is
        // left as it was.
        if (!isFileEncrypt) {
            long internalAvailableSize = OucFileUtils.getAvailableSize(internalPath);
            if (totalRequired <= internalAvailableSize) {
                BooleanTypeConfigEnum.IS_INTERNAL_SDCARD_AVAILABLE_FOR_COTA.writeValue(true);
                return true;
            }
            return false;
        }
        // On encrypted devices the crypt data path decides, and its availability flag is written
        // in both the enough and not-enough cases.
        if (TextUtils.isEmpty(cryptPath)) {
            return false;
        }
        long availableSize = OucFileUtils.getAvailableSize(cryptPath);
        TorbeNexLog.debug(PARA_TAG, "isSpaceEnoughToDownloadPara phone encrypted and data path exist, availableSize:" + availableSize);
        BooleanTypeConfigEnum.IS_INTERNAL_SDCARD_AVAILABLE_FOR_COTA.writeValue(false);
        if (totalRequired <= availableSize) {
            TorbeNexLog.debug(PARA_TAG, "isSpaceEnoughToDownloadPara phone encrypted,data path space is enough,ready to download");
            BooleanTypeConfigEnum.IS_DATA_UPDATE_PATH_AVAILABLE_FOR_COTA.writeValue(true);
            return true;
        }
        TorbeNexLog.info(PARA_TAG, "isSpaceEnoughToDownloadPara phone encrypted,data path space is not enough");
        BooleanTypeConfigEnum.IS_DATA_UPDATE_PATH_AVAILABLE_FOR_COTA.writeValue(false);
        TorbeNexLog.info(PARA_TAG, "enter isSpaceEnoughToDownloadPara space is not enough");
        return false;
    }

    /**
     * Returns true only when the config result and the stored components of this mode match
     * completely. The config must be non-null, the store must be non-empty, the counts must be
     * equal, and each config item must have a stored component with the same classify value.
     */
    public static boolean isVersionSameWithDb(ConfigData.ConfigResult configResult, int downloadMode) {
        if (configResult == null) {
            TorbeNexLog.info(PARA_TAG, "isVersionSameWithDb out is null");
            return false;
        }
        List<ParaFileInfo> configList = configResult.getConfigList();
        List<ParaComponent> componentList = ParaInfoManager.getInstance().getComponentsByDownloadMode(downloadMode);
        if (componentList == null || componentList.isEmpty()) {
            TorbeNexLog.info(PARA_TAG, "isVersionSameWithDb no version in db");
            return false;
        }
        int xmlSize = configList.size();
        int dbSize = componentList.size();
        // Comparing counts first means extra stored components fail the match, even if every
        // config item is found.
        if (dbSize != xmlSize) {
            TorbeNexLog.info(PARA_TAG, "isVersionSameWithDb size is not same");
            return false;
        }
        for (ParaFileInfo fileInfo : configList) {
            String itemId = fileInfo.getItemId();
            ParaComponent dbComponent = ParaInfoManager.getInstance().getComponentByFileId(itemId);
            if (dbComponent == null) {
                TorbeNexLog.info(PARA_TAG, "isVersionSameWithDb is false");
                return false;
            }
            int xmlClassify = fileInfo.getClassify();
            int dbClassify = dbComponent.getClassify();
            if (xmlClassify != dbClassify) {
                TorbeNexLog.info(PARA_TAG, "isClassifySameWithDb is false, xml is " + xmlClassify + " db is: " + dbClassify);
                return false;
            }
            String serverVersion = fileInfo.getParaVersion();
            String dbVersion = normalizeVersion(dbComponent.getVersion());
            if (!TextUtils.equals(serverVersion, dbVersion)) {
                TorbeNexLog.info(PARA_TAG, "isVersionSameWithDb is false,itemId" + itemId + ",serverVersion:" + serverVersion + ",dbVersion2Long:" + dbVersion);
                return false;
            }
        }
        return true;
    }
}
