package app.update.view.main;

import app.check.contract.CheckContract;
import app.update.ui.AccessoryUiHelper;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.accessory.ui.mvp.view.activity.DetailVersionActivity;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.UpdateViewUtils;

import java.util.Collections;

/**
 * The view of the accessory check page: the device, the check's state and its button, and the menu of the
 * device's settings and current version.
 */
public class CheckUpdateView {
    private final BaseActivity2 activity;

    private CheckContract.VersionView presenter;

    private ImageView icon;

    private TextView name;

    private TextView version;

    private TextView status;

    private ProgressBar progress;

    private Button button;

    private boolean isNewVersionShown;

    public CheckUpdateView(BaseActivity2 activity) {
        this.activity = activity;
    }

    public void setPresenter(CheckContract.VersionView presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the page's layout.
     */
    public void onDetach() {
        activity.setContentView(R.layout.accessory_check);
        icon = activity.findViewById(R.id.accessory_check_icon);
        name = activity.findViewById(R.id.accessory_check_name);
        version = activity.findViewById(R.id.accessory_check_version);
        status = activity.findViewById(R.id.accessory_check_status);
        progress = activity.findViewById(R.id.accessory_check_progress);
        button = activity.findViewById(R.id.accessory_check_button);
        button.setOnClickListener(view -> {
            if (isNewVersionShown) {
                presenter.setDownloadEnabled(true);
            } else {
                presenter.resetState();
            }
        });
    }

    /**
     * Shows the menu of the device's settings and current version.
     */
    public void displayMenuLists() {
        activity.findViewById(R.id.accessory_menu_settings).setOnClickListener(view -> presenter.hideProgress());
        activity.findViewById(R.id.accessory_menu_current).setOnClickListener(view -> presenter.showLoading());
    }

    /**
     * Fits the page in the window.
     */
    public void onResume() {
        UpdateViewUtils.applyCutoutPadding(activity, activity.getWindow().getDecorView());
    }

    /**
     * Lays out the page's columns.
     */
    public void onDestroy() {
        UpdateViewUtils.setSplitColumnMargin(activity, Collections.singletonList(R.id.accessory_check_column),
            R.layout.accessory_check);
    }

    /**
     * The device's info is to be read: its parts are hidden.
     */
    public void onAttach() {
        button.setVisibility(View.GONE);
        version.setVisibility(View.GONE);
    }

    /**
     * The device's info is being read.
     */
    public void onRetry() {
        showStatus(activity.getString(R.string.accessory_reading), true);
    }

    /**
     * Reading the device's info failed: it is read again.
     */
    public void retryLoad() {
        onRetry();
        presenter.hideLoading();
    }

    /**
     * The device's info is known: its parts are shown.
     */
    public void prepareResult() {
        version.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    public void onNotify(String deviceName) {
        name.setText(deviceName);
    }

    public void onResult(String category, String deviceVersion) {
        AccessoryUiHelper.setAccessoryIcon(activity, icon, category, deviceVersion);
    }

    public void onVersionChanged(String currentVersion) {
        version.setText(activity.getString(R.string.accessory_current_version, currentVersion));
    }

    /**
     * Shows a new version found before, while the device is checked again.
     *
     * @param newVersion the version
     */
    public void showVersion(String newVersion) {
        status.setText(activity.getString(R.string.accessory_new_version, newVersion));
    }

    /**
     * The check runs.
     */
    public void onLoad() {
        showStatus(activity.getString(R.string.accessory_checking), true);
        button.setEnabled(false);
    }

    /**
     * No network: the check can't run.
     */
    public void onStop() {
        showStatus(activity.getString(R.string.accessory_no_network), false);
        showButton(R.string.accessory_check, false);
    }

    /**
     * The device is up to date.
     *
     * @param currentVersion the device's version
     * @param isFail true when no new version was found
     */
    public void onCheckChanged(String currentVersion, boolean isFail) {
        showStatus(activity.getString(R.string.accessory_latest), false);
        showButton(R.string.accessory_check, false);
    }

    /**
     * A new version waits for the device.
     *
     * @param newVersion the version
     */
    public void onError(String newVersion) {
        showStatus(activity.getString(R.string.accessory_new_version, newVersion), false);
        showButton(R.string.accessory_view_new_version, true);
    }

    /**
     * Opens the new version's page.
     *
     * @param address the device's id
     * @param isClick true when the user asked
     */
    public void onUpdateChecked(String address, boolean isClick) {
        AccessoryUiHelper.startAddressActivity(activity, DetailVersionActivity.class, address);
    }

    /**
     * The device went away; a new version waits for it when one was found.
     *
     * @param newVersion the version, or ""
     */
    public void showMessage(String newVersion) {
        showStatus(TextUtils.isEmpty(newVersion) ? activity.getString(R.string.accessory_disconnected)
            : activity.getString(R.string.accessory_disconnected_version, newVersion), false);
        button.setEnabled(false);
    }

    /**
     * The device is away.
     */
    public void onPause() {
        showMessage("");
    }

    /**
     * The page is hidden: its progress stops.
     */
    public void onReset() {
        progress.setVisibility(View.GONE);
    }

    private void showStatus(String text, boolean isRunning) {
        status.setText(text);
        progress.setVisibility(isRunning ? View.VISIBLE : View.GONE);
    }

    private void showButton(int text, boolean isNewVersion) {
        isNewVersionShown = isNewVersion;
        button.setText(text);
        button.setEnabled(true);
        button.setVisibility(View.VISIBLE);
    }
}
