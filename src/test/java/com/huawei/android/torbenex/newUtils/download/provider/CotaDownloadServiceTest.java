/*
 * Runs CotaDownloadService against the fixture's local update server and follows one download row
 * through the provider until its status reaches 200 or more. startDownload inserts the row and
 * queues the service start. runService builds the service, runs one start command, destroys it and
 * waits for its worker executor to finish. awaitEnd polls the row. The tests then compare the
 * row's columns, the written file and the completion broadcast against the server's source file.
 */
package com.huawei.android.torbenex.newUtils.download.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.android.torbenex.newUtils.cota.CotaFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class CotaDownloadServiceTest {
    /**
     * Path below the server's cota folder; its last segment becomes the local file name checked in
     * the first test.
     */
    private static final String PACKAGE = "41001/full/ATL_C00E10R1P1.zip";

    private final Application app = RuntimeEnvironment.getApplication();

    private UpdateServer server;

    private CotaFixture fixture;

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
     * Only the file and the silence flag vary; the 10 passed here is the same value the first test
     * gives getDownloadDir to find the file.
     */
    private Uri startDownload(String file, boolean isSilence) {
        return CotaDownloadContract.startDownloadByUri(app, server.getBaseUrl() + "/cota/" + file, null, true, 0,
                false, true, "ATL", app.getPackageName(), "com.example.Receiver", null, null, "41001", 10, 7,
                isSilence);
    }

    /** Runs the download service as the system does after startService, until its work is done. */
    private void runService() throws InterruptedException {
        // Takes the start that startDownload or startService queued in the shadow application; a
        // missing start fails here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CotaDownloadService.class.getName(), started.getComponent().getClassName());
        CotaDownloadService service = Robolectric.buildService(CotaDownloadService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        service.onDestroy();
        // awaitTermination returns true only after the executor has been shut down and its tasks
        // have finished, so this relies on onDestroy shutting the worker down, and it allows 30
        // seconds for the fetch.
        assertTrue(ReflectionHelpers.<ExecutorService>getField(service, "worker")
                .awaitTermination(30, TimeUnit.SECONDS));
    }

    /**
     * The caller owns the cursor and must close it; the tests do so with try-with-resources.
     */
    private Cursor row(Uri uri) {
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Polls up to 200 times, 25 ms apart, which is about 5 seconds. A status of 200 or more counts
     * as ended, so both the 200 success and the 404 failure stop the loop.
     */
    private void awaitEnd(Uri uri) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            try (Cursor cursor = row(uri)) {
                if (cursor.getInt(cursor.getColumnIndexOrThrow("status")) >= 200) {
                    return;
                }
            }
            Thread.sleep(25);
        }
        fail("the download did not end");
    }

    @Test
    public void aDownloadsRowIsFetchedIntoItsFileAndItsReceiverIsTold() throws Exception {
        Uri uri = startDownload(PACKAGE, false);
        runService();
        awaitEnd(uri);

        // The expected bytes come from the server's own data folder, which also holds what it
        // serves.
        byte[] expected = Files.readAllBytes(new File(UpdateServer.getDataDir(), "cota/" + PACKAGE).toPath());
        try (Cursor cursor = row(uri)) {
            assertEquals(200, cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            assertEquals(expected.length, cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes")));
            assertEquals(expected.length, cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes")));
            File file = new File(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
            assertEquals(new File(CotaDownloadService.getDownloadDir(app, 10), "ATL_C00E10R1P1.zip"), file);
            assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        }
        // The completion broadcast is sent explicitly to the receiver class named in
        // startDownload, with the row's URI as its data.
        Intent completed = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(CotaDownloadService.ACTION_DOWNLOAD_COMPLETED, completed.getAction());
        assertEquals(uri, completed.getData());
        assertEquals("com.example.Receiver", completed.getComponent().getClassName());
    }

    @Test
    public void aFailedFetchEndsTheRowWithTheErrorStatus() throws Exception {
        Uri uri = startDownload("41001/full/missing.zip", false);
        runService();
        awaitEnd(uri);

        try (Cursor cursor = row(uri)) {
            // The server's 404 for the missing file is stored as the row's final status, and the
            // receiver is still told.
            assertEquals(404, cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        }
        assertEquals(uri, shadowOf(app).getBroadcastIntents().get(0).getData());
    }

    @Test
    public void aSilentDownloadWaitsUntilTheAppLetsItRun() throws Exception {
        Uri uri = startDownload(PACKAGE, true);
        runService();
        try (Cursor cursor = row(uri)) {
            // After one service run the silent row stays at 190, not ended, and no broadcast goes
            // out.
            assertEquals(190, cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        }
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        ContentValues values = new ContentValues();
        // Setting control to 0 lets the waiting row run; the explicit start below is needed
        // because the service ended after its first run.
        values.put("control", 0);
        app.getContentResolver().update(uri, values, null, null);
        app.startService(new Intent(app, CotaDownloadService.class));
        runService();
        awaitEnd(uri);
        try (Cursor cursor = row(uri)) {
            assertEquals(200, cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        }
    }
}
