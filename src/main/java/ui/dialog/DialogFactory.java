package ui.dialog;

import android.content.Context;

import com.huawei.android.torbenex.R;

/**
 * Creates the builders of the app's dialogs by dialog type, with the type's texts and buttons.
 */
public class DialogFactory {
    /**
     * A builder for a dialog type: 401 parameter rollback, 402 push privacy, 403 push remind, 405 new parameters,
     * 703 and 704 the OpenHarmony lock checks (their callers set the texts); other types get plain OK/Cancel.
     *
     * @param context a context
     * @param dialogType the dialog type
     * @return the builder
     */
    public static OucDialog.Builder createBuilder(Context context, int dialogType) {
        OucDialog.Builder builder = new OucDialog.Builder(context);
        switch (dialogType) {
            case 401:
                return builder.setTitle(context.getString(R.string.core_dialog_para_title))
                        .setMessage(context.getString(R.string.core_dialog_rollback_message))
                        .bindNeutralButton(context.getString(R.string.core_dialog_rollback), null)
                        .bindPositiveButton(context.getString(R.string.core_dialog_later), null);
            case 402:
                return builder.setTitle(context.getString(R.string.core_dialog_push_title))
                        .bindNeutralButton(context.getString(R.string.core_dialog_agree), null)
                        .bindPositiveButton(context.getString(R.string.core_dialog_disagree), null);
            case 403:
                return builder.setTitle(context.getString(R.string.core_dialog_push_title))
                        .setMessage(context.getString(R.string.core_dialog_push_remind_message))
                        .bindNeutralButton(context.getString(R.string.core_dialog_turn_on), null)
                        .bindPositiveButton(context.getString(R.string.core_dialog_later), null);
            case 405:
                return builder.setTitle(context.getString(R.string.core_dialog_para_title))
                        .setMessage(context.getString(R.string.core_dialog_para_message))
                        .bindNeutralButton(context.getString(android.R.string.ok), null);
            case 703:
            case 704:
                return builder;
            default:
                return builder.bindNeutralButton(context.getString(android.R.string.ok), null)
                        .bindPositiveButton(context.getString(android.R.string.cancel), null);
        }
    }
}
