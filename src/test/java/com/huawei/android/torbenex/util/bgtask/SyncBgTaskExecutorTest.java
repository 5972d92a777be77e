/*
 * Tests SyncBgTaskExecutor and BgTaskManager together with the adapter's checkToKillSelf.
 * runInBackground makes the ActivityManager shadow report this process as cached, so whether it
 * gets killed turns on whether BgTaskManager still holds a running task. The first test holds a
 * work item open with latches to show the process survives while it runs and is killed once no
 * task is left. The second shows that a task reporting itself finished stops counting, and that a
 * work item which throws does not stop later ones.
 */
package com.huawei.android.torbenex.util.bgtask;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SyncBgTaskExecutorTest {
    private static void runInBackground() {
        // Only this process is listed, with cached importance, so it counts as being in the
        // background.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(TorbeNexApplication.getInstance().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(info));
    }

    @Test
    public void workRunsAndItsTaskIsRemovedWhenDone() throws InterruptedException {
        // started signals that the work is running, release holds it there for up to five seconds,
        // and done signals its end.
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        runInBackground();

        SyncBgTaskExecutor.getInstance().execute(() -> {
            started.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            done.countDown();
        });
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // While the work is blocked, a task is registered and the kill check leaves the process
        // alive.
        assertTrue(BgTaskManager.getInstance().hasRunningTask());
        AdapterManager.getAdapter().checkToKillSelf();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // A second, empty work item is queued after the first finishes; the loop then polls up to
        // 50 times 20 ms apart, about one second, for running tasks to clear.
        SyncBgTaskExecutor.getInstance().execute(() -> { });
        for (int i = 0; i < 50 && BgTaskManager.getInstance().hasRunningTask(); i++) {
            Thread.sleep(20);
        }
        assertFalse(BgTaskManager.getInstance().hasRunningTask());
        AdapterManager.getAdapter().checkToKillSelf();
        // With no running task left, the kill check kills the process, as ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void finishedTasksAreDroppedAndAFailingWorkDoesNotStopTheExecutor() throws InterruptedException {
        boolean[] isFinished = {false};
        // The task's finished state is read from the array, so the test can change it after adding
        // the task.
        BgTask dialog = () -> isFinished[0];
        BgTaskManager.getInstance().addTask(dialog);
        assertTrue(BgTaskManager.getInstance().hasRunningTask());
        isFinished[0] = true;
        // hasRunningTask turns false once the only task reports finished, with no removal call.
        assertFalse(BgTaskManager.getInstance().hasRunningTask());

        CountDownLatch after = new CountDownLatch(1);
        SyncBgTaskExecutor.getInstance().execute(() -> {
            throw new IllegalStateException("fails");
        });
        // Queued after the failing work; its latch counting down shows the executor kept running.
        SyncBgTaskExecutor.getInstance().execute(after::countDown);
        assertTrue(after.await(5, TimeUnit.SECONDS));
    }
}
