/*
 * Default COTA hooks for the main entrance activity: each click and display method does nothing
 * and each query returns false, so callers treat COTA as unconfigured, disabled, absent, not found
 * and not installing. HwCustMainEntranceActivityImpl overrides each method with real behaviour.
 */
package com.huawei.android.cust.cota.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;
import com.huawei.android.torbenex.util.HwAnimationReflection;

import java.util.LinkedList;

public class HwCustMainEntranceActivity {
    /**
     * The activity argument is not stored here; HwCustMainEntranceActivityImpl keeps its own
     * reference.
     */
    public HwCustMainEntranceActivity(MainEntranceActivity mMainEntranceActivity) {
    }

    public void itemClickForCotaCurrentVersion(HwAnimationReflection hwAnimationReflection) {
    }

    public void itemClickForCotaNewVersion(HwAnimationReflection hwAnimationReflection) {
    }

    public boolean isCotaUndone() {
        return false;
    }

    public void setCotaNewVersionText(TextView newVersionCode) {
    }

    public boolean isCotaConfigured() {
        return false;
    }

    public boolean isCotaEnabled() {
        return false;
    }

    /**
     * Leaves the list unchanged, so no COTA item is shown.
     */
    public void addMainpageItemForCota(LinkedList<MainEntranceActivity.AdapterItem> mainpageItemList) {
    }

    public void showCotaUndone(ImageView circleBackground, ProgressBar rotatView, Button checkNewVersionButton, TextView mVersionCheckState) {
    }

    public boolean isCotaExists() {
        return false;
    }

    public boolean isNewCotaFound() {
        return false;
    }

    public void showNewCotaItem() {
    }

    public boolean isInstalling() {
        return false;
    }
}
