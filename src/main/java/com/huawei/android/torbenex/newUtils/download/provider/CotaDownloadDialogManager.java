package com.huawei.android.torbenex.newUtils.download.provider;

import android.app.Activity;
import android.app.AlertDialog;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * The dialog that asks whether the COTA package may download over mobile data.
 */
public final class CotaDownloadDialogManager {
    private static final CotaDownloadDialogManager INSTANCE = new CotaDownloadDialogManager();

    private AlertDialog dialog;

    private CotaDownloadDialogManager() {
    }

    public static CotaDownloadDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks whether the package may download over mobile data; "yes" records the consent.
     *
     * @param activity the screen
     * @param size the size of the package, formatted
     * @param onConfirmed run when the user agrees
     * @param onCanceled run when the user declines, or null
     */
    public void showMobileDataDialog(Activity activity, String size, Runnable onConfirmed, Runnable onCanceled) {
        dismissDialog();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.core_download_remind_title)
                .setMessage(activity.getString(R.string.core_download_remind_message, size))
                .setPositiveButton(R.string.core_yes, (d, which) -> {
                    TorbeNexApplication.getConfig().setCotaDownloadAllowed(true);
                    onConfirmed.run();
                })
                .setNegativeButton(R.string.core_no, (d, which) -> {
                    if (onCanceled != null) {
                        onCanceled.run();
                    }
                })
                .create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
