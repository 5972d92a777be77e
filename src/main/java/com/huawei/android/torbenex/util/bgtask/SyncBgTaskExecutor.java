package com.huawei.android.torbenex.util.bgtask;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work one piece after the other on one thread; each piece is a {@link BgTask} of the
 * {@link BgTaskManager} from when it is handed over until it has run.
 */
public class SyncBgTaskExecutor {
    private static final String TAG = "SyncBgTaskExecutor";

    private static final SyncBgTaskExecutor INSTANCE = new SyncBgTaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "TorbeNexBgTask");
        thread.setDaemon(true);
        return thread;
    });

    public static SyncBgTaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the work on the background thread.
     *
     * @param runnable the work
     */
    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Work work = new Work(runnable);
        BgTaskManager.getInstance().addTask(work);
        executor.execute(work);
    }

    private static final class Work implements Runnable, BgTask {
        private final Runnable runnable;

        private volatile boolean isFinished;

        Work(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                TorbeNexLog.error(TAG, "background task failed", e);
            } finally {
                isFinished = true;
                BgTaskManager.getInstance().removeTask(this);
            }
        }

        @Override
        public boolean isFinished() {
            return isFinished;
        }
    }
}
