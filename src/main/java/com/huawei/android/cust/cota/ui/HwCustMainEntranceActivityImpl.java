/*
 * Supplies the COTA parts of the main entrance screen. Clicks on the current-version and
 * new-version items open the matching pages. Current-version and new-version list items get text
 * taken from the version tracker, CotaConfig or a custom version number. State queries delegate to
 * CotaProxy and CotaConfig. The activity given to the constructor is the context for intents and
 * resources and also the list that showNewCotaItem adds to.
 */
package com.huawei.android.cust.cota.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.cota.ui.cota.CotaCurrentVersionDetailsActivity;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.cota.util.CotaVersionTracker;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;
import com.huawei.android.torbenex.util.HwAnimationReflection;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.util.LinkedList;

public class HwCustMainEntranceActivityImpl extends HwCustMainEntranceActivity {
    Context mContext;
    /**
     * Fetched once when the object is built, before the constructor body runs; it supplies the
     * checking status that blocks both clicks.
     */
    TorbeNexConfig mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
    MainEntranceActivity mMainEntranceActivity;

    public HwCustMainEntranceActivityImpl(MainEntranceActivity mMainEntranceActivity) {
        super(mMainEntranceActivity);
        this.mMainEntranceActivity = mMainEntranceActivity;
        // The activity doubles as the context, so pages started here are launched from an
        // activity.
        this.mContext = mMainEntranceActivity;
    }

    public void itemClickForCotaCurrentVersion(HwAnimationReflection hwAnimationReflection) {
        Log.i("OUC_COTA", "click cota version item");
        // While the checking status is 2 the click is ignored and no page opens; the new-version
        // click has the same guard.
        if (this.mTorbeNexConfig.getCheckingStatus() == 2) {
            Log.i("OUC_COTA", "[COTA]click cota version item,when checking new version,do not goto page");
            return;
        }
        Intent intent = new Intent(this.mContext, CotaCurrentVersionDetailsActivity.class);
        // 805306368 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP.
        intent.setFlags(805306368);
        this.mContext.startActivity(intent);
        hwAnimationReflection.overrideTransition(1);
    }

    public void itemClickForCotaNewVersion(HwAnimationReflection hwAnimationReflection) {
        Log.i("OUC_COTA", "click cota version item");
        if (this.mTorbeNexConfig.getCheckingStatus() == 2) {
            Log.i("OUC_COTA", "[main_flow]click cota version item,when checking new version,do not goto page");
            return;
        }
        Log.i("OUC_COTA", "[main_flow]click cota version item, setLogoUIChecked to true and go to new version page.");
        // Set before the page is chosen, so the logo is marked checked on every path, including
        // strategy select.
        CotaConfig.getDefault().setLogoUIChecked(true);
        XmlManager.NewVersionInfoXML.CotaComponent component = CotaProxy.getInstance().getCotaComponent(this.mContext);
        Log.i("OUC_COTA", "component.STATE:" + component.STATE);
        Intent intent;
        // Branch order: a verified package goes to the new-version page with the auto-check
        // action; otherwise STATE 0 plus the operator check opens strategy select; anything else
        // opens the new-version page with no action.
        if (CotaProxy.getInstance().isCotaVerifySuccess(this.mContext)) {
            Log.i("OUC_COTA", "click cota version item isCotaVerifySuccess go CotaNewVersionDetailsActivity");
            intent = new Intent(this.mContext, CotaNewVersionDetailsActivity.class);
            intent.setAction("huawei.android.intent.action.AUTO_CHECK_FOR_NEW_VERSION");
            // 536870912 is FLAG_ACTIVITY_SINGLE_TOP, reusing the page if it is already on top.
            intent.setFlags(536870912);
            this.mContext.startActivity(intent);
        } else if (component.STATE == 0 && CotaUtils.isVodafone()) {
            Log.i("OUC_COTA", "click cota version item, go CotaStrategySelectActivity");
            CotaUtils.goStrategySelectPage(this.mContext);
        } else {
            Log.i("OUC_COTA", "click cota version item, else go CotaNewVersionDetailsActivity");
            intent = new Intent(this.mContext, CotaNewVersionDetailsActivity.class);
            intent.setFlags(536870912);
            this.mContext.startActivity(intent);
        }
        hwAnimationReflection.overrideTransition(1);
    }

    public boolean isCotaUndone() {
        return CotaProxy.getInstance().isCotaUndone();
    }

    public void setCotaNewVersionText(TextView newVersionCode) {
        newVersionCode.setText(CotaVersionTracker.getNewCotaVersion(this.mContext));
    }

