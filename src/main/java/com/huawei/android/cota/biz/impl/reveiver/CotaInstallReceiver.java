/*
 * Handles install-reminder broadcasts by moving all decision work onto a new background thread, so
 * onReceive returns right away. That thread fetches the current component from CotaProxy. If there
 * is no component, it cancels the pending install-dialog alarm. If the component's state is 5, it
 * branches on the broadcast action: the common install dialog, the auto install dialog, a
 * notification decline or a notification upgrade. Depending on foreground state, nearby alarms,
 * call state and battery, the outcome is opening the details activity, showing a heads-up
 * notification, re-registering the install-dialog alarm, or waiting for a call to end. Remind
 * counters persisted in CotaConfig limit background reminders.
 */
package com.huawei.android.cota.biz.impl.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.util.Date;

/**
 * The receiver keeps no state of its own. Each broadcast gets its own worker thread, and nothing
 * serializes these threads, so two close broadcasts may read and write the stored remind counters
 * at the same time.
 */
public class CotaInstallReceiver extends BroadcastReceiver {
    private static final String TAG = "OUC_COTA";

    /**
     * Despite its name this is a Runnable rather than a Thread. It carries the broadcast's context
     * and intent into run().
     */
    class InstallNotifyThread implements Runnable {
        private Context context;

        private Intent intent;

