package com.huawei.android.torbenex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.TorbeNexApplication;

import java.util.UUID;

/**
 * The local id that identifies this install across reboots.
 */
public class KeyStatusUtils {
    /**
     * Creates and keeps the local id if there is none yet.
     */
    public static void saveLocalId() {
        SharedPreferences prefs = TorbeNexApplication.getInstance()
                .getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains("local_id")) {
            prefs.edit().putString("local_id", UUID.randomUUID().toString()).commit();
        }
    }
}
