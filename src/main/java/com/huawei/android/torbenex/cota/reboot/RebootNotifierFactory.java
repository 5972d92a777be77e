/*
 * Maps a reboot type code to the notifier that reports install progress for that mode.
 */
package com.huawei.android.torbenex.cota.reboot;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class RebootNotifierFactory {
    private static final String TAG = "COTA_OUC";

    public static RebootNotifier create(int rebootTpye) {
        RebootNotifier instance = null;
        // Types 1 and 3 both use HalfRebootNotifier. Any code outside 0 to 3 returns null, which
        // callers must handle.
        switch (rebootTpye) {
            case 0:
                TorbeNexLog.info(TAG, "CotaInstall.TYPE_DIRECT_REBOOT");
                // Type 0 reuses the shared instance, so its progress dialog survives across create
                // calls. The other types get a new object each time.
                instance = DirectRebootNotifier.getInstance();
                break;
            case 1:
                TorbeNexLog.info(TAG, "CotaInstall.TYPE_HALF_REBOOT");
                instance = new HalfRebootNotifier();
                break;
            case 2:
                TorbeNexLog.info(TAG, "CotaInstall.TYPE_FREE_REBOOT");
                instance = new FreeRebootNotifier();
                break;
            case 3:
                TorbeNexLog.info(TAG, "CotaInstall.TYPE_ENHANCED_HALF_REBOOT");
                instance = new HalfRebootNotifier();
                break;
        }
        return instance;
    }
}
