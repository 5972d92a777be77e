package app.core.tasks.api;

/**
 * The result of an asynchronous call of the wear kit, complete once its {@link TaskSource} has set a result or an
 * exception.
 *
 * @param <T> the result's type
 */
public class Task<T> {
    private volatile boolean complete;

    private T result;

    private Exception exception;

    public boolean isComplete() {
        return complete;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    synchronized void complete(T value, Exception error) {
        if (!complete) {
            result = value;
            exception = error;
            complete = true;
        }
    }
}
