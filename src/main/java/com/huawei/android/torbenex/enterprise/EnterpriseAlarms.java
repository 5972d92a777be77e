package com.huawei.android.torbenex.enterprise;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.enterprise.receiver.EnterpriseReceiver;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;
import com.huawei.android.torbenex.util.config.LongTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * The reminder alarms of an enterprise update: one while its download waits, one while its install waits. Each fires
 * {@link EnterpriseReceiver}; the n-th reminder comes {@link #REMIND_HOURS}[n] hours after the previous one (the last
 * interval repeats).
 */
public final class EnterpriseAlarms {
    /**
     * Action of the download reminder.
     */
    public static final String ACTION_DOWNLOAD_REMIND = "huawei.android.torbenex.intent.action.ACTION_DOWNLOAD_REMIND";

    /**
     * Action of the install reminder.
     */
    public static final String ACTION_INSTALL_REMIND = "huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG";

    /**
     * Hours between reminders, by reminder index.
     */
    static final long[] REMIND_HOURS = {4, 24, 72};

    private static final String TAG = "E_OUC";

    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    private EnterpriseAlarms() {
    }

    /**
     * Arms the next download reminder.
     */
    public static void registerDownloadReminder() {
        register(Reminder.DOWNLOAD);
    }

    /**
     * Arms the next install reminder.
     */
    public static void registerInstallReminder() {
        register(Reminder.INSTALL);
    }

    /**
     * Cancels the download reminder and starts its intervals over.
     */
    public static void cancelDownloadReminder() {
        cancel(Reminder.DOWNLOAD);
    }

    /**
     * Cancels the install reminder and starts its intervals over.
     */
    public static void cancelInstallReminder() {
        cancel(Reminder.INSTALL);
    }

    private static void register(Reminder reminder) {
        int current = reminder.index.readValue();
        long now = System.currentTimeMillis();
        long next = now + REMIND_HOURS[Math.min(current, REMIND_HOURS.length - 1)] * HOUR_MILLIS;
        alarmManager().set(AlarmManager.RTC_WAKEUP, next, buildIntent(reminder));
        reminder.index.writeValue(current + 1);
        reminder.remindTime.writeValue(next);
        reminder.registerTime.writeValue(now);
        TorbeNexLog.info(TAG, "register " + reminder.action + " reminder " + (current + 1) + " at " + next);
    }

    private static void cancel(Reminder reminder) {
        alarmManager().cancel(buildIntent(reminder));
        reminder.index.writeValue(0);
        reminder.remindTime.writeValue(0);
        reminder.registerTime.writeValue(0);
        TorbeNexLog.info(TAG, "cancel " + reminder.action + " reminder");
    }

    private static PendingIntent buildIntent(Reminder reminder) {
        Context context = TorbeNexApplication.getInstance();
        Intent intent = new Intent(context, EnterpriseReceiver.class).setAction(reminder.action);
        return PendingIntent.getBroadcast(context, reminder.requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarmManager() {
        return TorbeNexApplication.getInstance().getSystemService(AlarmManager.class);
    }

    /**
     * A reminder: its alarm's action and request code, and where its state is kept.
     */
    private enum Reminder {
        DOWNLOAD(ACTION_DOWNLOAD_REMIND, 1601, IntTypeConfigEnum.ENTERPRISE_DOWNLOAD_REMIND_TIME_ARRAY_INDEX,
            LongTypeConfigEnum.ENTERPRISE_NEXT_DOWNLOAD_REMIND_TIME,
            LongTypeConfigEnum.NEXT_ENTERPRISE_DOWNLOAD_REMIND_REGISTER_TIME),
        INSTALL(ACTION_INSTALL_REMIND, 1602, IntTypeConfigEnum.ENTERPRISE_INSTALL_REMIND_TIME_ARRAY_INDEX,
            LongTypeConfigEnum.NEXT_ENTERPRISE_INSTALL_REMIND_TIME,
            LongTypeConfigEnum.NEXT_ENTERPRISE_INSTALL_REMIND_REGISTER_TIME);

        final String action;

        final int requestCode;

        final IntTypeConfigEnum index;

        final LongTypeConfigEnum remindTime;

        final LongTypeConfigEnum registerTime;

        Reminder(String action, int requestCode, IntTypeConfigEnum index, LongTypeConfigEnum remindTime,
                LongTypeConfigEnum registerTime) {
            this.action = action;
            this.requestCode = requestCode;
            this.index = index;
            this.remindTime = remindTime;
            this.registerTime = registerTime;
        }
    }
}
