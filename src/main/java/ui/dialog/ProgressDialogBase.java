package ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's waiting dialog: a plain {@link ProgressDialog} with a spinning indicator.
 */
public class ProgressDialogBase extends ProgressDialog {
    public ProgressDialogBase(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }
}
