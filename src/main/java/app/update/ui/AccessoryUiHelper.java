package app.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;

/**
 * Opens the accessory pages and fills their common parts (the device's icon, the feature lists).
 */
public final class AccessoryUiHelper {
    private static final String TAG = "A_OUC";

    private static final int CHECK_MODE_ASKED = 2;

    private AccessoryUiHelper() {
    }

    /**
     * Opens the page of a device.
     *
     * @param context a context
     * @param page the page
     * @param address the device's id
     */
    public static void startAddressActivity(Context context, Class<?> page, String address) {
        Intent intent = new Intent(context, page).putExtra(BaseActivity2.EXTRA_ADDRESS, address);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the page of a device from outside a page, in a task of its own.
     *
     * @param context a context
     * @param page the page
     * @param deviceId the device's id
     */
    public static void startAccessoryActivity(Context context, Class<?> page, String deviceId) {
        context.startActivity(new Intent(context, page).putExtra(BaseActivity2.EXTRA_ADDRESS, deviceId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Leaves the accessory page; back to the Bluetooth settings when the user came from there.
     *
     * @param activity the page
     * @param checkMode how the device's check was started: 2 when the user asked for it
     */
    public static void launchSettings(Activity activity, int checkMode) {
        TorbeNexLog.info(TAG, "launchSettings checkMode " + checkMode);
        if (checkMode == CHECK_MODE_ASKED) {
            activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
        activity.finish();
    }

    /**
     * Shows a device's icon.
     *
     * @param activity the page
     * @param view the icon's view
     * @param category the device's kind, such as TWS
     * @param name the name that the icon stands for
     */
    public static void setAccessoryIcon(Activity activity, ImageView view, String category, String name) {
        view.setImageResource(R.drawable.accessory_logo);
        view.setContentDescription(activity.getString(R.string.accessory_icon_description, category, name));
    }

    /**
     * Shows the modules of changelogs, a title and its lines for each; on a current version page without
     * changelog, the default one.
     *
     * @param activity the page
     * @param layout where the lists go
     * @param lists the modules of each changelog
     * @param isCurrentVersion true on the current version page
     */
    public static void showFeatureLists(Activity activity, LinearLayout layout, List<List<ChangelogXml.ModuleEntry>> lists,
        boolean isCurrentVersion) {
        layout.removeAllViews();
        if (lists.isEmpty() && isCurrentVersion) {
            layout.addView(line(activity, activity.getString(R.string.as_default_upgrade_changelog)));
            return;
        }
        for (List<ChangelogXml.ModuleEntry> modules : lists) {
            for (ChangelogXml.ModuleEntry module : modules) {
                layout.addView(line(activity, module.getModule()));
                for (String item : module.getItems()) {
                    layout.addView(line(activity, activity.getString(R.string.accessory_feature_item, item)));
                }
            }
        }
    }

    private static TextView line(Activity activity, String text) {
        TextView line = new TextView(activity);
        line.setText(text);
        return line;
    }
}
