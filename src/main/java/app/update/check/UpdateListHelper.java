package app.update.check;

import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.check.DeviceStatus;
import app.update.accessory.AccessoryConfigManager;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.android.torbenex.util.IntentDataUtils;

/**
 * Tells the user how the last update of a page's device ended when it failed, with the message that the new
 * version's notify_custom.xml has for the failure.
 */
public final class UpdateListHelper {
    private UpdateListHelper() {
    }

    /**
     * Shows the message of the device's failed update, if there is one.
     *
     * @param activity the device's page
     */
    public static void showCheckResult(Activity activity) {
        String address = IntentDataUtils.getStringExtraOrDefault(activity.getIntent(), BaseActivity2.EXTRA_ADDRESS, "");
        AccessoryUpdateManager engine = CheckRegistry.getOrCreateById(address);
        int state = engine.getStateCode();
        if (state < DeviceStatus.STATUS_200 || state == DeviceStatus.STATUS_230) {
            return;
        }
        AccessoryConfigManager.getInstance().getStatusMessage(state, engine.getAccessoryRecord().getVersionId(),
            String.valueOf(state)).ifPresent(message -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
    }
}
