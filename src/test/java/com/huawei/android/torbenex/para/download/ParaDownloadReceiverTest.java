/*
 * Tests what happens to the para's download from completion to install and restart. setUp runs the
 * fixture's startUpdate, so each test begins with one row whose download has started and with the
 * silent install on. A test either lets the real CotaDownloadService fetch the file from the local
 * server, or ends download 1 itself with a chosen status through completeDownload. The asserts
 * follow the row's download state through the values that runUntil waits for, and check the files
 * written under the device root.
 */
package com.huawei.android.torbenex.para.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.PowerManager;

import com.huawei.android.torbenex.StrategyAdapter;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.para.ParaFixture;
import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.para.info.ParaInfoRegistry;
import com.huawei.android.torbenex.para.notice.NoticeManager;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import ui.dialog.OucDialog;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class ParaDownloadReceiverTest {
    @Rule
    public final ParaFixture fixture = new ParaFixture();

    @Before
    public void setUp() throws Exception {
        fixture.startUpdate();
    }

    /**
     * Download state of the single row that startUpdate left.
     */
    private int state() {
        return fixture.rows().get(0).getDownloadState();
    }

    /** Ends the para's download with a status, as the download engine does, and tells the receiver. */
    private void completeDownload(int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("_data", new File(fixture.tmp.getRoot(), "para.zip").getPath());
        fixture.app.getContentResolver().update(ContentUris.withAppendedId(CotaDownloadColumns.CONTENT_URI, 1),
            values, null, null);
        fixture.app.sendBroadcast(new Intent(CotaDownloadService.ACTION_DOWNLOAD_COMPLETED,
            ContentUris.withAppendedId(CotaDownloadColumns.CONTENT_URI, 1)).setClass(fixture.app,
            ParaDownloadReceiver.class));
    }

    @Test
    public void theDownloadedParaIsVerifiedAndInstalledWhenTheScreenGoesOff() throws Exception {
        // Runs the real download from the local server and waits for state 5, the one the label
        // calls the verified download.
        fixture.runDownloadService();
        fixture.runUntil("the verified download", () -> state() == 5);

        // A screen-off broadcast with the device non-interactive starts the install, which ends in
        // state 8.
        shadowOf(fixture.app.getSystemService(PowerManager.class)).setIsInteractive(false);
        fixture.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        fixture.runUntil("the install", () -> state() == 8);

        File catalog = new File(UpdateServer.getDataDir(), "para/emcom_noncell-1.0.0.2");
        File installed = new File(fixture.root, "data/cota/para/" + ParaFixture.CFG_DIR);
        // Both installed files must match the server's catalog byte for byte.
        for (String name : new String[] {"version.txt", "noncell.xml"}) {
            assertArrayEquals(Files.readAllBytes(new File(catalog, name).toPath()),
                Files.readAllBytes(new File(installed, name).toPath()));
        }
        assertEquals("1.0.0.2", ParaInfoRegistry.getInstance().getInfoMapOrRefresh(true).get(ParaFixture.ITEM_ID)
            .getVersion());
        // Among the recorded broadcasts, one to the para app's receiver shows the app was told of
        // the new para.
        assertTrue(shadowOf(fixture.app).getBroadcastIntents().stream().anyMatch(intent -> intent.getComponent() != null
            && ParaFixture.PARA_RECEIVER.equals(intent.getComponent().getClassName())));
        assertTrue(AdapterManager.getStrategyAdapter().isJobExists(AlarmScheduler.JOB_NIGHT_UPGRADE));

        fixture.app.sendBroadcast(new Intent(StrategyAdapter.ACTION_JOB_DUE).setPackage(fixture.app.getPackageName())
            .putExtra("jobId", AlarmScheduler.JOB_NIGHT_UPGRADE));
        PowerManager power = fixture.app.getSystemService(PowerManager.class);
        fixture.runUntil("the night restart", () -> shadowOf(power).getTimesRebooted() == 1);
    }

    @Test
    public void withoutTheSilentUpdateTheUserIsAskedBeforeTheInstall() throws Exception {
        // startUpdate turned the silent install on, so it is switched off again before the
        // download runs; the row waits in state 5 until the user accepts the reminder.
        ParaHelper.setSilentInstall(false);
        fixture.runDownloadService();
        fixture.runUntil("the install reminder", () -> ShadowDialog.getLatestDialog() instanceof OucDialog);
        assertEquals(5, state());

        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        fixture.runUntil("the install", () -> state() == 8);
        assertTrue(new File(fixture.root, "data/cota/para/" + ParaFixture.CFG_DIR + "/noncell.xml").exists());
    }

    @Test
    public void aDownloadThatStopsForAWhileIsRetriedAtTheNextDispatch() throws Exception {
        // Status 495 stops the download in state 10 and keeps "495" as the status info;
        // dispatchDownload restarts it to state 1 within the call, as the assert needs no wait.
        completeDownload(495);
        fixture.runUntil("the stopped download", () -> state() == 10);
        assertEquals("495", ParaSettings.getInstance().getStatusInfo());

        new NoticeManager().dispatchDownload(false, false);
        assertEquals(1, state());
    }

    @Test
    public void aFailedDownloadEndsTheUpdateWithTheInstallFailNotice() throws Exception {
        // Status 404 ends the update in state 3 and posts one notification.
        completeDownload(404);
        fixture.runUntil("the failed download", () -> state() == 3);
        assertEquals(1, shadowOf(fixture.app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void aFileThatDoesNotMatchItsHashIsNotInstalled() throws Exception {
        // Three bytes cannot match the expected hash, so status 200 leads to state 6 and nothing
        // is installed.
        Files.write(new File(fixture.tmp.getRoot(), "para.zip").toPath(), new byte[] {1, 2, 3});
        completeDownload(200);
        fixture.runUntil("the verification", () -> state() == 6);
        assertFalse(new File(fixture.root, "data/cota/para/" + ParaFixture.CFG_DIR).exists());
    }
}
