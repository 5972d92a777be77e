package app.update.task;

/**
 * The one background thread on which the accessory check steps run, one after the other.
 */
public final class TaskExecutor extends com.huawei.android.torbenex.executor.TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }
}
