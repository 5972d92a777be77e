package com.huawei.android.torbenex.keyguardauth;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.keyguardauth.utils.KALog;
import com.huawei.android.torbenex.keyguardauth.utils.KeyguardAuthHandler;
import com.huawei.android.torbenex.keyguardauth.utils.KeyguardUtils;

public class KeyguardAuthEnterance {

    private static final String TAG = "KeyguardAuthEnterance";

    /**
     * do keyguard authentication.
     * @param context context
     * @param keyguardAuthHandler callback to handle result of keyguard authentication
     */
    public static void doKeyguardAuth(Context context, KeyguardAuthHandler keyguardAuthHandler) {
        KALog.d(TAG, "KeyguardAuth Enterance: do keyguard auth.");
        KeyguardUtils.registerKeyguardAuthHandler(keyguardAuthHandler);
        Intent intent = new Intent(context, KeyguardActivity.class);
        context.startActivity(intent);
    }

}
