/*
 * Handles COTA install broadcasts (the live-update-failed warning, the common install dialog, the
 * TME custom broadcast and the two notification taps) on a background thread, and decides whether
 * to remind, open a screen or reboot to install. onReceive hands each intent to an
 * InstallNotifyRunnable, which first requires a stored COTA component whose checked value equals 5
 * and then branches on the action. UI work such as dialogs and rebooting goes through mainHandler
 * onto the main looper. Reminder pacing is shared through CotaSettings and the settings store: a
 * remind counter with a limit, an alarm index and the half-hour flag.
 */
package com.huawei.android.torbenex.newBiz.reveiver;

import app.upgrade.core.ActionExtras;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.adapter.ActivityStarter;
import com.huawei.android.torbenex.cota.CotaDialogManager;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaStringSituation;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.DownloadInfoUtils;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList;
import com.huawei.android.torbenex.notify.bean.HeadsUpNotification;
import com.huawei.android.torbenex.ui.activities.HwSettingsActivity;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.android.torbenex.util.UpdateStateHelper;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.config.CommonConfig;
import com.huawei.hms.dupdateengine.device.DeviceStatusUtils;

import java.util.Date;

public class CotaInstallReceiver extends BroadcastReceiver {
    private static final String TAG = "COTA_OUC";

    /**
     * Action strings compared in InstallNotifyRunnable.run; an action matching none of them is
     * only logged.
     */
    private static final String NOTIFICATION_NIGHT_UPGRADE =
            "com.huawei.android.torbenex.action.NOTIFICATION_NIGHT_UPGRADE";
    private static final String NOTIFICATION_UPGRADE = "com.huawei.android.torbenex.action.NOTIFICATION_UPGRADE";
    private static final String COTA_LIVE_UPDATE_FAILED =
            "huawei.android.intent.action.COTA_LIVE_UPDATE_FAILED_WARNING";
    private static final String COTA_TME_CUSTOM_BROADCAST = "huawei.android.intent.action.COTA_TME_CUSTOM_BROADCAST";
    private static final String COTA_COMMON_INSTALL_DIALOG =
            "huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG";

