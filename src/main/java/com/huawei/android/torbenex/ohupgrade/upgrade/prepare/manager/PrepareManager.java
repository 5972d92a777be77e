/*
 * Runs the pre-upgrade preparation sequence on a background thread and reports its outcome through
 * a PrepareListener. setListener stores the listener and starts upgradePrepare, which first
 * deletes leftover files under /data/update/migrate/. It then runs each mapped PrepareStep while a
 * separate thread sends estimated progress until a latch, counted down by the threaded tasks,
 * reaches zero. After a minimum three-second wait it writes a hash list of the generated files. If
 * every step succeeded it deletes the sub user once DeviceStatusUtils reports a valid call state,
 * otherwise waiting for an idle call state through a PhoneStateListener; getTimeout and
 * getFailedApps expose results of the last run.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareListener;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareStep;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareTarget;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.PrepareTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.encryptcheck.EncryptCheckTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.apptask.AppPrepareTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask.WriteAppListTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask.VerifyFileTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask.CleanPredownloadTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask.IconDbWriteTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask.MigrateStateTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.checker.EncryptResultChecker;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.checker.ScreenLockChecker;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceStatusUtils;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 升级准备操作管理类
 */
public class PrepareManager implements PrepareTarget {
    /**
     * Lower bound on the task phase: upgradePrepare sleeps off whatever remains of 3000 ms after
     * the threaded tasks finish, so a run whose tasks end after 1200 ms waits 1800 ms more.
     */
    private static final long MIN_DELAY_MS = 3000L;

    /**
     * Number of progress slices. reportProgress sends values 1 to 98 only, since its loop stops
     * below this bound.
     */
    private static final int MAX_PROGRESS = 99;

    private static final int BASE_TIMEOUT_SECONDS = 10;

    private static final long PER_APP_TIMEOUT_SECONDS = 2L;

    private static final String FILES_KEY = "files";

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static PrepareManager instance;

    /**
     * Reset to a new empty list at the start of each run; setFailedApps can replace it at any
     * time.
     */
    private List<String> failedApps;

    /**
     * Set by setListener before the run is queued. Every notify method and reportProgress checks
     * it for null and only logs when it is missing.
     */
    private PrepareListener callback;

    /**
     * Milliseconds from start to outcome of the last run. It is not updated when the run ends
     * through InterruptedException.
     */
    private long executionTime;

    private PhoneCallListener phoneListener;

    private final Context context = TorbeNexApplication.getInstance();

    /**
     * Every PrepareTask whose isNeedThread is true needs an entry here, because the latch in
     * upgradePrepare is sized by those tasks and only their step callbacks count it down. Values
     * without an entry are skipped by runPrepareTasks.
     */
    private final Map<PrepareTask, PrepareStep> taskHandlers = new HashMap<PrepareTask, PrepareStep>(16) {
        {
            put(PrepareTask.WRITE_DB, new IconDbWriteTask());
            put(PrepareTask.APP_PREPARE, new AppPrepareTask());
            put(PrepareTask.CHECK_VOLD_RESULT, new EncryptCheckTask());
            put(PrepareTask.VERIFY_FILE, new VerifyFileTask());
            put(PrepareTask.VERIFY_HAP, new CleanPredownloadTask());
            put(PrepareTask.WRITE_INIT, new MigrateStateTask());
            put(PrepareTask.WRITE_APP_LIST, new WriteAppListTask());
        }
    };

    /**
     * Files removed by isPrepared before each run; it includes migrate_app_filelist.json, the hash
     * list that writeSha256 produces later in the same run.
     */
    private final List<String> migrateFileNames = new ArrayList<String>() {
        {
            add("migrate_state");
            add("app_icon.db");
            add("app_list.json");
            add("migrate_app_filelist.json");
        }
    };

    private PrepareManager() {
    }

    /**
     * Builds a map whose key files holds name and hash pairs for app_icon.db and app_list.json,
     * serializes it to UTF-8 JSON and returns the save result. It runs only after the latch
     * reaches zero, so the hashes are taken after the threaded steps have called back.
     */
    private boolean writeSha256() {
        TorbeNexLog.info("OH_UPGRADE_OUC", "writeSha256");
        Map<String, List<FileSha256Info>> infos = new HashMap<>(16);
        List<FileSha256Info> sha256Infos = new ArrayList<>(16);
        sha256Infos.add(new FileSha256Info("app_icon.db",
                OucFileUtils.computeSha256("/data/update/migrate/app_icon.db")));
        sha256Infos.add(new FileSha256Info("app_list.json",
                OucFileUtils.computeSha256("/data/update/migrate/app_list.json")));
        infos.put(FILES_KEY, sha256Infos);
        return OucFileUtils.saveFileWithPermissions("/data/update/migrate/", "migrate_app_filelist.json",
                new JsonHelper().toJson(infos).getBytes(StandardCharsets.UTF_8), 438);
    }

