package com.huawei.android.torbenex.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The base of the app's screens; keeps the registry of the open screens.
 */
public abstract class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";

    private static final Map<String, Activity> ACTIVITIES = new LinkedHashMap<>();

    private static final String MAIN_ENTRANCE = MainEntranceActivity.class.getName();

    public static synchronized void registerActivity(String name, Activity activity) {
        ACTIVITIES.put(name, activity);
    }

    public static synchronized void unregisterActivity(String name, Activity activity) {
        if (ACTIVITIES.get(name) == activity) {
            ACTIVITIES.remove(name);
        }
    }

    /**
     * The screen registered last, or null.
     *
     * @return the top screen
     */
    public static synchronized Activity getTopActivity() {
        Activity top = null;
        for (Activity activity : ACTIVITIES.values()) {
            top = activity;
        }
        return top;
    }

    /**
     * Finishes the registered screens.
     *
     * @param isExceptMain true to keep the launcher screen
     */
    public static synchronized void clearAllActivitiesExceptMain(boolean isExceptMain) {
        TorbeNexLog.info(TAG, "clearAllActivitiesExceptMain " + isExceptMain);
        Activity main = ACTIVITIES.get(MAIN_ENTRANCE);
        for (Map.Entry<String, Activity> entry : ACTIVITIES.entrySet()) {
            if (!isExceptMain || !MAIN_ENTRANCE.equals(entry.getKey())) {
                entry.getValue().finish();
            }
        }
        ACTIVITIES.clear();
        if (isExceptMain && main != null) {
            ACTIVITIES.put(MAIN_ENTRANCE, main);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivity(getClass().getName(), this);
    }

    @Override
    protected void onDestroy() {
        unregisterActivity(getClass().getName(), this);
        super.onDestroy();
    }

    /**
     * Asks whether updates may download on their own over WLAN; "yes" turns the auto download on.
     *
     * @param onConfirmed run after the user agreed, or null
     * @return the dialog
     */
    public AlertDialog showAutoDownloadOverWifiDialog(Runnable onConfirmed) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.core_auto_download_title)
                .setMessage(R.string.core_auto_download_message)
                .setPositiveButton(R.string.core_yes, (d, which) -> {
                    TorbeNexApplication.getTorbeNexConfig().writeAutoDownloadSetting(true);
                    TorbeNexApplication.getConfig().setAutoDownloadConfirmed(true);
                    if (onConfirmed != null) {
                        onConfirmed.run();
                    }
                })
                .setNegativeButton(R.string.core_no, (d, which) ->
                        TorbeNexApplication.getConfig().setAutoDownloadConfirmed(true))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
