/*
 * Drives the accessory new-version detail screen, moving one action button, a progress ring with
 * percent text, status text, a reminder banner and an auto-download checkbox between idle,
 * downloading, downloaded, updating and finished states as the contract callbacks arrive. Each
 * state method that stores a numeric buttonStatus decides what the next tap does, because
 * onButtonStatusClick routes the tap to start, cancel, reset or finish from that value. onResume
 * looks up every view field, sets up text and version info, resets to the idle state and then
 * starts the OucTransition animations from onCreate. The view fields stay null until onResume has
 * run, and the state callbacks dereference them. The transitioning flag, set by transition
 * listeners, makes onProgress skip updates while an animation runs.
 */
package app.ui.newversiondetail;

import app.detail.contract.DetailContract;
import app.recovery.version.UpdateTextFormatter;
import app.update.accessory.AccessoryConfigManager;
import app.accessory.ota.ui.link.AccessoryLinkManager;
import app.update.ui.AccessoryUiHelper;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextPaint;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.Transition;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.android.torbenex.ui.widget.ScrollViewAdaptation;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.UpdateViewUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.hms.dupdateengine.ui.UiUtils;
import com.huawei.torbenex.mvp.transition.AlphaTransition;
import com.huawei.torbenex.mvp.transition.MoveUpTransition;
import com.huawei.torbenex.mvp.transition.OucTransition;
import com.huawei.torbenex.mvp.transition.ScaleTransition;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.huawei.uikit.phone.hwprogressindicator.widget.HwProgressIndicator;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 新版本信息界面
 */
public class NewVersionDetailView implements DetailContract.DetailPresenter
{
    /**
     * Single action button whose label and click result change with the state; its tap is resolved
     * through buttonStatus.
     */
    protected Button downloadButton = null;

    protected TextView errorTip = null;

    /**
     * Receives user actions such as start, cancel, pause and complete; setModel can swap it later.
     */
    protected DetailContract.DetailItemView model;

    protected Activity activity;

    private LinearLayout changelogLayout = null;

    private FrameLayout reminderLayout = null;

    private LinearLayout firmwareLayout = null;

    private RelativeLayout dragLayout = null;

    private ImageView logoImage = null;

    private TextView reminderContent = null;

    private HwProgressIndicator progressIndicator;

    private ScrollViewAdaptation scrollView;

    private TextView progressText = null;

    private TextView versionNumber = null;

    private TextView versionSize = null;

    private HwColumnLinearLayout progressLayout = null;

    private HwColumnRelativeLayout downloadStatusColumn = null;

    private TextView downloadStatus = null;

    private HwColumnRelativeLayout wifiCheckLayout = null;

    private CheckBox wifiCheckBox = null;

    private TextView wifiCheckText = null;

    /**
     * Code the next tap is routed on: 30 starts a download, 50 cancels, 160 resets, 190 finishes,
     * and any other value is only logged.
     */
    private int buttonStatus = 30;

    /**
     * True only between a TRANSITION_START and the next state reported by the exit or finish
     * transition listeners; onProgress ignores progress while it is set.
     */
    private boolean transitioning = false;

    protected Resources resources;

    /**
     * Caches the activity's resources here so the state methods can read strings without asking
     * the activity again.
     */
    public NewVersionDetailView(@NonNull Activity activity,
            @NonNull DetailContract.DetailItemView item) {
        this.model = item;
        this.activity = activity;
        this.resources = activity.getResources();
    }

    /**
     * Reaches the firmware layout through the window's decor view and pads it for the display
     * cutout.
     */
    private void applyFirmwareWindow() {
        UpdateViewUtils.applyCutoutPadding(activity, activity.getWindow()
                .getDecorView().findViewById(R.id.new_version_firmware_layout));
    }

