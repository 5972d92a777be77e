package com.huawei.android.torbenex.jobschedule.task;

import android.content.Context;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * A scheduled job's work, identified by its job id, that tells its callback when it has ended.
 */
public abstract class Task {
    /**
     * Job id of the first day's PSI report (and of its retry job).
     */
    public static final int PSI_FIRST_DAY = 20;

    protected final Context context;

    protected final int taskId;

    private final TaskCallback callback;

    /**
     * A task.
     *
     * @param context a context
     * @param taskId the job id
     * @param callback told the task's result
     */
    protected Task(Context context, int taskId, TaskCallback callback) {
        this.context = context;
        this.taskId = taskId;
        this.callback = callback;
    }

    /**
     * Starts the task.
     */
    public void execute() {
        TorbeNexLog.info("JOB_OUC", "execute task " + taskId);
        doTask();
    }

    /**
     * The task's work; it ends with {@link #finish(boolean)}.
     */
    protected abstract void doTask();

    protected void finish(boolean isSuccess) {
        TorbeNexLog.info("JOB_OUC", "task " + taskId + " finished, success " + isSuccess);
        if (callback != null) {
            callback.onTaskResult(isSuccess);
        }
    }

    /**
     * Told when a task has ended.
     */
    public interface TaskCallback {
        /**
         * The task has ended.
         *
         * @param taskResult whether it succeeded
         */
        void onTaskResult(boolean taskResult);
    }
}
