/*
 * Runs one automatic check each time the service is started, unless a new version found earlier
 * still waits in the download queue. onStartCommand starts the HOTA check through CheckController
 * and, when isCotaEnabled allows it, a COTA check. Both report back as messages to one handler
 * bound to the main looper, so onCheckEnd runs on the main thread. The running flag is true while
 * the checks run and false once the HOTA result arrives or the check is skipped.
 */
package com.huawei.android.torbenex.check.auto;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.cota.util.CotaConstants;
import com.huawei.android.cust.HwCustUtils;
import com.huawei.android.cust.cota.biz.service.HwCustAutoCheckService;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkflow.CheckFlowController;
import com.huawei.android.torbenex.checkrunner.CheckController;
import com.huawei.android.torbenex.checkstrategy.BaseCheckStrategy;
import com.huawei.android.torbenex.checkstrategy.CheckStrategyFactory;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;

/**
 * The automatic check: started as a service, it runs a normal check (unless a new version found before is still
 * being downloaded), records whether it found a new version and stops.
 */
public class AutoCheckService extends Service {
    private static final String TAG = "CHECK_OUC";

    /**
     * Bound to the main looper at construction, so the HOTA callback and the COTA check can post
     * here from whatever thread they finish on.
     */
    private final AutoCheckNewVersionHandler handler = new AutoCheckNewVersionHandler(this);

    private boolean isUndone = false;

    private HwCustAutoCheckService mHwCustAutoCheckService;

    /**
     * Accumulates over both checks of one start: it is reset to false in onStartCommand and ORed
     * at each check end.
     */
    private boolean foundNewVersion = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't offered; the service only works through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TorbeNexConfig config = TorbeNexApplication.getTorbeNexConfig();
        refreshUndoneStatusValue();
        if (!isReadyToStartCheckNewVersion()) {
            TorbeNexLog.info(TAG, "AutoCheckService: a new version is being downloaded, no check");
            config.writeAutoCheckRunningFlag(false);
            stopSelf(startId);
            // With START_NOT_STICKY the system doesn't restart the service after killing it, so a
            // lost check is not redone until the next start.
            return START_NOT_STICKY;
        }
        config.writeAutoCheckRunningFlag(true);
        // Created only after the guard, so it stays null when no check has run; onCheckEnd tests
        // for that.
        mHwCustAutoCheckService = (HwCustAutoCheckService) HwCustUtils.createObj(HwCustAutoCheckService.class, this);
        foundNewVersion = false;
        if (mHwCustAutoCheckService.isCotaEnabled()) {
            mHwCustAutoCheckService.startCotaAutoCheck(CheckFlowController.CHECK_COTA, handler);
        }
        BaseCheckStrategy strategy = CheckStrategyFactory.createStrategy(CheckConstants.Mode.NORMAL);
        strategy.setAutoCheck(true);
        new CheckController().startCheck(results -> {
            boolean hasNewVersion = false;
            for (SaveRequest result : results) {
                // One flow with a new version is enough: results of false, true, false give true.
                hasNewVersion |= result.isHasNewVersion();
            }
            // what carries the answer (1 new version, 0 none), and arg1 marks this as the HOTA
            // end, which onCheckEnd uses to stop the service.
            Message msg = handler.obtainMessage(hasNewVersion ? 1 : 0);
            msg.arg1 = CheckFlowController.CHECK_HOTA;
            handler.sendMessage(msg);
        }, strategy);
        return START_NOT_STICKY;
    }

    /**
     * Reads again whether a new version found before is still being downloaded.
     */
    public void refreshUndoneStatusValue() {
        boolean hasNewVersion = new File(getFilesDir(), HotaSaver.FILE_NAME).exists();
        // Both must hold: a saved HOTA file whose download isn't queued leaves isUndone false, and
        // the check runs.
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

    private void onCheckEnd(Message msg) {
        TorbeNexLog.info(TAG, "AutoCheckService: check " + msg.arg1 + " ended, new version " + (msg.what == 1));
        if (msg.arg1 == CheckFlowController.CHECK_COTA && mHwCustAutoCheckService != null) {
            // arg2 carries the COTA answer type and is read only for COTA ends; other answer types
            // do nothing here.
            if (msg.arg2 == CotaConstants.CotaResponseType.START_DOWNLOAD) {
                mHwCustAutoCheckService.startCotaDownloader();
            } else if (msg.arg2 == CotaConstants.CotaResponseType.SHOW_NOTIFICATION
                    || msg.arg2 == CotaConstants.CotaResponseType.SHOULD_GO_LOGO_UI) {
                mHwCustAutoCheckService.showCotaNotification();
            }
        }
        // OR keeps an earlier find: a COTA end with what 1 followed by a HOTA end with what 0
        // leaves the flag true.
        foundNewVersion |= msg.what == 1;
        TorbeNexConfig config = TorbeNexApplication.getTorbeNexConfig();
        config.writeAutoCheckNewVersionFlag(foundNewVersion);
        // Only the HOTA end finishes the run; a COTA end records its result and leaves the service
        // running.
        if (msg.arg1 != CheckFlowController.CHECK_HOTA) {
            return;
        }
        config.writeAutoCheckRunningFlag(false);
        stopSelf();
    }

    /**
     * Takes the end of a check on the main thread: what 1 new version, 0 none; arg1 the check type.
     */
    public static class AutoCheckNewVersionHandler extends Handler {
        private final AutoCheckService service;

        AutoCheckNewVersionHandler(AutoCheckService service) {
            super(Looper.getMainLooper());
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            service.onCheckEnd(msg);
        }
    }
}
