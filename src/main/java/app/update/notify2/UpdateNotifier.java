package app.update.notify2;

import accessory.check.CheckRegistry;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.accessory.ui.mvp.view.activity.CheckActivity;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.OucNotificationChannels;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import ouc.activity.tracker.TopActivityTracker;

/**
 * The notification of one accessory's update, shown while none of its pages is on top: a new version, the update
 * running, or the update done. Tapping it opens the device's check page.
 */
public class UpdateNotifier {
    private static final String TAG = "A_OUC";

    private static final String CHANNEL = "TorbeNex_Accessory";

    private final String address;

    private boolean isShowing;

    UpdateNotifier(String address) {
        this.address = address;
    }

    /**
     * Removes the device's notification (one of its pages is shown).
     */
    public synchronized void cancel() {
        isShowing = false;
        manager().cancel(address, R.string.accessory_notify_new_version);
    }

    /**
     * The device's page is left: shows the notification that its firmware state asks for, if any.
     *
     * @param state the firmware state
     */
    public synchronized void onFirmwareStatus(int state) {
        int text = textOf(state);
        if (text == 0) {
            cancel();
            return;
        }
        Context context = TorbeNexApplication.getInstance();
        Intent intent = new Intent(context, CheckActivity.class).putExtra(BaseActivity2.EXTRA_ADDRESS, address)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = new Notification.Builder(context)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(CheckRegistry.getOrCreateById(address).getDescription())
            .setContentText(context.getString(text))
            .setContentIntent(PendingIntent.getActivity(context, address.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
            .setOngoing(text == R.string.accessory_notify_updating)
            .setAutoCancel(text != R.string.accessory_notify_updating);
        OucNotificationChannels.applyChannel(context, builder, CHANNEL);
        manager().notify(address, R.string.accessory_notify_new_version, builder.build());
        isShowing = true;
        TorbeNexLog.info(TAG, "notify firmware state " + state);
    }

    /**
     * The device's state changed: the notification follows it, unless the device's page is on top.
     *
     * @param state the device's state
     */
    public synchronized void updateStateCode(int state) {
        if (isShowing || !TopActivityTracker.getInstance().isTopActivityMatched(address)) {
            onFirmwareStatus(state);
        }
    }

    private static int textOf(int state) {
        switch (state) {
            case 30:
                return R.string.accessory_notify_new_version;
            case 50:
            case 110:
            case 180:
            case 185:
                return R.string.accessory_notify_updating;
            case 190:
                return R.string.accessory_notify_finished;
            default:
                return 0;
        }
    }

    private static NotificationManager manager() {
        return TorbeNexApplication.getInstance().getSystemService(NotificationManager.class);
    }
}
