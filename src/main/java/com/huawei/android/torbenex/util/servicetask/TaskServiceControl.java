package com.huawei.android.torbenex.util.servicetask;

import com.huawei.android.torbenex.util.bgtask.BgTaskManager;

/**
 * Starts worker threads that keep the app alive (as {@link BgTaskManager} tasks) until they end.
 */
public class TaskServiceControl {
    public static void startTaskThread(Thread thread) {
        BgTaskManager.getInstance().addTask(() -> !thread.isAlive() && thread.getState() != Thread.State.NEW);
        thread.start();
    }
}
