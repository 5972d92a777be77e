/*
 * Static helpers that decide whether the Google Pai and OOBE handling applies, classify the
 * installed COTA package, drive its download, install and reboot, and broadcast its channel
 * details. The only state kept here is cotaTypeForPAI, which setCotaTypeForPAI writes and
 * getCotaTypeForPAI and isNeedtoStartOobe read, so a type must be set first for them to see
 * anything but the default. Every other decision reads flags from CotaConfig, TorbeNexConfig,
 * system settings or OEM info on each call. getCotaInfoForOOBE builds the CotaInfo that
 * notifyForPAIOOBE sends out.
 */
package com.huawei.android.cota.googlepai;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaInstallManager;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.cota.util.CotaVersionTracker;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.cota.util.NormalHelper;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.cota.install.CotaInstallSelector;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.util.TorbeNexFusionUtils;
import com.huawei.android.torbenex.util.TorbeNexUtility;
import com.huawei.android.torbenex.util.config.TorbeNexConfig;
import com.huawei.hms.dupdateengine.oeminfo.OemInfoOperator;

import java.io.File;
import java.util.ArrayList;

public class GooglePaiUtils {
    /**
     * Raw install type parsed from a string; -1 until set, and reset to -1 when the string does
     * not parse.
     */
    private static int cotaTypeForPAI = -1;

    public static boolean isCotaUpdateNotHasHota() {
        return isSupportGooglePai() && TorbeNexFusionUtils.isCotaUpdateNotHasHota();
    }

    public static boolean isNeverUpdateCota() {
        // True only when the feature gate passes and no COTA version has been recorded, whether
        // null or empty.
        return isSupportGooglePai() && TextUtils.isEmpty(CotaVersionTracker.getCotaVersion());
    }

    public static void recordResultForPai(int operateType) {
        Log.d("OUC_COTA", "recordResultForPai, operateType is " + operateType);
        // The package type in the report is fixed at 12, and the resolve step is always sent as an
        // empty string.
        int packageType = 12;
        TorbeNexConfig config = TorbeNexApplication.obtainTorbeNexConfig();
        String versionId = CotaProxy.getInstance().getAtlVersionId();
        StringBuilder resolveStep = new StringBuilder();
        TorbeNexUtility.insertReportRecord(operateType, config.obtainReportServerCotaUri(), versionId, "",
                resolveStep.toString(), packageType);
    }

    public static void rebootToInstallCota(Context context) {
        Log.d("OUC_COTA", "GooglePai--rebootToInstallCota , set installed status is STATUS_INSTALLING");
        // The COTA state is changed before the reboot so that it is already stored when the device
        // goes down.
        CotaProxy.getInstance().changeCotaState(context, 7);
        TorbeNexConfig config = TorbeNexApplication.obtainTorbeNexConfig();
        boolean midnightUpdateSupport = TorbeNexUtility.isMidnightUpdateSupport();
        boolean readStartNightUpgrade = config.readStartNightUpgrade();
        boolean readNightUpgradeFromFlag = config.readNightUpgradeFromFlag();
        boolean cotaHotInstallFinshed = isCotaHotInstallFinshed();
        // Boot and shutdown sounds are muted only if midnight update is supported, the
        // night-upgrade flag is set, and either a night upgrade was started or a hot install has
        // finished.
        if (midnightUpdateSupport && (readStartNightUpgrade || cotaHotInstallFinshed) && readNightUpgradeFromFlag) {
            Log.d("OUC_COTA", "GooglePai--rebootToInstallCota , close boot or shut sound because night upgrade");
            TorbeNexUtility.closeBootOrShutSound();
        }
        ((PowerManager) context.getSystemService("power")).reboot(null);
    }

    /**
     * Returns -2 when no COTA package exists and neither channel setting matches, 2 or 5 for a
     * match on the first or second channel setting, and otherwise folds the stored type: 1 or 3
     * gives 3, 2 or 4 gives 4, 5 or 6 gives 6, and any other value, including -1, gives 0.
     */
    public static int getCotaTypeForPAI(Context mContext) {
        if (!CotaProxy.getInstance().isCotaExists(mContext)) {
            if (isOpenChannelForOOBE("channel_version_vc")) {
                Log.i("OUC_COTA", "has no cota,is open channel,return oobe");
                return 2;
            } else if (isOpenChannelForOOBE("channel_version_vc_hiApp")) {
                Log.i("OUC_COTA", "has no cota,is hiApp channel,return hiApp");
                return 5;
            } else {
                return -2;
            }
        }
        switch (cotaTypeForPAI) {
            case 1:
            case 3:
                return 3;
            case 2:
            case 4:
                return 4;
            case 5:
            case 6:
                return 6;
            default:
                return 0;
        }
    }

