/*
 * Shows the disadvance screen of the upgrade flow: a head text, a numbered list of body items, an
 * end text with a backup checkbox, and a next button that counts down. The presenter built on this
 * fragment pushes content in through showDetail, showInfo, showInfoList, showProgress and
 * refreshView. The next button is enabled only after refreshView has run and the backup checkbox
 * is checked, or when there is no end item. Each item text is formatted with its index or app
 * names, then gets bold keyword spans and a clickable link span. A tap on the link opens the app
 * list or starts the backup step. needsRefresh records whether a link switched away, and its value
 * goes to the presenter on destroy.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.disadvance;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.recovery.version.ToastUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.util.AllSceneUtils;
import com.huawei.android.torbenex.oh.upgrade.contract.DisAdvanceCallbacks;
import com.huawei.android.torbenex.ohupgrade.upgrade.ui.OHBaseFragment;
import com.huawei.android.torbenex.ohupgrade.upgrade.ui.OHUpgradeActivity;
import com.huawei.android.torbenex.util.HiAnalyticsReporter2;
import com.huawei.android.torbenex.util.ThemeColorUtils;
import com.huawei.android.torbenex.util.UpdateViewUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.PackageUtil;
import com.huawei.hms.dupdateengine.ui.UiUtils;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for display disadvance.
 */
public class DisAdvanceFragment extends OHBaseFragment implements DisAdvanceCallbacks.DisAdvanceView {
    /**
     * When this package is installed the end text keeps its link; otherwise PLACEHOLDER is
     * stripped from the end title and the title is shown plain.
     */
    private static final String HIDISK_PACKAGE = "com.huawei.hidisk";

    /**
     * At most this many app names are joined into a title; the full app count is still passed to
     * the format.
     */
    private static final int MAX_SHOWN_APPS = 3;

    /**
     * Placed between joined app names, never after the last one.
     */
    private static final String SEPARATOR = "\u3001";

    /**
     * Stripped from the end title when HIDISK_PACKAGE is missing; replaceAll treats it literally
     * because it holds no regex metacharacters.
     */
    private static final String PLACEHOLDER = "%s";

    private TextView headView;

    private LinearLayout bodyContainer;

    private TextView endView;

    private CheckBox backupCheckBox;

    /**
     * True once the checkbox is checked. showInfo also forces it true when there is no end item,
     * so the hidden checkbox can't block the button.
     */
    private boolean backupChecked;

    /**
     * Set by refreshView when the countdown ends; until then the next button stays disabled and a
     * checked-box click does nothing.
     */
    private boolean buttonReady = false;

    /**
     * Reset to true each time the content view is built and cleared when a link opens the app
     * list; onDestroy hands its value to the presenter.
     */
    private boolean needsRefresh = true;

    /**
     * Built at field initialization with this view, so it already exists when onCreateContentView
     * calls stopDisAdvance on it.
     */
    private DisAdvanceCallbacks.DisAdvanceController presenter = new DisAdvancePresenterImpl(this);

