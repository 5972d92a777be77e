package com.huawei.android.torbenex.hotpatch.patchutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * The steps that each hot-patch install went through, kept so that an install can be resumed after the app
 * restarts.
 */
public final class InstallRecord {
    private static final String PREFS_NAME = "hot_patch_install_record";

    private InstallRecord() {
    }

    private static SharedPreferences prefs() {
        return TorbeNexApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Adds a step to the record of a patch kind.
     *
     * @param patchState the patch kind (1 kernel, 2 apk, 3 modem)
     * @param step the step
     */
    public static synchronized void appendRecord(int patchState, String step) {
        String key = String.valueOf(patchState);
        prefs().edit().putString(key, prefs().getString(key, "") + step + ",").apply();
    }

    public static boolean hasRecord(int patchState) {
        return !prefs().getString(String.valueOf(patchState), "").isEmpty();
    }

    public static synchronized void clear() {
        prefs().edit().clear().apply();
    }
}
