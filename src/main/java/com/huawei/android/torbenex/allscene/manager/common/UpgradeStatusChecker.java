package com.huawei.android.torbenex.allscene.manager.common;

/**
 * Rules on the statuses of the all-scene devices.
 */
public final class UpgradeStatusChecker {
    private static final int CHANNEL_ACCESSORY = 1;

    private static final int STATUS_NEW_VERSION = 20;

    private static final int STATUS_ACCESSORY_FAILED = 90;

    private UpgradeStatusChecker() {
    }

    /**
     * Whether a status changes the count of pending upgrades on the app's icon: a new version was found, or the
     * upgrade failed (an accessory's status 90; a device of the update engine reports an error code).
     *
     * @param channel the device's channel
     * @param status its status
     * @param errorCode its error code
     * @return true when the badge is to be counted again
     */
    public static boolean needUpdateBadge(int channel, int status, int errorCode) {
        if (status == STATUS_NEW_VERSION) {
            return true;
        }
        return channel == CHANNEL_ACCESSORY ? status == STATUS_ACCESSORY_FAILED : errorCode != 0;
    }
}
