/*
 * Covers the end of an ATL download by calling CotaReceiver.onReceive with a completion intent for
 * a download row the test prepares. The fixture stores the ATL with a given MD5 and adds its
 * download row. The test marks the row done with the path of a small package file and then
 * delivers the broadcast. The COTA state, the stored path, the install alarm and the server's
 * reports show the outcome.
 */
package com.huawei.android.cota.biz.impl.reveiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.huawei.android.cota.OldCotaFixture;
import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The end of an ATL download: the MD5 decides whether the COTA is verified (reported, install reminder armed) or
 * not (the file goes).
 */
@RunWith(RobolectricTestRunner.class)
public class CotaReceiverTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    /**
     * A file under the device folder that each download row points to through _data.
     */
    private File pkg;

    @Before
    public void setUp() throws Exception {
        pkg = new File(fixture.device, "ATL_C431D002.zip");
        Files.write(pkg.toPath(), "package".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Stores the ATL with this MD5 and adds its download row. It marks the row as status 200 with
     * the package path and then delivers the completion broadcast for that row.
     */
    private void download(String md5) {
        Uri row = fixture.addAtlDownload(fixture.keepAtl(md5));
        ContentValues values = new ContentValues();
        values.put("_data", pkg.getPath());
        values.put("status", 200);
        // The row is updated before onReceive so the receiver reads a finished download with a
        // file.
        fixture.app.getContentResolver().update(row, values, null, null);
        new CotaReceiver().onReceive(fixture.app, new Intent(CotaDownloadService.ACTION_DOWNLOAD_COMPLETED, row));
    }

    private int combState() {
        // Reads STATE of the COTA component from CotaProxy; the tests wait on 5 or 6.
        return CotaProxy.getInstance().getCotaComponent(fixture.app).STATE;
    }

    @Test
    public void aPackageWithItsMd5VerifiesTheCotaAndIsReported() throws Exception {
        // This hash is the one the test expects the written package to match.
        download("efe90a8e604a7c840e88d03a67f6b7d8");
        // The state and the report are awaited together, because the report reaches the server
        // separately.
        fixture.await(() -> combState() == 5 && !fixture.server.handler.getReports().isEmpty());

        assertEquals(pkg.getPath(),
                CotaProxy.getInstance().getAtlBiz().getComponentNotInitState(fixture.app).STOREPATH);
        assertTrue(TorbeNexApplication.getConfig().getNextInstallDialogAlarm() > System.currentTimeMillis());
        JSONObject report = fixture.server.handler.getReports().get(0);
        assertEquals("2", report.getString("operateType"));
        assertEquals("42001", report.getJSONObject("updateLog").getString("versionID"));
    }

    @Test
    public void aPackageWithAnotherMd5FailsAndIsDeleted() throws Exception {
        // A hash the package does not match, so the state becomes 6 and the file is deleted.
        download("00000000000000000000000000000000");
        fixture.await(() -> combState() == 6);

        assertFalse(pkg.exists());
        assertEquals(6, CotaProxy.getInstance().getAtlBiz().getComponentFromDB(fixture.app).STATE);
    }
}