    /**
     * The fade waits 150 ms and the drag layout rises by a device-dependent distance; each
     * transition state is forwarded to the model through onEntryTransition, so dragLayout must
     * already be found.
     */
    private void startEntryTransition() {
        OucTransition entryTransition = new OucTransition();
        entryTransition.addFade(new Fade().setStartDelay(150))
                .addMoveUp(new MoveUpTransition()
                        .setMoveUpDistance(UpdateViewUtils.getVersionMoveUpSize(activity))
                        .addTarget(dragLayout))
                .setTransitionListener((transition, state) -> onEntryTransition(transition, state))
                .applyEnter(activity);
    }

    /**
     * On e-ink devices the indicator is never written, so it keeps whatever state the layout gave
     * it; setProgressVisibility follows the same rule.
     */
    private void setProgressValue(int i) {
        if (!DeviceUtils.isEInkDevice()) {
            progressIndicator.setProgress(i);
        }
    }

    private void setProgressVisibility(int i) {
        if (!DeviceUtils.isEInkDevice()) {
            progressIndicator.setVisibility(i);
        }
    }

    /**
     * Its listener keeps the transitioning flag in step with the exit fade.
     */
    private void startExitTransition() {
        new OucTransition()
                .addFade(new Fade())
                .setTransitionListener((transition, state) -> this.updateTransitionFlag(transition, state))
                .applyExit(activity);
    }

    /**
     * Plays as the shared-element enter: bounds, image and transform changes, with the bottom bar,
     * main menu list and checking text fading from fully opaque to clear and the new-version list
     * fading from 0.3 to clear. When it ends, onTransitionEnd hides the bottom bar and installs
     * SharedElementFilter.
     */
    private void startLayoutTransitions() {
        final LinearLayout layout = (LinearLayout) activity.findViewById(R.id.access_check_bottom);
        final ListView listView1 = (ListView) activity.findViewById(R.id.new_version_listview);
        final ListView listView2 = (ListView) activity.findViewById(R.id.main_menu_listview);
        final TextView textView = (TextView) activity.findViewById(R.id.checking);
        OucTransition layoutTransition = new OucTransition();
        layoutTransition.addChangeBounds(new ChangeBounds())
                .addChangeImageTransform(new ChangeImageTransform())
                .addChangeTransform(new ChangeTransform())
                .addAlpha(new AlphaTransition()
                        .setFromAlpha(1.0f)
                        .setToAlpha(0.0f)
                        .addTarget(layout)
                        .addTarget(listView2)
                        .addTarget(textView))
                .addAlpha(new AlphaTransition()
                        .setFromAlpha(0.3f)
                        .setToAlpha(0.0f)
                        .addTarget(listView1))
                .setTransitionListener((transition, state) -> this.onTransitionEnd(layout, transition, state))
                .applySharedElementEnter(activity);
    }

    /**
     * The banner shows only when the config manager returns a message for the model's description
     * and the model is not installing; in every other case it is set to GONE.
     */
    private void showReminder() {
        Optional<String> optional = AccessoryConfigManager.getInstance().getRemindMessage(model.getDescription());
        if (optional.isPresent() && !model.isInstalling()) {
            reminderContent.setText(optional.get());
            reminderLayout.setVisibility(View.VISIBLE);
            return;
        }
        reminderLayout.setVisibility(View.GONE);
    }

    /**
     * Undoes what onDetailStart left behind (hidden, unclickable button) and stores the status
     * that the next tap is routed on.
     */
    private void enableDownloadButton(int status) {
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setAlpha(1.0F);
        downloadButton.setClickable(true);
        buttonStatus = status;
    }

    private void finishUpdate() {
        model.completeUpdate();
    }

    private void resetScrollPosition() {
        this.scrollView.smoothScrollTo(0, 0);
    }

    /**
     * The clicked view is ignored; only buttonStatus decides the action.
     */
    private void onButtonClick(View view) {
        onButtonStatusClick();
    }

    /**
     * Any state other than TRANSITION_START, including the end, clears the flag.
     */
    private void updateTransitionState(Transition transition, OucTransition.State transitionState) {
        this.transitioning = transitionState == OucTransition.State.TRANSITION_START;
    }

