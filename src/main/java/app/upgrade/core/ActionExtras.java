package app.upgrade.core;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * Events of the upgrade flow for the app's screens.
 */
public final class ActionExtras {
    /**
     * The in-app broadcast of an event, with the event in the extra "event".
     */
    public static final String ACTION_EVENT = "com.huawei.android.torbenex.action.UPGRADE_EVENT";

    private ActionExtras() {
    }

    /**
     * Tells the app's screens of an event.
     *
     * @param event the event, such as "SCREEN_OFF"
     */
    public static void notifyEvent(String event) {
        Context context = TorbeNexApplication.getContext();
        context.sendBroadcast(new Intent(ACTION_EVENT).setPackage(context.getPackageName()).putExtra("event", event));
    }
}
