/*
 * Starts the silent parameter download the way its alarm does. A targeted broadcast makes the app
 * start SilentDownloadService, and the test then drives the service by hand from the started
 * intent. setUp turns on both switches the service checks (the liveupdate property and
 * smart_network_switching) and sets a zh-CN locale. The tests then check the four parameter
 * tables, the unpacked cloud files, the download rows and the next alarm, or that the service
 * stopped itself.
 */
package com.huawei.android.cota.biz.impl.reveiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;

import com.huawei.android.cota.OldCotaFixture;
import com.huawei.android.cota.biz.impl.service.SilentDownloadService;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.util.CotaConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;

/**
 * The silent upgrade of the cloud parameters: the alarm starts the service, which asks for the WLAN+, roaming,
 * APN and DPLMN parameters (modes 9, 5, 7, 6), keeps them, downloads them (their cloud folders get them) and arms
 * the next alarm a week later.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentDownloadReceiverTest {
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the L keeps the product in long.
     */
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    @Before
    public void setUp() throws Exception {
        ShadowSystemProperties.override("ro.config.linkplus.liveupdate", "true");
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        Settings.System.putInt(fixture.app.getContentResolver(), "smart_network_switching", 1);
    }

    private int stateOf(int downloadType) {
        // Types 5, 6 and 7 map to the roaming, DPLMN and APN tables; any other type, 9 among them,
        // maps to the WLAN+ table.
        android.net.Uri table = downloadType == 5 ? CotaDownloads.SURoamColumns.CONTENT_URI
                : downloadType == 6 ? CotaDownloads.SUDplmnColumns.CONTENT_URI
                : downloadType == 7 ? CotaDownloads.SUApnColumns.CONTENT_URI : CotaDownloads.SUWifiColumns.CONTENT_URI;
        try (Cursor cursor = fixture.app.getContentResolver().query(table, new String[] {"state"}, null, null, null)) {
            // -1 when the cursor is null or the table has no row, as when nothing was asked.
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    private ServiceController<SilentDownloadService> startFromAlarm() {
        // setPackage sends the alarm's action only to this app's receivers.
        fixture.app.sendBroadcast(new Intent("huawei.android.intent.action.SILENTDOWNLOAD_ALARM")
                .setPackage(fixture.app.getPackageName()));
        // Idling the main looper runs the receiver, which records the service start.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = fixture.started(SilentDownloadService.class);
        // Robolectric only records startService, so the service is built from that intent and run
        // by hand with flags 0 and startId 1.
        return Robolectric.buildService(SilentDownloadService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void theAlarmDownloadsAndUnpacksTheFourParameterSetsAndArmsTheNextAlarm() throws Exception {
        long start = System.currentTimeMillis();
        startFromAlarm();
        // All four tables must reach state 8 before the files and rows are checked.
        fixture.await(() -> stateOf(5) == 8 && stateOf(6) == 8 && stateOf(7) == 8 && stateOf(9) == 8);

        File cloud = new File(fixture.device, "data/cota/cloud");
        assertTrue(new File(cloud, "mcc/mcc/roaming.xml").isFile());
        assertTrue(new File(cloud, "dplmn/dplmn/dplmn.xml").isFile());
        assertTrue(new File(cloud, "apn/apn/apns-conf.xml").isFile());
        assertTrue(new File(cloud, "wifi_plus/wifi_plus/wifi.xml").isFile());
        // Exactly four download rows have status 200, one per parameter set.
        try (Cursor downloads = fixture.app.getContentResolver().query(CotaDownloads.DownloadColumns.CONTENT_URI,
                new String[] {"download_type"}, "status == 200", null, "download_type")) {
            assertEquals(4, downloads.getCount());
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(fixture.app.getSystemService(AlarmManager.class))
                .peekNextScheduledAlarm();
        assertEquals("huawei.android.intent.action.SILENTDOWNLOAD_ALARM",
                shadowOf(alarm.operation).getSavedIntent().getAction());
        // The next alarm fires at least a week after the test started.
        assertTrue(alarm.getTriggerAtMs() >= start + WEEK);
        // The stored last check time equals the next alarm's trigger time.
        assertEquals(alarm.getTriggerAtMs(), CotaConfig.getDefault().getLastCheckCompleteTime().longValue());
    }

    @Test
    public void withoutTheCloudSwitchesOrWithinTheWeekNothingIsAsked() throws Exception {
        // With both switches off, the service stops itself.
        ShadowSystemProperties.override("ro.config.linkplus.liveupdate", "false");
        Settings.System.putInt(fixture.app.getContentResolver(), "smart_network_switching", 0);
        assertTrue(shadowOf(startFromAlarm().get()).isStoppedBySelf());

        ShadowSystemProperties.override("ro.config.linkplus.liveupdate", "true");
        // A last check time half a week ahead also makes the service stop itself, with no alarm
        // and no roaming row (-1).
        CotaConfig.getDefault().setLastCheckCompleteTime(System.currentTimeMillis() + WEEK / 2);
        assertTrue(shadowOf(startFromAlarm().get()).isStoppedBySelf());
        assertNull(shadowOf(fixture.app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertEquals(-1, stateOf(5));
    }
}
