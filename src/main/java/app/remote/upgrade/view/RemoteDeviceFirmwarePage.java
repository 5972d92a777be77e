/*
 * Shows a remote device's firmware page inside a given Activity and changes its views when the
 * presenter calls in. The calls must come in this order: initTheme, then showLayout, then
 * bindView, because setTheme must come before setContentView and findViewById only finds views
 * once the layout is set. setPresenter must also run before setupLayout and before the first
 * button click, because both use the presenter. updateView turns a status into the visibility of
 * the progress bar, the button's label and whether it is enabled, and the wait tip. The changelog
 * area is a list of plain text lines that the show methods clear or append to.
 */
package app.remote.upgrade.view;

import android.app.Activity;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.upgrade.scene.view.SceneUpgradeHandler;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.torbenex.mvp.transition.OucTransition;

import java.util.Arrays;
import java.util.List;

/**
 * The views of a remote all-scene device's firmware page ({@link RemoteDeviceFirmwareActivity}).
 */
public class RemoteDeviceFirmwarePage implements RemoteDeviceFirmwareView {
    /**
     * Statuses that label the button "retry" and enable it. updateButtonStatus checks this list
     * before DONE_STATUSES.
     */
    private static final List<Integer> RETRY_STATUSES = Arrays.asList(30, 36, 60, 65, 70, 100, 120, 125, 130, 140,
        145, 150);

    /**
     * Statuses that label the button "finish" and enable it.
     */
    private static final List<Integer> DONE_STATUSES = Arrays.asList(25, 35, 105);

    private final Activity activity;

    /**
     * Set by setPresenter and read by setupLayout and by every button click. A click before
     * setPresenter has run would hit a null presenter.
     */
    private SceneUpgradeHandler presenter;

    private ScrollView scrollView;

    private TextView currentVersion;

    private TextView newVersion;

    private TextView statusText;

    private ProgressBar upgradeProgress;

    private TextView waitTip;

    private ProgressBar changelogLoading;

    private LinearLayout changelogLayout;

    private View bottomLayout;

    private Button button;

