package app.upgrade.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.TorbeNexApplication;

import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

/**
 * The screens that actions lead to, and the app's events.
 */
public class ActionExtras {
    /**
     * The in-app broadcast of an event; its extra {@link #EXTRA_EVENT} names the event.
     */
    public static final String ACTION_EVENT = "com.huawei.android.torbenex.action.EVENT";

    /**
     * The name of the event.
     */
    public static final String EXTRA_EVENT = "event";

    /**
     * The update screen that the app opens (the launcher, which lists the update screens).
     *
     * @return the screen
     */
    public static Class<? extends Activity> getTargetActivityClass() {
        return MainEntranceActivity.class;
    }

    public static Class<? extends Activity> getMainEntranceClass() {
        return MainEntranceActivity.class;
    }

    public static Class<? extends Activity> getNotificationActivityClass() {
        return MainEntranceActivity.class;
    }

    public static Class<? extends Activity> getActionClass() {
        return MainEntranceActivity.class;
    }

    /**
     * The screen of a COTA update.
     *
     * @return the screen
     */
    public static Class<? extends Activity> getCotaPageActivityClass() {
        return CotaNewVersionDetailsActivity.class;
    }

    /**
     * Tells the app's receivers of an event (such as "SCREEN_OFF").
     *
     * @param event the event
     */
    public static void notifyEvent(String event) {
        Context context = TorbeNexApplication.getInstance();
        context.sendBroadcast(new Intent(ACTION_EVENT).putExtra(EXTRA_EVENT, event).setPackage(context.getPackageName()));
    }
}
