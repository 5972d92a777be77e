/*
 * Drives each app-package record through a staged pipeline of unzip, merge, verify and then either
 * move or install, keeping the record's current stage as a numeric status in its priority field.
 * Each stage runs as a task on its own executor, and the task's success callback sets the next
 * status and calls dispatchByStatus, which queues the following stage; a failure callback sets a
 * failure status and ends the chain for that record. Every stage change is passed to the Listener
 * and saved as a report record. The hotInstall flag, read each time a record finishes
 * verification, chooses between moving the file and handing all records that share its md5 to the
 * subclass's install.
 */
package com.huawei.android.torbenex.install.strategy;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.appbundle.AppBundleResultReceiver;
import com.huawei.android.torbenex.cloudrom.appbundle.AtomicCounter;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.cloudrom.utils.CloudRomUtils;
import com.huawei.android.torbenex.executor.TaskExecutor;
import com.huawei.android.torbenex.task.ExtractTask;
import com.huawei.android.torbenex.task.MergeTask;
import com.huawei.android.torbenex.task.MoveTask;
import com.huawei.android.torbenex.task.VerifyTask;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;
import com.huawei.torbenex.report.ReportRecord;
import com.huawei.torbenex.report.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseInstaller implements Installer {
    /**
     * Static, so one lock is shared by every installer instance; only stopWork takes it, so
     * concurrent stopWork calls on any instances run one at a time.
     */
    private static final Object LOCK = new Object();

    protected Listener listener;

    protected boolean hotInstall = false;

    protected AtomicCounter installCounter = new AtomicCounter();

    protected ArrayList<CloudRomAppDetail> installResults = new ArrayList<>();

    protected HashMap<Integer, ArrayList<CloudRomAppDetail>> sessionBeans = new HashMap<>();

    protected HashMap<Integer, AppBundleResultReceiver> sessionIntents = new HashMap<>();

    protected ArrayList<CloudRomAppDetail> beans;

    /**
     * Both values are read once at construction and reused in every report record this instance
     * saves.
     */
    private String reportUri = PresetConfig.getReportServerFirmwareUri();

    private String appVersionName = VersionUtils.getPackageVersionName("com.huawei.android.torbenex");

    protected TaskExecutor unzipExecutor = new TaskExecutor();

    protected TaskExecutor mergeExecutor = new TaskExecutor();

    protected TaskExecutor verifyExecutor = new TaskExecutor();

    protected TaskExecutor moveExecutor = new TaskExecutor();

    /**
     * The list reference is stored as given, so dispatchAll and the md5 grouping see later changes
     * made to it by the caller.
     */
    public BaseInstaller(@NonNull ArrayList<CloudRomAppDetail> beans, @NonNull Listener listener) {
        this.listener = listener;
        this.beans = beans;
    }

    private void stopExecutor(TaskExecutor taskExecutor) {
        taskExecutor.shutdown();
    }

    /**
     * Groups by file md5, not by package name: every record in beans whose md5 equals the given
     * record's is returned, including the record itself when it is in the list. The given record's
     * md5 must be non-null, since equals is called on it.
     */
    private ArrayList<CloudRomAppDetail> findSamePackageBeans(CloudRomAppDetail bean) {
        String md5 = bean.getFileMd5();
        ArrayList<CloudRomAppDetail> resultArray = new ArrayList<>();
        for (CloudRomAppDetail b : beans) {
            if (md5.equals(b.getFileMd5())) {
                resultArray.add(b);
            }
        }
        return resultArray;
    }

    // moves a bean on to its next step according to its current status
    private void dispatchByStatus(CloudRomAppDetail bean) {
        // Status 0 starts at unzip, 41 (unzip done) goes to merge, 51 (merge done) goes to verify,
        // and 1 or 31 (verify done) goes to install or move. Any other status, such as an
        // in-progress or failure value, is left alone.
        int status = bean.getPriority();
        switch (status) {
            case 0:
                unzip(bean);
                break;
            case 41:
                merge(bean);
                break;
            case 1:
            case 31:
                // Read at dispatch time, so changing it through setHotInstall affects only records
                // reaching this point afterwards.
                if (hotInstall) {
                    // find out all reflective beans and get to install
                    ArrayList<CloudRomAppDetail> reflectiveBeans = findSamePackageBeans(bean);
                    // Install fires once the last record of the group gets here; for two records
                    // with the same md5, the first to finish verify sees its partner still at 30
                    // and waits, and the second sees both at 31 and installs the pair.
                    if (allReadyToInstall(reflectiveBeans)) {
                        install(reflectiveBeans);
                    }
                } else {
                    move(bean);
                }
                break;

            case 51:
                verify(bean);
                break;
            default:
                break;
        }
    }

    private void reportStatus(CloudRomAppDetail bean, int type) {
        ReportRecord record = new ReportRecord();
        // The install path is sent as the version id, and the info field carries retry count, md5,
        // target path and the required flag.
        record.setOperateType(type)
                .setUrl(reportUri)
                .setVersionId(bean.getInstallPath())
                .setClientVersion(appVersionName)
                .setDescInfo("")
                .setPackageType(13)
                .setVersionInfo(ReportUtils.buildInfoWithSource(
                        bean.getRetryCount(),
                        bean.getFileMd5(),
                        bean.getTargetPath(),
                        bean.isRequired())
                );
        ReportUtils.saveReport(record);
    }

    private boolean allReadyToInstall(ArrayList<CloudRomAppDetail> reflectiveBeans) {
        for (CloudRomAppDetail bean : reflectiveBeans) {
            int status = bean.getPriority();
            // Status 1 is accepted alongside 31, matching the two values dispatchByStatus routes
            // to install.
            boolean alreadyRightStatus = (status == 31 || status == 1);
            if (!alreadyRightStatus) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void stopWork() {
        synchronized (LOCK) {
            TorbeNexLog.info("CLOUD_OUC", "cloud rom hot install failed stopWork");
            // Shuts down all four stage executors; the order does not matter because each stage's
            // executor is stopped independently.
            stopExecutor(unzipExecutor);
            stopExecutor(mergeExecutor);
            stopExecutor(verifyExecutor);
            stopExecutor(moveExecutor);
        }
    }

    @Override
    public void verify(CloudRomAppDetail bean) {
        if (bean == null) {
            TorbeNexLog.error("CLOUD_OUC", "bean is null");
            return;
        }
        VerifyTask task = new VerifyTask(
                bean.getVersionName(),
                bean.getSignature(),
                bean.getFileMd5(),
                new VerifyTask.VerifyListener() {
                    @Override
                    public void onSuccess() {
                        TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " verify onSuccess");
                        // The status is set before dispatchByStatus so the record is routed by the
                        // 31 branch to install or move; the listener also sees the updated status.
                        bean.setPriority(31);
                        listener.onSuccess(bean);
                        dispatchByStatus(bean);
                        reportStatus(bean, 305);
                    }

                    @Override
                    public void onFailure() {
                        TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " verify onFailed");
                        // No dispatch follows a failure, so the record stays at 32 and dispatchAll
                        // skips it afterwards.
                        bean.setPriority(32);
                        listener.onFailed(bean);
                        reportStatus(bean, 306);
                    }

                    @Override
                    public void onStart() {
                        TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " start verify");
                        // Status 30 is outside the values accepted by allReadyToInstall, so a
                        // group partner still verifying blocks the group's install.
                        bean.setPriority(30);
                        listener.onStart(bean);
                    }
                }
        );
        verifyExecutor.execute(task);
    }

    @Override
    public void move(CloudRomAppDetail bean) {
        if (bean == null) {
            TorbeNexLog.error("CLOUD_OUC", "bean is null");
            return;
        }
        // The moved file's name joins md5 and install path with an underscore; md5 ab12 with path
        // base.apk gives ab12_base.apk.
        String fileName = bean.getFileMd5() + "_" + bean.getInstallPath();
        MoveTask task = new MoveTask(
                bean.getVersionName(),
                fileName,
                getInstallDir(),
                new MoveTask.MoveListener() {
                    @Override
                    public void onSuccess() {
                        TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " move success");
                        // Move is a final stage: success sets 71 with no further dispatch, and
                        // dispatchByStatus ignores 71 and 72.
                        bean.setPriority(71);
                        listener.onSuccess(bean);
                        ReportRecord record = new ReportRecord();
                        // Unlike reportStatus, move records are built with buildOucInfo, which
                        // takes retry count, md5 and target path but not the required flag.
                        record.setOperateType(309)
                                .setUrl(reportUri)
                                .setVersionId(bean.getInstallPath())
                                .setClientVersion(appVersionName)
                                .setDescInfo("")
                                .setPackageType(13)
                                .setVersionInfo(ReportUtils.buildOucInfo(
                                        bean.getRetryCount(),
                                        bean.getFileMd5(),
                                        bean.getTargetPath())
                                );
                        ReportUtils.saveReport(record);
                    }

                    @Override
                    public void onFailure() {
                        TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " move failed");
                        bean.setPriority(72);
                        listener.onFailed(bean);
                        ReportRecord record = new ReportRecord();
                        record.setOperateType(310)
                                .setUrl(reportUri)
                                .setVersionId(bean.getInstallPath())
                                .setClientVersion(appVersionName)
                                .setDescInfo("")
                                .setPackageType(13)
                                .setVersionInfo(ReportUtils.buildOucInfo(
                                        bean.getRetryCount(),
                                        bean.getFileMd5(),
                                        bean.getTargetPath())
                                );
                        ReportUtils.saveReport(record);
                    }

                    @Override
                    public void onStart() {
                        TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " start move");
                        bean.setPriority(70);
                        listener.onStart(bean);
                    }
                }
        );
        moveExecutor.execute(task);
    }

    @Override
    public void merge(CloudRomAppDetail bean) {
        if (bean == null) {
            TorbeNexLog.error("CLOUD_OUC", "bean is null");
            return;
        }
        MergeTask task = new MergeTask(bean, new MergeTask.MergeListener() {
            @Override
            public void onFailure() {
                TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " merge onFailed");
                // Status 52 is not dispatched, so a failed merge is not retried by dispatchAll.
                bean.setPriority(52);
                listener.onFailed(bean);
                reportStatus(bean, 304);
            }

            @Override
            public void onSuccess(String path) {
                TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " merge onSuccess");
                bean.setPriority(51);
                // The merged output path replaces the version name, and verify then passes that
                // value to VerifyTask, so this must happen before dispatchByStatus.
                bean.setVersionName(path);
                listener.onSuccess(bean);
                dispatchByStatus(bean);
                reportStatus(bean, 303);
            }

            @Override
            public void onStart() {
                TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " start merge");
                bean.setPriority(50);
                listener.onStart(bean);
            }
        });
        // Merges run on their own executor, so a merge can proceed while other records are still
        // unzipping or verifying.
        mergeExecutor.execute(task);
    }

    @Override
    public void unzip(CloudRomAppDetail bean) {
        if (bean == null) {
            TorbeNexLog.error("CLOUD_OUC", "bean is null");
            return;
        }
        ExtractTask task = new ExtractTask(bean.getFileName(), bean.getFilePath(),
                new ExtractTask.ExtractListener() {
                    @Override
                    public void onFailure() {
                        TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " unzip onFailed");
                        bean.setPriority(42);
                        listener.onFailed(bean);
                        reportStatus(bean, 302);
                    }

                    @Override
                    public void onSuccess(String packageName) {
                        TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " unzip onSuccess");
                        // The package name from extraction is stored before the listener and later
                        // stages see the record.
                        bean.setPackageName(packageName);
                        bean.setPriority(41);
                        // For required records the source archive named by getFileName is deleted
                        // once extraction has succeeded.
                        if (bean.isRequired()) {
                            CloudRomUtils.deleteFile(bean.getFileName());
                        }
                        listener.onSuccess(bean);
                        // Queues merge on mergeExecutor since the status is now 41; the success
                        // report is saved only after that dispatch.
                        dispatchByStatus(bean);
                        reportStatus(bean, 301);
                    }

                    @Override
                    public void onStart() {
                        TorbeNexLog.debug("CLOUD_OUC", bean.getFileMd5() + " unzip start");
                        bean.setPriority(40);
                        listener.onStart(bean);
                        // Unzip is the only stage whose start is also reported, with type 300.
                        reportStatus(bean, 300);
                    }
                }
        );
        // Status 0 records only reach this point through dispatchAll or a direct call to unzip.
        unzipExecutor.execute(task);
    }

    /**
     * Called only in hot-install mode, with every record sharing one md5, once all of them are at
     * status 31 or 1.
     */
    @Override
    public abstract void install(@NonNull ArrayList<CloudRomAppDetail> beans);

    /**
     * Target directory given to MoveTask when hot install is off.
     */
    @Override
    public abstract String getInstallDir();

    /**
     * Starts or resumes every record from its stored status, so a record already at 41 goes
     * straight to merge, while records at in-progress or failure statuses are skipped.
     */
    public void dispatchAll() {
        for (CloudRomAppDetail bean : beans) {
            dispatchByStatus(bean);
        }
    }

    public void setHotInstall(boolean hotInstall) {
        this.hotInstall = hotInstall;
    }

    /**
     * 回调
     */
    public interface Listener {
        /**
         * Called after a stage succeeds, with the new status and any path or package name already
         * set on the record and before the next stage is queued.
         */
        void onSuccess(CloudRomAppDetail bean);

        /**
         * Called when a stage task starts, after the status is set to 40, 50, 30 or 70.
         */
        void onStart(CloudRomAppDetail bean);

        /**
         * Called after the failure status (42, 52, 32 or 72) is set; no further stage follows for
         * that record.
         */
        void onFailed(CloudRomAppDetail bean);
    }
}