    public static void setCotaTypeForPAI(String cotaApkInstallType) {
        Log.i("OUC_COTA", "GooglePai--setCotaTypeForPAI, cotaApkInstallType is " + cotaApkInstallType);
        // A null or non-numeric string leaves -1, so a package later found present reads as type
        // 0.
        int type = -1;
        try {
            type = Integer.parseInt(cotaApkInstallType);
        } catch (NumberFormatException e) {
            Log.e("OUC_COTA", "parseint exception:" + e.getMessage());
        }
        cotaTypeForPAI = type;
    }

    public static boolean isCotaNeedDownLoad(Context context) {
        int status = NormalHelper.getStatefromComponent(CotaProxy.getInstance().getCotaComponent(context));
        // Only component state 1 counts as needing a download; a missing component gives whatever
        // state NormalHelper returns for it.
        return status == 1;
    }

    public static void handleZeroRoatingOperatorChange(Context context) {
        Log.d("OUC_COTA", "GooglePai--handleZeroRoatingDownload");
        TorbeNexConfig torbeNexConfig = TorbeNexApplication.obtainTorbeNexConfig();
        TorbeNexUtility.filterPlmnForDownloadLimitSize();
        // The configured limit is multiplied by 1048576 so it is in the same unit as the component
        // byte size; a limit of 50 becomes 52428800.
        long limitSize = CotaConfig.getDefault().getDownloadLimitSize() * 1048576L;
        XmlManager.NewVersionInfoXML.CotaComponent component = CotaProxy.getInstance().getCotaComponent(context);
        // With no COTA component, nothing is downloaded and no screen is opened.
        if (component != null) {
            long byteSize = NormalHelper.getBytesizefromComponent(component);
            Log.d("OUC_COTA", " byteSize--->" + byteSize + ",limitSize=" + limitSize);
            // Storage detection and the database update run before the size check, so they happen
            // on both branches.
            TorbeNexUtility.detectStorage(context);
            CotaUtils.updateDatabase(context);
            // Example: 60000000 bytes against a 52428800 limit takes this branch, which pauses the
            // download, clears the download-service flag and opens the details screen instead of
            // downloading.
            if (byteSize > limitSize) {
                Log.d("OUC_COTA",
                        "zeroRoating download bytesize is more than limitsize , so go to CotaNewVersionDetailsActivity and show dialog");
                CotaProxy.getInstance().handleStartOrPauseButtonClicked(context, 1, 10);
                Intent intent = new Intent(context, CotaNewVersionDetailsActivity.class);
                intent.setAction("NetworkChangeToMobileData");
                torbeNexConfig.writeDownloadServiceStartFlag(false);
                intent.setFlags(805306368);
                context.startActivity(intent);
                return;
            }
            Log.d("OUC_COTA", "zeroRoating download bytesize is less than limitsize , so download");
            // The dialog-closing screen opens only when auto-download mode is off and the app is
            // in the foreground; in every case the download service is then started with its flag
            // set.
            if (!torbeNexConfig.getAutoDownloadCotaModeFlag() && TorbeNexUtility.isApplicationInForeground(context)) {
                Intent intent = new Intent(context, CotaNewVersionDetailsActivity.class);
                intent.setAction("CloseMobileDataDialog");
                intent.setFlags(805306368);
                context.startActivity(intent);
            }
            torbeNexConfig.writeDownloadServiceStartFlag(true);
            context.startService(new Intent(context, CotaDownloadService.class));
        }
    }

    /**
     * Packs the vendor COTA value, a one-element list holding the current operator key, and the
     * "1"/"0" channel type for notifyForPAIOOBE.
     */
    public static CotaInfo getCotaInfoForOOBE() {
        CotaInfo cotaInfo = new CotaInfo();
        cotaInfo.simOperatorInfo = new ArrayList<>();
        cotaInfo.channelInfo = CotaConfig.getDefault().getVendorCota();
        cotaInfo.simOperatorInfo.add(CotaUtils.getOperatorKey());
        cotaInfo.channelType = getChannelType();
        return cotaInfo;
    }

