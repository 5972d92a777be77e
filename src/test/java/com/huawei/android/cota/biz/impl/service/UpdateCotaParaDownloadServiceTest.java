/*
 * Drives the parameter update from a boot broadcast through the query, the download, the
 * count-down and the install. Each step is checked through what it leaves behind: the file record
 * that SuProxy reads back from the database, the scheduled alarm, the dialog and the installed
 * file. setUp turns on the feature's system property and the automatic-download preference before
 * each test, so the boot test runs the whole chain without user input. The second test switches
 * the property off again and shows that the service stops and the receiver starts nothing.
 */
package com.huawei.android.cota.biz.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.android.cota.OldCotaFixture;
import com.huawei.android.cota.biz.SuProxy;
import com.huawei.android.cota.protocol.XmlManager.UpdateCotaParaNewVersionInfoXML;
import com.huawei.android.cota.provider.CotaDownloadReceiver;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.TorbeNexConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The COTA parameter update: its start at boot, the parameter query, the config of each file, the automatic download,
 * the count-down dialog after a long download, and the install into /data/cota/para.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCotaParaDownloadServiceTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    @Before
    public void setUp() throws Exception {
        // The property is the feature gate, set before any receiver or service is built; the
        // second test overrides it back to false.
        ShadowSystemProperties.override("ro.config.cota_para_update", "true");
        fixture.app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("auto_download", true).apply();
    }

    /**
     * Returns the first of the up to ten file records read from the database, or null when the
     * read gives no list; the boot test expects a single parameter file, apn_conf.
     */
    private UpdateCotaParaNewVersionInfoXML file() {
        List<UpdateCotaParaNewVersionInfoXML> files = SuProxy.getInstance().getFileInfosFromDB(10);
        return files == null ? null : files.get(0);
    }

    @Test
    public void aBootQueriesAndDownloadsTheParametersAndInstallsThemAfterTheCountDown() throws Exception {
        // The time is taken before the broadcast so the scheduled alarm can be measured from it.
        long start = System.currentTimeMillis();
        new CotaDownloadReceiver().onReceive(fixture.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast only records a service start, so the test builds the service itself from
        // that intent.
        Intent boot = fixture.started(UpdateCotaParaDownloadService.class);
        assertNotNull(boot);
        Robolectric.buildService(UpdateCotaParaDownloadService.class, boot).create().startCommand(0, 1);
        // The test waits until the record reaches state 5 and the service has been started again
        // with a new intent, which is the long-download request read below.
        fixture.await(() -> file() != null && file().downloadState == 5
                && fixture.started(UpdateCotaParaDownloadService.class) != boot);
        assertEquals("apn_conf", file().fileId);
        assertEquals("1.0.1", file().version);
        assertEquals(0, file().update_mode);
        // The next alarm lies at least seven days after the start: 7 × 24 × 60 × 60 × 1000 =
        // 604,800,000 ms.
        assertTrue(shadowOf(fixture.app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm()
                .getTriggerAtMs() >= start + 7L * 24 * 60 * 60 * 1000);

        Intent longDownload = fixture.started(UpdateCotaParaDownloadService.class);
        assertEquals("huawei.android.intent.action.DOWNLOAD_MORE_THAN_ONE_MINUTE", longDownload.getAction());
        ServiceController<UpdateCotaParaDownloadService> service = Robolectric.buildService(
                UpdateCotaParaDownloadService.class, longDownload).create().startCommand(0, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Five seconds into the count-down the dialog shows the restart notice; twelve more
        // seconds, seventeen in all, let the count-down run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("restarts in"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        // After the count-down the record is in state 8, the file sits under the fixture's device
        // root and the dialog has closed.
        assertEquals(8, file().downloadState);
        assertTrue(new File(fixture.device, "data/cota/para/apn_conf/apn_conf/apns-conf.xml").isFile());
        assertTrue(!dialog.isShowing());

        // a second long download of the same service counts down again
        service.startCommand(0, 3);
        // Starting the same controller again with start id 3 shows that a second count-down opens
        // a new dialog, which also closes on its own.
        Dialog again = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(again.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(!again.isShowing());
    }

    @Test
    public void withoutTheFeatureTheServiceStopsAndNothingIsAsked() throws Exception {
        // This overrides the true value from setUp before the service is built.
        ShadowSystemProperties.override("ro.config.cota_para_update", "false");
        UpdateCotaParaDownloadService service = Robolectric.buildService(UpdateCotaParaDownloadService.class,
                new Intent()).create().startCommand(0, 1).get();
        // The service stops itself, and no file record exists because no query was made.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(file());
        new CotaDownloadReceiver().onReceive(fixture.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With the feature off, the boot broadcast starts no service.
        assertNull(fixture.started(UpdateCotaParaDownloadService.class));
    }
}
