package com.huawei.android.torbenex.newUtils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.auto.AutoCheckService;
import com.huawei.android.torbenex.cota.CotaManager;
import com.huawei.android.torbenex.download.db.DownloadContract;
import com.huawei.android.torbenex.newBiz.reveiver.CotaInstallReceiver;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.notify.bean.HeadsUpNotification;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.OucNotificationChannels;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.TorbeNexUtility;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;

import java.io.File;

/**
 * Helpers of the COTA flows: notifications, the system settings that the COTA install hands on, the lite and
 * TME packages, and the starts of the check and of the apps after an install.
 */
public final class CotaUtils {
    /**
     * The id of the COTA download notification.
     */
    public static final int DOWNLOAD_NOTIFY_ID = 2130837546;

    /**
     * The id of the "restart to finish" heads-up notification.
     */
    public static final int RESTART_NOTIFY_ID = 2131241327;

    private static final String TAG = "COTA_OUC";

    private CotaUtils() {
    }

    private static Context context() {
        return TorbeNexApplication.getInstance();
    }

    private static SharedPreferences cotaPrefs() {
        return context().getSharedPreferences(CotaSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static NotificationManager notifications() {
        return context().getSystemService(NotificationManager.class);
    }

    /**
     * Shrinks the text of a view until it fits on one line.
     */
    public static class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private static final float STEP = 0.9f;

        private static final float MIN_SIZE_PX = 8f;

        private final TextView textView;

        private final String text;

        public TextLayoutListener(TextView textView, String text) {
            this.textView = textView;
            this.text = text;
        }

        @Override
        public void onGlobalLayout() {
            if (textView.getLineCount() > 1 && textView.getTextSize() * STEP >= MIN_SIZE_PX
                    && text.contentEquals(textView.getText())) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * STEP);
            } else {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    // ---- notifications ----

    public static void cancelAllNotifications() {
        notifications().cancelAll();
    }

    /**
     * Cancels the COTA install and restart notifications.
     */
    public static void cancelCotaNotification() {
        notifications().cancel(R.drawable.notify_paste_card_press);
        notifications().cancel(RESTART_NOTIFY_ID);
    }

    /**
     * Cancels the notification of a COTA download.
     *
     * @param context the context
     * @param title the title of the download
     */
    public static void cancelDownloadNotify(Context context, String title) {
        TorbeNexLog.debug(TAG, "cancelDownloadNotify " + title);
        context.getSystemService(NotificationManager.class).cancel(DOWNLOAD_NOTIFY_ID);
    }

    /**
     * Cancels the COTA notifications; after a check that found nothing newer the install reminders go too.
     *
     * @param isUpdatedCheck true after such a check
     */
    public static void cancelNotifications(boolean isUpdatedCheck) {
        cancelCotaNotification();
        notifications().cancel(DOWNLOAD_NOTIFY_ID);
        if (isUpdatedCheck) {
            CommonUtils.clearInstallRemind();
        }
    }

    /**
     * Shows the notification of a running COTA download.
     *
     * @param activity the screen
     * @param isOngoing whether the user can't swipe it away
     */
    public static void showDownloadNotification(Activity activity, boolean isOngoing) {
        Intent intent = new Intent(activity, activity.getClass()).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        CommonUtils.showNotification(DOWNLOAD_NOTIFY_ID, activity.getString(R.string.optimization_app_name),
                activity.getString(R.string.cota_download_title), CotaProxy.getInstance().getCotaVersionName(),
                activity, PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE), isOngoing);
    }

    /**
     * Shows a heads-up notification that opens a screen with the notification's options as its action.
     *
     * @param notification the notification
     * @param context the context
     * @param screen the screen
     * @param isOngoing whether the user can't swipe it away
     */
    public static void showHeadsUpNotification(HeadsUpNotification notification, Context context,
            Class<?> screen, boolean isOngoing) {
        Intent intent = new Intent(context, screen).setAction(notification.getOptions())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon_app)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setOngoing(isOngoing)
                .setAutoCancel(!isOngoing)
                .setContentIntent(PendingIntent.getActivity(context, notification.getNotificationId(), intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        OucNotificationChannels.applyChannel(context, builder, "TorbeNex");
        context.getSystemService(NotificationManager.class).notify(notification.getNotificationId(), builder.build());
    }

    public static void showHeadsUpNotificationDefault(HeadsUpNotification notification, Class<?> screen,
            Context context) {
        showHeadsUpNotification(notification, context, screen, false);
    }

    /**
     * Tells the user that the COTA update failed.
     *
     * @param context the context
     */
    public static void showUpdateFailedDialog(Context context) {
        CommonUtils.showNotification(RESTART_NOTIFY_ID, context.getString(R.string.optimization_app_name),
                context.getString(R.string.cota_update_failed_title), context.getString(R.string.cota_update_failed),
                context, null, false);
    }

    /**
     * Whether the reminders go to a notification (the app is in the background) rather than to a dialog.
     *
     * @return true in the background
     */
    public static boolean shouldUseNotification() {
        return !CommonUtils.isAppForeground();
    }

    /**
     * Whether the operator named the package, so that its own downloaded tip is shown.
     *
     * @return true when the file list names an operator
     */
    public static boolean hasCustomDownloadedTip() {
        return !TextUtils.isEmpty(CotaSettings.getInstance().getOperatorName());
    }

    /**
     * Whether a kept COTA notification may be shown again (a package is still in the store).
     *
     * @param context the context
     * @return true when a package is kept
     */
    public static boolean isCotaReadyToShow(Context context) {
        return CotaProxy.getInstance().hasCotaDownloadRecord(context);
    }

    // ---- install dialogs and reminders ----

    /**
     * The broadcast that reaches the install-dialog receiver.
     *
     * @param context the context
     * @return the intent, without an action
     */
    public static Intent createCotaInstallIntent(Context context) {
        return new Intent(context, CotaInstallReceiver.class);
    }

    /**
     * Shows the install dialog now (the install-dialog alarm lies in the past after the clock was set back).
     */
    public static void triggerPendingUpdate() {
        Intent intent = createCotaInstallIntent(context()).setAction(CotaConstants.IntentActions.commonInstallDialogAction);
        context().sendBroadcast(intent);
    }

    /**
     * Arms the next install reminder when the hot install has not finished yet.
     */
    public static void onHotInstallNotComplete() {
        TorbeNexUtility.registNextInstallDialogAlarm();
    }

    /**
     * Whether the hot install has ended and the package waits for the reboot.
     *
     * @return true then
     */
    public static boolean isInstallPending() {
        return CotaManager.checkCotaInstallReady(true);
    }

    /**
     * Whether an install failed and may be tried again.
     *
     * @return true after a failed install
     */
    public static boolean shouldRetryInstall() {
        return context().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("cota_install_failed", false);
    }

    public static boolean needShowNightUpdate() {
        return TorbeNexApplication.getConfig().isNightUpgradeEnabled()
                && !TorbeNexApplication.getConfig().shouldHideNightUpgradeOption();
    }

    // ---- check, download and report ----

    /**
     * Starts the automatic check service.
     *
     * @param context the context
     * @param reason why it starts
     */
    public static void startAutoCheckService(Context context, String reason) {
        TorbeNexLog.info(TAG, reason);
        context.startService(new Intent(context, AutoCheckService.class).putExtra("reason", reason));
    }

    /**
     * Tells the user that the COTA screen needs a network.
     *
     * @param activity the screen
     */
    public static void runCotaStartupTask(Activity activity) {
        CommonUtils.notifyNoNetwork(activity);
    }

    /**
     * Forgets the failures of the last download, so that the next one uses the plain URL.
     */
    public static void resetDownloadState() {
        context().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("download_verify_failed", false).putBoolean("download_net_io_failed", false).apply();
        IntTypeConfigEnum.COTA_DOWNLOAD_END_REASON.writeValue(-1);
    }

    /**
     * Whether the COTA download broke off and waits to go on.
     *
     * @return true when its downloads row ended with a temporary failure
     */
    public static boolean isDownloadRetrying() {
        Cursor cursor = null;
        try {
            cursor = context().getContentResolver().query(CotaDownloadColumns.CONTENT_URI, new String[] {"status"},
                    "download_type == 3", null, null);
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(0) == DownloadContract.STATUS_HTTP_DATA_ERROR;
        } finally {
            StreamUtils.closeCursor(cursor, "isDownloadRetrying");
        }
    }

    /**
     * Points the waiting COTA downloads at the ATL folder of the current storage.
     *
     * @param context the context
     */
    public static void updateDatabasePaths(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CotaDownloadColumns.CONTENT_URI,
                    new String[] {"_id", "_data"}, "download_type == 3 AND status < 200", null, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("_data", new File(CotaDownloadService.getDownloadDir(context, 3),
                        new File(path).getName()).getPath());
                context.getContentResolver().update(CotaDownloadColumns.CONTENT_URI, values,
                        "_id == " + cursor.getLong(0), null);
            }
        } finally {
            StreamUtils.closeCursor(cursor, "updateDatabasePaths");
        }
    }

