/*
 * Keeps at most one para dialog alive across all subclasses through a single static holder. Each
 * show path first dismisses whatever the holder has, asks the subclass's createBuilder for a
 * builder, then wraps the built dialog in a fresh DialogHolder. That holder registers itself with
 * BgTaskManager as a background task, and dismissing it unregisters it again.
 */
package com.huawei.android.torbenex.para.dialog;

import ui.dialog.OucDialog;

import android.app.Activity;
import android.content.Context;

import com.huawei.android.torbenex.util.bgtask.BgTask;
import com.huawei.android.torbenex.util.bgtask.BgTaskManager;
import com.huawei.hms.dupdateengine.ui.UiUtils;

public abstract class BaseParaDialog {
    /**
     * Static, so a dialog shown by one subclass is dismissed when any other subclass shows a
     * dialog or calls dismissDialog.
     */
    private static volatile DialogHolder currentHolder;

    private static void resetHolder() {
        currentHolder = new DialogHolder();
    }

    /**
     * Builds and registers the dialog but neither displays it nor changes cancelability; returns
     * null when createBuilder returns null, because dismissDialog has already cleared the holder.
     */
    protected OucDialog showFromActivity(Activity activity) {
        dismissDialog();
        OucDialog.Builder builder = createBuilder(activity);
        if (builder != null) {
            resetHolder();
            currentHolder.setDialog(builder.build());
        }
        return currentHolder != null ? currentHolder.getDialog() : null;
    }

    public void show(Context context) { }

    public void showFromAms() { }

    /**
     * Unlike showFromActivity, this applies the EMUI theme before building, makes the dialog
     * non-cancelable and calls display; the caller may still need show() if the result is not yet
     * showing.
     */
    OucDialog showDialog(Context context) {
        dismissDialog();
        UiUtils.setThemeToEmui(context);
        OucDialog.Builder builder = createBuilder(context);
        if (builder != null) {
            resetHolder();
            OucDialog dialog = builder.build();
            dialog.setCancelable(false);
            currentHolder.setDialog(dialog).display();
        }
        return currentHolder != null ? currentHolder.getDialog() : null;
    }

    public void dismissDialog() {
        if (currentHolder != null) {
            currentHolder.dismiss();
            // Clearing the reference makes isDialogShowing report false and lets the next show
            // call start from a new holder.
            currentHolder = null;
        }
    }

    public boolean isDialogShowing() {
        if (currentHolder != null) {
            return currentHolder.isShowing();
        }
        return false;
    }

    abstract OucDialog.Builder createBuilder(Context context);

    public static class DialogHolder implements BgTask {
        private volatile OucDialog dialog = null;

        // The task counts as finished once no dialog is showing.
        @Override
        public boolean isFinished() {
            return !isShowing();
        }

        public void dismiss() {
            dialog.dismissIfValid();
            BgTaskManager.getInstance().removeTask(this);
        }

        public OucDialog getDialog() {
            return dialog;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public boolean isShown() {
            return dialog.isShowing();
        }

        /**
         * Registration happens here, so a holder enters BgTaskManager as soon as it receives a
         * dialog; dismiss removes it again.
         */
        public DialogHolder setDialog(OucDialog dialog) {
            this.dialog = dialog;
            BgTaskManager.getInstance().addTask(this);
            return this;
        }

        public void display() {
            dialog.applyDefaultWindow();
        }
    }
}