    /**
     * Only stores the activity. The view fields stay null until showLayout and bindView have run.
     */
    public RemoteDeviceFirmwarePage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setPresenter(SceneUpgradeHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initTheme() {
        // Has to come before showLayout, since a theme set after setContentView does not restyle
        // views that are already inflated.
        activity.setTheme(android.R.style.Theme_DeviceDefault_DayNight);
    }

    @Override
    public void showLayout() {
        activity.setContentView(R.layout.remote_device_firmware);
    }

    @Override
    public void bindView(int deviceType) {
        scrollView = activity.findViewById(R.id.remote_scroll);
        currentVersion = activity.findViewById(R.id.remote_current_version);
        newVersion = activity.findViewById(R.id.remote_new_version);
        statusText = activity.findViewById(R.id.remote_status);
        upgradeProgress = activity.findViewById(R.id.remote_upgrade_progress);
        waitTip = activity.findViewById(R.id.remote_wait_tip);
        changelogLoading = activity.findViewById(R.id.remote_changelog_loading);
        changelogLayout = activity.findViewById(R.id.remote_changelog);
        bottomLayout = activity.findViewById(R.id.remote_bottom_layout);
        button = activity.findViewById(R.id.remote_button);
        // Sends every click to the presenter. The presenter can tell which action is meant from
        // getButtonText.
        button.setOnClickListener(view -> presenter.setBtnClickListener());
    }

    @Override
    public void setupLayout() {
        activity.setTitle(presenter.getDeviceName());
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run even when bindView never did. Removing the listener
        // drops the lambda's hold on this page and its presenter.
        if (button != null) {
            button.setOnClickListener(null);
        }
    }

    @Override
    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void showNewVersionName(String versionName) {
        newVersion.setText(activity.getString(R.string.as_remote_new_version, versionName));
    }

    @Override
    public void hideVersionSizeText(String version) {
        // The view is hidden when the version is null or empty, but its text is set in both cases.
        currentVersion.setVisibility(TextUtils.isEmpty(version) ? View.GONE : View.VISIBLE);
        currentVersion.setText(activity.getString(R.string.as_remote_current_version, version));
    }

    @Override
    public void updateView(AllSceneUpgradeInfo upgradeInfo, boolean isWithAnim) {
        // Does nothing for a null status or before bindView, because button is the last view
        // bindView assigns.
        if (upgradeInfo == null || button == null) {
            return;
        }
        if (isWithAnim) {
            // Fades the scroll view's first child so the visibility changes below are animated.
            // This assumes that child is a ViewGroup.
            new OucTransition().addFade(new Fade()).beginDelayed((ViewGroup) scrollView.getChildAt(0));
        }
        int status = upgradeInfo.getStatus();
        statusText.setText(upgradeInfo.getDescInfo());
        statusText.setVisibility(TextUtils.isEmpty(upgradeInfo.getDescInfo()) ? View.GONE : View.VISIBLE);
        // The progress bar shows only for statuses 45, 85 and 110. Its value is updated even while
        // hidden.
        boolean isTransferring = status == 45 || status == 85 || status == 110;
        upgradeProgress.setVisibility(isTransferring ? View.VISIBLE : View.GONE);
        upgradeProgress.setProgress(upgradeInfo.getProgress());
        updateButtonStatus(status);
    }

    @Override
    public void updateButtonStatus(int status) {
        // Worked cases: 30 gives "retry", enabled, tip hidden. 25 gives "finish", enabled. 20
        // gives "update", enabled. 45 gives "update", disabled, with the wait tip shown.
        boolean isRetry = RETRY_STATUSES.contains(status);
        boolean isDone = DONE_STATUSES.contains(status);
        boolean isReady = status == 20 || status == 34;
        // Retry wins over done, and done wins over update. Every status in neither list keeps the
        // "update" label.
        button.setText(isRetry ? R.string.as_item_retry_btn : isDone ? R.string.accessory_finish : R.string.as_update);
        button.setEnabled(isRetry || isDone || isReady);
        waitTip.setVisibility(isRetry || isDone || isReady ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getButtonText() {
        // Returns the label that updateButtonStatus set last. showPatchPackages compares it with
        // the update string.
        return button.getText().toString();
    }

    @Override
    public void hideWaitTip() {
        waitTip.setVisibility(View.GONE);
    }

    @Override
    public void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        // Controls only the changelog's loading spinner, not the upgrade progress bar.
        changelogLoading.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startUpgradeTransition() {
        new OucTransition().addFade(new Fade()).beginDelayed(changelogLayout);
    }

    @Override
    public void clearPatchViews() {
        // Must run before the first showPatchPackages call, because that method only appends.
        changelogLayout.removeAllViews();
    }

    @Override
    public void showEmptyPatch(String changelog) {
        changelogLayout.removeAllViews();
        // Shows the default changelog text when the given changelog is null or empty.
        addLine(TextUtils.isEmpty(changelog) ? activity.getString(R.string.as_default_upgrade_changelog) : changelog);
    }

    @Override
    public void showPatchPackages(List<ChangelogXml.ModuleEntry> modules, int index, boolean isMulti, int size,
        boolean isUpdateAllowed) {
        if (isMulti) {
            // Adds a header line such as "package 2 of 3" only when there are several packages.
            addLine(activity.getString(R.string.as_remote_package_index, index, size));
        }
        // Each module adds its title line and then one formatted line per item, after whatever
        // lines are already there.
        for (ChangelogXml.ModuleEntry module : modules) {
            addLine(module.getModule());
            for (String item : module.getItems()) {
                addLine(activity.getString(R.string.accessory_feature_item, item));
            }
        }
        // Changes the enabled state only while the button reads "update". Example: after status 20
        // enabled it, isUpdateAllowed false disables it again. Retry and finish keep their state.
        if (button.getText().toString().equals(activity.getString(R.string.as_update))) {
            button.setEnabled(isUpdateAllowed);
        }
    }

    @Override
    public void showSelfUpdateChangelog() {
        changelogLayout.removeAllViews();
        addLine(activity.getString(R.string.as_remote_self_update));
    }

    /**
     * Adds an unstyled TextView at the end of the changelog layout.
     */
    private void addLine(String text) {
        TextView line = new TextView(activity);
        line.setText(text);
        changelogLayout.addView(line);
    }
}
