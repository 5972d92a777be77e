package com.huawei.android.torbenex.util.bgtask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the background tasks that still run, so that the app is not ended while one does.
 */
public class BgTaskManager {
    private static final BgTaskManager INSTANCE = new BgTaskManager();

    private final List<BgTask> tasks = new CopyOnWriteArrayList<>();

    public static BgTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(BgTask task) {
        if (task != null && !tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public void removeTask(BgTask task) {
        tasks.remove(task);
    }

    /**
     * Drops the tasks that have finished and tells whether any is left.
     *
     * @return true if a task still runs
     */
    public boolean hasRunningTask() {
        for (BgTask task : tasks) {
            if (task.isFinished()) {
                tasks.remove(task);
            }
        }
        return !tasks.isEmpty();
    }
}
