/*
 * Registers receivers on the application context as not exported, so other apps cannot send to
 * them, and sends broadcasts limited to this app's package.
 */
package a.c.l.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * In-app broadcasts: sent only to this app, received without export.
 */
public class BroadcastUtils {
    public static void register(BroadcastReceiver receiver, String action) {
        TorbeNexApplication.getInstance().registerReceiver(receiver, new IntentFilter(action),
                Context.RECEIVER_NOT_EXPORTED);
    }

    public static void unregister(BroadcastReceiver receiver) {
        try {
            TorbeNexApplication.getInstance().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // a repeated unregister only logs a warning.
            TorbeNexLog.warn("BroadcastUtils", "receiver not registered");
        }
    }

    public static void sendLocal(String action) {
        Context context = TorbeNexApplication.getInstance();
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