    /**
     * Last step of a successful run; a true result leads to onFinish and a false one to
     * onError("DELETE_SUB_USER").
     */
    private void deleteSubUser() {
        boolean deleteResult = EncryptResultChecker.getInstance().deleteSubUser();
        TorbeNexLog.info("OH_UPGRADE_OUC", "deleteSubUser " + deleteResult);
        if (deleteResult) {
            notifyComplete();
        } else {
            notifyFailure("DELETE_SUB_USER");
        }
    }

    public static synchronized PrepareManager getInstance() {
        if (instance == null) {
            instance = new PrepareManager();
        }
        return instance;
    }

    /**
     * Estimate in ms: two seconds per app beyond the first plus ten seconds. Six apps give
     * (5*2+10)*1000 = 20000 ms, and an empty list gives 8000 ms.
     */
    private long expectedTotalTime() {
        return ((new ScreenLockChecker().getAppList().size() - 1) * PER_APP_TIMEOUT_SECONDS + BASE_TIMEOUT_SECONDS)
                * 1000L;
    }

    /**
     * On a valid call state the run finishes at once; otherwise the listener is registered on the
     * main looper and PhoneCallListener resumes the run later.
     */
    private void startWhenIdle() {
        boolean isIdle = DeviceStatusUtils.isValidCallState();
        if (isIdle) {
            deleteSubUser();
        } else {
            new Handler(Looper.getMainLooper()).post(this::registerCallListener);
        }
    }

    /**
     * An interrupted sleep is logged and the run continues without the remaining wait.
     */
    private void ensureMinimumDelay(long startTime) {
        long delay = MIN_DELAY_MS - (System.currentTimeMillis() - startTime);
        if (delay > 0L) {
            try {
                TorbeNexLog.info("OH_UPGRADE_OUC", " delay " + delay);
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                TorbeNexLog.error("OH_UPGRADE_OUC", "delay Exception");
            }
        }
    }

    private void notifyFailure(String failedTask) {
        if (callback == null) {
            TorbeNexLog.error("OH_UPGRADE_OUC", "callback is null!");
            return;
        }
        callback.onError(failedTask);
    }

