/*
 * Clears a leftover keyguard "on top" flag in secure settings: init reads the value, resets 1 to 0
 * and notifies that setting's observers.
 */
package com.huawei.android.torbenex;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.huawei.android.torbenex.util.log.Log;

class KeyGuardAbnormalProcess {
    private static final int TORBENEX_KEYGUARD_DEF_VALUE = 2;
    private static final int TORBENEX_KEYGUARD_NOT_ON_TOP = 0;
    private static final int TORBENEX_KEYGUARD_ON_TOP = 1;
    private static final String KEY_TORBENEX_KEYGUARD_VIEW_ON_TOP = "torbenex_keyguard_view_on_top";

    public static void init(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Starts at the default 2, so the log shows 2 if the read fails.
        int kgViewType = 2;
        boolean bTop = false;
        try {
            kgViewType = Settings.Secure.getInt(cr, KEY_TORBENEX_KEYGUARD_VIEW_ON_TOP, 2);
            // Only exactly 1 counts as on top; 0, 2 or any other value writes nothing.
            if (1 == kgViewType) {
                bTop = true;
            } else {
                bTop = false;
            }
        } catch (Exception e) {
            // Any exception leaves kgViewType at 2 and bTop false, so nothing is written.
            Log.e("TorbeNex", "not found ky on top");
        }
        // A leftover "on top" flag is reset and observers are notified
        if (bTop) {
            Settings.Secure.putInt(cr, KEY_TORBENEX_KEYGUARD_VIEW_ON_TOP, 0);
            cr.notifyChange(Settings.Secure.getUriFor(KEY_TORBENEX_KEYGUARD_VIEW_ON_TOP), null);
        }
        Log.i("TorbeNex", "kgViewType:" + kgViewType + " bTop:" + bTop);
    }
}