    /**
     * The UI goes back first: onFinish animates the change, the scroll view returns to the top
     * after 250 ms, and onToggle(true) restores the download button while keeping the current
     * progress value, since only a false argument resets it to 0. The model is told to cancel
     * last.
     */
    private void cancelDownload() {
        onFinish();
        scrollView.postDelayed(() -> resetScrollPosition(), 250);
        onToggle(true);
        model.cancelDownload();
    }

    /**
     * Saves the checkbox state to the model on every click, not only when a download starts.
     */
    private void onAutoDownloadToggled(View view) {
        model.setEnabledState(wifiCheckBox.isChecked());
    }

    /**
     * onEnterTransitionStarted fires only at the start, while onEnterTransitionChanged fires for
     * every reported state, including the start.
     */
    private void onEntryTransition(Transition transition, OucTransition.State transitionState) {
        if (transitionState == OucTransition.State.TRANSITION_START) {
            model.onEnterTransitionStarted();
        }
        model.onEnterTransitionChanged();
    }

    /**
     * Ids of the columns that onDestroy hands to setSplitColumnMargin.
     */
    private List<Integer> getProgressColumnIds() {
        return Arrays.asList(new Integer[]{R.id.download_status_column, R.id.version_layout_column,
                R.id.wifi_check_layout, R.id.button_download_column, R.id.progress_layout, R.id.remind_during_update});
    }

    /**
     * Listener for the onOpen animation: once it ends, it removes the LayoutTransition that onOpen
     * put on the progress layout.
     */
    private void onExitTransition(Transition transition, OucTransition.State transitionState) {
        if (transitionState == OucTransition.State.TRANSITION_END) {
            progressLayout.setLayoutTransition(null);
        }
    }

    /**
     * Text size is set in raw pixels (unit 0), 48 dp on e-ink devices and a dedicated dimension
     * elsewhere. The width is fixed so that changing numbers do not shift the layout, and padding
     * as wide as a half-size percent sign goes on the start side: the left in LTR, the right in
     * RTL.
     */
    private void setupProgressText() {
        TextPaint textPaint = new TextPaint();
        if (DeviceUtils.isEInkDevice()) {
            this.progressText.setTextSize(0, this.activity.getResources().getDimensionPixelSize(R.dimen.text_size_48_dp));
        } else {
            this.progressText.setTextSize(0, this.activity.getResources().getDimensionPixelSize(R.dimen.hm_new_version_download_progress_text));
        }
        // Half of the progress text size, so the padding is the width of a percent sign at half
        // size; for a 48 px text it measures the sign at 24 px.
        textPaint.setTextSize(this.progressText.getTextSize() / 2.0f);
        // Width fits "100" with the symbol on either side, so LTR and RTL layouts both fit
        String str = CommonUtils.getPercentSymbol() + "100" + CommonUtils.getPercentSymbol();
        this.progressText.setWidth((int) this.progressText.getPaint().measureText(str));
        int measureText = (int) textPaint.measureText(CommonUtils.getPercentSymbol());
        if (UiUtils.isRtlLayout(this.activity)) {
            this.progressText.setPadding(0, 0, measureText, 0);
        } else {
            this.progressText.setPadding(measureText, 0, 0, 0);
        }
    }

    /**
     * The icon is set before any null check, so it appears even when the title is missing. A null
     * title stops the method before the size is read; a null size hides the size view.
     */
    private void showVersionInfo() {
        AccessoryUiHelper.setAccessoryIcon(activity, logoImage, model.getDeviceName(), model.getVersionName());
        String title = model.getTitle();
        if (title == null) {
            TorbeNexLog.debug("A_OUC", "newVersionName is null");
            return;
        }
        CommonUtils.adjustTitleTextStyle(versionNumber);
        versionNumber.setText(title);
        String newVersionSize = model.getVersionSize();
        if (newVersionSize == null) {
            TorbeNexLog.debug("A_OUC", "newVersionSize is null");
            versionSize.setVisibility(View.GONE);
            return;
        }
        CommonUtils.adjustTextStyle(versionSize, View.VISIBLE);
        versionSize.setText(resources.getString(R.string.accessorry_version_size, newVersionSize));
    }

