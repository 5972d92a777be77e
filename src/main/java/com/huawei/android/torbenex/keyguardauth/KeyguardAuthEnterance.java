/*
 * Starts keyguard authentication by registering the caller's result handler with KeyguardUtils and
 * then launching KeyguardActivity from the given context.
 */
package com.huawei.android.torbenex.keyguardauth;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.keyguardauth.utils.KeyguardUtils;
import com.huawei.android.torbenex.keyguardauth.utils.SecurityMessageHandler;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class KeyguardAuthEnterance {

    private static final String TAG = "KeyguardAuthEnterance";

    /**
     * do keyguard authentication.
     * @param context context
     * @param keyguardAuthHandler callback to handle result of keyguard authentication
     */
    public static void doKeyguardAuth(Context context, SecurityMessageHandler keyguardAuthHandler) {
        TorbeNexLog.d(TAG, "KeyguardAuth Enterance: do keyguard auth.");
        // The handler is set before startActivity, so it is already in place when the activity is
        // launched.
        KeyguardUtils.setHandler(keyguardAuthHandler);
        Intent intent = new Intent(context, KeyguardActivity.class);
        context.startActivity(intent);
    }

}