    /**
     * Deletes the folder of the downloaded ATL package.
     */
    public static void deleteAtlDirectory() {
        deleteRecursively(CotaDownloadService.getDownloadDir(context(), 3));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (file.exists() && !file.delete()) {
            TorbeNexLog.warn(TAG, "could not delete " + file);
        }
    }

    /**
     * Reports a step of the COTA download.
     *
     * @param operateType the step
     * @param reportUri the report server
     * @param versionId the version id of the package
     * @param descInfo details
     * @param extra more details
     * @param packageType the package type of the check result
     */
    public static void reportDownloadStatus(int operateType, String reportUri, String versionId, String descInfo,
            String extra, int packageType) {
        CotaReportUtils.report(operateType, reportUri, versionId, descInfo + extra, packageType);
    }

    // ---- versions and system settings ----

    /**
     * The version of the new COTA package as the user sees it (customVersionNumer, else its version).
     *
     * @return the version
     */
    public static String getNewCotaVersionNumber() {
        String custom = cotaPrefs().getString("customVersionNumer", "");
        return TextUtils.isEmpty(custom) ? CotaPropUtils.getCotaVersionForDriver(context()) : custom;
    }

    /**
     * Whether a COTA package is installed on the device already.
     *
     * @return true when the device has a COTA version
     */
    public static boolean hasCotaVersion() {
        return !TextUtils.isEmpty(VersionUtils.getScCotaVersion());
    }