    /**
     * Same rule as updateTransitionState: true only while the reported state is TRANSITION_START.
     */
    private void updateTransitionFlag(Transition transition, OucTransition.State transitionState) {
        this.transitioning = transitionState == OucTransition.State.TRANSITION_START;
    }

    /**
     * Waits for the end of the shared-element enter before hiding the bottom bar and filtering
     * later shared-element mappings.
     */
    private void onTransitionEnd(LinearLayout layout, Transition transition, OucTransition.State transitionState) {
        if (transitionState == OucTransition.State.TRANSITION_END) {
            layout.setVisibility(View.GONE);
            this.setSharedElementCallback();
        }
    }

    private void smoothScrollToTop() {
        this.scrollView.smoothScrollTo(0, 0);
    }

    private void closeActivity() {
        CommonUtils.finishActivity(this.activity);
    }

    private void setSharedElementCallback() {
        activity.setEnterSharedElementCallback(new SharedElementFilter());
    }

    /**
     * Takes the height from a dimension, truncating the float to an int, and writes it straight
     * into the existing layout params of the download status column.
     */
    protected void adjustColumnHeight() {
        HwColumnRelativeLayout downloadStatusColumn = (HwColumnRelativeLayout) activity.findViewById(R.id.download_status_column);
        int height = (int) activity.getResources().getDimension(R.dimen.progress_checked_state_margin);
        downloadStatusColumn.getLayoutParams().height = height;
    }

    /**
     * Replaces the model; later callbacks and button actions go to the new one.
     */
    @Override
    public void setModel(DetailContract.DetailItemView model) {
        this.model = model;
    }

    /**
     * Scales the progress ring and text up from 0.75 to full size, fades the reminder for 100 ms
     * after a 150 ms delay, and fades the progress and status views, all begun on the firmware
     * layout. startDownload calls it before telling the model to start.
     */
    @Override
    public void onStop() {
        OucTransition transition = new OucTransition();
        transition.addScale(new ScaleTransition()
                .setFromScale(0.75f)
                .setToScale(1.0f)
                .addTarget(progressIndicator)
                .addTarget(progressText))
                .addFade(new Fade()
                        .addTarget(reminderLayout)
                        .setDuration(100)
                        .setStartDelay(150))
                .addFade(new Fade()
                        .addTarget(progressIndicator)
                        .addTarget(progressText)
                        .addTarget(downloadStatus))
                .beginDelayed(firmwareLayout);
    }

    /**
     * Hands the grouped changelog entries to the helper, which fills changelogLayout.
     */
    @Override
    public void onVersionsLoaded(List<List<ChangelogXml.ModuleEntry>> list) {
        AccessoryUiHelper.showFeatureLists(activity, changelogLayout, list, false);
    }

    /**
     * While a transition runs the update is dropped, not queued, so the next call after it ends
     * shows the current value. The number is formatted for the locale, so 42 shows as "42" in
     * locales that use Latin digits.
     */
    @Override
    public void onProgress(int progress) {
        if (!transitioning) {
            setProgressValue(progress);
            setProgressVisibility(View.VISIBLE);
            setProgressText(NumberFormat.getNumberInstance().format((long) progress));
        }
    }

    @Override
    public void onVersionSelected(String version) {
        // Opens the link for the chosen version through the link manager.
        AccessoryLinkManager.getLinkFor(version).connect(0);
    }

    /**
     * Finished state: the ring shows 100 and the status says the update is finished. The button is
     * labelled finish and made clickable, and the given status decides the next tap. The literal 0
     * passed to the visibility calls is View.VISIBLE.
     */
    @Override
    public void onStatusChanged(int status) {
        logoImage.setVisibility(View.GONE);
        showReminder();
        setProgressVisibility(0);
        setProgressValue(100);
        progressText.setVisibility(View.VISIBLE);
        setProgressText(NumberFormat.getInstance().format(100L));
        downloadStatusColumn.setVisibility(0);
        downloadStatus.setVisibility(View.VISIBLE);
        downloadStatus.setText(resources.getString(R.string.accessory_finish_update));
        downloadButton.setText(resources.getString(R.string.accessory_finish));
        downloadButton.setClickable(true);
        downloadButton.setAlpha(1.0F);
        buttonStatus = status;
    }

