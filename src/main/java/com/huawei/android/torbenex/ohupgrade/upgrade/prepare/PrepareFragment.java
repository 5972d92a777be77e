/*
 * Shows the preparation step of the upgrade: a progress indicator with a styled percentage, a
 * reboot warning with a bold part, and a title and icon. onCreateContentView picks a large-font or
 * a normal layout, sets up the views at 0 percent, then asks the presenter to start. The presenter
 * later calls back into onProgressValue, onProgressText and onFlowFinished. Numbers use the
 * default locale's number format, and in right-to-left layouts the percent sign goes on the left.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.prepare;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.util.AllSceneUtils;
import com.huawei.android.torbenex.ohupgrade.upgrade.ui.OHBaseFragment;
import com.huawei.android.torbenex.oh.upgrade.contract.UpgradeStepCallbacks;
import com.huawei.android.torbenex.oh.mvp.util.TipTextFormatter;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.HiAnalyticsReporter2;
import com.huawei.android.torbenex.util.ThemeColorUtils;
import com.huawei.hms.dupdateengine.ui.UiUtils;
import com.huawei.uikit.phone.hwprogressindicator.widget.HwProgressIndicator;

import java.text.NumberFormat;

/**
 * oh升级的prepare界面
 */
public class PrepareFragment extends OHBaseFragment implements UpgradeStepCallbacks.ProgressListener {
    private static final int INITIAL_PROGRESS = 0;
    private TextView progressText;
    private HwProgressIndicator progressIndicator;
    /**
     * Created with the fragment itself, so the presenter can call back into the progress and
     * finish methods.
     */
    private final UpgradeStepCallbacks.ActionCallback presenter = new PreparePresenterImpl(this);

    private void initWarningText(View view) {
        initTipView();
        TextView warningText = view.findViewById(R.id.upgrade_prepare_warning_text);
        // The bold phrase is passed both as the format argument of the full tip and on its own, so
        // the formatter can find it inside the text and emphasise it.
        String rebootTextRes  = activity.getString(R.string.oh_upgrade_prepare_bold_tip);
        warningText.setText(
            TipTextFormatter.formatBoldText(
                rebootTextRes,
                activity.getString(R.string.oh_upgrade_prepare_reboot_tip, rebootTextRes),
                false
            )
        );
        warningText.setVisibility(View.VISIBLE);
    }

    private void initProgressViews(@NonNull View view) {
        progressText = view.findViewById(R.id.prepare_progress_text);
        progressIndicator = view.findViewById(R.id.oh_progress_indicator);
        // Draws 0 percent at once, before the presenter reports any progress. Both views must be
        // found before this call.
        onProgressValue(INITIAL_PROGRESS);
    }

    private void setPercentText(TextView progressText, String percentText) {
        // A null view or empty text leaves the current text unchanged.
        if (progressText != null && !TextUtils.isEmpty(percentText)) {
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
                activity.getResources().getDimensionPixelSize(R.dimen.text_size_18_dp));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                activity.getResources().getColor(R.color.oh_prepare_percent_symbol_color));
            String resTips;
            SpannableString spannableString;
            // In right-to-left layouts the string is symbol, space, number. The size span covers
            // the first two characters and the colour span only the symbol. For example, "45"
            // gives symbol + " 45", with spans over 0..2 and 0..1.
            if (UiUtils.isRtlLayout(activity)) {
                resTips = CommonUtils.getPercentSymbol() + " " + percentText;
                spannableString = new SpannableString(resTips);
                spannableString.setSpan(absoluteSizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // In left-to-right layouts "45" becomes "45 " + symbol, of length 4. The size span
                // 2..4 covers the space and the symbol, and the colour span 3..4 only the symbol.
                // These offsets assume a one-character symbol.
                resTips = percentText + " " + CommonUtils.getPercentSymbol();
                spannableString = new SpannableString(resTips);
                spannableString.setSpan(
                    absoluteSizeSpan, resTips.length() - 2, resTips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                    foregroundColorSpan, resTips.length() - 1, resTips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The font span covers the whole string and is applied after the size and colour
            // spans.
            spannableString.setSpan(
                    new TypefaceSpan(ThemeColorUtils.getFontFamilyName(activity,
                        33620208)), 0, resTips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            progressText.setGravity(Gravity.CENTER);
            progressText.setText(spannableString);
        }
    }

    @Override
    protected void onCreateContentView(@NonNull LayoutInflater inflater, ViewGroup container,
        @NonNull View rootView) {
        HiAnalyticsReporter2.reportEvent(activity, 815);
        // Medium-font phones get their own layout, and both layouts must contain the ids that are
        // looked up in rootView afterwards.
        if (AllSceneUtils.isPhoneMediumFont()) {
            addContentView(inflater, container, R.layout.oh_upgrade_prepare_largefont);
        } else {
            addContentView(inflater, container, R.layout.oh_upgrade_prepare);
        }
        setIconAndTitleResId(R.drawable.ic_oh_update, R.string.oh_upgrade_prepare);
        initProgressViews(rootView);
        initWarningText(rootView);
        // Started last, after the progress and warning views exist, because the callbacks write to
        // them.
        presenter.runAction();
    }

    @Override
    public void onProgressText(String errorMsg) {
        super.onProgressText(errorMsg);
    }

    @Override
    public void onTerminal() {
        super.onTerminal();
    }

    @Override
    public void onProgressValue(int value) {
        // The plain number is set first and then replaced, in the same call, by the styled text
        // from setPercentText. The value goes to the indicator unchanged.
        progressText.setText(NumberFormat.getInstance().format(value));
        progressIndicator.setProgress(value);
        setPercentText(progressText, NumberFormat.getInstance().format(value));
    }
}