    /**
     * Whether the device runs the new COTA version (after the reboot that finished the install).
     *
     * @return true when the versions match
     */
    public static boolean isCotaUpdateSuccess() {
        String target = CotaPropUtils.getCotaVersionForDriver(context());
        return !TextUtils.isEmpty(target) && target.equals(VersionUtils.getScCotaVersion());
    }

    /**
     * Takes a version prefix off a module's result ("C00B001_1" to "_1").
     *
     * @param flag the result
     * @param version the version
     * @return the result without the prefix
     */
    public static String removePrefix(String flag, String version) {
        if (flag != null && !TextUtils.isEmpty(version) && flag.startsWith(version)) {
            return flag.substring(version.length());
        }
        return flag;
    }

    /**
     * Records the version whose live update runs, for the modules that apply it.
     *
     * @param version the version
     */
    public static void setCotaUpdateFlag(String version) {
        Settings.Global.putString(context().getContentResolver(), CotaConstants.CotaUpdateConfig.updateFlagKey,
                version);
    }

    /**
     * Clears the modules' results of a live update.
     *
     * @param isLiveUpdate whether the install was a live update
     */
    public static void clearAllModules(boolean isLiveUpdate) {
        if (!isLiveUpdate) {
            return;
        }
        String[] modules = {CotaConstants.CotaUpdateConfig.stkSource, CotaConstants.CotaUpdateConfig.carrierConfigSource,
            CotaConstants.CotaUpdateConfig.launcherSource, CotaConstants.CotaUpdateConfig.settingsProviderSource};
        for (String module : modules) {
            Settings.Global.putString(context().getContentResolver(), module, "");
        }
        CotaPropUtils.setLiveUpdateProp(CotaConstants.CotaUpdateConfig.idleState);
    }

