/*
 * Base activity that sets the theme and window chrome in onCreate and keeps orientation, notch
 * mode and landscape margins applied. A subclass passes a layout view id through setViewId. When
 * that id is non-zero, onResume and onConfigurationChanged apply setLandColumnMargin to the view,
 * logging and swallowing any exception. onCreate itself applies no margin, so the first margin is
 * set at onResume.
 */
package com.huawei.android.torbenex.romsurvey;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.util.UpdateViewUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class ThemedActivity extends Activity {

    /**
     * 0 means no view is set, and margin updates are skipped.
     */
    private int viewId = 0;

    protected void setViewId(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        UpdateViewUtils.lockOrientation(this);
        UpdateViewUtils.setNotchDisplayMode(this);
        // findViewById can return null when the id is not in the current layout. Any exception
        // from the margin call is caught and logged as "id is not found".
        try {
            if (viewId != 0) {
                UpdateViewUtils.setLandColumnMargin(this, findViewById(viewId));
            }
        } catch (Exception e) {
            TorbeNexLog.error("SURV_OUC", "id is not found");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Clearing the translucent bar flags and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window draw opaque status and navigation bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.setTheme(R.style.Theme_Harmony);
        // Same class check as SurveyDeclareActivity. It must run before a subclass sets its
        // content view.
        if (!SurveyUtil.isClassAvailable("com.huawei.android.app.WallpaperManagerEx")) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        UpdateViewUtils.applyCutoutPadding(this, getWindow().getDecorView());
        UpdateViewUtils.lockOrientation(this);
        UpdateViewUtils.setNotchDisplayMode(this);
        // The action bar is hidden only when the window has one.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reapplied on every resume, so a margin lost while the activity was paused is
            // restored.
            if (viewId != 0) {
                UpdateViewUtils.setLandColumnMargin(this, findViewById(viewId));
            }
        } catch (Exception e) {
            TorbeNexLog.error("SURV_OUC", "id is not found");
        }

    }
}