    /**
     * Reassigned on every onReceive before the worker thread starts, so the runnable always finds
     * it set when it posts to the main thread.
     */
    private Handler mainHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent == null) || (intent.getAction() == null)) {
            TorbeNexLog.info(TAG, "intent or action is null..");
            return;
        }

        TorbeNexLog.debug(TAG, "receive action is : " + intent.getAction());

        // The broadcast is handled off the main thread, so anything that must run on the UI thread
        // is posted through this handler.
        mainHandler = new Handler(Looper.getMainLooper());
        InstallNotifyRunnable runnable = new InstallNotifyRunnable(context, intent);
        Thread installNotifyThread = new Thread(runnable, "installNotifyThread");
        installNotifyThread.start();
    }

    /**
     * InnerClass for install notify
     */
    class InstallNotifyRunnable implements Runnable {
        private Context context;

        private Intent intent;

        InstallNotifyRunnable(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            String action = intent.getAction();
            TorbeNexLog.info(TAG, "InstallNotifyThread, receive action is : " + action);
            // The TME broadcast launches the custom flow and then still falls through the
            // component checks, ending in the unmatched-action log branch.
            if (COTA_TME_CUSTOM_BROADCAST.equals(action)) {
                CotaUtils.launchTmeCustomOrDefault();
            }
            ComponentList.CotaComponent component = CotaProxy.getInstance().getCotaComponent(context);
            // With no component there is nothing to install, so any pending install reminder is
            // cleared before returning.
            if (component == null) {
                TorbeNexLog.debug(TAG, "InstallNotifyThread, components is null or components is empty");
                CommonUtils.clearInstallRemind();
                return;
            }

            // 5: verify success
            int state = DownloadInfoUtils.getRetryCount(component);
            if (state != 5) {
                TorbeNexLog.debug(TAG, "component.STATE is not STATUS_VERIFY_SUCCESS, mState=" + component.getState());
                return;
            }

            if (COTA_COMMON_INSTALL_DIALOG.equals(action)) {
                handleNormalInstall();
            } else if (COTA_LIVE_UPDATE_FAILED.equals(action)) {
                // During a valid call state the main entrance screen is opened; otherwise only the
                // failure notification is shown.
                if (DeviceStatusUtils.isValidCallState()) {
                    forwardToMainEntranceActivity();
                } else {
                    CommonUtils.notifyLiveUpdateFailed();
                }
            } else if (NOTIFICATION_NIGHT_UPGRADE.equals(action)) {
                Intent secondIntent = new Intent();
                secondIntent.setClass(context.getApplicationContext(), HwSettingsActivity.class);
                secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ActivityStarter.startActivity(context, secondIntent);
                // 安装中，不需要清除标志位
                if (!CotaSettings.getInstance().isRebootUpdating()) {
                    // 清除定时安装
                    CommonUtils.clearScheduledInstall();
                }
            } else if (NOTIFICATION_UPGRADE.equals(action)) {
                dealNotificationUpgrade();
            } else {
                TorbeNexLog.debug(TAG, "InstallNotifyThread, action is " + action);
            }
        }

        /**
         * Gates are checked in a fixed order: hot install, reminder limit, nearby alarm, and only
         * then the dialog or notification. hasRemindEnoughTimes raises the remind count before
         * hasAlarmInHalfHour may lower it again.
         */
        private void handleNormalInstall() {
            TorbeNexLog.debug(TAG, "InstallNotifyThread, normal install");
            if (CommonConfig.isCotaConfigured() && !CotaSettings.getInstance().isHotInstallComplete()) {
                TorbeNexLog.debug(TAG, "InstallNotifyThread, hot install not complete, do nothing");
                CotaUtils.onHotInstallNotComplete();
                return;
            }

            if (hasRemindEnoughTimes()) {
                return;
            }

            if (hasAlarmInHalfHour()) {
                return;
            }

            showCommonInstallDialog();
        }

        /**
         * Flag "install" opens the restart-and-install screen; any other value, including a
         * missing flag, opens the pop-up screen, which gets showConfirmRebootDialog set to true.
         */
        private void dispatchInstallFlag() {
            String flag = IntentDataUtils.getStringExtra(intent, "flag");
            TorbeNexLog.info(TAG, "InstallNotifyThread, flag is: " + flag);
            if (!TextUtils.isEmpty(flag) && "install".equals(flag)) {
                forwardToDownloadActivity("PopRestartAndInstall", -1);
            } else {
                forwardToDownloadActivity("PopUpActivity", -1);
            }
        }

        /**
         * The install notification is cancelled and the schedule cleared before the call-state
         * check, so a tap while unsafe still dismisses it but does nothing else.
         */
        private void dealNotificationUpgrade() {
            TorbeNexLog.debug(TAG, "dealNotificationUpgrade");
            CommonUtils.cancelInstallNotification(TorbeNexApplication.getContext());
            // 重启更新中，不需要清除弹框标志
            if (!CotaSettings.getInstance().isRebootUpdating()) {
                CommonUtils.clearScheduledInstall();
            }

            // 非安全的手机状态，不进行后续操作
            if (!DeviceStatusUtils.isValidCallState()) {
                return;
            }

            // Install type 0 reboots straight away on the main thread; any other type opens an
            // install screen chosen by the intent's flag.
            if (CotaSettings.getInstance().getCotaInstallType() == 0) {
                TorbeNexLog.info(TAG, "dealNotificationUpgrade, direct reboot");
                mainHandler.post(() -> rebootDirectly());
            } else {
                dispatchInstallFlag();
            }
        }

        /**
         * The bundle depends on the action: only JumpToRefreshInstallUI carries updateType and
         * only PopUpActivity carries the confirm-reboot flag. Callers here pass -1, which is never
         * stored because neither passes JumpToRefreshInstallUI.
         */
        private void forwardToDownloadActivity(String action, int updateType) {
            TorbeNexLog.info(TAG, "forwardToDownloadActivity action is:" + action);
            Intent secondIntent = new Intent();
            Bundle bundle = new Bundle();
            if ("JumpToRefreshInstallUI".equals(action)) {
                bundle.putInt("updateType", updateType);
            } else if ("PopUpActivity".equals(action)) {
                bundle.putBoolean("showConfirmRebootDialog", true);
            } else {
                TorbeNexLog.info(TAG, "forwardToDownloadActivity");
            }

            secondIntent.putExtras(bundle);

            secondIntent.setClass(context, UpdateStateHelper.getCotaActivityClass());
            secondIntent.setAction(action);
            secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityStarter.startActivity(context, secondIntent);
        }

        private void forwardToMainEntranceActivity() {
            TorbeNexLog.info(TAG, "forwardToMainEntranceActivity");
            Intent secondIntent = new Intent();
            secondIntent.setClass(context, ActionExtras.getMainEntranceClass());
            // 指定该intent在新的Task中启动
            secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityStarter.startActivity(context, secondIntent);
        }

        /**
         * Returns true when an alarm lies within 30 minutes either side of now, thanks to
         * Math.abs. Example: an alarm 20 minutes ahead gives 1,200,000 ms, at most 1,800,000, so
         * the reminder is skipped; one that rang 10 minutes ago also counts. An alarm time of 0
         * means no alarm.
         */
        private boolean hasAlarmInHalfHour() {
            long alarmTime = CommonUtils.getNextAlarmTime(context);
            long currentTime = System.currentTimeMillis();
            TorbeNexLog.debug(TAG, "hasAlarmInHalfHour, currentTime:" + new Date(currentTime));
            TorbeNexLog.debug(TAG, "hasAlarmInHalfHour, alarmTime:" + new Date(alarmTime));
            // 30 minutes
            if (alarmTime != 0 && Math.abs(alarmTime - currentTime) <= 1800000L) {
                TorbeNexLog.info(TAG, "hasAlarmInHalfHour, alarm exist in half hour, do not auto install");
                UpdateSettingsStore updateSettingsStore = TorbeNexApplication.getSettingsStore();

                int currentIndex = updateSettingsStore.getAlarmIndex();
                // The alarm index is lowered only while positive, so it never goes below zero.
                if (currentIndex > 0) {
                    updateSettingsStore.setAlarmIndex(--currentIndex);
                }

                CommonUtils.clearHalfHourFlag();
                int Remind = CotaSettings.getInstance().getRemindCount();

                TorbeNexLog.debug(TAG, "hasAlarmInHalfHour, current Index:" + currentIndex + ", Remind:" + Remind);
                // Lowers the remind count so that, when hasRemindEnoughTimes has just raised it,
                // the skipped reminder does not count toward the limit.
                CotaSettings.getInstance().setRemindCount(Remind - 1);
                return true;
            }
            return false;
        }

        /**
         * Counts reminders only while the app is in the background. A negative stored limit falls
         * back to 30. With limit 30, counts 0 to 30 each allow a reminder and store count+1; at 31
         * the remind state is cleared and true is returned. In the foreground the count is left
         * unchanged and false is returned.
         */
        private boolean hasRemindEnoughTimes() {
            int times = CotaSettings.getInstance().getRemindInstallTimes();
            TorbeNexLog.debug(TAG, "hasRemindEnoughTimes, remind install times is " + times);
            boolean isAppForeground = CommonUtils.isAppForeground();
            TorbeNexLog.info(TAG, "hasRemindEnoughTimes, isAppForeground is " + isAppForeground);

            if (!isAppForeground) {
                int current = CotaSettings.getInstance().getRemindCount();
                int rmTime;
                if (times < 0) {
                    rmTime = 30;
                } else {
                    rmTime = times;
                }
                TorbeNexLog.info(TAG, "hasRemindEnoughTimes, current: " + current + ",times:" + rmTime);

                if (current > rmTime) {
                    CommonUtils.clearInstallRemind();
                    return true;
                }
                CotaSettings.getInstance().setRemindCount(current + 1);
            }
            return false;
        }

        /**
         * Runs on the main thread through mainHandler; the false argument is passed unchanged to
         * the dialog manager.
         */
        private void rebootDirectly() {
            CotaDialogManager.getInstance().rebootToInstall(context, false);
        }

        /**
         * Used while a reboot update is in progress and picks text from the install state. Not
         * installing gives downloaded texts; hot install complete gives the restart text with the
         * operator name; started but unfinished keeps the default reboot tip and title.
         */
        private void showInstallDialogContent() {
            String content = context.getString(R.string.Emotion_50_AB_firmware_reboot_tip);
            String title = context.getString(R.string.optimization_notification_new_version_update);
            if (!CotaSettings.getInstance().isCotaInstalling()) {
                // 安装未开始
                content = context.getString(R.string.cota_log_download_finish);
                title = context.getString(R.string.new_version_downloaded);
            } else if (CotaSettings.getInstance().isHotInstallComplete()) {
                // 安装结束
                String operator = CotaSettings.getInstance().getOperatorName(false);
                content = context.getString(R.string.cota_notify_restart_update, operator);
            } else {
                // 安装已开始但未结束
                TorbeNexLog.info(TAG, "showCommonInstallDialog not installing and not completed.");
            }
            postNotification(content, title);
        }

        private void notifyNormalInstall() {
            TorbeNexLog.debug(TAG, "notifyNormalInstall.");

            // When notifications are not to be used, a dialog is shown on the main thread instead:
            // install-started while installing, otherwise downloaded.
            if (!CotaUtils.shouldUseNotification()) {
                mainHandler.post(() -> {
                    if (CotaSettings.getInstance().isCotaInstalling()) {
                        CotaDialogManager.getInstance().showInstallStartedDialog();
                    } else {
                        CotaDialogManager.getInstance().showDownloadedDialog();
                    }
                });
                return;
            }
            String content = context.getString(R.string.Emotion_50_AB_firmware_reboot_tip);
            String title = context.getString(R.string.optimization_notification_new_version_update);
            if (!CotaSettings.getInstance().isCotaInstalling()) {
                // 安装未开始
                if (CotaUtils.hasCustomDownloadedTip()) {
                    content = CotaStringSituation.DOWNLOADED_NOTIFICATION.getDisplayString();
                } else {
                    content = CotaStringSituation.DOWNLOADED_NOTIFICATION_NORMAL.getDisplayString();
                }
                title = context.getString(R.string.new_version_downloaded);
            } else if (CotaSettings.getInstance().isHotInstallComplete()) {
                // 安装结束
                content = CotaStringSituation.INSTALLED_NOTIFICATION.getDisplayString();
            } else {
                // 安装已开始但未结束
                TorbeNexLog.info(TAG, "showCommonInstallDialog not installing and not completed.");
            }
            postNotification(content, title);
        }

        /**
         * Reaching here means every gate passed, so the half-hour flag is cleared before branching
         * on reboot-update state.
         */
        private void showCommonInstallDialog() {
            TorbeNexLog.info(TAG, "showCommonInstallDialog, not CALLING, show dialog or notification");
            // 符合安装条件后，清除半小时标志
            CommonUtils.clearHalfHourFlag();
            if (CotaSettings.getInstance().isRebootUpdating()) {
                showInstallDialogContent();
            } else {
                notifyNormalInstall();
            }
        }

        private void postNotification(String content, String title) {
            // An empty title or content means no notification is posted.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
                return;
            }

            HeadsUpNotification myNotification = new HeadsUpNotification();
            // A drawable resource id serves as the notification id, and the reboot_to_install
            // option is attached before showing it against the COTA activity.
            myNotification.setNotificationId(R.drawable.notify_paste_card_press);
            myNotification.setContent(content);
            myNotification.setTitle(title);
            myNotification.setOptions("reboot_to_install");

            CotaUtils.showHeadsUpNotificationDefault(myNotification, UpdateStateHelper.getCotaActivityClass(), context);
        }
    }
}
