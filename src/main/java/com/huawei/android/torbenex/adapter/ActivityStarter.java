/*
 * Starts activities from any Context and swallows launch failures. Both entry points drop the call
 * when a required argument is null. They add FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, and they log any exception instead of rethrowing it, so callers get no signal that
 * nothing opened. Only startActivity tags the intent with the marker extra and reapplies
 * full-screen mode to the calling Activity.
 */
package com.huawei.android.torbenex.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.torbenex.util.UpdateViewUtils;
import com.huawei.android.torbenex.util.log.Logger;

/**
 * Activity跳转
 *
 */
public class ActivityStarter {
    /**
     * Boolean extra key that startActivity sets to true on every intent it launches;
     * startActivityWithOptions does not set it.
     */
    public static final String LAUNCH_FROM_OUC_KEY = "launchFromOuc";

    private ActivityStarter() {
    }

    /**
     * 启动Activity
     *
     * @param context 上下文
     * @param intent  startActivity需要的Intent
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        // Starting an activity from a non-Activity context such as an application or service
        // requires a new task, otherwise the platform rejects the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            intent.putExtra(LAUNCH_FROM_OUC_KEY, true);
            context.startActivity(intent);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                UpdateViewUtils.applyFullScreen(true, activity);
            }
        } catch (ActivityNotFoundException e) {
            Logger.error("TorbeNex", "failedToStartActivity" + ", ActivityNotFoundException : " + e.getMessage());
        } catch (Exception e) {
            Logger.error("TorbeNex", "failedToStartActivity");
        }
    }

    /**
     * 启动Activity
     *
     * @param context     上下文
     * @param intent      startActivity需要的Intent
     * @param activityLog options
     */
    public static void startActivityWithOptions(Context context, Intent intent, Bundle activityLog) {
        // The options bundle is mandatory here: a null bundle skips the launch entirely instead of
        // falling back to a plain start.
        if (context == null || intent == null || activityLog == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, activityLog);
        } catch (ActivityNotFoundException e) {
            Logger.error("TorbeNex", "failedToStartActivity" + ", ActivityNotFoundException");
        } catch (Exception e) {
            Logger.error("TorbeNex", "failedToStartActivity");
        }
    }
}
