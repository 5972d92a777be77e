package app.accessory.ota.ui.link;

import accessory.check.CheckRegistry;
import app.update.notify2.UpdateNotifierRegistry;

import android.app.Activity;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import ouc.activity.tracker.TopActivityTracker;

/**
 * The link between a device's update and its page: the statuses that reach the page go on to the device's
 * notification, and the page asks through it for the device to be upgraded.
 */
public class LinkStatusHandle {
    private static final String TAG = "A_OUC";

    private static final int MODE_ASKED = 2;

    private final String address;

    private volatile int status;

    LinkStatusHandle(String address) {
        this.address = address;
    }

    /**
     * A status of the device's update reached the page.
     *
     * @param newStatus the status
     */
    public void reportStatus(int newStatus) {
        status = newStatus;
        UpdateNotifierRegistry.getInstance(address).updateStateCode(newStatus);
    }

    /**
     * A status of the device's install; the same as {@link #reportStatus}.
     *
     * @param newStatus the status
     */
    public void setStatus(int newStatus) {
        reportStatus(newStatus);
    }

    /**
     * The user asked for the device's upgrade over the network that is up.
     *
     * @param networkType the network (0 for a mobile network)
     */
    public void connect(int networkType) {
        TorbeNexLog.info(TAG, "upgrade asked over network " + networkType + ", last status " + status);
        CheckRegistry.getOrCreateById(address).startUpgradeFlow(MODE_ASKED);
    }

    /**
     * A page shows the device: while it is on top, the device's notification stays away.
     *
     * @param activity the page
     */
    public void attachActivity(Activity activity) {
        TopActivityTracker.getInstance().addActivity(activity, address);
    }

    /**
     * The page lets the link go.
     */
    public void release() {
        AccessoryLinkManager.unbind(address);
    }
}
