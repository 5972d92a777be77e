package app.core.tasks.api;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the wear kit's calls on background threads.
 */
public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "WearKitTask");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    /**
     * Runs a call on a background thread.
     *
     * @param callable the call
     * @param <T> its result's type
     * @return the task that completes with the call's result, or with the exception that it threw
     */
    public static <T> Task<T> callAsync(Callable<T> callable) {
        TaskSource<T> source = new TaskSource<>();
        EXECUTOR.execute(() -> {
            try {
                source.setResult(callable.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
