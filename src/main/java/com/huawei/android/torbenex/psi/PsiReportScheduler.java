/*
 * Runs one report at a time on a background thread and feeds its outcome back into
 * PsiAlarmManager. startPsiReport clears the static enabled flag before starting the worker and
 * onReportResult sets it again. While the flag is false, startPsiReportIfReady starts nothing and
 * isReadyToKillSelfForPsi returns false. The worker runs a PSI-mode check when the network allows,
 * reads the result from the returned save requests, updates the retry count and the alarm, and may
 * then start an upgrade check task.
 */
package com.huawei.android.torbenex.psi;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkrunner.CheckController;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.protocol.UpgradeCheckTask;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.network.NetworkUtils;
import com.huawei.torbenex.psi.PsiManager;

import java.util.ArrayList;

public class PsiReportScheduler {
    private static boolean enabled = true;

    /**
     * Synchronized so that, for callers of this method, the readiness check and the flag clearing
     * in startPsiReport happen together.
     */
    public synchronized static void startPsiReportIfReady() {
        if (PsiAlarmManager.isReadyForPsiReport() && getEnabled()) {
            startPsiReport();
        }
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        PsiReportScheduler.enabled = enabled;
    }

    public static void startPsiReport() {
        // Cleared before the thread starts, so a second caller already sees false.
        setEnabled(false);
        PsiManager.getInstance().resetPosInfo();
        PsiReportTask psiReportThread = new PsiReportTask();
        Thread thread = new Thread(psiReportThread, "PsiReport");
        thread.start();
    }

    public static class PsiReportTask extends Thread {
        Context context;

        UpdateSettingsStore config;

        public PsiReportTask() {
            config = TorbeNexApplication.getConfig();
            context = TorbeNexApplication.getInstance();
        }

        /**
         * Success zeroes the retry count, and failure decrements it without going below zero (3
         * becomes 2, 0 stays 0). Both the count and the success flag are stored before
         * updatePsiReportAlarm reads them, and enabled is restored last.
         */
        private void onReportResult(boolean success) {
            if (success) {
                TorbeNexLog.info("PSI_OUC", "psi message send success, clear retry times");
                config.setPsiRemainRetryTimes(0);
            } else {
                int psiRemainRetryTimes = config.getPsiRemainRetryTimes();
                if (psiRemainRetryTimes > 0) {
                    psiRemainRetryTimes--;
                } else {
                    psiRemainRetryTimes = 0;
                }
                config.setPsiRemainRetryTimes(psiRemainRetryTimes);
                TorbeNexLog.info("PSI_OUC", "psi message send fail, remain retry times: " + psiRemainRetryTimes);
            }
            config.setLastPsiReportSuccess(success);
            PsiAlarmManager.updatePsiReportAlarm(success);
            setEnabled(true);
        }

        private boolean isNetworkReady() {
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
            boolean isNetworkRoaming = NetworkUtils.isNetworkRoaming(context,
                    PresetConfig.isRoamingToForbiddenPollingFlag());
            TorbeNexLog.debug("PSI_OUC", "isNetworkReady isNetworkAvailable is " + isNetworkAvailable + "; isNetworkRoaming is " + isNetworkRoaming);
            return isNetworkAvailable && !isNetworkRoaming;
        }

        private void onPsiResult(ArrayList<SaveRequest> list) {
            // Stays -1 when no request has id 17, which counts as a failure; if several match, the
            // last one wins.
            int psiResult = -1;
            for (SaveRequest saveRequest : list) {
                if (saveRequest == null) {
                    continue;
                }
                // request id 17 carries the psi report result
                if (saveRequest.getRequestId() == 17) {
                    psiResult = saveRequest.getSceneId();
                }
            }

            // scene id 0 or 1 means the report was accepted
            if (psiResult == 0 || psiResult == 1) {
                onReportResult(true);
            } else {
                onReportResult(false);
            }

            startKillSelfTask();
        }

        private void startKillSelfTask() {
            if (PsiAlarmManager.isReadyToKillSelfForPsi()) {
                UpgradeCheckTask upgradeCheckTask = new UpgradeCheckTask(TorbeNexApplication.getInstance(), false, false,
                        false);
                Thread psiOnlyThread = new Thread(upgradeCheckTask, "ReadyToKillSelfForPsi");
                psiOnlyThread.start();
            }
        }

        @Override
        public void run() {
            // Locks on the task class so the bodies of concurrent PsiReportTask runs execute one
            // after another.
            synchronized (PsiReportTask.class) {
                if (isNetworkReady() && DeviceInfoUtils.isStartupGuideFinished(context)) {
                    new CheckController().startCheckWithMode(list -> onPsiResult(list), CheckConstants.Mode.PSI);
                } else {
                    TorbeNexLog.info("PSI_OUC", "PsiReport network not ready");
                    // An unusable network or an unfinished startup guide counts as a failed
                    // attempt and uses up one retry.
                    onReportResult(false);
                    startKillSelfTask();
                }
            }
        }
    }
}
