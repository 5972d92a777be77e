package app.ouc.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.check.DeviceActionController;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.hms.dupdateengine.constant.UpgradeErrorCode;

import java.util.HashSet;
import java.util.Set;

/**
 * The dialog about the WLAN that a remote device's download waits for: the update engine downloads over WLAN only,
 * so when the phone has none the user may let the download go over mobile data.
 */
public final class WifiLocationDialogHelper {
    private static final Set<String> ASKED = new HashSet<>();

    private WifiLocationDialogHelper() {
    }

    /**
     * Asks, over the screen on top and once for each upgrade of the device, whether the download refused for want of
     * WLAN goes over mobile data; "yes" starts it again so.
     *
     * @param info the device
     */
    public static synchronized void showDialogsIfNeeded(AllSceneUpgradeInfo info) {
        Activity activity = BaseActivity.getTopActivity();
        if (info == null || activity == null || info.getErrorCode() != UpgradeErrorCode.DOWNLOAD_NETWORK_NOT_ALLOW
            || !ASKED.add(info.getDeviceId() + ":" + info.getTaskId())) {
            return;
        }
        new AlertDialog.Builder(activity)
            .setTitle(info.getDeviceName())
            .setMessage(R.string.as_wlan_unavailable_message)
            .setPositiveButton(R.string.core_yes,
                (dialog, which) -> DeviceActionController.getInstance().updateAllowingNetwork(activity, info))
            .setNegativeButton(R.string.core_no, null)
            .show();
    }
}
