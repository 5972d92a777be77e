/*
 * Starts the keyguard overlay activity in a new task after handing a result handler to
 * KeyguardUtils, passing isNewSystem and systemName as extras that KeyguardActivity reads in
 * readIntentExtras.
 */
package com.huawei.android.torbenex.keyguardauth;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.huawei.android.torbenex.adapter.ActivityStarter;
import com.huawei.android.torbenex.keyguardauth.utils.SecurityMessageHandler;
import com.huawei.android.torbenex.keyguardauth.utils.KeyguardUtils;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.CommonUtils;

public class KeyguardAuthEntrance {
    private static final String TAG = "KA_KeyguardAuthEntrance";

    private KeyguardAuthEntrance() {
    }

    /**
     * launch
     *
     * @param context Context
     * @param handler SecurityMessageHandler
     * @param isNewSystem boolean
     * @param systemName String
     */
    public static void launch(Context context, SecurityMessageHandler handler, boolean isNewSystem,
          @Nullable String systemName) {
        // A null context or handler starts nothing.
        if (context == null || handler == null) {
            return;
        }

        // Set before the start so the activity's sendMessage calls have a handler.
        KeyguardUtils.setHandler(handler);
        Intent intent = new Intent(context, KeyguardActivity.class);
        // NEW_TASK lets a non-Activity context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isNewSystem", isNewSystem);
        intent.putExtra("systemName", systemName);
        ActivityStarter.startActivity(context, intent);
        // Unless the config keeps the stack, other activities except the main one are cleared.
        if (!CommonUtils.shouldKeepActivityStack()) {
            BaseActivity.clearAllActivitiesExceptMain(false);
        }
    }
}
