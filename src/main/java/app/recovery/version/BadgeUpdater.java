package app.recovery.version;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;

/**
 * The count of pending updates shown on the app's icon: the app's own count plus the all-scene devices'.
 */
public class BadgeUpdater {
    /** The broadcast that launchers read the badge from. */
    public static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setAllSceneCount(int count) {
        Context context = TorbeNexApplication.getInstance();
        prefs(context).edit().putInt("badge_all_scene", count).apply();
        updateBadge(context, prefs(context).getInt("badge_own", 0));
    }

    /**
     * Shows the count of the app's own pending updates (plus the all-scene ones) on the icon.
     *
     * @param context a context
     * @param count the app's own count
     */
    public static void updateBadge(Context context, int count) {
        prefs(context).edit().putInt("badge_own", count).apply();
        int total = count + prefs(context).getInt("badge_all_scene", 0);
        context.sendBroadcast(new Intent(ACTION_BADGE)
                .putExtra("badge_count_package_name", context.getPackageName())
                .putExtra("badge_count", total));
    }
}
