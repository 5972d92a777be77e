/*
 * Shows the COTA update screen and forwards its lifecycle, new intents, back key and button clicks
 * to an UpgradeContract presenter. The presenter calls back into the view methods here to set
 * texts, progress, buttons, the loading indicator and dialogs. onCreate inflates the layout, looks
 * up every view and builds a CotaUpdatePresenter with a CotaUpdateModel; the presenter reference
 * arrives through attachPresenter. Buttons get click handlers only when the presenter calls
 * finishView. At most one dialog is held at a time, since each new one closes the previous.
 */
package com.huawei.android.torbenex.newUI.cota;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.cota.ui.presenter.CotaUpdatePresenter;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.newUtils.CotaConstants;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.torbenex.mvp.contract.UpgradeContract;

import java.util.List;

import ui.dialog.DialogFactory;
import ui.dialog.OucDialog;

/**
 * The COTA screen: the new COTA version, its changelog, the download and the install, run by
 * {@link CotaUpdatePresenter}. Its intent actions (Download, UseData, PopRestartAndInstall, PopUpActivity,
 * NetworkChangeToMobileData, CloseMobileDataDialog, JumpToRefreshInstallUI ...) go to the presenter.
 */
public class CotaNewVersionDetailsActivity extends BaseActivity implements UpgradeContract.UpgradeView {
    /**
     * Assigned only in attachPresenter. onCreate dereferences it right after building the
     * CotaUpdatePresenter, so attachPresenter must have run by the time that constructor returns.
     */
    private UpgradeContract.UpgradePresenter presenter;

    private TextView titleView;

    private TextView versionView;

    private TextView statusView;

    private ProgressBar progressBar;

    private ProgressBar loadingView;

    private TextView summaryView;

    private TextView warningView;

    private TextView messageView;

    private TextView changelogView;

    private Button mainButton;

    private Button pauseButton;

    private Button nightButton;

    private Button laterButton;

