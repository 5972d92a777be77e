package com.huawei.android.torbenex.check.manual;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.cust.HwCustUtils;
import com.huawei.android.cust.cota.util.HwCustCheckNewVersion;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkflow.CheckFlowController;
import com.huawei.android.torbenex.checkrunner.CheckController;
import com.huawei.android.torbenex.checkstrategy.BaseCheckStrategy;
import com.huawei.android.torbenex.checkstrategy.CheckStrategyFactory;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The check that the user starts. While a new version that was found before is still being downloaded, the check
 * doesn't run and the main screen opens instead, showing it. The listeners hear the check start and end; the
 * checking status ({@link com.huawei.android.torbenex.util.TorbeNexConfig#getCheckingStatus()}) follows it.
 */
public class CheckNewVersion {
    /**
     * Checking status: a check runs.
     */
    public static final int STATUS_CHECKING = 2;

    /**
     * Checking status: the check found a new version.
     */
    public static final int STATUS_NEW_VERSION = 10;

    /**
     * Checking status: the check found none, or failed.
     */
    public static final int STATUS_NO_NEW_VERSION = 11;

    private static final String TAG = "CHECK_OUC";

    private final Context context;

    private final ArrayList<RefreshListener> listeners = new ArrayList<>();

    private final CheckNewVersionHandler handler = new CheckNewVersionHandler(this);

    private boolean isUndone = false;

    private final HwCustCheckNewVersion mHwCustCheckNewVersion;

    /**
     * A manual check.
     *
     * @param context a context
     */
    public CheckNewVersion(Context context) {
        this.context = context;
        mHwCustCheckNewVersion = (HwCustCheckNewVersion) HwCustUtils.createObj(HwCustCheckNewVersion.class, this,
            listeners);
        mHwCustCheckNewVersion.initContext(context);
    }

    /**
     * Adds a listener.
     *
     * @param listener the listener
     */
    public void addRefreshListener(RefreshListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts the check, or opens the new version's screen when its download is under way.
     */
    public void startCheck() {
        refreshUndoneStatusValue();
        if (!isReadyToStartCheckNewVersion()) {
            forwardToNewVersionActivity();
            return;
        }
        TorbeNexApplication.getTorbeNexConfig().setCheckingStatus(STATUS_CHECKING);
        for (RefreshListener listener : listeners) {
            listener.onRefreshStart();
        }
        BaseCheckStrategy strategy = CheckStrategyFactory.createStrategy(CheckConstants.Mode.NORMAL);
        strategy.setAutoCheck(false);
        new CheckController().startCheck(results -> {
            boolean hasNewVersion = false;
            for (SaveRequest result : results) {
                hasNewVersion |= result.isHasNewVersion();
            }
            Message msg = handler.obtainMessage(hasNewVersion ? 1 : 0, results);
            msg.arg1 = CheckFlowController.CHECK_HOTA;
            handler.sendMessage(msg);
        }, strategy);
        if (mHwCustCheckNewVersion.isCotaEnabled()) {
            mHwCustCheckNewVersion.startCotaVersionCheck(CheckFlowController.CHECK_COTA, handler);
        }
    }

    /**
     * Reads again whether a new version found before is still being downloaded.
     */
    public void refreshUndoneStatusValue() {
        boolean hasNewVersion = new File(context.getFilesDir(), HotaSaver.FILE_NAME).exists();
        isUndone = hasNewVersion && TorbeNexApplication.getConfig().isDownloadQueued();
    }

    /**
     * Whether a check may start: no new version found before is being downloaded.
     *
     * @return true when the check may start
     */
    public boolean isReadyToStartCheckNewVersion() {
        return !isUndone;
    }

    /**
     * Opens the main screen anew, which shows the new version that the check kept.
     */
    public void forwardToNewVersionActivity() {
        Intent intent = new Intent(context, MainEntranceActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TorbeNexLog.warn(TAG, "no new version screen");
        }
    }

    @SuppressWarnings("unchecked")
    private void onCheckEnd(Message msg) {
        int status = msg.what == 1 ? STATUS_NEW_VERSION : STATUS_NO_NEW_VERSION;
        TorbeNexApplication.getTorbeNexConfig().setCheckingStatus(status);
        List<SaveRequest> results = msg.obj instanceof List ? (List<SaveRequest>) msg.obj : new ArrayList<>();
        for (RefreshListener listener : listeners) {
            listener.onRefreshEnd(status, results, null, msg.arg1);
        }
    }

    /**
     * Hears a manual check.
     */
    public interface RefreshListener {
        /**
         * The check started.
         */
        void onRefreshStart();

        /**
         * The check ended.
         *
         * @param status the checking status: 10 new version, 11 none or failed (2 while checking)
         * @param results the results of the check's flows, null when none
         * @param reason why it ended without a result, null when it has one
         * @param checkType the request id of the check
         */
        void onRefreshEnd(int status, List<SaveRequest> results, String reason, int checkType);
    }

    /**
     * Takes the end of a check on the main thread: what 1 new version, 0 none; arg1 the check type.
     */
    public static class CheckNewVersionHandler extends Handler {
        private final CheckNewVersion checkNewVersion;

        CheckNewVersionHandler(CheckNewVersion checkNewVersion) {
            super(Looper.getMainLooper());
            this.checkNewVersion = checkNewVersion;
        }

        @Override
        public void handleMessage(Message msg) {
            checkNewVersion.onCheckEnd(msg);
        }
    }
}