    /**
     * Idle state: the button reads download and update and stores 30, so the next tap starts a
     * download. Status views use INVISIBLE (4), which keeps their space, while the progress views
     * use GONE. Only a false argument resets the progress value to 0.
     */
    @Override
    public void onToggle(boolean visible) {
        reminderLayout.setVisibility(View.GONE);
        downloadStatus.setVisibility(4);
        downloadStatusColumn.setVisibility(4);
        if (!visible) {
            setProgressValue(0);
        }
        setProgressVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        logoImage.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setText(resources.getString(R.string.accessory_download_and_update));
        downloadButton.setClickable(true);
        buttonStatus = 30;
        downloadButton.setAlpha(1.0F);
    }

    /**
     * Shows the progress layout; onClose hides it again.
     */
    @Override
    public void onLoadDetail() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only while changelogLayout has no children. The changelog starts transparent and fades
     * to 1 while the progress layout fades. The LayoutTransition is added after the delayed
     * transition begins and is removed by onExitTransition when it ends.
     */
    @Override
    public void onOpen() {
        if (UpdateViewUtils.hasChildViews(changelogLayout)) {
            return;
        }

        changelogLayout.setAlpha(0.0F);
        OucTransition transition1 = new OucTransition();
        transition1.addFade(new Fade().addTarget(progressLayout))
                .addAlpha(new AlphaTransition()
                .setFromAlpha(0.0F)
                .setToAlpha(1.0F)
                .addTarget(changelogLayout))
                .setTransitionListener((transition, state) -> onExitTransition(transition, state))
                .beginDelayed(firmwareLayout);
        progressLayout.setLayoutTransition(new LayoutTransition());
    }

    /**
     * A null mode or "none" in any letter case hides the checkbox row, and so does hidden. "wifi"
     * chooses the Wi-Fi text and every other mode chooses the any-network text. Each call sets a
     * new click listener on the checkbox, replacing the one before.
     */
    @Override
    public void onDetailResult(boolean hidden, boolean checked, String mode) {
        if ("none".equalsIgnoreCase(mode) || mode == null) {
            wifiCheckLayout.setVisibility(8);
            return;
        }

        if (hidden) {
            wifiCheckLayout.setVisibility(8);
            return;
        }

        wifiCheckLayout.setVisibility(View.VISIBLE);
        if ("wifi".equalsIgnoreCase(mode)) {
            wifiCheckText.setText(resources.getString(R.string.accessory_auto_download_wifi_text));
        } else {
            wifiCheckText.setText(resources.getString(R.string.accessory_auto_download_all_text));
        }

        wifiCheckBox.setChecked(checked);
        wifiCheckBox.setOnClickListener(view -> onAutoDownloadToggled(view));
    }

    @Override
    public void onDetailStart() {
        logoImage.setVisibility(View.GONE);
        showReminder();
        downloadStatusColumn.setVisibility(View.VISIBLE);
        downloadStatus.setVisibility(View.VISIBLE);
        downloadStatus.setText(resources.getString(R.string.accessory_download_finish));
        setProgressVisibility(View.VISIBLE);
        setProgressValue(100);
        progressText.setVisibility(View.VISIBLE);
        setProgressText(NumberFormat.getInstance().format(100L));
        downloadButton.setText(R.string.accessory_install_now);
        downloadButton.setVisibility(4);
        downloadButton.setClickable(false);
    }

    /**
     * Shows the downloaded state, then re-enables the button with the given status so that the tap
     * can install.
     */
    @Override
    public void onSizeChanged(int status) {
        onDetailStart();
        enableDownloadButton(status);
    }

