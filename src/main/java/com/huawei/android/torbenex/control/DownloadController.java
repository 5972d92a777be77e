package com.huawei.android.torbenex.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.download.db.DownloadContract;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadDialogManager;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.hms.dupdateengine.network.NetworkUtils;
import com.huawei.torbenex.mvp.model.constant.ModelConstant.CheckScenario;
import com.huawei.torbenex.mvp.model.constant.ModelConstant.CheckStep;

import java.util.LinkedHashMap;
import java.util.Map;

import ui.dialog.DialogFactory;

/**
 * Runs the COTA download that a screen asks for: the checks before it (network, storage, mobile data), its start,
 * pause and resume, and the progress of its downloads row, told to the screens' {@link DownloadCallback}s.
 */
public class DownloadController {
    private static final String TAG = "COTA_OUC";

    private static final DownloadController INSTANCE = new DownloadController();

    private final Map<Activity, DownloadCallback> callbacks = new LinkedHashMap<>();

    private final ContentObserver progressObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            notifyProgress();
        }
    };

    private DownloadController() {
    }

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return TorbeNexApplication.getInstance();
    }

    /**
     * Lets a screen follow the download.
     *
     * @param activity the screen
     * @param callback its callback
     */
    public synchronized void registerCallback(Activity activity, DownloadCallback callback) {
        if (callbacks.isEmpty()) {
            context().getContentResolver().registerContentObserver(CotaDownloadColumns.CONTENT_URI, true,
                    progressObserver);
        }
        callbacks.put(activity, callback);
    }

    public synchronized void removeCallback(Activity activity) {
        callbacks.remove(activity);
        if (callbacks.isEmpty()) {
            context().getContentResolver().unregisterContentObserver(progressObserver);
        }
    }

    private synchronized DownloadCallback[] targets() {
        return callbacks.values().toArray(new DownloadCallback[0]);
    }

    private void notifyStep(CheckStep step, CheckScenario scenario) {
        TorbeNexLog.info(TAG, "download check " + step + " stopped " + scenario);
        for (DownloadCallback callback : targets()) {
            callback.onStepChanged(step, scenario);
        }
    }

    private void notifyComplete(CheckScenario scenario) {
        for (DownloadCallback callback : targets()) {
            callback.onComplete(scenario);
        }
    }

    private void notifyProgress() {
        Cursor cursor = null;
        try {
            cursor = context().getContentResolver().query(CotaDownloadColumns.CONTENT_URI,
                    new String[] {"current_bytes", "total_bytes", "status"}, "download_type == 3", null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long total = cursor.getLong(1);
            int progress = total > 0 ? (int) (cursor.getLong(0) * 100 / total) : 0;
            int status = cursor.getInt(2);
            for (DownloadCallback callback : targets()) {
                if (DownloadContract.isErrorStatus(status)) {
                    callback.onFailType(status);
                } else {
                    callback.onProgress(progress);
                }
            }
        } finally {
            StreamUtils.closeCursor(cursor, "notifyProgress");
        }
    }

    /**
     * Checks the network, the storage and (over mobile data) the user's consent, then starts the download.
     *
     * @param activity the screen
     * @param scenario what asks for the download
     */
    public void startCheck(Activity activity, CheckScenario scenario) {
        if (!NetworkUtils.isNetworkAvailable()) {
            CommonUtils.notifyNoNetwork(activity);
            notifyStep(CheckStep.NETWORK, scenario);
            return;
        }
        CotaComponent component = CotaProxy.getInstance().getComponentFromDb(activity, 3);
        if (component == null) {
            return;
        }
        if (!CommonUtils.isSpaceEnough(component.getByteSize())) {
            notifyStep(CheckStep.COTA_INSTALL_SPACE, scenario);
            return;
        }
        if (!NetworkUtils.isOpenWifi() && !TorbeNexApplication.getConfig().isMobileDataConfirmed()) {
            CotaDownloadDialogManager.getInstance().showMobileDataDialog(activity,
                    Formatter.formatFileSize(activity, component.getByteSize()),
                    () -> startDownload(activity, scenario), () -> notifyStep(CheckStep.MOBILE_DATA, scenario));
            return;
        }
        startDownload(activity, scenario);
    }

    private void startDownload(Context context, CheckScenario scenario) {
        CotaProxy.getInstance().startCotaDownloadIfSpaceEnough(context);
        notifyComplete(scenario);
    }

    /**
     * Resumes a paused download when a network is there.
     *
     * @param activity the screen
     * @param isAuto whether the download resumes on its own
     */
    public void resumeDownloadCheck(Activity activity, boolean isAuto) {
        if (!NetworkUtils.isNetworkAvailable()) {
            notifyStep(CheckStep.NETWORK, CheckScenario.RESUME_DOWNLOAD);
            return;
        }
        TorbeNexLog.info(TAG, "resume download, auto " + isAuto);
        CotaProxy.getInstance().handleStartOrPauseButtonClicked(activity, 0, 1);
        notifyComplete(CheckScenario.RESUME_DOWNLOAD);
    }

    /**
     * Pauses the download (the action of the screens' pause button).
     */
    public void onResume() {
        CotaProxy.getInstance().handleStartOrPauseButtonClicked(context(), 1, 10);
    }

    /**
     * The network went from WLAN to mobile data: pauses the download and asks the user whether it goes on.
     *
     * @param activity the screen
     */
    public void onWifiToMobileSwitch(Activity activity) {
        onResume();
        notifyStep(CheckStep.MOBILE_DATA, CheckScenario.WIFI_TO_MOBILE);
        CotaComponent component = CotaProxy.getInstance().getComponentFromDb(activity, 3);
        long size = component == null ? 0L : component.getByteSize();
        CotaDownloadDialogManager.getInstance().showMobileDataDialog(activity, Formatter.formatFileSize(activity, size),
                () -> {
                    TorbeNexApplication.getConfig().setCotaDownloadAllowed(true);
                    resumeDownloadCheck(activity, false);
                }, null);
    }

    /**
     * Shows the dialog of a failed check or download, whose retry starts the download again.
     *
     * @param activity the screen
     * @param action which failure: isCheckFailedDialog, isDownloadFailedDialog, isDownloadFailedDialogRetryFailed
     * @param isRetryAllowed whether the dialog offers the retry
     */
    public void handleFailAction(Activity activity, String action, boolean isRetryAllowed) {
        int message = "isCheckFailedDialog".equals(action) ? R.string.cota_check_failed : R.string.cota_download_failed;
        DialogFactory.createBuilder(activity, 0).setTitle(activity.getString(R.string.cota_download_title))
                .setMessage(activity.getString(message))
                .setNeutralButton(isRetryAllowed ? (dialog, which) -> startCheck(activity, CheckScenario.BUTTON_DOWNLOAD)
                        : null)
                .build().show();
    }

    /**
     * Lets the download service run the waiting download.
     *
     * @param isSilence whether the download runs without the user
     */
    public void startDownloadThread(boolean isSilence) {
        TorbeNexLog.info(TAG, "startDownloadThread, silence " + isSilence);
        context().startService(new Intent(context(), CotaDownloadService.class));
    }

    /**
     * Whether the device is a phone or a tablet.
     *
     * @return true for those
     */
    public boolean isPhoneOrTablet() {
        return DeviceUtils.isPhone() || DeviceUtils.isTablet();
    }
}