    /**
     * The same payload goes out as two broadcasts, each with its own action and required
     * permission.
     */
    public static void notifyForPAIOOBE(Context context, CotaInfo cotaInfo) {
        notifyForPAIOOBE(context, cotaInfo, "com.ironsource.aura.oobe.COTA_READY_FOR_SECONDARY_FLOW",
                "com.ironsource.aura.permission.SEND_SETUP_WIZARD_EVENTS");
        notifyForPAIOOBE(context, cotaInfo, "com.huawei.appmarket.oobe.COTA_READY_FOR_SECONDARY_FLOW",
                "com.huawei.appmarket.oobe.permission.SEND_SETUP_WIZARD_EVENTS");
    }

    public static void notifyForPAIOOBE(Context context, CotaInfo cotaInfo, String intentStr, String strPermission) {
        Log.i("OUC_COTA", "notifyForPAIOOBE");
        Intent intent = new Intent(intentStr);
        intent.putExtra("channelInfo", cotaInfo.channelInfo);
        intent.putStringArrayListExtra("simOperatorInfo", cotaInfo.simOperatorInfo);
        intent.putExtra("isOpenChannel", cotaInfo.channelType);
        // Only receivers holding strPermission get the broadcast; the "isOpenChannel" extra
        // carries the "1" or "0" string from getChannelType.
        context.sendBroadcast(intent, strPermission);
    }

    public static boolean isSupportGooglePai() {
        // A pending reboot-for-COTA install turns the feature off even when the base gate passes.
        return isSupportGooglePaiOrOOBE() && !isRebootForCotaInstall();
    }

    public static boolean isSupportGooglePaiOrOOBE() {
        CotaConfig config = CotaConfig.getDefault();
        // An unconfigured COTA returns false without reading the feature switch.
        return config.isCotaConfigured() ? TorbeNexApplication.obtainTorbeNexConfig().readEmui801FeatureSwitch() : false;
    }

    public static boolean isLiveUpdateDirectoryExist() {
        // True only when the path exists and is a directory; a plain file there gives false.
        File filePath = new File("/data/cota/live_update".trim());
        return filePath.exists() && filePath.isDirectory();
    }

