/*
 * Runs two kinds of background work for COTA components: a SHA-256 check of a file, and a download
 * of a changelog XML that is then cached under the component's version. The most recently started
 * hash task is kept in a static field so that cancelSha256 can stop it later. Starting a new hash
 * task replaces that reference, so only the latest one can be cancelled through this class.
 * PullChangeLogTask reports through Handler messages: what code 2 when it starts, 4 when it fails,
 * and 3 after the changelog is saved.
 */
package com.huawei.android.torbenex.newUtils.cota2;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.utils.OucCheckUtils;
import com.huawei.android.torbenex.control.DownloadController;
import com.huawei.android.torbenex.protocol.EncryptCalculator;
import com.huawei.android.torbenex.protocol.Sha256Task;
import com.huawei.android.torbenex.negotiate.ServerRequestHelper;
import com.huawei.android.torbenex.changelog.ChangelogXml;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.FirmwareUpdateManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.servicetask.TaskServiceControl;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import java.util.LinkedHashMap;

public class ChangeLogHelper {
    private static final String TAG = "COTA_OUC";
    private static final String CHANGELOG_FILE_NAME = "changelog.xml";
    /**
     * Holds the task from the latest startSha256Calculation call and stays null until the first
     * one, which is why cancelSha256 checks for null.
     */
    private static Sha256Task sha256Calculator = null;



    /**
     * cancel sha256 calculation
     */
    public static void cancelSha256() {
        if (sha256Calculator != null) {
            sha256Calculator.cancel();
        }
    }

    /**
     * start sha256
     *
     * @param filePath String
     * @param mHandler Handler
     * @param sha256 String
     * @return Sha256Task
     */
    public static Sha256Task startSha256Calculation(String filePath, Handler mHandler, String sha256) {
        Sha256Task sha256Calculator;
        sha256Calculator = new Sha256Task(filePath, mHandler, sha256, EncryptCalculator.EncryptMode.SHA256,
                DownloadController.getInstance().isPhoneOrTablet());
        // The hash runs on its own named thread started through TaskServiceControl, so this method
        // returns without waiting for the result.
        TaskServiceControl.startTaskThread(new Thread(sha256Calculator, "calculateSha256Thread"));
        // The reference is stored after the thread starts so cancelSha256 can reach this run; any
        // earlier task's reference is overwritten here.
        ChangeLogHelper.sha256Calculator = sha256Calculator;
        return sha256Calculator;
    }



    /**
     * pull ChangeLog information thread
     */
    public static class PullChangeLogTask implements Runnable {
        private Handler handler = null;
        private CotaXmlParser.ComponentList.CotaComponent versionChecker = null;

        /**
         * constructor
         *
         * @param checker CotaComponent
         * @param handler Handler
         */
        public PullChangeLogTask(CotaXmlParser.ComponentList.CotaComponent checker, Handler handler) {
            this.handler = handler;
            this.versionChecker = checker;
        }



        /**
         * With a null handler, reporting does nothing, so the task still fetches and caches the
         * changelog when there is no listener.
         */
        private void sendStatus(int status) {
            if (handler == null) {
                return;
            }
            Message message = handler.obtainMessage();
            message.what = status;
            handler.sendMessage(message);
        }

        @Override
        public void run() {
            // Each normal return path sends exactly one end status after this 2: either 4 on the
            // two failure returns or 3 after caching.
            sendStatus(2);
            BlVersionCheckResult blVersionCheckResult = versionChecker.getResult();
            if (blVersionCheckResult == null) {
                TorbeNexLog.info(TAG, "blVersionCheckResult is null");
                sendStatus(4);
                return;
            }
            // The file name is appended as is, so the URL from the version info must already end
            // with its separator; for example, a base of .../log/ gives .../log/changelog.xml.
            String changeLogVersionIdUrl = blVersionCheckResult.getChangeLogVersionInfo().getUrl()
                    + CHANGELOG_FILE_NAME;

            String locallanguage = DeviceInfoUtils.chooseLanguage();
            // This storage-type result picks the header set and is also passed to pullChangelog.
            boolean isCTAV1 = OucCheckUtils.hasStorageTypeTwo(blVersionCheckResult.getChangeLogVersionInfo());
            LinkedHashMap<String, String> linkedHashMap = ServerRequestHelper.getHeaders(isCTAV1);
            String changelogVersionId = CommonUtils.getChangelogVersionId(blVersionCheckResult.getBlVersionInfo(),
                    blVersionCheckResult.getChangeLogVersionInfo().getVersionId());
            ChangelogXml changelog = FirmwareUpdateManager.pullChangelog(linkedHashMap, changelogVersionId, changeLogVersionIdUrl, locallanguage,
                    isCTAV1);
            // A changelog with no successful language counts as a failure, so nothing is cached.
            if (changelog == null || changelog.getSuccessLanguage() == null) {
                sendStatus(4);
                return;
            }
            TorbeNexLog.info(TAG, "write changelog info to xml: " + versionChecker.getVersion());
            // The cache key is the component's version, the same value logged just above.
            changelog.saveFeatureToCache(TorbeNexApplication.getInstance(), versionChecker.getVersion());
            sendStatus(3);
        }
    }

    /**
     * start pull changeLog info
     *
     * @param checker CotaComponent
     * @param handler Handler
     * @return PullChangeLogTask
     */
    public static PullChangeLogTask startPullChangeLog(CotaXmlParser.ComponentList.CotaComponent checker, Handler handler) {
        TorbeNexLog.info(TAG, "startPullChangeLog");
        PullChangeLogTask task = new PullChangeLogTask(checker, handler);
        // A new named thread is started directly, and the method returns at once; results reach
        // the caller only through the handler.
        Thread thread = new Thread(task, "PullChangeLogThread");
        thread.start();
        return task;
    }
}
