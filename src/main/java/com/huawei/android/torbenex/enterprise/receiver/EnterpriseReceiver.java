/*
 * Handles enterprise update reminder broadcasts. Each broadcast that has an action is handed to a
 * background executor. There the task checks whether an enterprise update exists and whether it is
 * waiting for download or install. When it is, the matching reminder alarm is registered again and
 * a download or install dialog is posted to the main thread. When no update exists, both reminder
 * alarms are cancelled. The install dialog is held back while a device alarm lies within half an
 * hour of now, on either side.
 */
package com.huawei.android.torbenex.enterprise.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.torbenex.enterprise.EnterpriseAlarms;
import com.huawei.android.torbenex.enterprise.EnterpriseUtils;
import com.huawei.android.torbenex.enterprise.dialog.EnterpriseDialogHelper;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class EnterpriseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are dropped before any work is queued, since the task
        // branches only on the action string.
        if (intent == null || intent.getAction() == null) {
            TorbeNexLog.warn("E_OUC", "intent or action is null");
            return;
        }
        ReminderTask reminder = new ReminderTask(context, intent);
        // The update-state checks run on the executor, off the thread that calls onReceive; the
        // dialogs come back to the main thread through the task's handler.
        SyncBgTaskExecutor.getInstance().execute(reminder);
    }

    /**
     * Holds the context and intent of one broadcast; a new task is built for every onReceive call.
     */
    static class ReminderTask implements Runnable {
        private Context context;

        private Intent intent;

        /**
         * Bound to the main looper so the dialogs are shown on the UI thread even though run
         * executes on the executor.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        ReminderTask(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            // With no enterprise update, both reminder alarms are cancelled and no dialog is
            // shown, whatever the action was.
            if (!EnterpriseUtils.isEnterpriseUpdate()) {
                TorbeNexLog.info("E_OUC", "EnterpriseReceiver, no enterprise update exits!");
                EnterpriseAlarms.cancelDownloadReminder();
                EnterpriseAlarms.cancelInstallReminder();
                return;
            }

            String action = intent.getAction();
            TorbeNexLog.info("E_OUC", "EnterpriseReceiver, action : " + action);
            // handle download remind action
            if ((action != null) && action.equalsIgnoreCase("huawei.android.torbenex.intent.action.ACTION_DOWNLOAD_REMIND")) {
                // The reminder only acts while a download is pending; otherwise the broadcast is
                // logged and ignored, and the download alarm is not registered again.
                if (EnterpriseUtils.isDownloadPending()) {
                    processDownloadRemind();
                } else {
                    TorbeNexLog.info("E_OUC", "EnterpriseReceiver, download remind but not init status.");
                }
            }

            // handle install dialog action
            if ((action != null) && action.equalsIgnoreCase("huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG")) {
                if (EnterpriseUtils.isInstallPending()) {
                    processInstallRemind();
                } else {
                    TorbeNexLog.info("E_OUC", "EnterpriseReceiver, install remind but not verify success status.");
                }
            }
        }

        private void processDownloadRemind() {
            TorbeNexLog.debug("E_OUC", "EnterpriseReceiver, processDownloadRemind");
            // The download reminder is registered again on every handled broadcast, before the
            // dialog is posted.
            EnterpriseAlarms.registerDownloadReminder();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EnterpriseDialogHelper.getInstance().showDownloadDialog();
                }
            });
        }

        private void processInstallRemind() {
            TorbeNexLog.debug("E_OUC", "EnterpriseReceiver, processDownloadRemind");
            // The install reminder is registered again even when the dialog is then held back, so
            // the next reminder broadcast checks again.
            EnterpriseAlarms.registerInstallReminder();
            // if an alarm is due within half an hour, do not show the install dialog now
            long alarm = CommonUtils.getNearestAlarmTime(context);
            long currentTime = System.currentTimeMillis();
            // Math.abs catches alarms both ahead and just passed: with currentTime at 10:00, an
            // alarm at 10:20 or at 09:40 is 1,200,000 ms away, within 1,800,000, and holds the
            // dialog back; an alarm value of 0 never does.
            if (alarm != 0 && (Math.abs(alarm - currentTime) <= 1800000L)) {
                TorbeNexLog.debug("E_OUC", "processInstallRemind, there is a alarm in a half hour. currentTime time is: " + currentTime + " alarmTime is : " + alarm);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EnterpriseDialogHelper.getInstance().showInstallDialog();
                    }
                });
            }
        }
    }
}
