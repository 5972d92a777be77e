package com.huawei.android.torbenex.oh.mvp.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

/**
 * Formats the tips of the OpenHarmony upgrade screens.
 */
public class TipTextFormatter {
    private TipTextFormatter() {
    }

    /**
     * Sets a part of a tip in bold.
     *
     * @param boldText the part to set in bold
     * @param text the tip
     * @param isAllOccurrences true to set each occurrence in bold, false for the first only
     * @return the tip with the part in bold
     */
    public static CharSequence formatBoldText(String boldText, String text, boolean isAllOccurrences) {
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(boldText)) {
            return spannable;
        }
        for (int start = text.indexOf(boldText); start >= 0; start = text.indexOf(boldText, start + 1)) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + boldText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!isAllOccurrences) {
                break;
            }
        }
        return spannable;
    }
}
