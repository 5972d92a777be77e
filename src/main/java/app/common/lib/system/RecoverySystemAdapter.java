package app.common.lib.system;

import android.os.RecoverySystem;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;

/**
 * The system's recovery: reboots into the update that the recovery has prepared.
 */
public class RecoverySystemAdapter {
    /**
     * Reboots and applies the prepared update.
     *
     * @return false when the system could not be asked to (the caller reboots into the recovery itself)
     */
    public static boolean rebootToApplyUpdate() {
        try {
            RecoverySystem.rebootAndApply(TorbeNexApplication.getInstance(), "update", false);
            return true;
        } catch (IOException | RuntimeException e) {
            TorbeNexLog.error("RecoverySystemAdapter", "rebootToApplyUpdate: " + e.getMessage());
            return false;
        }
    }
}
