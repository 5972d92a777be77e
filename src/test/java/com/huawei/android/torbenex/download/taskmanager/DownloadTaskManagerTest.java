/*
 * Drives the download task manager against a local update server started by a fixture, and copies
 * every message it sends into a list through a main-looper handler. The file helper builds each
 * task entry's URL, target folder and expected size from the same served file, and awaitEnd pumps
 * the main looper until an end message appears. The test runs a two-file task that succeeds, then
 * clears the list and runs a task for a file the server lacks.
 */
package com.huawei.android.torbenex.download.taskmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.torbenex.newUtils.cota.CotaFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UpdateServer server;

    private CotaFixture fixture;

    private final List<Message> messages = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Android recycles a message once handleMessage returns, so a copy is kept; storing
            // msg itself would leave its fields reset by the time the test reads them.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void startServer() throws Exception {
        fixture = new CotaFixture();
        server = fixture.server;
    }

    @After
    public void stopServer() {
        fixture.stop();
    }

    /**
     * The expected size is the length of the same file under the server's data directory, so it
     * matches what the server sends; for a file that is not there, File.length gives 0.
     */
    private DownloadTaskInfo file(String name) {
        DownloadTaskInfo info = new DownloadTaskInfo();
        info.setUrl(server.getBaseUrl() + "/cota/41001/full/" + name);
        info.setDownloadPath(folder.getRoot().getPath());
        info.setFileName(name);
        info.setTotalBytes(new File(UpdateServer.getDataDir(), "cota/41001/full/" + name).length());
        return info;
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds in all, and idles the main
     * looper first in each round so posted messages reach the handler.
     */
    private Message awaitEnd() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message message : messages) {
                if (message.what == DownloadTaskManager.MSG_END) {
                    return message;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no end message");
    }

    @Test
    public void aTasksFilesAreFetchedInTurnThenItsEndIsSentElseTheFailure() throws Exception {
        DownloadTaskManager.getInstance().startDownload(5, handler, 6,
                Arrays.asList(file("filelist.xml"), file("ATL_C00E10R1P1.zip")));
        Message end = awaitEnd();
        // arg1 echoes the task id 5 passed to startDownload.
        assertEquals(5, end.arg1);
        assertEquals(DownloadTaskManager.END_SUCCESS, end.arg2);
        assertArrayEquals(Files.readAllBytes(new File(UpdateServer.getDataDir(), "cota/41001/full/ATL_C00E10R1P1.zip")
                .toPath()), Files.readAllBytes(new File(folder.getRoot(), "ATL_C00E10R1P1.zip").toPath()));
        assertEquals(100, messages.get(messages.size() - 2).arg2);

        // Without clearing, awaitEnd would return the first task's end message at once.
        messages.clear();
        DownloadTaskManager.getInstance().requestDownload(6, handler, 20, Arrays.asList(file("missing.zip")));
        end = awaitEnd();
        assertEquals(DownloadTaskManager.END_FAILED, end.arg2);
        // The failure reason carries the server's 404 answer for the missing file.
        assertTrue(((ExtDescInfo) end.obj).getDownloadEndReason().contains("404"));
    }
}
