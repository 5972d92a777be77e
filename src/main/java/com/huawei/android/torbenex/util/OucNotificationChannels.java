package com.huawei.android.torbenex.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notification channels.
 */
public class OucNotificationChannels {
    /**
     * Creates the channel if it does not exist yet and puts the notification in it; a channel whose id
     * ends with "_Low" has a low importance.
     *
     * @param context a context
     * @param builder the notification
     * @param channelId the channel
     */
    public static void applyChannel(Context context, Notification.Builder builder, String channelId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            int importance = channelId.endsWith("_Low")
                    ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT;
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, importance));
        }
        builder.setChannelId(channelId);
    }
}
