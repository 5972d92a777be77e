/*
 * Holds one cloud-ROM extension task's state for the steps that run it. StepMode copies extStatus
 * in initData and, with currentAction, picks the next step. The lfapp broadcaster sends taskId,
 * packageName and extStatus to callerPackageName. The reporter files downloadEndReason and extType
 * with each component that the check found. totalBytes reaches the app as "long.fileSize" when a
 * download waits for confirmation. Every member is a plain getter or setter with no checks.
 */
package com.huawei.android.torbenex.cloudrom.bean;

import com.huawei.android.torbenex.cloudrom.constant.Constant;
import com.huawei.android.torbenex.cloudrom.manager.mode.ExtCallback;
import com.huawei.android.torbenex.cloudrom.manager.mode.ExtMode;
import com.huawei.android.torbenex.download.taskmanager.DownloadTaskInfo;
import com.huawei.android.torbenex.save.SaveRequest;

import java.util.ArrayList;

/**
 * A cloud-ROM extension task: what it asks for, the step it is at and its status (10/11/12 check, 20/21/22/24
 * download, 30/31/32 verify, 60/61/62 install: started, done, failed; 80 waiting for a confirmation to download over
 * mobile data), and the download's progress. The task store keeps it as JSON without the transient parts.
 */
public class CloudRomExtInfo {
    /**
     * Identifies the task to the asking app: the lfapp status broadcast carries it as "taskId".
     */
    private int taskId;

    /**
     * The reporter passes it to buildInfoWithSource with each component's package and split name.
     */
    private int extType;

    /**
     * The lfapp status broadcast goes to this package only, through Intent.setPackage.
     */
    private String callerPackageName;

    private String packageName;

    /**
     * StepMode lets the task move on only at 11 after CHECK, 21 after DOWNLOAD and 31 after
     * VERIFY; for example DOWNLOAD with 21 gives VERIFY, with 22 gives OVER. StepMode reads its
     * own copy, so a new value counts only after initData runs again.
     */
    private int extStatus;

    /**
     * Null before the first step, which StepMode answers with CHECK; after the task ends it is
     * OVER.
     */
    private Constant.ExtAction currentAction;

    private long currentBytes;

    /**
     * The size of the whole download; sendInstallConfirm puts it into the app's bundle as
     * "long.fileSize".
     */
    private long totalBytes;

    private int downloadProgress;

    private int downloadStatus;

    /**
     * Becomes the description of every report record, whatever the operate type, so a stale reason
     * is reported with later steps too.
     */
    private String downloadEndReason;

    private boolean cloudRomExt;

    /**
     * The transient fields hold live objects of the running task; a new instance has null
     * checkInfo, extMode and callback, and empty lists for the check results and download
     * requests.
     */
    private transient CloudRomCheckInfo checkInfo;

    private transient ExtMode extMode;

    private transient ExtCallback callback;

    private transient ArrayList<SaveRequest> checkResults = new ArrayList<>();

    private transient ArrayList<DownloadTaskInfo> downloadRequests = new ArrayList<>();

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getExtType() {
        return extType;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    public String getCallerPackageName() {
        return callerPackageName;
    }

    public void setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(int extStatus) {
        this.extStatus = extStatus;
    }

    public Constant.ExtAction getCurrentAction() {
        return currentAction;
    }

    public void setCurrentAction(Constant.ExtAction currentAction) {
        this.currentAction = currentAction;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadEndReason() {
        return downloadEndReason;
    }

    public void setDownloadEndReason(String downloadEndReason) {
        this.downloadEndReason = downloadEndReason;
    }

    /**
     * Marks the task as an extension task of an app (not of a system update).
     *
     * @param cloudRomExt true for an app's task
     */
    public void setCloudRomExt(boolean cloudRomExt) {
        this.cloudRomExt = cloudRomExt;
    }

    public CloudRomCheckInfo getCheckInfo() {
        return checkInfo;
    }

    public void setCheckInfo(CloudRomCheckInfo checkInfo) {
        this.checkInfo = checkInfo;
    }

    public ExtMode getExtMode() {
        return extMode;
    }

    public void setExtMode(ExtMode extMode) {
        this.extMode = extMode;
    }

    public ExtCallback getCallback() {
        return callback;
    }

    public void setCallback(ExtCallback callback) {
        this.callback = callback;
    }

    public ArrayList<SaveRequest> getCheckResults() {
        return checkResults;
    }

    public void setCheckResults(ArrayList<SaveRequest> checkResults) {
        this.checkResults = checkResults;
    }

    public void setDownloadRequests(ArrayList<DownloadTaskInfo> downloadRequests) {
        this.downloadRequests = downloadRequests;
    }

    /**
     * A short summary for logs that leaves out the caller, the byte counts, the end reason and
     * every transient field.
     */
    @Override
    public String toString() {
        return "CloudRomExtInfo{taskId=" + taskId + ", extType=" + extType + ", packageName=" + packageName
            + ", cloudRomExt=" + cloudRomExt + ", action=" + currentAction + ", status=" + extStatus
            + ", progress=" + downloadProgress + "}";
    }
}
