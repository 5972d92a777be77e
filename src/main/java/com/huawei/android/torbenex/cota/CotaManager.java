/*
 * Builds status records for COTA installs and reports them, and drives the install, reboot,
 * download and notification steps that go with them. parseLastCotaFile turns a per-uid result file
 * into a comma-separated code string, and recordResultForPai and the readers feed that string to
 * CotaReportUtils. The flow runs in this order: markReadyToRestart stores the start time,
 * rebootToInstallCota reboots or defers, clearCotaInstallState resets the stored time and state,
 * and isCotaInstallOver7Days compares against that time. The only mutable state is the static
 * cotaTypeForPai, which setCotaTypeForPai writes and getCotaTypeForPai reads.
 */
package com.huawei.android.torbenex.cota;

import app.recovery.version.BadgeUpdater;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.adapter.ActivityStarter;
import com.huawei.android.torbenex.adapter.RebootHelper;
import com.huawei.android.torbenex.allscene.util.AllSceneUtils;
import com.huawei.android.torbenex.cota.install.CotaInstallSelector;
import com.huawei.android.torbenex.install.manual.NightUpgradeManager;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.torbenex.newUtils.CotaInstallUtils;
import com.huawei.android.torbenex.newUtils.CotaReportUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.DownloadInfoUtils;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.OucNotificationChannels;
import com.huawei.android.torbenex.util.UpdateStateHelper;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.common.util.TimeUtil;
import com.huawei.hms.dupdateengine.config.CommonConfig;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;
import com.huawei.hms.dupdateengine.oeminfo.OemInfoOperator;
import com.huawei.hms.dupdateengine.storage.PathUtils;
import com.huawei.libcore.io.ExternalStorageFile;
import com.huawei.libcore.io.ExternalStorageFileInputStream;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class CotaManager {

    /**
     * Install type recorded by setCotaTypeForPai. It stays -1 until that method runs, and
     * getCotaTypeForPai sends -1 and every other unlisted value to its default branch.
     */
    private static int cotaTypeForPai = -1;

    /**
     * Applied twice in handleZeroRotatingDownload to turn the configured limit into bytes.
     */
    private static final long KILOBYTE = 1024L;

    /**
     * Upper bound passed to setProgress. The bar is indeterminate, so it only has to be positive.
     */
    private static final int PROGRESS_MAX = 100;

    /**
     * The uid "82" matches neither "80" nor "81" in the helper lookups, so this reads the HOTA
     * record file with the HOTA markers. It is also the fallback that parseLastCotaFile("80")
     * appends when the COTA record is missing.
     */
    private static StringBuilder readDefaultCotaRecord() {
        return parseLastCotaFile("82");
    }

    /**
     * Returns "uid,existence,read,outcome,|content|" built from codes. Example: uid "80" with an
     * existing file that contains COTA_INSTALL_ERROR gives "80,83,85,86,|...|". If the "80" file
     * is missing, the result becomes "80,84," followed by the "82" record, for example
     * "80,84,82,84," when both files are missing. A missing "81" file gives an empty builder, not
     * a prefix.
     */
    private static StringBuilder parseLastCotaFile(String uid) {
        StringBuilder sb = new StringBuilder();
        String path = getLastCotaFilePath(uid);
        ExternalStorageFile file = new ExternalStorageFile(path);
        // The uid goes first so that a nested record appended for "80" can be told apart from the
        // outer one.
        sb.append(uid);
        sb.append(",");
        if (!file.exists()) {
            // record file does not exist
            sb.append("84");
            sb.append(",");
            // Only uid "80" recurses, and only into "82", which never recurses again, so the
            // nesting is at most one level deep.
            if ("80".equalsIgnoreCase(uid)) {
                sb.append(readDefaultCotaRecord());
            } else if ("81".equalsIgnoreCase(uid)) {
                // Returns a fresh empty builder, which drops the "81,84," prefix already written
                // to sb.
                return new StringBuilder();
            } else {
                // The "82" case ends up here and returns "82,84," with no content.
                TorbeNexLog.debug("COTA_OUC", "only for codex");
            }
            return sb;
        }
        // file exists, read from file
        sb.append("83");
        sb.append(",");
        // The three streams are declared outside the try so that the finally block can close
        // whichever of them were opened.
        ExternalStorageFileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new ExternalStorageFileInputStream(file);
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
            String info = StreamUtils.readLineFromBuffer(br);
            StringBuilder sBuilder = new StringBuilder();
            // Written only after the reader opens. If the file disappears between the exists check
            // and the open, the result stops at "uid,83,".
            sb.append("85");
            sb.append(",");
            // The lines are joined with no separator, so the markers are searched across the whole
            // file as one string.
            while (info != null) {
                sBuilder.append(info);
                info = StreamUtils.readLineFromBuffer(br);
            }
            // The error marker is checked before the success marker, so a file that contains both
            // is reported as an error (86). A file with neither marker gets 88.
            if (sBuilder.toString().contains(getInstallErrorKey(uid))) {
                sb.append("86");
                sb.append(",");
            } else if (sBuilder.toString().contains(getSuccessMarker(uid))) {
                sb.append("87");
                sb.append(",");
            } else {
                sb.append("88");
                sb.append(",");
            }
            // The raw file content is wrapped in pipes so that the commas inside it do not mix
            // with the code fields.
            sb.append("|");
            sb.append(sBuilder.toString());
            sb.append("|");
        } catch (FileNotFoundException e) {
            TorbeNexLog.error("COTA_OUC", "parseLastCotaFile Exception");
        } catch (UnsupportedEncodingException e) {
            TorbeNexLog.error("COTA_OUC", "parseLastCotaFile Exception: " + e.getMessage());
        } finally {
            StreamUtils.closeStream(fis, "parseLastCotaFile");
            StreamUtils.closeStream(isr, "parseLastCotaFile");
            StreamUtils.closeStream(br, "parseLastCotaFile");
        }
        return sb;
    }

    /**
     * 尝试以重启的方式安装cota文件
     *
     * @param context 上下文
     */
    public static void rebootToInstallCota(Context context) {
        // The night-upgrade config flag decides two things: whether the state is set to 7 first,
        // and whether the reboot may be deferred.
        boolean isNightUpgrade = TorbeNexApplication.getConfig().isNightUpgrade();
        if (!isNightUpgrade) {
            TorbeNexLog.debug("COTA_OUC", "GooglePai--rebootToInstallCota , set installed status is STATUS_INSTALLING");
            CotaProxy.getInstance().changeCotaState(context, 7);
        }
        // Reboots right away unless all three hold: the night feature is enabled, it is
        // night-upgrade time, and the config flag is set. With the flag set outside the night
        // window, the code still reboots, but without setting state 7.
        if (!CommonUtils.isNightUpgradeEnabled() || !CommonUtils.isNightUpgradeTime() || !isNightUpgrade) {
            // The badge count is zeroed both on the badge and in storage before the reboot, so no
            // stale count survives it.
            BadgeUpdater.updateBadge(context, 0);
            CommonUtils.saveBadgeNumber(0);
            RebootHelper.reboot(context);
            return;
        }
        TorbeNexLog.debug("COTA_OUC", "GooglePai--rebootToInstallCota , do nothing for night upgrade");
    }

    /**
     * report the cota result for Pai together with details for the given operation
     *
     * @param result operation type
     */
    public static void recordResultForPai(int result) {
        TorbeNexLog.debug("COTA_OUC", "recordResultForPai, operateType is " + result);
        StringBuilder optionsSb = new StringBuilder();
        // Result 18 carries the last install record plus base and type. Result 19 carries the
        // downloaded size and the display id, for example "size:1048576,base:<displayId>,". Any
        // other result is reported with empty options.
        if (result == 18) {
            optionsSb.append(readLastInstallRecord());
            optionsSb.append(",");
            optionsSb.append(buildBaseAndTypeInfo());
        }
        if (result == 19) {
            optionsSb.append("size");
            optionsSb.append(":");
            optionsSb.append(
                    DownloadInfoUtils.getDownloadedSize(CotaProxy.getInstance().getCotaComponent(TorbeNexApplication.getInstance())));
            optionsSb.append(",");
            optionsSb.append("base");
            optionsSb.append(":");
            String displayId = VersionUtils.getDisplayId();
            optionsSb.append(displayId);
            optionsSb.append(",");
        }

        CotaReportUtils.reportCurrentStatus(result, optionsSb.toString());
    }

    /**
     * 记录当前状态为准备重启的状态
     */
    public static void markReadyToRestart() {
        // The stored time is what isCotaInstallOver7Days measures from. clearCotaInstallState sets
        // it back to -1.
        TorbeNexApplication.getConfig().setCotaStartInstallTime(System.currentTimeMillis());
        StringTypeConfigEnum.VERSION_READY_TO_RESTART.writeValue(CotaProxy.getInstance().getCotaVersionName());
    }

    /**
     * store the cota install type used for Pai, -1 if it is not a number
     *
     * @param cotaApkInstallType cota install type as text
     */
    public static void setCotaTypeForPai(String cotaApkInstallType) {
        TorbeNexLog.info("COTA_OUC", "GooglePai--setCotaTypeForPai, cotaApkInstallType is " + cotaApkInstallType);
        int type;
        // Integer.parseInt throws NumberFormatException on null as well as on non-digits, so "abc"
        // and null both store -1.
        try {
            type = Integer.parseInt(cotaApkInstallType);
        } catch (NumberFormatException e) {
            TorbeNexLog.error("COTA_OUC", "parseint exception:" + e.getMessage());
            type = -1;
        }
        cotaTypeForPai = type;
    }

    /**
     * show install progress notification
     *
     * @param context context
     * @param buildfingerprint buildfingerprint
     */
    public static void showCotaInstallProgressNotification(Context context, String buildfingerprint) {
        // A null context or an empty fingerprint returns without posting anything. The fingerprint
        // becomes the notification text.
        if (context == null || TextUtils.isEmpty(buildfingerprint)) {
            return;
        }
        TorbeNexLog.debug("COTA_OUC", "showCotaInstallProgressNotification");
        // Intent - CotaNewVersionDetailsActivity
        Intent intent = new Intent();
        intent.setClass(context, CotaNewVersionDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.icon_app);
        builder.setContentTitle(context.getString(R.string.as_installing));
        builder.setContentText(buildfingerprint);
        // The tap opens the details activity in a new task and clears the activities above an
        // existing instance.
        builder.setContentIntent(
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        // Indeterminate progress, so the value 0 is not shown as a fraction.
        builder.setProgress(PROGRESS_MAX, 0, true);
        OucNotificationChannels.applyChannel(context, builder, "TorbeNex_Low");
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.getNotification();
        // A drawable resource id is used as the notification id.
        // cancelCotaInstallProgressNotification cancels the same id, so the two must stay in step.
        manager.notify(R.drawable.notify_panel_notification_icon_bg, notification);
    }

    /**
     * cancel install progress notification
     *
     * @param context context
     */
    public static void cancelCotaInstallProgressNotification(Context context) {
        TorbeNexLog.debug("COTA_OUC", "cancelCotaInstallProgressNotification");
        // Unlike the show method, this does not check context for null.
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(R.drawable.notify_panel_notification_icon_bg);
    }

    /**
     * clear cota install state
     */
    public static void clearCotaInstallState() {
        // Reports status 3 with the single code "89" before the state is cleared.
        CotaReportUtils.reportCurrentStatus(3,
            new StringBuilder().append("89").append(",").toString());
        CotaSettings.getInstance().setCotaInstalling(false);
        CotaProxy.getInstance().clearCotaInfo(TorbeNexApplication.getInstance(), true);
        CommonUtils.clearInstallRecords();
        // When the night-upgrade config flag is set, the scheduled night upgrade is kept.
        if (!TorbeNexApplication.getConfig().isNightUpgrade()) {
            NightUpgradeManager.getInstance().cancelBothHotaAndCota();
        }
        // -1 is the sentinel that makes isCotaInstallOver7Days return false right away. The empty
        // version undoes markReadyToRestart.
        TorbeNexApplication.getConfig().setCotaStartInstallTime(-1L);
        StringTypeConfigEnum.VERSION_READY_TO_RESTART.writeValue("");
    }

    /**
     * getCotaTypeForPai
     *
     * @param context context
     * @return type
     */
    public static int getCotaTypeForPai(Context context) {
        // With no download record and a non-empty COTA, the answer is -2 without looking at
        // cotaTypeForPai.
        if (!CotaProxy.getInstance().isCotaDownloadRecordPresent(context) && !CotaSettings.getInstance().isEmptyCota()) {
            TorbeNexLog.info("COTA_OUC", "getCotaTypeForPai !isCotaExists && !isEmptyCota");
            return -2;
        } else {
            TorbeNexLog.info("COTA_OUC", "getCotaTypeForPai from cotaTypeForPai");
            // Stored types 1 and 3 both map to 1 when the COTA is empty and to 3 otherwise. Any
            // other stored value, including -1, maps to -2 when empty and to 0 otherwise. Example:
            // stored 3 with a non-empty COTA gives 3.
            switch (cotaTypeForPai) {
                case 1:
                    if (CotaSettings.getInstance().isEmptyCota()) {
                        return 1;
                    }
                    return 3;
                case 3:
                    if (CotaSettings.getInstance().isEmptyCota()) {
                        return 1;
                    }
                    return 3;
                default:
                    if (CotaSettings.getInstance().isEmptyCota()) {
                        return -2;
                    }
                    return 0;
            }
        }
    }

    /**
     * get cota update mode
     *
     * @return cota update mode: 1 for prompt, 2 for forced update, 0 otherwise
     */
    public static int getCotaUpdateMode() {
        // The no-force flag is checked first, so it wins when both flags are set.
        if (CotaSettings.getInstance().isNoForceInstall()) {
            return 1;
        }
        if (CotaSettings.getInstance().isForceInstall()) {
            return 2;
        }
        return 0;
    }

    /**
     * Produces "base:<displayId>,type:<n>,". When both HOTA and COTA exist, it produces
     * "base:<id>,type:0,fusion,target:<version>," instead, and the install type is not written.
     */
    private static StringBuilder buildBaseAndTypeInfo() {
        StringBuilder optionsSb = new StringBuilder();
        optionsSb.append("base");
        optionsSb.append(":");
        String displayId = VersionUtils.getDisplayId();
        optionsSb.append(displayId);
        optionsSb.append(",");
        optionsSb.append("type");
        optionsSb.append(":");
        if (UpdateStateHelper.isHotaAndCotaExist()) {
            optionsSb.append(0);
            optionsSb.append(",");
            optionsSb.append("fusion");
            optionsSb.append(",");
            optionsSb.append("target");
            optionsSb.append(":");
            String targetVersion = CommonUtils.getTargetVersion();
            optionsSb.append(targetVersion);
            optionsSb.append(",");
        } else {
            optionsSb.append(CotaSettings.getInstance().getCotaInstallType());
            optionsSb.append(",");
        }
        return optionsSb;
    }

    private static StringBuilder readLastInstallRecord() {
        return parseLastCotaFile("80");
    }

    /**
     * "80" selects the COTA install error marker and "81" the init error marker. Any other uid
     * gets the HOTA marker.
     */
    private static String getInstallErrorKey(String uid) {
        String marker = "HOTA_ERR_STACK";
        if ("80".equalsIgnoreCase(uid)) {
            marker = "COTA_INSTALL_ERROR";
        } else if ("81".equalsIgnoreCase(uid)) {
            marker = "COTA_INIT_ERROR";
        }
        return marker;
    }

    /**
     * Each uid maps to its own record file, and the default path belongs to the HOTA record that
     * "82" reads.
     */
    private static String getLastCotaFilePath(String uid) {
        String path = "/cache/recovery/last_hota";
        if ("80".equalsIgnoreCase(uid)) {
            path = "/data/update/last_cota";
        } else if ("81".equalsIgnoreCase(uid)) {
            path = "/data/update/last_cota_init";
        }
        return path;
    }

    /**
     * Mirrors getInstallErrorKey with the success markers, using the same uid mapping.
     */
    private static String getSuccessMarker(String uid) {
        String marker = "HOTA_SUCCESS";
        if ("80".equalsIgnoreCase(uid)) {
            marker = "COTA_INSTALL_SUCCESS";
        } else if ("81".equalsIgnoreCase(uid)) {
            marker = "COTA_INIT_SUCCESS";
        }
        return marker;
    }

    /**
     * Returns an empty builder when the init record file is missing, not a "81,84," prefix.
     */
    public static StringBuilder readLastInitRecord() {
        return parseLastCotaFile("81");
    }

    public static void startHotInstallThread() {
        // start hot install
        new Thread(() -> {
            TorbeNexLog.debug("COTA_OUC", "GooglePai--begin to handle CotaHotInstall");
            // The pending flag is cleared before the install starts, so the install is not started
            // again while this thread runs.
            TorbeNexApplication.getConfig().setCotaHotInstallPending(false);
            // Only the first path found is installed. The selector is chosen by the stored install
            // type.
            String fileNames = CotaInstallUtils.findInstallFilePaths(TorbeNexApplication.getInstance()).get(0);
            new CotaInstallSelector(CotaSettings.getInstance().getCotaInstallType()).installCota(fileNames);
        }, "CotaHotInstall").start();
    }

    /**
     * handle zero rotating download of the cota package
     *
     * @param context context
     */
    public static void handleZeroRotatingDownload(@NonNull Context context) {
        TorbeNexLog.debug("COTA_OUC", "GooglePai--handleZeroRotatingDownload");
        UpdateSettingsStore configInstance = TorbeNexApplication.getConfig();
        // The configured limit is multiplied by 1024 twice. For example, a limit of 50 becomes
        // 52,428,800 bytes.
        long limitSize = CotaSettings.getInstance().getMaxDownloadLimitSize() * KILOBYTE * KILOBYTE;
        CotaComponent cotaComponent = CotaProxy.getInstance().getCotaComponent(context);
        // A null component leaves everything unchanged: no storage detection, no flag change, no
        // download.
        if (cotaComponent != null) {
            long byteSize = DownloadInfoUtils.getDownloadedSize(cotaComponent);
            TorbeNexLog.debug("COTA_OUC", " byteSize--->" + byteSize + ",limitSize=" + limitSize);
            // Storage and database paths are refreshed before either branch, so the download
            // service sees current paths.
            PathUtils.detectStorage(context);
            CotaUtils.updateDatabasePaths(context);
            // Strictly greater than the limit goes this way. A size equal to the limit is
            // downloaded.
            if (byteSize > limitSize) {
                TorbeNexLog.debug("COTA_OUC",
                    "zeroRotating download byte size is more than limit size , so go to CotaNewVersionDetailsActivity and show dialog");
                CotaProxy.getInstance()
                    .handleStartOrPauseButtonClicked(context, 1, 10);
                Intent intent = AllSceneUtils.buildSettingIntent(context);
                intent.setAction("NetworkChangeToMobileData");
                configInstance.setCotaDownloadAllowed(false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ActivityStarter.startActivity(context, intent);
            } else {
                TorbeNexLog.debug("COTA_OUC", "zeroRotating download byte size is less than limit size , so download");
                // An open mobile-data dialog is closed only when the user has not already
                // confirmed mobile data.
                if (!configInstance.isMobileDataConfirmed() && CommonUtils.isMobileDataDialogShowing()) {
                    Intent intent = AllSceneUtils.buildSettingIntent(context);
                    intent.setAction("CloseMobileDataDialog");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ActivityStarter.startActivity(context, intent);
                }
                // The allowed flag is set before the service starts, so the service reads the new
                // value.
                configInstance.setCotaDownloadAllowed(true);
                context.startService(new Intent(context, CotaDownloadService.class));
            }
        }
    }

    /**
     * init factory cota in background
     */
    public static void initFactoryCotaInBackground() {
        // Without COTA configured, no thread is started.
        if (!CommonConfig.isCotaConfigured()) {
            return;
        }
        new Thread(() -> {
            TorbeNexLog.info("COTA_OUC", "initFactoryCota");
            // The result is discarded. The call only fills the cached factory value for later
            // reads.
            isFactoryCota();
        }, "InitFactoryCota").start();
    }

    /**
     * judge if cota install is ready
     *
     * @return boolean
     */
    public static boolean isCotaInstallReady() {
        return checkCotaInstallReady(false);
    }

    public static boolean checkCotaInstallReady(boolean ignoreInstallType) {
        // Both hot-install-complete and installing must be true.
        boolean isCotaTypeValid = CotaSettings.getInstance().isHotInstallComplete() && CotaSettings.getInstance()
            .isCotaInstalling();
        if (ignoreInstallType) {
            return isCotaTypeValid;
        }
        // Also requires install type 1 or 3, unless the caller passes ignoreInstallType.
        return (CotaSettings.getInstance().getCotaInstallType()
            == 1 || CotaSettings.getInstance().getCotaInstallType()
            == 3) && isCotaTypeValid;
    }

    /**
     * judging if the installation process is timeout
     *
     * @return true if the cota installation started at least 7 days ago and a live_update directory exists
     */
    public static boolean isCotaInstallOver7Days() {
        long currentThreadTimeMillis = System.currentTimeMillis();
        UpdateSettingsStore configInstance = TorbeNexApplication.getConfig();
        long continueTimeMillis = configInstance.getCotaStartInstallTime();

        // -1 means no install is recorded, either because of clearCotaInstallState or because the
        // value was never set.
        if (continueTimeMillis == -1L) {
            return false;
        }
        boolean isLiveUpdateDirectoryExist = isLiveUpdateDirectoryExist();
        long timeMillis = TimeUtil.convertDaysToMilliseconds(7);
        // Elapsed time is compared with >=, so exactly seven days already counts as over.
        boolean nowCotaInstallIsOver7Days = (currentThreadTimeMillis - continueTimeMillis) >= timeMillis;

        TorbeNexLog.debug("COTA_OUC", "isCotaInstallOver7Days; startInstallTimeMillis is "
            + continueTimeMillis + ", continueTimeMillis is " + timeMillis
            + ", currentThreadTimeMillis is " + currentThreadTimeMillis
            + ", isCotaInstallOver7Days is " + nowCotaInstallIsOver7Days
            + ", isLiveUpdateDirectoryExist is" + isLiveUpdateDirectoryExist);
        // Both conditions are required. For example, an install started eight days ago with no
        // live_update directory returns false.
        if (nowCotaInstallIsOver7Days && isLiveUpdateDirectoryExist) {
            return true;
        }
        return false;
    }

    /**
     * A null context gives false. Otherwise the download counts as complete only when the
     * component status is 1.
     */
    public static boolean isCotaDownloadComplete(Context context) {
        if (context == null) {
            return false;
        }
        CotaComponent cotaComponent = CotaProxy.getInstance().getCotaComponent(context);
        return DownloadInfoUtils.getStatus(cotaComponent) == 1;
    }

    public static boolean isCotaEnabled() {
        return CommonConfig.isCotaConfigured()
            && UpdateStateHelper.isCotaOnly();
    }

    /**
     * 获取工参OEMINFO
     *
     * @return isFactoryCota
     */
    public static boolean isFactoryCota() {
        String factoryCotaOemInfo;
        UpdateSettingsStore configInstance = TorbeNexApplication.getConfig();
        String factoryCotaValue = configInstance.getFactoryCotaValue();
        // An empty cache means OEM info is read and its result stored. A failure marker read this
        // way is cached too, so later calls return false without reading again, while an empty
        // read leaves the cache empty and is retried on the next call.
        if (TextUtils.isEmpty(factoryCotaValue)) {
            TorbeNexLog.info("COTA_OUC", "isFactoryCota cache value is null, read from oemInfo");
            factoryCotaOemInfo = OemInfoOperator.readOemInfo("VENDER_AND_COUNTRY_NAME_COTA_FACTORY");
            configInstance.setFactoryCotaValue(factoryCotaOemInfo);
        } else {
            factoryCotaOemInfo = factoryCotaValue;
        }
        TorbeNexLog.info("COTA_OUC", "isFactoryCota factoryCotaOemInfo: " + factoryCotaOemInfo);
        // Any non-empty value other than the read-failure marker counts as factory COTA.
        if (TextUtils.isEmpty(factoryCotaOemInfo) || "OEM_INFO_READ_FAILED".equals(factoryCotaOemInfo)) {
            TorbeNexLog.info("COTA_OUC", "isFactoryCota, return false");
            return false;
        }
        TorbeNexLog.info("COTA_OUC", "isFactoryCota, return true");
        return true;
    }

    /**
     * judging lite cota live_update directory is exist in the cota package
     *
     * @return true if exist or false if not
     */
    private static boolean isLiteLiveUpdateDirectoryExist() {
        final String cotaLiteLiveUpdatePath = "/data/cota/cota_lite/live_update";
        ExternalStorageFile file = new ExternalStorageFile(cotaLiteLiveUpdatePath);
        // The path must exist and be a directory. A plain file with that name gives false.
        if (file.exists() && file.isDirectory()) {
            TorbeNexLog.debug("COTA_OUC", "isLiteLiveUpdateDirectoryExist, true");
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLiveUpdateDirectoryExist() {
        // The lite path is checked first, and the normal path is checked only when the lite one is
        // absent.
        return isLiteLiveUpdateDirectoryExist() || isNormalLiveUpdateDirectoryExist();
    }

    public static boolean shouldCheckCota() {
        // True only when COTA is configured and no COTA version is present yet.
        return CommonConfig.isCotaConfigured() && !CotaUtils.hasCotaVersion();
    }

    public static boolean isCotaUpgradeAllowed() {
        // An install past the seven-day check blocks the upgrade whatever the download state is.
        if (isCotaInstallOver7Days()) {
            return false;
        }
        return CotaProxy.getInstance().isCotaDownloadActive();
    }

    /**
     * judging normal cota live_update directory is exist in the cota package
     *
     * @return true if exist or false if not
     */
    private static boolean isNormalLiveUpdateDirectoryExist() {
        final String cotaNormalLiveUpdatePath = "/data/cota/cota_normal/live_update";
        ExternalStorageFile file = new ExternalStorageFile(cotaNormalLiveUpdatePath);
        // Uses the same existence and directory test as the lite check, on the normal package
        // path.
        if (file.exists() && file.isDirectory()) {
            TorbeNexLog.debug("COTA_OUC", "isNormalLiveUpdateDirectoryExist, true");
            return true;
        } else {
            return false;
        }
    }
}