    @Override
    public void onCreateContentView(@NonNull LayoutInflater inflater, ViewGroup parent, @NonNull View rootView) {
        HiAnalyticsReporter2.reportEvent(activity, 803);
        initHeader();
        addContentView(inflater, parent, R.layout.oh_upgrade_fragment_disadvance);
        headView = rootView.findViewById(R.id.head_text);
        bodyContainer = rootView.findViewById(R.id.disAdvance_container);
        endView = rootView.findViewById(R.id.end_text);
        backupCheckBox = rootView.findViewById(R.id.backup_checkbox);
        // Setting listener for check box to monitor its state
        backupCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
            onBackupCheckChanged(buttonView, isChecked));
        presenter.stopDisAdvance();
        // From Android 12 on, this lets a disabled button still deliver clicks, so
        // onNextButtonClick can show the unchecked-backup warning during the countdown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            nextActivateButton.setAllowClickWhenDisabled(true);
        }
        needsRefresh = true;
        // Under the large font setting, the head and end texts use the fixed maximum text size and
        // the end text loses its padding.
        if (AllSceneUtils.isPhoneMediumFont()) {
            headView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimensionPixelSize(R.dimen.oh_upgrade_max_text_size));
            endView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimensionPixelSize(R.dimen.oh_upgrade_max_text_size));
            endView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onNextButtonClick() {
        // The backup check comes first, so an unchecked box always shows the warning toast, even
        // after the countdown. A checked box proceeds only once refreshView has set buttonReady;
        // otherwise the click is ignored.
        if (!backupChecked) {
            ToastUtils.showToastResource(activity, R.string.oh_upgrade_backup_warn, Toast.LENGTH_SHORT);
        } else if (buttonReady) {
            super.onNextButtonClick();
        }
    }

    @Override
    public boolean isFragmentActive() {
        // Whether this fragment is active is decided by the presenter's enabled state, not by any
        // view state.
        return presenter.isDisAdvanceEnabled();
    }

    @Override
    public void showInfo(DisAdvanceInfo.DisAdvanceItem info) {
        // A null item means there is no end item: the end text and checkbox are hidden, and
        // backupChecked is set so the button depends only on buttonReady.
        if (info != null) {
            // Without the backup app the placeholder is dropped from the end text
            if (PackageUtil.isAppInstalled(getActivity(), HIDISK_PACKAGE)) {
                setItemText(endView, info);
            } else {
                endView.setText(info.getTitle().replaceAll(PLACEHOLDER, ""));
            }
        } else {
            endView.setVisibility(View.GONE);
            backupCheckBox.setVisibility(View.GONE);
            backupChecked = true;
        }
    }

    @Override
    public void showDetail(DisAdvanceInfo.DisAdvanceItem info) {
        // A null start item hides the head text instead of leaving it empty.
        if (info != null) {
            setItemText(headView, info);
        } else {
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFlowFinished() {
        super.onFlowFinished();
        HiAnalyticsReporter2.reportEvent(activity, 807);
    }

    @Override
    public void onTerminal() {
        super.onTerminal();
        HiAnalyticsReporter2.reportEvent(activity, 808);
    }

    @Override
    public void refreshView() {
        // Marks the countdown as done and switches the label to continue, but enabling still waits
        // for the backup checkbox.
        buttonReady = true;
        nextActivateButton.setText(activity.getString(R.string.oh_upgrade_continue_btn));
        nextActivateButton.setEnabled(backupChecked && buttonReady);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TorbeNexLog.info("OH_UPGRADE_OUC", "onDestroy");
        // Passes false only if a link switched to the app list while this view existed, and true
        // otherwise.
        presenter.setDisAdvanceAutoMode(needsRefresh);
    }

    // Converts DisAdvanceItem to result views and updates the display
    @Override
    public void showInfoList(List<DisAdvanceInfo.DisAdvanceItem> infoList) {
        // runOnUiThread runs the rendering at once on the UI thread and posts it otherwise, so the
        // list may be delivered from any thread.
        activity.runOnUiThread(() -> renderBodyItems(infoList));
    }

    @Override
    public void showProgress(int progress) {
        // Each tick rewrites the countdown label with the given value and keeps the button
        // disabled; refreshView ends this state.
        nextActivateButton.setText(activity.getString(R.string.oh_upgrade_disadvance_continue_countdown_btn,
                progress));
        nextActivateButton.setEnabled(false);
    }

    /**
     * Returns every start position of target inside keyword, in ascending order and including
     * overlapping matches. Example: keyword "aXaXa" with target "a" searches from 0, 1 and 3 and
     * finds 0, 2 and 4; the loop then stops when the counter reaches 5. For "aaa" and "aa" it
     * returns 0 and 1.
     */
    private List<Integer> findIndexes(String keyword, String target) {
        // InitialCapacity: Default capacity for placing keyword index
        int initialCapacity = 16;
        List<Integer> indexes = new ArrayList<>(initialCapacity);
        int length = keyword.length();
        // The loop counter doubles as the search position, so each search resumes after the last match
        for (int index = 0; index < length; index++) {
            index = keyword.indexOf(target, index);
            if (index == -1) {
                break;
            }
            indexes.add(index);
        }
        return indexes;
    }

    // Initializes the header view with title and buttons
    private void initHeader() {
        setIconAndTitleResId(R.drawable.ic_oh_disadvance, R.string.oh_upgrade_disadvance_title);
        setButtonTexts(R.string.oh_upgrade_disadvance_continue_countdown_btn, R.string.oh_upgrade_not_upgrade_btn);
    }

    // Creates and adds a body item to the view
    private void addBodyItem(int index, DisAdvanceInfo.DisAdvanceItem info) {
        // Builds one body row; index is the 1-based position passed in by renderBodyItems.
        TextView textView = new TextView(activity);
        if (AllSceneUtils.isPhoneMediumFont()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimensionPixelSize(R.dimen.oh_upgrade_max_text_size));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ThemeColorUtils.getTextSize(activity, 33620200));
        }
        textView.setTextColor(ThemeColorUtils.getTextColor(activity, android.R.attr.textColorPrimary));
        textView.setPadding(0, 0, 0, activity.getResources()
            .getDimensionPixelSize(R.dimen.oh_upgrade_disadvance_content_padding));
        try {
            // The title is overwritten in place. App-detail items get the index, the total app
            // count and the joined names; other items get only the index. These app-detail types
            // need a non-null apps list, and the model's filters drop such items when their apps
            // are empty.
            info.setTitle(info.getLinkType() == DisAdvanceInfo.DisAdvanceLinkType.DELETED_APP_DETAIL || info.getLinkType()
                    == DisAdvanceInfo.DisAdvanceLinkType.RESERVED_APP_DETAIL || info.getLinkType()
                    == DisAdvanceInfo.DisAdvanceLinkType.CONTAINER_APP_DETAIL
                    ? formatAppNames(index, info) : String.format(Locale.getDefault(), info.getTitle(), index));
        } catch (IllegalFormatException e) {
            // On a bad format the title keeps its unformatted text and the row is still shown.
            TorbeNexLog.error("OH_UPGRADE_OUC", "initDisAdvanceBodyItem, IllegalFormatException");
        }
        setItemText(textView, info);
        bodyContainer.addView(textView);
    }

    // Configures text with spans if link text or keywords exist
    private void setupTextWithSpans(TextView textView, DisAdvanceInfo.DisAdvanceItem info) {
        // Both span steps share one spannable, so when link text and keywords are both present,
        // the final setText in the bold step shows the link span as well.
        SpannableString spannableString = new SpannableString(info.getTitle());
        if (!TextUtils.isEmpty(info.getLinkText())) {
            applyLinkSpan(textView, spannableString, info);
        }
        if (info.getKeywords() != null && !info.getKeywords().isEmpty()) {
            applyBoldSpans(textView, spannableString, info);
        }
    }

    // Sets text for item, applying spans if needed
    private void setItemText(TextView textView, DisAdvanceInfo.DisAdvanceItem info) {
        // With neither link text nor keywords, plain setText is used and no spannable or movement
        // method is installed.
        if (TextUtils.isEmpty(info.getLinkText()) && (info.getKeywords() == null || info.getKeywords().isEmpty())) {
            textView.setText(info.getTitle());
        } else {
            setupTextWithSpans(textView, info);
        }
    }

    // Renders all body items into the container
    private void renderBodyItems(List<DisAdvanceInfo.DisAdvanceItem> infoList) {
        // A null or empty list hides the container. Otherwise rows are appended without removing
        // any added earlier.
        if (infoList == null || infoList.isEmpty()) {
            bodyContainer.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < infoList.size(); i++) {
            // Rows are numbered from 1 in list order.
            addBodyItem(i + 1, infoList.get(i));
        }
    }

    // Handles backup checkbox state change
    private void onBackupCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // The button needs both the checkbox and the finished countdown, so unchecking after
        // refreshView disables it again.
        backupChecked = isChecked;
        nextActivateButton.setEnabled(backupChecked && buttonReady);
    }

    // Applies bold spans to keywords in text
    private void applyBoldSpans(TextView textView, SpannableString spannableString, DisAdvanceInfo.DisAdvanceItem info) {
        // Every occurrence of every keyword is bolded, and overlapping matches get overlapping
        // spans.
        for (String keyword : info.getKeywords()) {
            // Extract all keyword index
            List<Integer> indices = findIndexes(info.getTitle(), keyword);
            for (int index : indices) {
                int end = index + keyword.length();
                // Range guard: an empty keyword gives end equal to index, so it is skipped.
                if (index >= 0 && index < end && end <= info.getTitle().length()) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Sets the text even when no keyword matched, replacing whatever applyLinkSpan set.
        textView.setText(spannableString);
    }

    // Format app name
    private String formatAppNames(int index, DisAdvanceInfo.DisAdvanceItem info) {
        List<DisAdvanceInfo.AppItem> apps = info.getApps();
        // Example: five apps A to E join as A, SEPARATOR, B, SEPARATOR, C, and 5 is passed as the
        // count.
        int maxApps = Math.min(apps.size(), MAX_SHOWN_APPS);
        StringBuilder appNames = new StringBuilder();
        for (int i = 0; i < maxApps; i++) {
            appNames.append(apps.get(i).getName());
            if (i < maxApps - 1) {
                appNames.append(SEPARATOR);
            }
        }
        // The title format receives the index, the full app count and the joined names, in that
        // order.
        return String.format(Locale.getDefault(), info.getTitle(), index, apps.size(), appNames);
    }

    // Apply link text for text view
    private void applyLinkSpan(TextView textView, SpannableString spannableString, DisAdvanceInfo.DisAdvanceItem info) {
        // Only the first occurrence of the link text in the title becomes clickable.
        int linkStart = info.getTitle().indexOf(info.getLinkText());
        int linkEnd = linkStart + info.getLinkText().length();
        // When the link text is not found, linkStart is -1 and this check fails, so the title is
        // shown as plain text with no movement method.
        if (linkStart >= 0 && linkStart < linkEnd && linkEnd <= spannableString.length()) {
            spannableString.setSpan(new LinkSpan(info), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UpdateViewUtils.setSpanTextStyle(getActivity(), linkStart, linkEnd, spannableString);
            textView.setText(spannableString);
            // The shared LinkTouchMethod makes the link span respond to taps.
            textView.setMovementMethod(LinkTouchMethod.getInstance());
        } else {
            textView.setText(spannableString.toString());
        }
    }

    /**
     * Clickable span bound to one item; the item's link type decides what a tap does.
     */
    private class LinkSpan extends ClickableSpan {
        private DisAdvanceInfo.DisAdvanceItem item;

        public LinkSpan(DisAdvanceInfo.DisAdvanceItem item) {
            this.item = item;
        }

        private void switchToAppList(DisAdvanceInfo.DisAdvanceLinkType type) {
            TorbeNexLog.info("OH_UPGRADE_OUC", "switchToAppListFragment, type = " + type);
            Bundle args = new Bundle();
            args.putString("key_app_list_type", type.name());
            // The link type is passed as its enum name in the bundle. needsRefresh is cleared so
            // that onDestroy passes false to the presenter.
            switchFragment(OHUpgradeActivity.OHFragmentType.APP_LIST.createInstance(), false, args);
            needsRefresh = false;
        }

        @Override
        public void onClick(View widget) {
            // Only clicks from a TextView act; the highlight is made transparent so the tapped
            // link isn't left tinted.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                DisAdvanceInfo.DisAdvanceLinkType type = item.getLinkType();
                switch (type) {
                    case OH_APP_DETAIL:
                        TorbeNexLog.info("OH_UPGRADE_OUC", "show OH_APP_DETAIL");
                        HiAnalyticsReporter2.reportEvent(activity, 805);
                        switchToAppList(type);
                        break;
                    // Logs and reports, then falls through to open the app list just as the
                    // reserved and container types do.
                    case DELETED_APP_DETAIL:
                        TorbeNexLog.info("OH_UPGRADE_OUC", "show DELETED_APP_DETAIL");
                        HiAnalyticsReporter2.reportEvent(activity, 804);
                    case RESERVED_APP_DETAIL:
                    case CONTAINER_APP_DETAIL:
                        switchToAppList(type);
                        break;
                    case BACK_UP:
                        TorbeNexLog.info("OH_UPGRADE_OUC", "go BACK_UP");
                        HiAnalyticsReporter2.reportEvent(activity, 806);
                        // BACK_UP hands the activity to the presenter instead of switching
                        // fragments.
                        presenter.startDisAdvance(activity);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Runs after the default link styling, so this underline setting is applied last.
            super.updateDrawState(ds);
            UiUtils.setUnderline(ds, TorbeNexApplication.getInstance(), false, false);
        }
    }

    /**
     * Link movement method that ignores a release past the end of the text, where a span ending at
     * the text end would still be hit.
     */
    public static class LinkTouchMethod extends LinkMovementMethod {
        private static ScrollingMovementMethod instance;

        /**
         * Lazily creates one instance that every text view using it shares.
         */
        public static MovementMethod getInstance() {
            if (instance == null) {
                instance = new LinkTouchMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
            int eventAction = motionEvent.getAction();
            if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_DOWN) {
                // Converts the touch point into layout coordinates by subtracting the padding and
                // adding the scroll, then finds the character offset under it.
                int xPos = (int) motionEvent.getX();
                int yPos = (int) motionEvent.getY();
                xPos -= textView.getTotalPaddingLeft();
                yPos -= textView.getTotalPaddingTop();
                xPos += textView.getScrollX();
                yPos += textView.getScrollY();
                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(yPos);
                int offset = layout.getOffsetForHorizontal(line, xPos);
                // Example: text of length 20 with a link on 15 to 20. A tap to the right of the
                // last line gives offset 20, and getSpans(20, 20) still returns that link.
                ClickableSpan[] link = spannable.getSpans(offset, offset, ClickableSpan.class);
                // A release past the end of the text is consumed so the link does not fire
                if (link.length != 0 && eventAction == MotionEvent.ACTION_UP
                        && offset >= textView.getText().length()) {
                    return true;
                }
            }
            return super.onTouchEvent(textView, spannable, motionEvent);
        }
    }
}