    public static void showCotaInstallProgressNotification(Context context, String newVersionName) {
        Log.d("OUC_COTA", "showCotaInstallProgressNotification");
        Intent intent = new Intent();
        intent.setClass(context, CotaNewVersionDetailsActivity.class);
        // Tapping the notification opens the version details screen, and auto-cancel removes the
        // notification after the tap.
        intent.setFlags(335544320);
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_settings_notification_update);
        builder.setContentTitle(newVersionName);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
        // Indeterminate progress bar; the max and current values are not shown.
        builder.setProgress(100, 0, true);
        // The notification id must match the one used in cancelCotaInstallProgressNotification, or
        // that cancel will not remove it.
        nm.notify(2130837546, builder.getNotification());
    }

    public static void cancelCotaInstallProgressNotification(Context context) {
        Log.d("OUC_COTA", "cancelCotaInstallProgressNotification");
        ((NotificationManager) context.getSystemService("notification")).cancel(2130837546);
    }

    public static boolean isCotaHotInstallFinshed() {
        CotaConfig config = CotaConfig.getDefault();
        // True only when both the hot-install-completed and the installing flags are set.
        return config.isCotaHotInstallCompleted() ? config.isCotaInstalling() : false;
    }

    public static String getChannelType() {
        if (isOpenChannel()) {
            Log.i("OUC_COTA", "is OpenChannel return 1");
            return "1";
        }
        Log.i("OUC_COTA", "is customChannel  return 0");
        return "0";
    }

    private static boolean isOpenChannel() {
        // The first channel setting is checked before the second; either match makes the channel
        // open.
        return isOpenChannelForOOBE("channel_version_vc") ? true : isOpenChannelForOOBE("channel_version_vc_hiApp");
    }

    /**
     * Returns true when the comma-separated system setting named by channel has an entry exactly
     * equal to the vendor COTA value, case and spacing included; for vendor value "X" and setting
     * "A,X" the second entry matches. An empty vendor value or setting returns false.
     */
    public static boolean isOpenChannelForOOBE(String channel) {
        String vendorCountry = CotaConfig.getDefault().getVendorCota();
        String channelVersion = Settings.System.getString(TorbeNexApplication.getInstance().getContentResolver(), channel);
        Log.i("OUC_COTA", "isOpenChannelForOOBE vendorCountry:" + vendorCountry + ",channelVersion:" + channelVersion);
        if (TextUtils.isEmpty(vendorCountry) || TextUtils.isEmpty(channelVersion)) {
            return false;
        }
        String[] tmpChannelVersion = channelVersion.split("\\,");
        int length = tmpChannelVersion.length;
        Log.i("OUC_COTA", "length:" + length);
        for (int i = 0; i < length; i++) {
            Log.i("OUC_COTA", "tmpChannelVersion:" + tmpChannelVersion[i]);
            if (tmpChannelVersion[i].equals(vendorCountry)) {
                return true;
            }
        }
        return false;
    }

    public static void setCotaHotInstallType(String isRebootForCota) {
        Log.i("OUC_COTA", "GooglePai--setCotaHotInstallType, isRebootForCota is " + isRebootForCota);
        // Only the exact string "true" sets the flag; null, "TRUE" or any other value clears it.
        CotaConfig.getDefault().setIsRebootForCota(TextUtils.equals("true", isRebootForCota));
    }

    public static boolean isRebootForCotaInstall() {
        return CotaConfig.getDefault().isRebootForCota();
    }

    /**
     * Returns false only for a COTA-only update while a hot install is running; every other case
     * needs the package check.
     */
    public static boolean isNeedJudgePackageExist() {
        if (isCotaUpdateNotHasHota()) {
            boolean cotaHotInstalling = CotaConfig.getDefault().isCotaInstalling();
            Log.i("OUC_COTA", "isNeedJudgePackageExist, is only cota update, cotaHotInstalling is " + cotaHotInstalling);
            return !cotaHotInstalling;
        }
        return true;
    }

    public static boolean isFactoryCota() {
        String factoryCotaOemInfo = OemInfoOperator.readOemInfo("VENDER_AND_COUNTRY_NAME_COTA_FACTORY");
        Log.i("OUC_COTA", "factoryCotaOemInfo:" + factoryCotaOemInfo);
        // An empty value or the read-failure marker means no factory COTA; any other value counts
        // as factory COTA.
        if (TextUtils.isEmpty(factoryCotaOemInfo) || "OEM_INFO_READ_FAILED".equals(factoryCotaOemInfo)) {
            Log.i("OUC_COTA", "isFactoryCota,return false");
            return false;
        }
        Log.i("OUC_COTA", "isFactoryCota,return true");
        return true;
    }

    /**
     * Installs on a new thread with the free-reboot install type, so it returns at once; it takes
     * the first path from initInstallFilepath, so that list must not be empty.
     */
    public static void handleCotaHotInstall() {
        new Thread(new Runnable() {
            public void run() {
                Log.d("OUC_COTA", "GooglePai--begin to handle CotaHotInstall");
                String path = CotaInstallManager.initInstallFilepath(TorbeNexApplication.getInstance()).get(0);
                new CotaInstallSelector(CotaSettings.TYPE_FREE_REBOOT).installCota(path);
            }
        }).start();
    }

    public static boolean isNeedtoStartOobe(Context mContext) {
        int cotaType = getCotaTypeForPAI(mContext);
        Log.i("OUC_COTA", "isNeedtoStartOobe cotaType: " + cotaType);
        // Types 2 and 5 come from the no-package channel check and 4 and 6 from folded stored
        // types; for example, a stored type of 3 folds to 3 and does not start OOBE.
        return cotaType == 2 || cotaType == 4 || cotaType == 5 || cotaType == 6;
    }

    public static int getCustomizedType() {
        // The isDT check runs first, so a device for which both checks hold gets 1.
        if (CotaUtils.isDT()) {
            return 1;
        }
        if (CotaUtils.isVodafone()) {
            return 2;
        }
        return 0;
    }

    /**
     * Fields are package-private and are written by getCotaInfoForOOBE and read by
     * notifyForPAIOOBE; a CotaInfo built any other way has null fields.
     */
    public static class CotaInfo {
        String channelInfo;
        String channelType;
        ArrayList<String> simOperatorInfo;
    }
}
