/*
 * Launcher screen that starts a manual update check and lists the app's screens. onCreate builds
 * the item list behind an ArrayAdapter, wires the check button to startCheck, and lets the
 * customization object add COTA items. Each tap creates a CheckNewVersion that reports back
 * through onRefreshStart and onRefreshEnd, which drive the ring and the button. showKeptVersion
 * reads the file named by HotaSaver.FILE_NAME and shows its first component's version, both at
 * launch and after most checks. List items either carry an intent to a screen or a type that the
 * customization object handles.
 */
package com.huawei.android.torbenex.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.cota.ui.cota.CotaCurrentVersionDetailsActivity;
import com.huawei.android.cust.HwCustUtils;
import com.huawei.android.cust.cota.ui.HwCustMainEntranceActivity;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.allscene.ui.AllSceneDevicesActivity;
import com.huawei.android.torbenex.check.manual.CheckNewVersion;
import com.huawei.android.torbenex.checkflow.CheckFlowController;
import com.huawei.android.torbenex.romsurvey.SelectCountryActivity;
import com.huawei.android.torbenex.keyguardauth.KeyguardActivity;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.torbenex.ohupgrade.upgrade.ui.OHUpgradeActivity;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.util.HwAnimationReflection;
import com.huawei.torbenex.mvp.activity.ParaSettingActivity;
import com.huawei.torbenex.mvp.activity.ParaVersionActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;

/**
 * The launcher: the manual update check (its button, ring and state, which tells the new version that the check
 * kept), above the list of the screens of the app, each item opening its screen.
 */
public class MainEntranceActivity extends Activity implements CheckNewVersion.RefreshListener {
    /**
     * The adapter is built on this same list. Every add must therefore be followed by
     * notifyDataSetChanged for the list view to show it.
     */
    private final LinkedList<AdapterItem> mItemList = new LinkedList<>();

    private ArrayAdapter<AdapterItem> mAdapter;

    private HwCustMainEntranceActivity mHwCustMainEntranceActivity;

    private ProgressBar mRotatView;

    private Button mCheckNewVersionButton;

    private TextView mVersionCheckState;

