package app.core.tasks.api;

/**
 * Completes a {@link Task}: the first result or exception set is the task's.
 *
 * @param <T> the result's type
 */
public class TaskSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
