/*
 * Runs the automatic check service against the fixture's server and checks what the old COTA check
 * leaves behind: the ATL and BTL components in the database, the cached BTL file list, a system
 * setting and the heads-up notification. Each test starts the service and then waits on one
 * observable end point, because the check completes after startCommand returns. That end point is
 * the heads-up, the download reports or the cleared query flag. One test swaps in a file list
 * whose size sits on its own line. Another turns on automatic downloads, so downloads and reports
 * take the place of the heads-up. A third sets an operator for which the check finds no COTA.
 */
package com.huawei.android.cust.cota.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.huawei.android.cota.OldCotaFixture;
import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.ui.cota.CotaStrategySelectActivity;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.auto.AutoCheckService;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The automatic COTA check of the old COTA, run by the automatic check service: the ATL and BTL queries, their
 * file lists, the tables and the answer (the heads-up to the strategy screen).
 */
@RunWith(RobolectricTestRunner.class)
public class HwCustAutoCheckServiceImplTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    /**
     * Returns the notification posted under the heads-up id, or null while none has been posted.
     */
    private Notification headsUp() {
        return shadowOf(fixture.app.getSystemService(NotificationManager.class))
                .getNotification(TorbeNexUtility.NOTIFY_ID_HEADS_UP);
    }

    @Test
    public void theAutomaticCheckKeepsTheAtlAndBtlOfTheOperatorAndShowsTheStrategyHeadsUp() throws Exception {
        Robolectric.buildService(AutoCheckService.class).create().startCommand(0, 1);
        fixture.await(() -> headsUp() != null);

        CotaComponent atl = CotaProxy.getInstance().getAtlBiz().getComponentFromDB(fixture.app);
        CotaComponent btl = CotaProxy.getInstance().getBtlBiz().getComponentFromDB(fixture.app);
        // The ATL version, checksum and download path all come from the fixture server's answer
        // for this operator.
        assertEquals("C431D002", atl.VERSION);
        assertEquals("7e69000d10cb240d51fce8d3cc7e1b19", atl.MD5);
        assertTrue(atl.DOWNLOADURL.endsWith("/cota/42001/full/ATL_C431D002.zip"));
        assertEquals("A46001D002", btl.VERSION);
        // The combined component size adds the ATL's 300 bytes to the 162 bytes from the BTL file
        // list, 462 in all.
        assertEquals(300 + 162, CotaProxy.getInstance().getCotaComponent(fixture.app).BYTESIZE);
        assertTrue(fixture.app.getFileStreamPath("BTL.xml").isFile());
        // Finding a new version sets hw_new_cota_update to 1; the no-COTA test reads 0 through the
        // default instead.
        assertEquals(1, Settings.System.getInt(fixture.app.getContentResolver(), "hw_new_cota_update"));
        // The heads-up's pending intent opens the strategy screen with the cota_update_now action.
        Intent opens = shadowOf(headsUp().contentIntent).getSavedIntent();
        assertEquals(CotaStrategySelectActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("cota_update_now", opens.getAction());
        assertEquals(10, TorbeNexApplication.getTorbeNexConfig().getCheckingStatus());
    }

    @Test
    public void aFileListWhoseSizeStandsOnItsOwnLineIsRead() throws Exception {
        // The size element wraps 162 in a newline and spaces, so the value has to be trimmed
        // before it is parsed.
        byte[] fileList = ("<root><files><file><spath>BTL_A46001D002.zip</spath>\n<size>\n    162\n</size>"
                + "</file></files></root>").getBytes(StandardCharsets.UTF_8);
        // This handler replaces the fixture's answer for the BTL file list path, so the check
        // reads this body.
        fixture.server.server.addHandler("/cota/42002/full/filelist.xml", exchange -> {
            // The content length is sent in the headers before the body is written, and close ends
            // the exchange.
            exchange.sendResponseHeaders(200, fileList.length);
            exchange.getResponseBody().write(fileList);
            exchange.close();
        });

        Robolectric.buildService(AutoCheckService.class).create().startCommand(0, 1);
        fixture.await(() -> headsUp() != null);

        assertEquals(162, CotaProxy.getInstance().getBtlBiz().getComponentFromDB(fixture.app).BYTESIZE);
    }

    @Test
    public void withAutomaticDownloadsOnAWlanTheCheckStartsTheDownloadsAndReportsThem() throws Exception {
        // With this preference on, the check starts downloads instead of posting the heads-up, as
        // the final null check shows.
        fixture.app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("auto_download", true).apply();

        Robolectric.buildService(AutoCheckService.class).create().startCommand(0, 1);
        // The test waits for at least two reports on the fixture's server, one for each started
        // download.
        fixture.await(() -> fixture.server.handler.getReports().size() >= 2);

        // Sorting by download_type fixes the row order, so the first row is type 3 and the second
        // is type 4.
        try (Cursor downloads = fixture.app.getContentResolver().query(CotaDownloads.DownloadColumns.CONTENT_URI,
                new String[] {"download_type"}, null, null, "download_type")) {
            assertEquals(2, downloads.getCount());
            downloads.moveToFirst();
            assertEquals(3, downloads.getInt(0));
            downloads.moveToNext();
            assertEquals(4, downloads.getInt(0));
        }
        assertEquals("1", fixture.server.handler.getReports().get(0).getString("operateType"));
        assertNull(headsUp());
    }

    @Test
    public void anOperatorWithoutCotaGetsNothingAndIsNotAskedAgainThisBoot() throws Exception {
        // The SIM operator is set before the service starts, so the whole check runs for operator
        // 46099.
        shadowOf(fixture.app.getSystemService(TelephonyManager.class)).setSimOperator("46099");

        Robolectric.buildService(AutoCheckService.class).create().startCommand(0, 1);
        // The cleared need-query flag marks that the check will not query again during this boot,
        // so the test waits for it.
        fixture.await(() -> !CotaConfig.getDefault().isNeedCotaQuery());

        assertEquals(false, CotaProxy.getInstance().isCotaExists(fixture.app));
        assertNull(headsUp());
        assertEquals(0, Settings.System.getInt(fixture.app.getContentResolver(), "hw_new_cota_update", 0));
    }
}
