package app.recovery.version;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Styles the texts of the update screens.
 */
public class UpdateTextFormatter {
    /**
     * Shows a text, bold if emphasised.
     *
     * @param activity the screen
     * @param isEmphasised true for bold
     * @param textView the view
     * @param text the text
     */
    public static void applyTextStyle(Activity activity, boolean isEmphasised, TextView textView, String text) {
        if (textView == null || activity == null || activity.isFinishing()) {
            return;
        }
        textView.setTypeface(isEmphasised ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textView.setText(text);
    }
}
