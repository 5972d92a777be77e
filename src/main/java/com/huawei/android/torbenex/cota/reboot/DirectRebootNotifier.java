/*
 * Shows a blocking progress dialog while a COTA install runs in direct-reboot mode, and removes it
 * on success or failure. One shared instance holds the dialog, so the finish methods dismiss the
 * same dialog that startInstallNotify created. All dialog work is posted to the main looper, which
 * runs posts in order, so a dismissal posted after the show finds the dialog.
 */
package com.huawei.android.torbenex.cota.reboot;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.util.UpdateStateHelper;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.ui.UiUtils;

/**
 * 直接重启方式下COTA安装的通知
 */
public class DirectRebootNotifier implements RebootNotifier {
    private static final String TAG = "COTA_OUC";

    private static DirectRebootNotifier instance;

    private Context context = TorbeNexApplication.getInstance();

    /**
     * Written and cleared only inside main-looper posts, so no locking is used.
     */
    ProgressDialog progressDialog;

    public static synchronized DirectRebootNotifier getInstance() {
        if (instance == null) {
            instance = new DirectRebootNotifier();
        }
        return instance;
    }

    @Override
    public void startInstallNotify() {
        TorbeNexLog.info(TAG, "DirectRebootNotify startInstallNotify");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UiUtils.setThemeToEmui(TorbeNexApplication.getInstance());
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.cota_install_environment_prepare));
                progressDialog.setTitle(context.getString(R.string.optimization_app_name));
                // Not cancelable, so the user cannot close it during installation. Only the finish
                // methods dismiss it.
                progressDialog.setCancelable(false);
                progressDialog.setInverseBackgroundForced(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The system alert window type lets the dialog appear from the application context
                // rather than from an activity.
                progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                progressDialog.show();
            }
        });
    }

    @Override
    public void installSuccessNotify() {
        TorbeNexLog.info(TAG, "installSuccessNotify");
        CotaUtils.cancelAllNotifications();
        new Handler(Looper.getMainLooper()).post(() -> { // after the dialog that startInstallNotify posted
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
        // Runs at once on the calling thread, without waiting for the posted dismissal.
        CotaUtils.setCotaPackageTypeForStartApk(context);
    }

    @Override
    public void installFailedNotify() {
        TorbeNexLog.info(TAG, "installFailedNotify");
        // The failure dialog is skipped when UpdateStateHelper reports both a HOTA and a COTA
        // update present. The progress dialog is dismissed either way.
        if (!UpdateStateHelper.isHotaAndCotaExist()) {
            CotaUtils.showUpdateFailedDialog(context);
        }
        new Handler(Looper.getMainLooper()).post(() -> { // after the dialog that startInstallNotify posted
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }
}
