package com.huawei.hms.dupdateengine.network.powerkit;

import android.util.Log;

import com.huawei.android.os.PowerKit;
import com.huawei.android.torbenex.TorbeNexApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks PowerKit for background resources while the app talks to a server. Each reason is applied once to
 * PowerKit however often it is asked for, and given back when the last user of it is done.
 */
public class PowerKitManager {
    private static final String TAG = "D_UPDATE_ENGINE_PowerKitManager";

    private static final PowerKitManager INSTANCE = new PowerKitManager();

    private final Map<String, Integer> users = new HashMap<>();

    private PowerKitManager() {
    }

    public static PowerKitManager getInstance() {
        return INSTANCE;
    }

    /**
     * The reason for a version check.
     *
     * @param isForeground whether the user started it
     * @return the reason
     */
    public static String getCheckReason(boolean isForeground) {
        return getGeneralReason(isForeground, "check");
    }

    /**
     * The reason for some work.
     *
     * @param isForeground whether the user started it
     * @param work the work
     * @return the reason
     */
    public static String getGeneralReason(boolean isForeground, String work) {
        return (isForeground ? "foreground " : "background ") + work;
    }

    /**
     * Asks for resources.
     *
     * @param timeoutMillis how long at most
     * @param reason why
     */
    public synchronized void applyForResourceUse(long timeoutMillis, String reason) {
        Integer count = users.get(reason);
        users.put(reason, count == null ? 1 : count + 1);
        if (count == null) {
            boolean isGranted = PowerKit.getInstance().applyForResourceUse(getPackageName(), timeoutMillis, reason);
            Log.i(TAG, "apply " + reason + ": " + isGranted);
        }
    }

    /**
     * Gives resources back.
     *
     * @param reason the reason they were asked for
     */
    public synchronized void unApplyForResourceUse(String reason) {
        Integer count = users.get(reason);
        if (count == null) {
            return;
        }
        if (count > 1) {
            users.put(reason, count - 1);
            return;
        }
        users.remove(reason);
        PowerKit.getInstance().unapplyForResourceUse(getPackageName(), reason);
    }

    private static String getPackageName() {
        return TorbeNexApplication.getContext().getPackageName();
    }
}