    /**
     * The interval splits the estimate into 99 slices, so 20000 ms gives 202 ms between reports.
     * Progress runs on its own thread so it keeps going while upgradePrepare blocks on the latch.
     */
    private void startProgressReporter(CountDownLatch latch) {
        final long expectTotalTime = expectedTotalTime();
        final long interval = expectTotalTime / MAX_PROGRESS;
        TorbeNexLog.info("OH_UPGRADE_OUC", "expectTotalTime is " + expectTotalTime);
        ThreadPoolExecutor progressExecutor = new ThreadPoolExecutor(1, 1, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        progressExecutor.execute(() -> reportProgress(interval, latch));
    }

    private void notifyComplete() {
        if (callback == null) {
            TorbeNexLog.error("OH_UPGRADE_OUC", "callback is null!");
            return;
        }
        callback.onFinish();
    }

    /**
     * Starts each step in enum order. Failed tasks are collected in the shared list, and only
     * isNeedThread tasks count down the latch, so other callbacks do not shorten the wait.
     */
    private void runPrepareTasks(List<PrepareTask> failedTask, CountDownLatch latch) {
        for (PrepareTask task : PrepareTask.values()) {
            PrepareStep handler = taskHandlers.get(task);
            if (handler == null) {
                continue;
            }
            handler.execute((success) -> {
                TorbeNexLog.info("OH_UPGRADE_OUC", task + " callback " + success);
                if (!success) {
                    failedTask.add(task);
                }
                if (task.isNeedThread()) {
                    latch.countDown();
                }
            });
        }
    }

    /**
     * Order matters: cleanup must succeed before tasks start, the progress reporter starts before
     * the tasks, and the hash list is written only after the latch wait and the minimum delay.
     */
    private void upgradePrepare() {
        try {
            failedApps = new ArrayList<>();
            long startTime = System.currentTimeMillis();
            if (!isPrepared()) {
                notifyFailure("CLEAN_FILE");
                executionTime = System.currentTimeMillis() - startTime;
                return;
            }

            // The latch size equals the number of threaded tasks.
            long count = Arrays.stream(PrepareTask.values()).filter(PrepareTask::isNeedThread).count();
            CountDownLatch latch = new CountDownLatch((int) count);
            TorbeNexLog.info("OH_UPGRADE_OUC", "upgradePrepare startTime is " + startTime);
            List<PrepareTask> failedTask = new ArrayList<>();
            startProgressReporter(latch);
            runPrepareTasks(failedTask, latch);

            // Blocks until every threaded task has reported, whether it succeeded or failed.
            latch.await();
            ensureMinimumDelay(startTime);
            if (!writeSha256()) {
                notifyFailure("WRITE_SHA256");
                executionTime = System.currentTimeMillis() - startTime;
                return;
            }

            if (failedTask.isEmpty()) {
                startWhenIdle();
            } else {
                // Strips the brackets from the list's text, so [A, B] is reported as "A, B".
                notifyFailure(failedTask.toString().substring(1, failedTask.toString().length() - 1));
            }
            executionTime = System.currentTimeMillis() - startTime;
            TorbeNexLog.info("OH_UPGRADE_OUC", "execute time is " + executionTime);
        } catch (InterruptedException e) {
            TorbeNexLog.error("OH_UPGRADE_OUC", "InterruptedException");
            notifyFailure("InterruptedException");
        }
    }

    /**
     * Sleeps one interval before each value from 1 to 98 and sends it only while the latch is
     * above zero. After the tasks finish the loop keeps sleeping but sends nothing; an interrupt
     * ends it.
     */
    private void reportProgress(long interval, CountDownLatch latch) {
        if (callback == null) {
            TorbeNexLog.error("OH_UPGRADE_OUC", "callback is null!");
            return;
        }

        for (int progress = 1; progress < MAX_PROGRESS; progress++) {
            try {
                Thread.sleep(interval);
                if (latch.getCount() > 0L) {
                    callback.onProgress(progress);
                }
            } catch (InterruptedException e) {
                TorbeNexLog.error("OH_UPGRADE_OUC", "sleep error");
                return;
            }
        }
    }

    /**
     * Posted to the main looper from startWhenIdle, and the new listener is kept in phoneListener.
     */
    private void registerCallListener() {
        TorbeNexLog.debug("OH_UPGRADE_OUC", "registerCallListener");
        phoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * LISTEN_NONE stops call-state callbacks for the given listener.
     */
    private void unregisterCallListener(PhoneCallListener phoneCallListener) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public boolean isPrepared() {
        TorbeNexLog.info("OH_UPGRADE_OUC", "clean files");
        boolean isDeleted = true;
        for (String fileName : migrateFileNames) {
            File file = new ExternalStorageFile("/data/update/migrate/" + fileName);
            if (file.exists() && !file.delete()) {
                isDeleted = false;
            }
        }
        TorbeNexLog.info("OH_UPGRADE_OUC", "delete file result is " + isDeleted);
        return isDeleted;
    }

    @Override
    public long getTimeout() {
        TorbeNexLog.info("OH_UPGRADE_OUC", "upgradePrepare execution time is " + executionTime + "ms");
        return executionTime;
    }

    @Override
    public void setFailedApps(List<String> failedApps) {
        this.failedApps = failedApps;
    }

    @Override
    public void setListener(PrepareListener callback) {
        // Each call starts a new run, and the callback is stored first so that run reports to it.
        this.callback = callback;
        SyncBgTaskExecutor.getInstance().execute(() -> {
            upgradePrepare();
        });
    }

    @Override
    public List<String> getFailedApps() {
        // Before any run the method returns a fresh empty list without storing it.
        if (failedApps == null) {
            return new ArrayList<>();
        }
        TorbeNexLog.info("OH_UPGRADE_OUC", "getFailedApps size is " + failedApps.size());
        return failedApps;
    }

    @Keep
    private static class FileSha256Info {
        @SerializedName("filename")
        private String fileName;
        private String sha256;

        public FileSha256Info(String fileName, String sha256) {
            this.fileName = fileName;
            this.sha256 = sha256;
        }

        public String getFileName() {
            return fileName;
        }

        public String getSha256() {
            return sha256;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setSha256(String sha256) {
            this.sha256 = sha256;
        }
    }

    /**
     * 来电监听类，监听来电状态，挂断电话后自动升级
     */
    class PhoneCallListener extends PhoneStateListener {
        public PhoneCallListener() {
            TorbeNexLog.info("OH_UPGRADE_OUC", "new exPhoneCallListener");
        }

        /**
         * Runs on the main looper after the call state turns idle. It continues the upgrade only
         * if OUC is in the foreground, and unregisters this listener after either outcome.
         */
        private void resumeUpgrade() {
            if (CommonUtils.isOucForeground()) {
                TorbeNexLog.info("OH_UPGRADE_OUC", "OUC is in foreground, continue upgrade.");
                deleteSubUser();
            } else {
                TorbeNexLog.info("OH_UPGRADE_OUC", "OUC is not in foreground, finish upgrade.");
                notifyFailure("OUC_NOT_FOREGROUND");
            }
            unregisterCallListener(this);
        }

        @Override
        public void onCallStateChanged(int callState, String phoneNumber) {
            TorbeNexLog.info("OH_UPGRADE_OUC", "exPhoneCallListener state changed to " + callState);
            // Acts on the state read from DeviceStatusUtils rather than the callState argument,
            // which is only logged.
            int state = DeviceStatusUtils.getCallState(context);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    TorbeNexLog.info("OH_UPGRADE_OUC", "exPhoneCallListener changed to CALL_STATE_IDLE");
                    new Handler(Looper.getMainLooper()).post(this::resumeUpgrade);
                    break;
                // Ringing and off-hook states only log, so the listener stays registered until an
                // idle state is seen.
                case TelephonyManager.CALL_STATE_RINGING:
                    TorbeNexLog.info("OH_UPGRADE_OUC", "exPhoneCallListener changed to CALL_STATE_RINGING");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    TorbeNexLog.info("OH_UPGRADE_OUC", "exPhoneCallListener changed to CALL_STATE_OFFHOOK");
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(callState, phoneNumber);
        }
    }
}
