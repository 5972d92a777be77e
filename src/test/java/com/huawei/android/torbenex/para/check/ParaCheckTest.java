/*
 * Runs the para checks end to end against the fixture's local server. Work is started in two ways:
 * a due-job broadcast, or ParaCheckController.startCheck with a callback. fixture.runUntil pumps
 * that work until a condition holds, and the test then inspects the para rows with fixture.rows(),
 * the download provider's rows and ParaSettings. The remaining tests cover a repeated check, an
 * unprovisioned device and a stopped server.
 */
package com.huawei.android.torbenex.para.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.Settings;

import com.huawei.android.torbenex.StrategyAdapter;
import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.ParaFixture;
import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.para.download.ParaDownloadReceiver;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class ParaCheckTest {
    /**
     * As a rule, the fixture sets up and tears down the app state and the server around each test.
     */
    @Rule
    public final ParaFixture fixture = new ParaFixture();

    @Test
    public void thePollingJobKeepsTheNewParaAndStartsItsDownload() throws Exception {
        fixture.allowAutoDownload();
        // Sends the job-due broadcast limited to this app's package, carrying the para check job
        // id, as the scheduler would.
        fixture.app.sendBroadcast(new Intent(StrategyAdapter.ACTION_JOB_DUE).setPackage(fixture.app.getPackageName())
            .putExtra("jobId", AlarmScheduler.JOB_PARA_CHECK));
        // Waits until exactly one para row exists and its download state has reached 1.
        fixture.runUntil("the download", () -> fixture.rows().size() == 1
            && fixture.rows().get(0).getDownloadState() == 1);

        ParaComponent row = fixture.rows().get(0);
        assertEquals(ParaFixture.ITEM_ID, row.getFileId());
        assertEquals("1000000002", row.getVersion());
        assertEquals(1, row.getClassify());
        String url = fixture.server.getBaseUrl() + "/para/files/emcom_noncell-1.0.0.2/para.zip";
        assertEquals(url, row.getDataDownloadUrl());
        try (Cursor download = fixture.app.getContentResolver().query(CotaDownloadColumns.CONTENT_URI, null,
            null, null, null)) {
            assertTrue(download.moveToFirst());
            assertEquals(url, download.getString(download.getColumnIndexOrThrow("uri")));
            // related_id ties the download row to the para row's id, and the notification class
            // routes completion to ParaDownloadReceiver.
            assertEquals(row.getId(), download.getInt(download.getColumnIndexOrThrow("related_id")));
            assertEquals(10, download.getInt(download.getColumnIndexOrThrow("download_type")));
            assertEquals(ParaDownloadReceiver.class.getName(),
                download.getString(download.getColumnIndexOrThrow("notificationclass")));
        }
        assertEquals(48, ParaSettings.getInstance().getPollingCycle());
    }

    @Test
    public void withoutFileEncryptionTheNewParaDownloadsToTheInternalStorage() throws Exception {
        ShadowSystemProperties.override("ro.crypto.type", "block");
        // Reports 1,000,000 blocks for external storage, with 500,000 free and 500,000 available,
        // so space checks against it can pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);

        fixture.startUpdate();
    }

    /** Runs a check of a kind; returns once its callbacks have been told. */
    private void check(int type) throws InterruptedException {
        // A one-element array lets the callback lambda set the flag, which a plain local variable
        // would not allow.
        boolean[] isDone = {false};
        // addCallback returns the controller, so the callback is registered before startCheck can
        // tell it.
        ParaCheckController.getInstance().addCallback((isSuccess, isSilent) -> isDone[0] = true).startCheck(type);
        fixture.runUntil("the check", () -> isDone[0]);
    }

    @Test
    public void aSecondCheckThatFindsTheSameVersionKeepsTheRows() throws Exception {
        check(0);
        int id = fixture.rows().get(0).getId();
        // The second check sees the same version, so the row keeps its id rather than being
        // replaced.
        check(0);
        assertEquals(1, fixture.rows().size());
        assertEquals(id, fixture.rows().get(0).getId());
    }

    @Test
    public void noCheckRunsBeforeTheStartupGuideHasEnded() throws Exception {
        Settings.Global.putInt(fixture.app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        // check still returns because the callbacks are told even when no check runs; no row is
        // written.
        check(0);
        assertFalse(ParaCheckController.getInstance().isChecking());
        assertTrue(fixture.rows().isEmpty());
    }

    @Test
    public void aServerThatFailsLeavesNoRowsAndAsksForARetry() throws Exception {
        // With the server stopped before check(1), the check fails, writes no rows and sets the
        // retry flag.
        fixture.server.stop();
        check(1);
        assertTrue(fixture.rows().isEmpty());
        assertTrue(ParaSettings.getInstance().isNeedRetryCheck());
        assertFalse(ParaCheckController.getInstance().isChecking());
    }
}
