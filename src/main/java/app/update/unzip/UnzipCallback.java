package app.update.unzip;

import java.util.List;

/**
 * Hears how an unzip or delete task of {@link UnzipManager} ends.
 */
@FunctionalInterface
public interface UnzipCallback {
    /**
     * The task has ended.
     *
     * @param resultCode the task's id
     * @param isSuccess true when every package was done
     * @param result the packages of the task
     */
    void onResult(int resultCode, boolean isSuccess, List<UnzipResult> result);
}
