// Stand-in for Huawei's StatusBarManagerEx: hands on to the hidden StatusBarManager.disable(int).
package com.huawei.android.app;

import android.app.StatusBarManager;
import android.content.Context;

/**
 * Status bar calls that the SDK hides.
 */
public class StatusBarManagerEx {
    /**
     * Disables status bar features (0 enables them all again).
     *
     * @param context a context
     * @param what StatusBarManager.DISABLE_* flags
     */
    public void disable(Context context, int what) {
        StatusBarManager statusBar = (StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE);
        if (statusBar != null) {
            statusBar.disable(what);
        }
    }
}
