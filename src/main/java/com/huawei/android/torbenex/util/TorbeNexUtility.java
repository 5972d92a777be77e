package com.huawei.android.torbenex.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.biz.facade.AutoSettingUpdateBiz;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.network.NetworkUtils;

import java.io.File;
import java.util.Locale;

/**
 * Device and state helpers of the COTA flows.
 */
public class TorbeNexUtility {
    private static final String TAG = "TorbeNexUtility";

    private static final long[] INSTALL_REMIND_INTERVALS = {3600000L, 4 * 3600000L, 24 * 3600000L};

    public static final int NOTIFY_ID_HEADS_UP = 1002;

    private static final long CALL_POLL_INTERVAL = 10000L;

    private static Context context() {
        return TorbeNexApplication.getInstance();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable();
    }

    public static boolean isOpenWifi() {
        return NetworkUtils.isOpenWifi();
    }

    /**
     * The kind of the WLAN: 1 for a metered one (a hotspot), else 0.
     *
     * @param context a context
     * @return the WLAN type
     */
    public static int getWifiType(Context context) {
        return NetworkUtils.getWifiType();
    }

    public static boolean isPad() {
        return (context().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isWifiOnly(Context context) {
        TelephonyManager manager = context.getSystemService(TelephonyManager.class);
        return manager == null || manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    public static boolean isRootedByUser() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public static boolean isSpaceEnoughToUpdateForCota(long size) {
        return CommonUtils.isSpaceEnough(size);
    }

    public static boolean isUpgradeForbidden() {
        return Settings.Global.getInt(context().getContentResolver(), "torbenex_upgrade_forbidden", 0) == 1;
    }

    public static boolean isMidnightUpdateSupport() {
        return SystemProperties.getBoolean("ro.config.midnight_update", true);
    }

    public static boolean isApplicationInForeground(Context context) {
        return CommonUtils.isAppForeground();
    }

    public static int getCallState(Context context) {
        TelephonyManager manager = context.getSystemService(TelephonyManager.class);
        try {
            return manager == null ? TelephonyManager.CALL_STATE_IDLE : manager.getCallState();
        } catch (SecurityException e) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
    }

    /**
     * Checks every 10 seconds until the phone call is over, then shows the install dialog.
     */
    public static void startWaitPhoneCallOver() {
        new Thread(() -> {
            try {
                while (getCallState(context()) != TelephonyManager.CALL_STATE_IDLE) {
                    Thread.sleep(CALL_POLL_INTERVAL);
                }
                context().sendBroadcast(new Intent(CommonUtils.ACTION_INSTALL_DIALOG)
                        .setPackage(context().getPackageName()));
            } catch (InterruptedException e) {
                TorbeNexLog.warn(TAG, "wait for the call interrupted");
            }
        }, "WaitPhoneCallOver").start();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguageRegion() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getFirmwareVersion() {
        return Build.DISPLAY;
    }

    /**
     * The extra device information sent with a COTA check.
     *
     * @return the extra information
     */
    public static String getExtraInfo() {
        return "model=" + Build.MODEL + ";sdk=" + Build.VERSION.SDK_INT + ";language=" + getLanguageRegion();
    }

    public static int getHwNewSecureTable(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "hw_new_cota_found", 0);
    }

    public static int getPrimaryColor(Activity activity) {
        TypedArray array = activity.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    public static void showNetworkErrorToast(Context context) {
        Toast.makeText(context, R.string.core_no_network, Toast.LENGTH_SHORT).show();
    }

    public static void closeCursor(Cursor cursor, String reason) {
        StreamUtils.closeCursor(cursor, reason);
    }

    public static void cancelAllNotification() {
        context().getSystemService(NotificationManager.class).cancelAll();
    }

    public static void cancelHeadsUpNotification() {
        context().getSystemService(NotificationManager.class).cancel(NOTIFY_ID_HEADS_UP);
    }

    /**
     * The time of the user's next alarm clock, or 0.
     *
     * @param context a context
     * @return the alarm time
     */
    public static long getNowAlarmTime(Context context) {
        return CommonUtils.getNextAlarmTime(context);
    }

    /**
     * Arms the install-dialog alarm after the interval of the current remind index.
     */
    public static void registNextInstallDialogAlarm() {
        UpdateSettingsStore store = TorbeNexApplication.getConfig();
        int index = Math.max(0, Math.min(TorbeNexApplication.getTorbeNexConfig().getNextInstallRemindTimeArrayIndex(),
                INSTALL_REMIND_INTERVALS.length - 1));
        long now = System.currentTimeMillis();
        long next = now + INSTALL_REMIND_INTERVALS[index];
        store.setNextInstallDialogAlarm(next);
        store.setNextAlarmTime(now);
        CommonUtils.scheduleAlarm(next, store.getNotifyId());
    }

    /**
     * Arms the next automatic check again.
     *
     * @param autoSettingUpdateBiz the settings of the automatic update
     */
    public static void refreshRegist(AutoSettingUpdateBiz autoSettingUpdateBiz) {
        autoSettingUpdateBiz.registNextAutoCheck(context());
    }

    public static void cancelNextInstallDialogAlarm() {
        CommonUtils.clearScheduledInstall();
        TorbeNexApplication.getConfig().setNextInstallDialogAlarm(-1L);
    }

    /**
     * Mutes the boot and shutdown sounds for a night reboot.
     */
    public static void closeBootOrShutSound() {
        Settings.System.putInt(context().getContentResolver(), "boot_shut_sound_enabled", 0);
    }

    /**
     * Takes the free-download limit (in MB) of the current operator, the setting "download_limit_size_" + PLMN,
     * as the download limit (0 when the operator has none).
     */
    public static void filterPlmnForDownloadLimitSize() {
        TelephonyManager manager = context().getSystemService(TelephonyManager.class);
        String plmn = manager == null ? "" : manager.getNetworkOperator();
        TorbeNexConfig config = TorbeNexApplication.getTorbeNexConfig();
        config.writeInt("download_limit_size", config.readInt("download_limit_size_" + plmn, 0));
    }

    /**
     * Records whether the storages for the COTA package are available.
     *
     * @param context a context
     */
    public static void detectStorage(Context context) {
        TorbeNexConfig config = TorbeNexApplication.getTorbeNexConfig();
        config.writemIsExternalSdcardAvailableForCloud(!config.getExternalSdcardPath().isEmpty()
                && new File(config.getExternalSdcardPath()).canWrite());
    }

    /**
     * Sends a COTA report to a report server, as {@link CotaUtils#insertReportRecord} does.
     *
     * @param operateType what was done
     * @param reportUri the report server
     * @param versionId the version
     * @param descInfo the description
     * @param extra more of it
     * @param packageType the package type (the report has no field for it)
     */
    public static void insertReportRecord(int operateType, String reportUri, String versionId, String descInfo,
            String extra, int packageType) {
        CotaUtils.insertReportRecord(operateType, reportUri, versionId, descInfo, extra);
    }
}