    /**
     * Adds nothing unless COTA has been upgraded. Version precedence: a non-empty custom number
     * beats the simple/normal version, which beats the tracker's current version; e.g. tracker
     * "A", simple package "B", custom "C" shows "C", and with an empty custom number "B".
     */
    public void addMainpageItemForCota(LinkedList<MainEntranceActivity.AdapterItem> mainpageItemList) {
        if (CotaUtils.isCotaUpgraded(this.mContext)) {
            String title;
            String displayVersion = CotaVersionTracker.getCurrentCotaVersion();
            boolean isSimpleOrNormalPackage = CotaUtils.isSimpleOrNormalPackage(this.mContext);
            if (isSimpleOrNormalPackage) {
                displayVersion = CotaConfig.getDefault().getSimpleOrNormalVersion();
            }
            String customVersionNumber = CotaConfig.getDefault().getCustomVerionNumber();
            Log.d("OUC_COTA", "customVersionNumber:" + customVersionNumber);
            if (!TextUtils.isEmpty(customVersionNumber)) {
                displayVersion = customVersionNumber;
            }
            // The title string depends on the operator check; both branches read it from resources
            // through the activity.
            if (CotaUtils.isVodafone()) {
                title = this.mContext.getResources().getString(R.string.vdf_notification_title);
            } else {
                title = this.mContext.getResources().getString(R.string.cota_current_version);
            }
            mainpageItemList.add(new MainEntranceActivity.AdapterItem(displayVersion, title, 4));
            return;
        }
        Log.d("OUC_COTA", "Cota is not upgraded, don't show current COTA version item");
    }

    /**
     * rotatView may be null and is then skipped; the other three views must be non-null.
     */
    public void showCotaUndone(ImageView rotatCircle, ProgressBar rotatView, Button mCheckNewVersionButton, TextView mVersionCheckState) {
        Log.i("OUC_COTA", "showCotaUndone");
        if (rotatView != null) {
            rotatView.setVisibility(8);
        }
        mCheckNewVersionButton.setClickable(true);
        mCheckNewVersionButton.setEnabled(true);
        mCheckNewVersionButton.setAlpha(1.0f);
        // The button is reset to enabled, clickable, opaque and labelled, yet hidden with
        // View.GONE (8).
        mCheckNewVersionButton.setVisibility(8);
        mCheckNewVersionButton.setText(R.string.Emotion_30_check_for_update);
        // View.INVISIBLE (4) hides the state text but keeps its layout space.
        mVersionCheckState.setVisibility(4);
    }

    public boolean isCotaExists() {
        return CotaProxy.getInstance().isCotaExists(this.mContext);
    }

    /**
     * Both lookups always run; the result is true only when the found status and the secure-table
     * value are both nonzero.
     */
    public boolean isNewCotaFound() {
        boolean isNewCotaFound;
        boolean isNewCotaExists = true;
        if (CotaUtils.getStatusForNewCotaFound(this.mContext) != 0) {
            isNewCotaFound = true;
        } else {
            isNewCotaFound = false;
        }
        if (TorbeNexUtility.getHwNewSecureTable(this.mContext) == 0) {
            isNewCotaExists = false;
        }
        if (!isNewCotaFound || !isNewCotaExists) {
            return false;
        }
        return true;
    }

    /**
     * Uses the custom version number if non-empty, else the tracker's new version; a null result
     * adds no item, while an empty string is still added.
     */
    public void showNewCotaItem() {
        String title;
        String newCotaNameVersion = CotaVersionTracker.getNewCotaVersion(this.mContext);
        String customVersionNumber = CotaConfig.getDefault().getCustomVerionNumber();
        Log.d("OUC_COTA", "customVersionNumber:" + customVersionNumber);
        if (!TextUtils.isEmpty(customVersionNumber)) {
            newCotaNameVersion = customVersionNumber;
        }
        Log.i("OUC_COTA", "showNewCotaItem newCotaVersionName:" + newCotaNameVersion);
        if (newCotaNameVersion == null) {
            return;
        }
        if (CotaUtils.isVodafone()) {
            title = this.mContext.getResources().getString(R.string.vdf_notification_title);
        } else {
            title = this.mContext.getResources().getString(R.string.cota_new_version);
        }
        // Unlike addMainpageItemForCota, which fills a caller's list, this adds straight to the
        // activity's list.
        this.mMainEntranceActivity.addItemToList(newCotaNameVersion, title, 5);
    }

    public boolean isCotaConfigured() {
        return CotaConfig.getDefault().isCotaConfigured();
    }

    public boolean isCotaEnabled() {
        return CotaConfig.getDefault().isCotaEnabled();
    }

    public boolean isInstalling() {
        return CotaProxy.getInstance().isInstalling();
    }
}
