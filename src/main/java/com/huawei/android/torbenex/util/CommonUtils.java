package com.huawei.android.torbenex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.bl.BlVersionInfo;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.LogFileManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;

/**
 * Helpers of the update flows: state flags, alarms, notifications, network and space checks.
 */
public class CommonUtils {
    /** Guards the COTA download state. */
    public static final Object LOCK = new Object();

    /** The broadcast that shows the install dialog. */
    public static final String ACTION_INSTALL_DIALOG = "huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG";

    /** The broadcast that refreshes the update screens. */
    public static final String ACTION_UI_REFRESH = "huawei.intent.action.COTA_UI_REFRESH";

    /** The notification manager of the app. */
    public static NotificationManager notificationManager = TorbeNexApplication.getInstance() == null
            ? null : TorbeNexApplication.getInstance().getSystemService(NotificationManager.class);

    private static final String TAG = "CommonUtils";

    private static final int NOTIFY_ID_OTA = 1000;

    private static final int NIGHT_START_HOUR = 2;

    private static final int NIGHT_END_HOUR = 5;

    private static final long MIN_FREE_SPACE = 500L * 1024 * 1024;

    private static final long RESERVED_SPACE = 100L * 1024 * 1024;

    private static Context context() {
        return TorbeNexApplication.getInstance();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static UpdateSettingsStore store() {
        return TorbeNexApplication.getConfig();
    }

    public static void adjustTextStyle(TextView textView, int visibility) {
        textView.setVisibility(visibility);
        textView.setSingleLine(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public static void adjustTitleTextStyle(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static String getPercentSymbol() {
        return String.valueOf(DecimalFormatSymbols.getInstance().getPercent());
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void startActivityByAction(Activity activity, String action) {
        try {
            activity.startActivity(new Intent(action));
        } catch (ActivityNotFoundException e) {
            TorbeNexLog.error(TAG, "no activity for " + action, e);
        }
    }

    /**
     * Whether one of the app's screens is in the foreground.
     *
     * @return true if the app is in the foreground
     */
    public static boolean isAppForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isOucForeground() {
        return isAppForeground();
    }

    public static boolean isTopUi() {
        return isAppForeground() && BaseActivity.getTopActivity() != null;
    }

    public static boolean isActivityTop(String activityName) {
        return store().isActivityForeground(activityName);
    }

    public static boolean shouldKeepActivityStack() {
        return BaseActivity.getTopActivity() == null;
    }

    /**
     * Whether a check runs (checking status 2), or with {@code includeAuto} an automatic check.
     *
     * @param includeAuto true to count automatic checks too
     * @return true while checking
     */
    public static boolean isChecking(boolean includeAuto) {
        return TorbeNexApplication.getTorbeNexConfig().getCheckingStatus() == 2
                || (includeAuto && prefs().getBoolean("auto_check_running", false));
    }

    /**
     * Tells the update screens to show the current state again.
     *
     * @param context a context
     */
    public static void refreshUpdateState(Context context) {
        context.sendBroadcast(new Intent(ACTION_UI_REFRESH).setPackage(context.getPackageName()));
    }

    public static void refreshUpgradeState() {
        refreshUpdateState(context());
    }

    /**
     * Forgets the state of the update that was running and refreshes the screens.
     */
    public static void resetUpdateState() {
        store().setUpgradeFinished(false);
        store().setDownloadStarted(false);
        TorbeNexApplication.getTorbeNexConfig().setCheckingStatus(0);
        refreshUpgradeState();
    }

    public static void resetUpdateStatus() {
        resetUpdateState();
    }

    public static void setCotaUpdateState(int state) {
        prefs().edit().putInt("cota_update_state", state).apply();
    }

    public static void setInstallStatus(int status) {
        IntTypeConfigEnum.ENTERPRISE_INSTALL_STATUS.writeValue(status);
    }

    public static String getTargetVersion() {
        return prefs().getString("target_version", "");
    }

    public static String getDownloadStartRecord() {
        return System.currentTimeMillis() + "," + (TorbeNexUtility.isOpenWifi() ? "wifi" : "mobile");
    }

    /**
     * The package type of a check result, as the reports name it.
     *
     * @param result the check result, may be null
     * @return its package type, 0 without a result
     */
    public static int toResultCode(BlVersionCheckResult result) {
        return result == null ? 0 : result.getVersionPackageType();
    }

    /**
     * The check result that a report carries, as JSON.
     *
     * @param result the check result, may be null
     * @return the JSON, "" without a result
     */
    public static String formatBlVersionCheckResult(BlVersionCheckResult result) {
        return result == null ? "" : new JsonHelper().toJson(result);
    }

    /**
     * The version id whose changelog is shown: the target BL version, else the given id.
     *
     * @param info the BL version info, or null
     * @param versionId the version id of the changelog
     * @return the changelog version id
     */
    public static String getChangelogVersionId(BlVersionInfo info, String versionId) {
        if (info != null && !TextUtils.isEmpty(info.getTargetBlVersionId())) {
            return info.getTargetBlVersionId();
        }
        return versionId;
    }

    public static boolean isNightUpgradeEnabled() {
        return store().isNightUpgradeEnabled();
    }

    /**
     * Whether now is in the night-upgrade window (02:00 to 05:00).
     *
     * @return true at night
     */
    public static boolean isNightUpgradeTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= NIGHT_START_HOUR && hour < NIGHT_END_HOUR;
    }

    public static boolean isMobileDataDialogShowing() {
        return isActivityTop("MobileDataDialog");
    }

    public static boolean isDownloadVerifyFailed() {
        return prefs().getBoolean("download_verify_failed", false);
    }

    public static boolean isDownloadNetIoFailed() {
        return prefs().getBoolean("download_net_io_failed", false);
    }

    public static boolean isInstallFileValid(String path) {
        return !TextUtils.isEmpty(path) && new File(path).length() > 0;
    }

    public static boolean isSpaceEnough() {
        return OucFileUtils.getDataDirectoryAvailableSize() > MIN_FREE_SPACE;
    }

    public static boolean isSpaceEnough(long size) {
        return OucFileUtils.getDataDirectoryAvailableSize() > size + RESERVED_SPACE;
    }

    /**
     * Whether the network allows an automatic download.
     *
     * @param isWifiOnly true if only WLAN may be used
     * @return true if the download may start
     */
    public static boolean checkAutoDownloadNetwork(boolean isWifiOnly) {
        return isWifiOnly ? TorbeNexUtility.isOpenWifi() : TorbeNexUtility.isNetworkAvailable(context());
    }

    public static void clearAutoUpdateFlag() {
        store().setAutoDownloadFlag(false);
    }

    public static void clearHalfHourFlag() {
        prefs().edit().remove("half_hour_flag").apply();
    }

    public static void clearInstallRecords() {
        store().setCotaStartInstallTime(-1L);
        store().setCotaInstallFailed(false);
    }

    public static void clearInstallRemind() {
        TorbeNexUtility.cancelNextInstallDialogAlarm();
        store().setAlarmIndex(0);
    }

    private static PendingIntent installDialogIntent(int requestCode, int flags) {
        Intent intent = new Intent(ACTION_INSTALL_DIALOG).setPackage(context().getPackageName());
        return PendingIntent.getBroadcast(context(), requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Shows the install dialog at the given time.
     *
     * @param time when the dialog shows
     * @param requestCode the alarm's request code
     */
    public static void scheduleAlarm(long time, int requestCode) {
        context().getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, time,
                installDialogIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void clearScheduledInstall() {
        PendingIntent pendingIntent = installDialogIntent(store().getNotifyId(), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            context().getSystemService(AlarmManager.class).cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * The time of the user's next alarm clock, or 0.
     *
     * @param context a context
     * @return the alarm time
     */
    public static long getNextAlarmTime(Context context) {
        AlarmManager.AlarmClockInfo info = context.getSystemService(AlarmManager.class).getNextAlarmClock();
        return info == null ? 0L : info.getTriggerTime();
    }

    public static long getNearestAlarmTime(Context context) {
        return getNextAlarmTime(context);
    }

    public static void cancelInstallNotification(Context context) {
        context.getSystemService(NotificationManager.class).cancel(store().getNotifyId());
    }

    public static void cancelOtaNotification() {
        context().getSystemService(NotificationManager.class).cancel(NOTIFY_ID_OTA);
    }

    private static void notify(int titleId, int textId) {
        Context context = context();
        showNotification(NOTIFY_ID_OTA, null, context.getString(titleId), context.getString(textId), context, null,
                false);
    }

    public static void notifyLiveUpdateFailed() {
        notify(R.string.core_update_failed_title, R.string.core_update_failed_text);
    }

    public static void handleReadyToRestart() {
        notify(R.string.core_ready_to_restart_title, R.string.core_ready_to_restart_text);
        refreshUpgradeState();
    }

    public static void notifyNoNetwork(Context context) {
        Toast.makeText(context, R.string.core_no_network, Toast.LENGTH_SHORT).show();
    }

    public static void saveBadgeNumber(int number) {
        prefs().edit().putInt("badge_number", number).apply();
    }

    public static void recordFailReason(Context context, String reason) {
        LogFileManager.log("[fail] " + reason);
    }

    public static void reportSystemAuthFailed() {
        LogFileManager.log("[auth] system update authentication failed");
    }

    /**
     * Whether a component of the app is enabled.
     *
     * @param className the component's class
     * @return true unless it was disabled
     */
    public static boolean isComponentEnabled(String className) {
        int state = context().getPackageManager().getComponentEnabledSetting(
                new ComponentName(context(), className));
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    /**
     * Posts a notification.
     *
     * @param id the notification id
     * @param appName the app name shown with it
     * @param title the title
     * @param message the text
     * @param context a context
     * @param contentIntent opened on a tap, or null
     * @param isOngoing true if the user cannot swipe it away
     */
    public static void showNotification(int id, String appName, String title, String message, Context context,
            PendingIntent contentIntent, boolean isOngoing) {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setSubText(appName)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setOngoing(isOngoing)
                .setAutoCancel(!isOngoing);
        OucNotificationChannels.applyChannel(context, builder, "TorbeNex");
        context.getSystemService(NotificationManager.class).notify(id, builder.build());
    }
}
