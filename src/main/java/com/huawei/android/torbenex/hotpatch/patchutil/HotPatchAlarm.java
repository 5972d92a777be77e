package com.huawei.android.torbenex.hotpatch.patchutil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.huawei.android.torbenex.hotpatch.HotPatchService;
import com.huawei.android.torbenex.hotpatch.ModemPatchResultService;

/**
 * The alarm that starts {@link HotPatchService} again ("hotpatch_install_check_action") when an install has given no
 * result in time.
 */
public final class HotPatchAlarm {
    private static final long CHECK_DELAY_MS = 30 * 60 * 1000L;

    private HotPatchAlarm() {
    }

    public static void setInstallAlarm(Context context) {
        resetInstallAlarm(context, SystemClock.elapsedRealtime() + CHECK_DELAY_MS);
    }

    /**
     * Sets the alarm.
     *
     * @param context a context
     * @param elapsedTime when it goes off, in elapsed real time
     */
    public static void resetInstallAlarm(Context context, long elapsedTime) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedTime, checkIntent(context));
        }
    }

    /**
     * Sets the alarm that starts {@link ModemPatchResultService} ("modem_patch_install_result_check_action") to record
     * the result that the modem writes after a patch is handed over.
     *
     * @param context a context
     */
    public static void setModemResultAlarm(Context context) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            Intent intent = new Intent("modem_patch_install_result_check_action")
                .setClass(context, ModemPatchResultService.class);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + CHECK_DELAY_MS,
                PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    public static void cancelInstallAlarm(Context context) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            alarmManager.cancel(checkIntent(context));
        }
    }

    private static PendingIntent checkIntent(Context context) {
        Intent intent = new Intent("hotpatch_install_check_action").setClass(context, HotPatchService.class);
        return PendingIntent.getService(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
