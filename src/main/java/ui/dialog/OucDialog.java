package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * The app's dialog: a plain {@link AlertDialog}. Its builder's "neutral" button confirms (the dialog's
 * positive slot), its "positive" button dismisses (the dialog's negative slot, {@link #getNegativeButton()})
 * and its "negative" button takes the neutral slot.
 */
public class OucDialog extends AlertDialog {
    /**
     * Hears a click on a button of the dialog.
     */
    public interface ButtonClickListener {
        void onClick(OucDialog dialog, int which);
    }

    /**
     * Hears the dialog close.
     */
    public interface DismissListener {
        void onDismiss(OucDialog dialog);
    }

    /**
     * The actions of a dialog's buttons, handed to the screen that shows it.
     */
    public static class DialogListeners {
        public ButtonClickListener positiveAction;

        public ButtonClickListener negativeAction;

        public DismissListener dismissAction;
    }

    protected OucDialog(Context context) {
        super(context);
    }

    /**
     * The dismissing button (bound through the builder's positive button).
     *
     * @return the button, or null before the dialog shows
     */
    public Button getNegativeButton() {
        return getButton(BUTTON_NEGATIVE);
    }

    /**
     * Lets a dialog shown without a screen appear over other apps.
     */
    public void applyDefaultWindow() {
        if (findActivity() == null && getWindow() != null) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Dismisses the dialog if it shows and its screen is still alive.
     */
    public void dismissIfValid() {
        Activity activity = findActivity();
        if (isShowing() && (activity == null || !activity.isFinishing())) {
            dismiss();
        }
    }

    /**
     * Dismisses the dialog and drops its listeners.
     */
    public void dismissAndRelease() {
        setOnDismissListener(null);
        setOnCancelListener(null);
        dismissIfValid();
    }

    /**
     * Builds an {@link OucDialog}.
     */
    public static class Builder {
        private final Context context;

        private CharSequence title;

        private CharSequence message;

        private View contentView;

        private boolean isCancelable = true;

        private final CharSequence[] texts = new CharSequence[3];

        private final ButtonClickListener[] listeners = new ButtonClickListener[3];

        private final boolean[] hasButton = new boolean[3];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        private Builder bind(int slot, CharSequence text, ButtonClickListener listener) {
            int index = -slot - 1;
            if (text != null) {
                texts[index] = text;
            }
            listeners[index] = listener;
            hasButton[index] = texts[index] != null;
            return this;
        }

        /** The confirming button; keeps the text that the dialog type gave. */
        public Builder setNeutralButton(ButtonClickListener listener) {
            return bind(BUTTON_POSITIVE, null, listener);
        }

        /** The dismissing button; keeps the text that the dialog type gave. */
        public Builder setPositiveButton(ButtonClickListener listener) {
            return bind(BUTTON_NEGATIVE, null, listener);
        }

        /** The third button, shown if the dialog type gave it a text. */
        public Builder setNegativeButton(ButtonClickListener listener) {
            return bind(BUTTON_NEUTRAL, null, listener);
        }

        public Builder bindNeutralButton(CharSequence text, ButtonClickListener listener) {
            return bind(BUTTON_POSITIVE, text, listener);
        }

        public Builder bindPositiveButton(CharSequence text, ButtonClickListener listener) {
            return bind(BUTTON_NEGATIVE, text, listener);
        }

        /**
         * Creates the dialog.
         *
         * @return the dialog
         */
        public OucDialog build() {
            OucDialog dialog = new OucDialog(context);
            dialog.setTitle(title);
            if (message != null) {
                dialog.setMessage(message);
            }
            if (contentView != null) {
                dialog.setView(contentView);
            }
            dialog.setCancelable(isCancelable);
            int[] slots = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};
            for (int slot : slots) {
                int index = -slot - 1;
                if (hasButton[index]) {
                    ButtonClickListener listener = listeners[index];
                    dialog.setButton(slot, texts[index], (d, which) -> {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    });
                }
            }
            return dialog;
        }
    }
}