    /**
     * Downloading state: progress and text follow the given value and the button reads cancel. Its
     * visibility, clickability and alpha are kept from the previous state; only the status code
     * changes.
     */
    @Override
    public void onRange(int status, int progress) {
        logoImage.setVisibility(View.GONE);
        showReminder();
        downloadStatusColumn.setVisibility(View.VISIBLE);
        downloadStatus.setVisibility(View.VISIBLE);
        downloadStatus.setText(resources.getString(R.string.accessory_downloading));
        setProgressVisibility(View.VISIBLE);
        setProgressValue(progress);
        setProgressText(NumberFormat.getInstance().format((long) progress));
        progressText.setVisibility(View.VISIBLE);
        downloadButton.setText(resources.getString(R.string.accessory_cancel));
        buttonStatus = status;
    }

    @Override
    public void onClose() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Order matters: every view must be found before the column, text and version setup,
     * onToggle(false) then puts the screen into the idle state with progress 0, and onCreate
     * starts the transitions last because they target views found here.
     */
    @Override
    public void onResume() {
        applyFirmwareWindow();

        reminderLayout = (FrameLayout) activity.findViewById(R.id.remind_during_update);
        firmwareLayout = (LinearLayout) activity.findViewById(R.id.new_version_firmware_layout);
        reminderContent = (TextView) activity.findViewById(R.id.remind_during_update_content);
        dragLayout = (RelativeLayout) activity.findViewById(R.id.drag_layout);
        progressIndicator = (HwProgressIndicator) activity.findViewById(R.id.hm_progress_indicator);
        progressText = (TextView) activity.findViewById(R.id.download_progress_text);
        changelogLayout = (LinearLayout) activity.findViewById(R.id.changelog_layout);
        logoImage = (ImageView) activity.findViewById(R.id.logo_image);
        UpdateViewUtils.setAccessLogoLayoutParams(activity, logoImage, false);
        versionNumber = (TextView) activity.findViewById(R.id.new_version_number);
        versionSize = (TextView) activity.findViewById(R.id.new_version_size);
        progressLayout = (HwColumnLinearLayout) activity.findViewById(R.id.progress_layout);
        downloadStatusColumn = (HwColumnRelativeLayout) activity.findViewById(R.id.download_status_column);
        downloadStatus = (TextView) activity.findViewById(R.id.download_status);
        wifiCheckLayout = (HwColumnRelativeLayout) activity.findViewById(R.id.wifi_check_layout);
        wifiCheckBox = ((CheckBox) activity.findViewById(R.id.wifi_checkbox));
        wifiCheckText = (TextView) activity.findViewById(R.id.wifi_check_textView);
        scrollView = (ScrollViewAdaptation) activity.findViewById(R.id.scroll_function);
        errorTip = (TextView) activity.findViewById(R.id.as_accessory_error_tip);
        downloadButton = (Button) activity.findViewById(R.id.button_download);

        adjustColumnHeight();
        downloadButton.setOnClickListener(view -> onButtonClick(view));

        setupProgressText();
        showVersionInfo();
        onToggle(false);
        onCreate();
    }

    /**
     * Sets the activity content to the detail layout; the view fields keep pointing at the views
     * found earlier until onResume looks them up again.
     */
    @Override
    public void onPause() {
        activity.setContentView(R.layout.accessory_new_version_detail);
    }

    /**
     * Updating state: shows the given progress and an updating status, and the cancel button is
     * visible at 0.3 alpha but cannot be clicked. buttonStatus is left as it was.
     */
    @Override
    public void onSelect(int progress) {
        logoImage.setVisibility(View.GONE);
        showReminder();
        setProgressVisibility(View.VISIBLE);
        setProgressValue(progress);
        progressText.setVisibility(View.VISIBLE);
        setProgressText(NumberFormat.getInstance().format((long) progress));
        downloadStatusColumn.setVisibility(View.VISIBLE);
        downloadStatus.setVisibility(View.VISIBLE);
        downloadStatus.setText(resources.getString(R.string.accessory_updating));
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setText(resources.getString(R.string.accessory_cancel));
        downloadButton.setClickable(false);
        downloadButton.setAlpha(0.3F);
    }