    /**
     * The one open dialog, or null. dismissDialog clears it, and showItem replaces it.
     */
    private OucDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cota_new_version_details);
        titleView = findViewById(R.id.cota_title);
        versionView = findViewById(R.id.cota_version);
        statusView = findViewById(R.id.cota_status);
        progressBar = findViewById(R.id.cota_progress);
        loadingView = findViewById(R.id.cota_loading);
        summaryView = findViewById(R.id.cota_summary);
        warningView = findViewById(R.id.cota_warning);
        messageView = findViewById(R.id.cota_message);
        changelogView = findViewById(R.id.cota_changelog);
        mainButton = findViewById(R.id.cota_button_main);
        pauseButton = findViewById(R.id.cota_button_pause);
        nightButton = findViewById(R.id.cota_button_night);
        laterButton = findViewById(R.id.cota_button_later);
        new CotaUpdatePresenter(this, this, new CotaUpdateModel(this));
        presenter.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        // The presenter is told before the framework pause runs. onResume does the reverse,
        // calling it after super.
        presenter.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.stop();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // started the activity.
        setIntent(intent);
        presenter.handleIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.refresh();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity by itself; the
        // presenter decides.
        presenter.onNavigateBack();
    }

    @Override
    public void attachPresenter(UpgradeContract.UpgradePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void finishView() {
        // The selected flag set by setSelected picks the action. Selected, with the install-now
        // label, starts the upgrade; otherwise the presenter's onBack runs.
        mainButton.setOnClickListener(v -> {
            if (mainButton.isSelected()) {
                presenter.prepareUpgrade();
            } else {
                presenter.onBack();
            }
        });
        pauseButton.setOnClickListener(v -> presenter.pauseDownload());
        nightButton.setOnClickListener(v -> presenter.startDownload());
        laterButton.setOnClickListener(v -> presenter.onCheckUpdate());
    }

    @Override
    public void showStatus(CotaConstants.CotaProgressViewStatus status, int progress) {
        // A status with text id 0 clears the text instead of passing 0 to getString.
        statusView.setText(status.getStatusTextId() == 0 ? "" : getString(status.getStatusTextId()));
        progressBar.setProgress(progress);
    }

    @Override
    public void showProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void setVisibility(boolean isVisible, boolean isDownloading) {
        mainButton.setVisibility(View.GONE);
        nightButton.setVisibility(View.GONE);
        pauseButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        pauseButton.setText(isDownloading ? R.string.cota_pause : R.string.cota_resume);
    }

    @Override
    public void hideButtons() {
        mainButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        nightButton.setVisibility(View.GONE);
        laterButton.setVisibility(View.GONE);
    }

    @Override
    public void setSelected(boolean isSelected) {
        mainButton.setSelected(isSelected);
        mainButton.setText(isSelected ? R.string.cota_install_now : R.string.cota_download);
        mainButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        // The night button shows only for the selected, install-now state and when
        // CotaUtils.needShowNightUpdate() allows it.
        nightButton.setVisibility(isSelected && CotaUtils.needShowNightUpdate() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {
        mainButton.setEnabled(isEnabled);
    }

    @Override
    public void setCheckable(boolean isCheckable) {
        laterButton.setVisibility(isCheckable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // setRefreshing and setEnabledState drive the same loading view, so whichever is called
        // last wins.
        loadingView.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabledState(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty() {
        hideButtons();
        statusView.setText(R.string.google_pai_cota_APK_installed_text);
    }

    @Override
    public void showEmptyState() {
        // Resets to the unselected download label with the main button enabled and the later
        // button hidden.
        setSelected(false);
        mainButton.setEnabled(true);
        laterButton.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        messageView.setText("");
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.GONE);
        messageView.setText(R.string.cota_authing);
    }

    @Override
    public void showItem(int dialogId, OucDialog.DialogListeners listeners) {
        // Any open dialog is closed first, so the dialog field never holds two dialogs.
        dismissDialog();
        OucDialog.Builder builder = DialogFactory.createBuilder(this, dialogId)
                .setTitle(getString(R.string.optimization_app_name)).setMessage(getString(dialogMessage(dialogId)))
                .setNeutralButton(listeners.positiveAction);
        if (listeners.negativeAction != null) {
            builder.setPositiveButton(listeners.negativeAction);
        }
        dialog = builder.build();
        if (listeners.dismissAction != null) {
            dialog.setOnDismissListener(d -> listeners.dismissAction.onDismiss(dialog));
        }
        dialog.show();
    }

    /**
     * Maps a dialog id to its message. For example, 612 gives the no-network text and 621 the
     * not-enough-space text; any unlisted id gives the download-failed text.
     */
    private static int dialogMessage(int dialogId) {
        switch (dialogId) {
            case 610:
                return R.string.cota_dialog_auth_failed;
            case 611:
                return R.string.cota_dialog_server_error;
            case 612:
                return R.string.core_no_network;
            case 613:
                return R.string.cota_dialog_update_forbidden;
            case 614:
                return R.string.cota_restart_remind_msg_plain;
            case 621:
                return R.string.core_space_not_enough_text;
            case 622:
                return R.string.cota_dialog_battery_low;
            case 623:
                return R.string.cota_dialog_file_missing;
            default:
                return R.string.cota_download_failed;
        }
    }

    @Override
    public void showCount(int dialogId) {
        dismissDialog();
    }

    @Override
    public void dismissDialog() {
        // Safe to call repeatedly: after the first call the field is null and later calls do
        // nothing.
        if (dialog != null) {
            dialog.dismissIfValid();
            dialog = null;
        }
    }

    @Override
    public void showChangelog(List<String> items, StringBuffer features) {
        // The feature text comes first, then each item on its own line with a bullet. The newline
        // is skipped while the text is empty, so "" with items A and B gives "• A\n• B", while
        // "New" gives "New\n• A\n• B".
        StringBuilder text = new StringBuilder(features);
        for (String item : items) {
            text.append(text.length() == 0 ? "" : "\n").append("\u2022 ").append(item);
        }
        changelogView.setText(text);
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showWarning(String warning) {
        warningView.setText(warning);
    }

    @Override
    public void showMessage(String message) {
        versionView.setText(message);
    }

    @Override
    public void showVersion(String version) {
        messageView.setText(version);
    }

    @Override
    public void showSummary(String summary) {
        summaryView.setText(summary);
    }

    @Override
    public void clearView() {
        dismissDialog();
    }

    @Override
    public void stop() {
        dismissDialog();
    }
}