    public static void setCotaUpgraded(Context context) {
        Settings.System.putInt(context.getContentResolver(), CotaConstants.cotaUpgradedFlag, 1);
    }

    /**
     * Records whether a new COTA version was found, for the settings app.
     *
     * @param context the context
     * @param status 1 found, 0 none
     */
    public static void setStatusForNewCotaFound(Context context, int status) {
        Settings.System.putInt(context.getContentResolver(), CotaConstants.newVersionFlag, status);
    }

    /**
     * Records whether a COTA update is offered, for the settings app.
     *
     * @param context the context
     * @param status 1 offered, 0 none
     */
    public static void setCotaSettings(Context context, int status) {
        Settings.System.putInt(context.getContentResolver(), CotaConstants.newCotaUpdatePref, status);
    }

    // ---- lite, TME and the app started after the install ----

    /**
     * Whether a component is a lite package (its name carries the lite tag).
     *
     * @param component the component
     * @return true for a lite package
     */
    public static boolean isLiteComponent(CotaComponent component) {
        return component != null && component.getName() != null
                && component.getName().contains(CotaConstants.liteTag);
    }

    public static boolean isLitePackage() {
        return isLiteComponent(CotaProxy.getInstance().getComponentFromDb(context(), 3));
    }

    /**
     * Whether the package is a lite one for a device without a COTA version (offered only on request).
     *
     * @return true then
     */
    public static boolean isLiteRestricted() {
        return isLitePackage() && CotaManager.shouldCheckCota();
    }

    /**
     * Records the kind of the installed package, whose app is started after the install.
     *
     * @param context the context
     */
    public static void setCotaPackageTypeForStartApk(Context context) {
        cotaPrefs().edit().putString(CotaConstants.packageTypeKey,
                isLitePackage() ? CotaConstants.liteTag : CotaConstants.normalTag).apply();
    }

    /**
     * Whether the app of the installed package is still to be started.
     *
     * @param context the context
     * @param isHotInstall whether the package was hot-installed
     * @return true when it is to be started
     */
    public static boolean isNeedStartOneApk(Context context, boolean isHotInstall) {
        return isHotInstall && cotaPrefs().contains(CotaConstants.packageTypeKey) && getStartPackage() != null;
    }

    /**
     * Starts the app of the installed package (the file list's packageName) once.
     *
     * @param context the context
     */
    public static void startOneApkIfNeeded(Context context) {
        String packageName = getStartPackage();
        cotaPrefs().edit().remove(CotaConstants.packageTypeKey).apply();
        Intent launch = packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static String getStartPackage() {
        return cotaPrefs().getString("packageName", null);
    }

    /**
     * Whether the TME customisation is switched on and has not run yet.
     *
     * @return true then
     */
    public static boolean isReadyStartTmeCustom() {
        return cotaPrefs().getBoolean(CotaConstants.tmeCustomSwitch, false)
                && !cotaPrefs().getBoolean(CotaConstants.tmeCustomComplete, false);
    }

    /**
     * Runs the TME customisation: starts the package's app and marks it done.
     */
    public static void startTMECustom() {
        cotaPrefs().edit().putBoolean(CotaConstants.tmeCustomComplete, true).apply();
        startOneApkIfNeeded(context());
    }

    public static void launchTmeCustomOrDefault() {
        if (isReadyStartTmeCustom()) {
            startTMECustom();
        }
    }

    public static void clearTmeCustomResult() {
        cotaPrefs().edit().remove(CotaConstants.tmeCustomComplete).apply();
    }
}