    @Override
    public void onRefreshDetail() {

    }

    /**
     * Sets up the entry, exit and shared-element transitions, in that order, on the activity.
     */
    @Override
    public void onCreate() {
        startEntryTransition();
        startExitTransition();
        startLayoutTransitions();
    }

    /**
     * Applies the split-column margin to the progress columns listed by getProgressColumnIds.
     */
    @Override
    public void onDestroy() {
        UpdateViewUtils.setSplitColumnMargin(
                activity, getProgressColumnIds(), R.layout.accessory_new_version_detail);
    }

    /**
     * Routes a tap by the stored code. For example, after onToggle the code is 30, so the tap runs
     * startDownload; a code the switch does not list does nothing except write a debug log.
     */
    protected void onButtonStatusClick() {
        switch (buttonStatus) {
            case 30:
                startDownload();
                break;
            case 50:
                cancelDownload();
                break;
            case 160:
                resetUpdate();
                break;
            case 190:
                finishUpdate();
                break;
            default:
                TorbeNexLog.debug("A_OUC", "buttonStatus is " + buttonStatus);
                break;
        }
    }

    /**
     * Every percent value goes through the shared formatter so its text style matches the rest of
     * the app.
     */
    private void setProgressText(String text) {
        UpdateTextFormatter.applyTextStyle(activity, true, this.progressText, text);
    }

    /**
     * Closes the activity 500 ms later; new Handler() binds to the calling thread's looper, so
     * this must be called from a looper thread.
     */
    @Override
    public void onCancel() {
        new Handler().postDelayed(() -> closeActivity(), 500);
    }

    /**
     * Mirrors onStop but also brings the logo back: the reminder fades for 100 ms, the logo fades
     * after a 150 ms delay, and the ring and text scale from 0.75. Its listener sets
     * transitioning, so progress updates that arrive during the animation are dropped.
     */
    @Override
    public void onFinish() {
        OucTransition finishTransition = new OucTransition();
        finishTransition.addScale(new ScaleTransition()
                .setFromScale(0.75f)
                .setToScale(1.0f)
                .addTarget(progressIndicator)
                .addTarget(progressText))
                .addFade(new Fade()
                .addTarget(reminderLayout)
                .setDuration(100))
                .addFade(new Fade()
                        .addTarget(logoImage)
                        .setStartDelay(150))
                .addFade(new Fade()
                        .addTarget(progressIndicator)
                        .addTarget(progressText))
                .setTransitionListener((transition, state) -> this.updateTransitionState(transition, state))
                .beginDelayed(firmwareLayout);
    }

    /**
     * onStop animates first and the scroll view returns to the top after 250 ms. The checkbox
     * choice is saved only if its row is visible, and the row is hidden when the box is ticked.
     * The model starts downloading last.
     */
    private void startDownload() {
        onStop();
        scrollView.postDelayed(() -> {
            smoothScrollToTop();
        }, 250);

        if (wifiCheckLayout.getVisibility() == View.VISIBLE) {
            model.setEnabledState(wifiCheckBox.isChecked());
        }

        if (wifiCheckBox.isChecked()) {
            wifiCheckLayout.setVisibility(View.GONE);
        }

        this.model.startDownload();
    }

    /**
     * Shows the updating state at 0 with the button disabled, then asks the model to pause the
     * download.
     */
    private void resetUpdate() {
        onSelect(0);
        this.model.pauseDownload();
    }

    @Override
    public void onMessage(int error, String description) {
    }

    /**
     * Keeps the "harmonyOS" element out of the shared element transition.
     */
    static class SharedElementFilter extends SharedElementCallback {
        /**
         * Null arguments are ignored. Otherwise the "harmonyOS" entry is removed from both the map
         * and the name list; if it is absent, nothing changes.
         */
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            if (names == null || sharedElements == null) {
                return;
            }

            sharedElements.remove("harmonyOS");
            names.remove("harmonyOS");
        }
    }
}
