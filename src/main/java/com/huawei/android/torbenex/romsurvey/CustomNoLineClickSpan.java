package com.huawei.android.torbenex.romsurvey;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn without an underline; subclasses say what a click does.
 */
public abstract class CustomNoLineClickSpan extends ClickableSpan {
    /**
     * Creates the span.
     *
     * @param context the context of the text
     */
    public CustomNoLineClickSpan(Context context) {
        super();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
