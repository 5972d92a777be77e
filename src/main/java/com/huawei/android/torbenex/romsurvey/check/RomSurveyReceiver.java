/*
 * Decides, on connectivity or airplane-mode broadcasts, whether to post a one-time survey reminder
 * notification. handleBroadcast is the entry point: it stops unless the overseas survey applies,
 * the stored survey flag is true and a network is available. It then reads the stored start time:
 * zero is replaced by the current time, and a positive value is compared with the current time.
 * Once more than a week has passed, the notification is posted, the flag is set to false and the
 * time-changed count is reset. This state is held through RomSurveyStore and
 * SharedPreferencesUtil.
 */
package com.huawei.android.torbenex.romsurvey.check;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.romsurvey.SelectCountryActivity;
import com.huawei.android.torbenex.romsurvey.SurveyDeclareActivity;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.datasource.RomSurveyStore;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

/**
 * Handles connectivity and airplane mode broadcasts for the rom survey reminder.
 */
public class RomSurveyReceiver {
    /**
     * The same id is used to create the channel and to tag the builder, so the notification always
     * lands in this low-importance channel.
     */
    private static final String channelId = "RomSurvey_Low";

    /**
     * Starts the one-week waiting period; it is called only when the stored start time is zero.
     */
    private void saveLastCheckTime(@NonNull Context context) {
        long currentTime = System.currentTimeMillis();

        // save current time as start time
        RomSurveyStore.writeStartTime(context, currentTime);
    }

    /**
     * send notification to register survey
     *
     * @param context context
     */
    private void showSurveyNotification(@NonNull Context context) {
        Intent intent = new Intent();
        // China builds open the declaration screen directly, while all other builds open country
        // selection first.
        if (!SurveyUtil.isChinaOptb()) {
            intent.setClassName(context, SelectCountryActivity.class.getName());
        } else {
            intent.setClassName(context, SurveyDeclareActivity.class.getName());
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_app);
        builder.setTicker(context.getString(R.string.RomSurvey_overseas_app_title));
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(context.getString(R.string.RomSurvey_overseas_app_title));
        builder.setContentText(context.getString(R.string.RomSurvey_overseas_notificationtext));
        builder.setContentIntent(pendingIntent);
        // Dismissing the notification sends this explicit broadcast to AutoCheckReceiver.
        builder.setDeleteIntent(PendingIntent.getBroadcast(context, 0, new Intent("com.huawei.usersurvey.deleteIntent")
                .setClass(context, AutoCheckReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        // The large icon is set only on devices that are neither phones nor tablets.
        if (!(DeviceUtils.isPhone() || DeviceUtils.isTablet())) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app));
        }

        NotificationChannel channel =
                new NotificationChannel(channelId, context.getString(R.string.optimization_app_software_update_name),
                        NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service nothing is posted, but checkReminderInterval still
        // clears the flag afterwards.
        if (manager == null) {
            return;
        }
        manager.createNotificationChannel(channel);

        builder.setChannelId(channelId);
        // The fixed id 1 means a repeated post replaces the earlier notification instead of adding
        // another.
        manager.notify(1, builder.getNotification());
    }

    /**
     * For example, with a startTime of 1,000,000,000,000 the reminder fires only when osTime
     * exceeds 1,000,604,800,000; exactly one week later is not enough.
     */
    private void checkReminderInterval(long startTime, long osTime, @NonNull Context context) {
        TorbeNexLog.info("SURV_OUC",
                "startTime=" + SurveyUtil.formatTime(startTime) + ", currentTime=" + SurveyUtil.formatTime(osTime));

        // 7 * 24 * 3600 * 1000 = 604800000L , one week in millisecond.
        long oneWeek = 604800000L;
        if (osTime > startTime + oneWeek) {
            showSurveyNotification(context);

            // if network is found,then send notification,set the flag is false;
            RomSurveyStore.writeRomSurveyFlag(context, "false");
            // Together with the flag above, this ends reminders: later broadcasts stop at the flag
            // check in handleBroadcast.
            SharedPreferencesUtil.setTimeChangedCount(context, 0);
        }
    }

    /**
     * handleBroadcast.
     *
     * @param context context
     * @param intent  intent
     */
    public void handleBroadcast(Context context, Intent intent) {
        TorbeNexLog.info("SURV_OUC", "onReceive");
        if (context == null || intent == null) {
            TorbeNexLog.error("SURV_OUC", "context or intent is null");
            return;
        }

        TorbeNexLog.info("SURV_OUC", "action=" + intent.getAction());
        if (!SurveyUtil.isOverseasSurvey()) {
            TorbeNexLog.info("SURV_OUC", "not support rom survey.");
            return;
        }

        // The store must be initialised before the flag is read below.
        SharedPreferencesUtil.init(context);
        boolean flag = RomSurveyStore.readRomSurveyFlag(context);
        TorbeNexLog.info("SURV_OUC", "romSurveyFlag = " + flag);
        // False means the reminder was already shown or the survey is off, so every broadcast is
        // ignored.
        if (!flag) {
            return;
        }

        // Only these two actions can advance the reminder; any other action is just logged.
        if (("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())
                || "android.intent.action.AIRPLANE_MODE".equals(intent.getAction()))) {
            // check network
            if (!SurveyUtil.isNetworkAvailable(context)) {
                TorbeNexLog.info("SURV_OUC", "has no ActiveNetwork");
                return;
            }

            long startTime = RomSurveyStore.readStartTime(context);
            TorbeNexLog.info("SURV_OUC", "startTime: " + SurveyUtil.formatTime(startTime));

            // no start time saved yet, record the current time
            if (startTime == 0) {
                // The first broadcast that arrives with a network starts the clock, and no
                // notification is checked on that call.
                saveLastCheckTime(context);
            } else if (startTime > 0) {
                // at least has one startTime
                long currentTime = System.currentTimeMillis();
                // A negative stored value skips this and falls through to the final branch.
                checkReminderInterval(startTime, currentTime, context);
            } else {
                // nothing to do
                TorbeNexLog.info("SURV_OUC", "nothing to do");
            }
        } else {
            TorbeNexLog.info("SURV_OUC", "intent.getAction()=" + intent.getAction());
        }
    }
}