        public InstallNotifyThread(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        public void run() {

            // The component is fetched fresh on every run. A null result takes the final else
            // branch, which cancels the next install-dialog alarm.
            XmlManager.NewVersionInfoXML.CotaComponent component = CotaProxy.getInstance().getCotaComponent(context);
            if (component != null) {
                String action = intent.getAction();
                // 5: package verified successfully
                if (component.STATE == 5) {
                    if ("huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG".equals(action)) {
                        Log.d(TAG, "normal install");
                        // When isDT() holds, the background counter, the nearby-alarm check and
                        // the call check are all skipped, and the details activity opens with
                        // autoInstallFlag true.
                        if (CotaUtils.isDT()) {
                            forwardToCotaNewVersionDetailsActivity(context, true);
                        } else {
                            boolean isAppForground = TorbeNexUtility.isApplicationInForeground(context);
                            Log.i(TAG, "InstallNotifyThread isAppForground is " + isAppForground);
                            // Only background runs use up the remind budget. For example, a stored
                            // 10 is not over the limit and becomes 11; the next background run
                            // reads 11, cancels the alarm and stops reminding.
                            if (!isAppForground) {
                                Log.i(TAG, "InstallNotifyThread application is in background");
                                int currentRemind = CotaConfig.getDefault().readCotaAutoDownloadInstallRemidTimes();
                                Log.i(TAG, "InstallNotifyThread normal install currentRemind is " + currentRemind);
                                if (currentRemind > 10) {
                                    Log.i(TAG,
                                            "InstallNotifyThread normal install currentRemind over limit times, so stop remind again");
                                    TorbeNexUtility.cancelNextInstallDialogAlarm();
                                    return;
                                }
                                Log.i(TAG,
                                        "InstallNotifyThread normal install currentRemind not over limit times, add times");
                                CotaConfig.getDefault().writeCotaAutoDownloadInstallRemidTimes(currentRemind + 1);

                            }
                            // An alarm time of 0 is treated as no alarm by the check below.
                            long alarmTime = TorbeNexUtility.getNowAlarmTime(context);
                            long currentTime = System.currentTimeMillis();
                            Log.i(TAG, "InstallNotifyThread currentTime time is " + new Date(currentTime) + " ; "
                                    + currentTime);
                            Log.i(TAG, "InstallNotifyThread alarmTime time is " + new Date(alarmTime) + " ; "
                                    + alarmTime);
                            // An alarm within half an hour: postpone instead of reminding now
                            if (0 != alarmTime && Math.abs(alarmTime - currentTime) <= 1800000L) {
                                Log.i(TAG,
                                        "InstallNotifyThread alarm exist in half hour, do not start auto install, postpone the alarm");
                                TorbeNexConfig mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
                                int currentIndex = mTorbeNexConfig.getNextInstallRemindTimeArrayIndex();
                                Log.d(TAG, "currentIndex:" + currentIndex);
                                // The remind-time index is lowered by one before the alarm is
                                // registered again. It is never taken below 0.
                                if (currentIndex > 0) {
                                    mTorbeNexConfig.setNextInstallRemindTimeArrayIndex(currentIndex - 1);
                                }
                                TorbeNexUtility.registNextInstallDialogAlarm();
                                int currentRemind = CotaConfig.getDefault().readCotaAutoDownloadInstallRemidTimes();
                                Log.d(TAG, "currentRemind:" + currentRemind);
                                // The stored counter is decremented with no floor, so a stored 0
                                // becomes -1. On the foreground path no increment happened earlier
                                // in this run.
                                CotaConfig.getDefault().writeCotaAutoDownloadInstallRemidTimes(currentRemind - 1);
                                return;
                            }

                            int callState = TorbeNexUtility.getCallState(context);
                            Log.i(TAG, "callState = " + callState);
                            // When the phone is idle, the next reminder alarm is registered first
                            // and then the heads-up notification is shown. The notification
                            // targets the details activity with the tag reboot_to_install.
                            if (callState == TelephonyManager.CALL_STATE_IDLE) {
                                Log.i(TAG, "callstatie is CALL_STATE_IDLE");
                                TorbeNexUtility.registNextInstallDialogAlarm();
                                CotaUtils.showHeadsUpNotification(R.drawable.icon,
                                        context.getString(R.string.app_name), context
                                        .getString(R.string.notification_restart_update_new_version), context,
                                        CotaNewVersionDetailsActivity.class, "reboot_to_install");
                            } else {
                                // During a call or ringing, the index is lowered the same way as
                                // the postpone branch, the alarm is re-registered, and waiting for
                                // the call to end is started.
                                TorbeNexConfig mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
                                int currentIndex = mTorbeNexConfig.getNextInstallRemindTimeArrayIndex();
                                Log.i(TAG,
                                        "InstallNotifyThread in CALLING state, registNextInstallDialogAlarm getNextInstallRemindTimeArrayIndex is "
                                                + currentIndex);
                                if (currentIndex > 0) {
                                    mTorbeNexConfig.setNextInstallRemindTimeArrayIndex(currentIndex - 1);
                                }
                                TorbeNexUtility.registNextInstallDialogAlarm();
                                Log.i(TAG, "CotaInstallReceiver startWaitPhoneCallOver");
                                TorbeNexUtility.startWaitPhoneCallOver();
                            }
                        }
                    } else if ("huawei.android.intent.action.ACTION_AUTO_INSTALL_DIALOG".equals(action)) {
                        // This branch reads the call state straight from TelephonyManager. Both an
                        // idle phone and sufficient battery are needed to open the details
                        // activity; otherwise only the next alarm is registered.
                        TelephonyManager tm = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        int state = tm.getCallState();
                        // The battery initialization runs on every auto-install broadcast and
                        // always before the sufficiency check.
                        CotaUtils.initBatteryForFirstTime();
                        boolean isBatterySufficient = CotaUtils.isBatterySufficient();
                        Log.i(TAG, "state is " + state + ";isBatterySufficient is " + isBatterySufficient);
                        if ((state == TelephonyManager.CALL_STATE_IDLE) && isBatterySufficient) {
                            Log.i(TAG, "auto install");
                            forwardToCotaNewVersionDetailsActivity(context, true);
                        } else {
                            Log.i(TAG, "auto install not ready, regist next install alarm");
                            TorbeNexUtility.registNextInstallDialogAlarm();
                        }
                    } else if ("com.huawei.android.torbenex.action.NOTIFICATION_DECLINE".equals(action)) {
                        Log.i(TAG, "action is ACTION_NOTIFICATION_DECLINE");
                        TorbeNexUtility.cancelHeadsUpNotification();
                    } else if ("com.huawei.android.torbenex.action.NOTIFICATION_UPGRADE".equals(action)) {
                        Log.i(TAG, "action is ACTION_NOTIFICATION_UPGRADE");
                        // The details activity opens only when the phone is idle, but the heads-up
                        // notification is cancelled in every case. Unlike
                        // forwardToCotaNewVersionDetailsActivity, this launch adds no
                        // autoInstallFlag extra.
                        int callState = TorbeNexUtility.getCallState(context);
                        Log.i(TAG, "callState = " + callState);
                        if (callState == TelephonyManager.CALL_STATE_IDLE) {
                            Log.i(TAG, "auto install");
                            Intent to_intent = new Intent();
                            to_intent.setClass(context, CotaNewVersionDetailsActivity.class);
                            to_intent.setAction("PopRestartAndInstall");
                            to_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(to_intent);
                        }
                        Log.i(TAG, "CotaInstallReceiver, if user have handle Notification, cancel Notification.");
                        TorbeNexUtility.cancelHeadsUpNotification();
                    }
                } else {
                    // Any state other than 5 is only logged. No alarm is registered or cancelled,
                    // so a pending alarm keeps running.
                    Log.d(TAG,
                            "component.STATE is not TorbeNexConstant.Status.STATUS_VERIFY_SUCCESS,component.STATE="
                                    + component.STATE);
                }
            } else {
                Log.d(TAG, "components is null or components is empty");
                TorbeNexUtility.cancelNextInstallDialogAlarm();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action is dropped here before any thread is created.
        String action = intent.getAction();
        if (action == null) {
            Log.d(TAG, "action is null");
            return;
        }
        Runnable runnable = new InstallNotifyThread(context, intent);
        // A new thread is started for every broadcast, and its work goes on after onReceive has
        // returned.
        new Thread(runnable).start();
    }

    /**
     * Both callers in this file pass true. FLAG_ACTIVITY_NEW_TASK is required because the context
     * comes from a receiver rather than an Activity. FLAG_ACTIVITY_SINGLE_TOP delivers the intent
     * to an instance already on top instead of stacking a second one.
     */
    private void forwardToCotaNewVersionDetailsActivity(Context context, boolean autoInstallFlag) {
        Log.d(TAG, "enter CotaInstallReceiver---ACTION_COMMON_INSTALL_DIALOG,autoInstallFlag is " + autoInstallFlag);
        Intent to_intent = new Intent(context, CotaNewVersionDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("autoInstallFlag", autoInstallFlag);
        to_intent.putExtras(bundle);
        // The PopRestartAndInstall action matches the one set on the upgrade-notification launch,
        // so both paths reach the activity in the same way.
        to_intent.setAction("PopRestartAndInstall");
        to_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(to_intent);
    }
}
