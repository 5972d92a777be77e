package com.huawei.android.torbenex.newUtils.download.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;
import com.huawei.hms.dupdateengine.constant.db.UpdateCotaParaColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CotaDownloadProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private String read(Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertNotNull(cursor);
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        }
    }

    @Test
    public void rowsOfEachTableAreInsertedReadUpdatedAndDeleted() {
        ContentValues atl = new ContentValues();
        atl.put("version", "0");
        Uri atlRow = resolver.insert(CotaDownloadContract.AtlColumns.CONTENT_URI, atl);
        assertEquals("0", read(atlRow, "version"));
        assertEquals(1, resolver.delete(atlRow, null, null));
        Uri[] tables = {CotaDownloadContract.AtlColumns.CONTENT_URI,
            CotaDownloadContract.DownloadCombColumns.CONTENT_URI, UpdateCotaParaColumns.CONTENT_URI};
        String[] columns = {"version", "state", "version"};
        for (int i = 0; i < tables.length; i++) {
            ContentValues values = new ContentValues();
            values.put(columns[i], "1");
            resolver.insert(tables[i], values);
            assertEquals("1", read(tables[i], columns[i]));
            values.put(columns[i], "2");
            assertEquals(1, resolver.update(tables[i], values, null, null));
            assertEquals("2", read(tables[i], columns[i]));
            assertEquals(1, resolver.delete(tables[i], null, null));
            assertEquals(null, read(tables[i], columns[i]));
        }
    }

    @Test
    public void aNewDownloadWaitsWithTheProvidersStatusAndItsNotificationTarget() {
        ContentValues values = new ContentValues();
        values.put("uri", "http://127.0.0.1/file.zip");
        values.put("status", 200);
        values.put("download_type", 3);
        values.put("notificationpackage", "com.huawei.android.torbenex");
        values.put("notificationclass", "Receiver");
        values.put("_data", "/elsewhere");
        Uri row = resolver.insert(CotaDownloadColumns.CONTENT_URI, values);

        assertEquals("190", read(row, "status"));
        assertEquals("Receiver", read(row, "notificationclass"));
        assertEquals(null, read(row, "_data"));
        assertTrue(Long.parseLong(read(row, "lastmod")) > 0);
        values.put("status", 200);
        resolver.update(CotaDownloadColumns.CONTENT_URI, values, "download_type == 3", null);
        assertEquals("200", read(ContentUris.withAppendedId(CotaDownloadColumns.CONTENT_URI, ContentUris.parseId(row)),
                "status"));
    }

    @Test
    public void aForbiddenDestinationOrAnUnknownTableIsRefused() {
        ContentValues values = new ContentValues();
        values.put("destination", 1);
        assertThrows(SecurityException.class, () -> resolver.insert(CotaDownloadColumns.CONTENT_URI, values));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.parse("content://hwcota_download/btl"), null, null, null, null));
    }
}