    private TextView mNewVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_entrance);
        ListView listView = findViewById(android.R.id.list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mItemList);
        listView.setAdapter(mAdapter);
        // The clicked row is looked up by position in the list that backs the adapter.
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(mItemList.get(position)));
        mRotatView = findViewById(R.id.rotat_view);
        mCheckNewVersionButton = findViewById(R.id.check_new_version_button);
        mVersionCheckState = findViewById(R.id.version_check_state);
        mNewVersionCode = findViewById(R.id.new_version_code);
        mCheckNewVersionButton.setOnClickListener(view -> startCheck());
        addScreens();
        // Created after addScreens, so any COTA items it adds follow the built-in screens. It may
        // add them straight to mItemList, which is why the adapter is notified below.
        mHwCustMainEntranceActivity = (HwCustMainEntranceActivity) HwCustUtils.createObj(
                HwCustMainEntranceActivity.class, this);
        if (mHwCustMainEntranceActivity.isCotaConfigured()) {
            mHwCustMainEntranceActivity.addMainpageItemForCota(mItemList);
            if (mHwCustMainEntranceActivity.isNewCotaFound()) {
                mHwCustMainEntranceActivity.showNewCotaItem();
            }
            mAdapter.notifyDataSetChanged();
        }
        // While a COTA update is unfinished, the customization object takes over the ring, the
        // button and the state text, and the kept HOTA version is not shown.
        if (mHwCustMainEntranceActivity.isCotaUndone()) {
            mHwCustMainEntranceActivity.showCotaUndone(findViewById(R.id.circle_background), mRotatView,
                mCheckNewVersionButton, mVersionCheckState);
        } else {
            // At launch a missing or unreadable file shows no "no new version" text, only the
            // state view made visible.
            showKeptVersion(false);
        }
    }

    private void startCheck() {
        // A new checker is made on each tap with this activity as its listener. The button stays
        // disabled from onRefreshStart until a final status arrives.
        CheckNewVersion checkNewVersion = new CheckNewVersion(this);
        checkNewVersion.addRefreshListener(this);
        checkNewVersion.startCheck();
    }

    @Override
    public void onRefreshStart() {
        mRotatView.setVisibility(View.VISIBLE);
        mCheckNewVersionButton.setEnabled(false);
    }

    @Override
    public void onRefreshEnd(int status, List<SaveRequest> results, String reason, int checkType) {
        // A status that still means checking changes nothing, so the ring keeps turning and the
        // button stays disabled.
        if (status == CheckNewVersion.STATUS_CHECKING) {
            return;
        }
        mRotatView.setVisibility(View.GONE);
        mCheckNewVersionButton.setEnabled(true);
        // Only a COTA check that found a new version is shown through the customization object.
        // Every other outcome, including a COTA check with nothing new, shows the kept HOTA
        // version instead.
        if (checkType == CheckFlowController.CHECK_COTA && status == CheckNewVersion.STATUS_NEW_VERSION) {
            mHwCustMainEntranceActivity.setCotaNewVersionText(mNewVersionCode);
        } else {
            showKeptVersion(true);
        }
    }

    /**
     * Shows the new HOTA version that the check kept; after a check, that there is none when it kept none.
     *
     * @param isChecked whether a check has just ended
     */
    private void showKeptVersion(boolean isChecked) {
        String version;
        try {
            // Reads the whole file as UTF-8 text from the app's files directory.
            String json = new String(Files.readAllBytes(new File(getFilesDir(), HotaSaver.FILE_NAME).toPath()),
                StandardCharsets.UTF_8);
            // Any failure means no version: a missing file throws IOException, and an empty
            // component list or a malformed record throws a RuntimeException.
            version = new JsonHelper().fromJson(json, HotaSaver.class).getComponents().get(0).getVersion();
        } catch (IOException | RuntimeException e) {
            version = null;
        }
        if (version != null) {
            mVersionCheckState.setText(getString(R.string.check_new_version, version));
        } else if (isChecked) {
            mVersionCheckState.setText(R.string.check_no_new_version);
        }
        mVersionCheckState.setVisibility(View.VISIBLE);
    }

    private void addScreens() {
        addScreen(R.string.RomSurvey_overseas_app_title, SelectCountryActivity.class);
        addScreen(R.string.keyguard_screen_title, KeyguardActivity.class);
        addScreen(R.string.cota_screen_title, CotaNewVersionDetailsActivity.class);
        addScreen(R.string.settings_screen_title, HwSettingsActivity.class);
        addScreen(R.string.oh_upgrade_title, OHUpgradeActivity.class);
        addScreen(R.string.updates_privacy_notice, SystemUpdatePrivacyActivity.class);
        addScreen(R.string.para_version_title, ParaVersionActivity.class);
        addScreen(R.string.para_setting_title, ParaSettingActivity.class);
        addScreen(R.string.cota_old_strategy_title, com.huawei.android.cota.ui.cota.CotaStrategySelectActivity.class);
        addScreen(R.string.cota_current_version_screen_title, CotaCurrentVersionDetailsActivity.class);
        addScreen(R.string.as_devices_title, AllSceneDevicesActivity.class);
    }

    private void addScreen(int titleId, Class<? extends Activity> screen) {
        // Screen items get an empty version, so they show only their title, and type 0, so a click
        // uses the intent set next.
        AdapterItem item = new AdapterItem("", getString(titleId), 0);
        item.intent = new Intent(this, screen);
        mItemList.add(item);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds an item to the list.
     *
     * @param version the version shown under the title
     * @param title the title
     * @param type the screen that the item opens
     */
    public void addItemToList(String version, String title, int type) {
        // These items have no intent, so a click goes by their type. The null check allows calls
        // before onCreate has built the adapter.
        mItemList.add(new AdapterItem(version, title, type));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onItemClick(AdapterItem item) {
        // The intent wins over the type. Type 4 opens the current COTA version and type 5 the new
        // one; any other type without an intent does nothing.
        if (item.intent != null) {
            startActivity(item.intent);
        } else if (item.type == 4) {
            mHwCustMainEntranceActivity.itemClickForCotaCurrentVersion(new HwAnimationReflection(this));
        } else if (item.type == 5) {
            mHwCustMainEntranceActivity.itemClickForCotaNewVersion(new HwAnimationReflection(this));
        }
    }

    /**
     * An item of the main list.
     */
    public static class AdapterItem {
        public final String version;
        public final String title;
        public final int type;
        /**
         * Set only by addScreen, so items added through addItemToList keep it null.
         */
        Intent intent;

        public AdapterItem(String version, String title, int type) {
            this.version = version;
            this.title = title;
            this.type = type;
        }

        @Override
        public String toString() {
            // An empty version shows just the title; version "1.0" with title "COTA" shows "COTA
            // 1.0".
            return version.isEmpty() ? title : title + " " + version;
        }
    }
}
