/*
 * Writes to the firmware, downloads and reports tables through their operators and reads the rows
 * back. Each row comes back as a map holding every column of the table, with values converted to
 * the column's type. The second case sends every operation to a URI that matches no table and
 * checks the returned values and that the reports table stays empty.
 */
package com.huawei.android.torbenex.dbcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.huawei.android.torbenex.provider.Downloads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * The table operators over the firmware provider of the manifest: each write goes to the provider and is read back
 * through the operator.
 */
@RunWith(RobolectricTestRunner.class)
public class TableOperatersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the arguments as name/value pairs and stores every value as a string, so
     * values("fw_state", 5) puts "5".
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    @Test
    public void writesThroughTheProviderKeepTheCachesInStep() {
        Uri firmwares = Downloads.FirmwareColumns.CONTENT_URI;
        FirmwaresTableOperater operater = new FirmwaresTableOperater(context, firmwares);
        // The firmware table starts empty in each test.
        assertTrue(operater.query(firmwares, null, null, null, null).isEmpty());

        operater.insert(firmwares, values("fw_version_id", "V1", "fw_state", 5, "fw_byte_size", 1024));
        operater.insert(firmwares, values("fw_version_id", "V2", "fw_state", 7));
        List<Map<String, Object>> rows = operater.query(firmwares, null, null, null, null);
        assertEquals(2, rows.size());
        assertEquals("V1", rows.get(0).get("fw_version_id"));
        // The value went in as the string "5" and comes back as the Integer 5. The byte size below
        // comes back as the Long 1024.
        assertEquals(5, rows.get(0).get("fw_state"));
        assertEquals(1024L, rows.get(0).get("fw_byte_size"));
        // A row holds all 18 firmware columns, not just the three that were written.
        assertEquals(18, rows.get(0).size());

        int id = (Integer) rows.get(0).get("_id");
        // The update goes to the row's own URI and changes exactly one row.
        assertEquals(1, operater.update(ContentUris.withAppendedId(firmwares, id), values("fw_state", 7), null, null));
        // V1 now has state 7 like V2, so the selection matches both rows.
        assertEquals(2, operater.query(firmwares, null, "fw_state=='7'", null, null).size());
        assertEquals(1, operater.delete(firmwares, "fw_version_id=?", new String[] {"V2"}));
        assertEquals(1, operater.query(firmwares, null, null, null, null).size());

        DownloadsTableOperater downloads = new DownloadsTableOperater(context, Downloads.Impl.CONTENT_URI);
        downloads.insert(Downloads.Impl.CONTENT_URI, values("uri", "https://host/pkg.zip", "total_bytes", 42,
            "version_id", "V1"));
        Map<String, Object> download = downloads.query(Downloads.Impl.CONTENT_URI, null, null, null, null).get(0);
        // A download row carries all 35 of its columns, and total_bytes comes back as a Long.
        assertEquals(35, download.size());
        assertEquals(42L, download.get("total_bytes"));

        Uri reportsUri = Downloads.ReportColumns.CONTENT_URI;
        ReportsTableOperator reports = new ReportsTableOperator(context, reportsUri);
        reports.insert(reportsUri, values("rp_operate_type", 3, "rp_version_id", "V1"));
        List<Map<String, Object>> reportRows = reports.query(reportsUri, null, null, null, null);
        assertEquals(3, reportRows.get(0).get("rp_operate_type"));
        assertEquals(1, reportRows.size());
    }

    @Test
    public void anUnknownTableChangesNothingAndReadsEmpty() {
        // The authority is right, but no table matches the unknown path.
        Uri unknown = Uri.parse("content://" + Downloads.AUTHORITY + "/unknown");
        ReportsTableOperator reports = new ReportsTableOperator(context, Downloads.ReportColumns.CONTENT_URI);
        reports.insert(unknown, values("rp_operate_type", 3));
        // An update to the unknown table returns -1 and a delete returns 0.
        assertEquals(-1, reports.update(unknown, values("rp_operate_type", 4), null, null));
        assertEquals(0, reports.delete(unknown, null, null));
        assertTrue(reports.query(unknown, null, null, null, null).isEmpty());
        // The insert sent to the unknown URI did not reach the reports table.
        assertTrue(reports.query(Downloads.ReportColumns.CONTENT_URI, null, null, null, null).isEmpty());
    }
}
