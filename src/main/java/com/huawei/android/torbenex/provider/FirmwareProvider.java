/*
 * Serves three SQLite tables through one ContentProvider. Each table name and its row form are
 * mapped to a code, and every operation turns that code into a table and, for a row URI, an _id
 * condition. TABLES and COLUMNS are read by index, so a table and its column list must sit at the
 * same position. Changes notify observers of the URI that was used. The helper creates the full
 * schema in its onCreate and drops and rebuilds it in onUpgrade.
 */
package com.huawei.android.torbenex.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.torbenex.database.DatabaseHelper;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * The app's firmware database (firmware.db), with the tables of {@link Downloads}: the rows of a table at its
 * CONTENT_URI, one row at CONTENT_URI/_id.
 */
public class FirmwareProvider extends ContentProvider {
    private static final String TAG = "FW_OUC";

    private static final String DATABASE_NAME = "firmware.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * The position of a table here gives its URI codes and its column list in COLUMNS.
     */
    private static final String[] TABLES = {
        Downloads.Impl.TABLE_NAME, Downloads.FirmwareColumns.TABLE_NAME, Downloads.ReportColumns.TABLE_NAME
    };

    /**
     * These column definitions leave out _id, which onCreate adds in front of each list.
     */
    private static final String[] COLUMNS = {
        "uri TEXT, method INTEGER, entity TEXT, no_integrity INTEGER, download_type INTEGER, hint TEXT, _data TEXT, "
            + "mimetype TEXT, destination INTEGER, visibility INTEGER, control INTEGER, status INTEGER, "
            + "numfailed INTEGER, lastmod INTEGER, application_package TEXT, notificationpackage TEXT, "
            + "notificationclass TEXT, notificationextras TEXT, cookiedata TEXT, useragent TEXT, referer TEXT, "
            + "total_bytes INTEGER, current_bytes INTEGER, etag TEXT, title TEXT, description TEXT, scanned INTEGER, "
            + "related_id INTEGER, version_id TEXT, otaupdate INTEGER, no_system INTEGER, control_status INTEGER, "
            + "uid INTEGER, otheruid INTEGER",
        "fw_name TEXT, fw_version TEXT, fw_version_id TEXT, fw_createTime TEXT, fw_operation TEXT, fw_md5 TEXT, "
            + "fw_byte_size INTEGER, fw_size TEXT, fw_download_url TEXT, fw_url TEXT, fw_state INTEGER, "
            + "fw_package_type INTEGER, fw_description TEXT, fw_spath TEXT, fw_dpath TEXT, fw_storePath TEXT, "
            + "fw_feature TEXT",
        "rp_url TEXT, rp_operate_type INTEGER, rp_version_id TEXT, rp_client_version TEXT, rp_desc_info TEXT"
    };

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            // Codes pair up per table: the table URI gets i*2, and a row URI with a numeric last
            // segment gets i*2+1, so firmwares gives 2 and 3. code / 2 then recovers the table
            // index, and an odd code marks a row URI.
            URI_MATCHER.addURI(Downloads.AUTHORITY, TABLES[i], i * 2);
            URI_MATCHER.addURI(Downloads.AUTHORITY, TABLES[i] + "/#", i * 2 + 1);
        }
    }

    private FirmwareDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new FirmwareDbHelper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int code = URI_MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            // Unknown URIs fail here, before any database access.
            throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        return code;
    }

    private static String whereOf(Uri uri, int code, String selection) {
        // A table URI passes the caller's selection through unchanged, null included.
        if (code % 2 == 0) {
            return selection;
        }
        String idWhere = "_id=" + ContentUris.parseId(uri);
        // For example, reports/7 with selection rp_operate_type=1 gives _id=7 AND
        // (rp_operate_type=1). The brackets keep an OR in the selection from escaping the _id
        // limit.
        return TextUtils.isEmpty(selection) ? idWhere : idWhere + " AND (" + selection + ")";
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        // getContext can be null, and the notification is skipped in that case.
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        return dbHelper.getReadableDatabase().query(TABLES[code / 2], projection, whereOf(uri, code, selection),
            selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        long rowId = dbHelper.getWritableDatabase().insert(TABLES[code / 2], null, values);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the failure is
        // turned into an exception here.
        if (rowId == -1L) {
            throw new SQLException("failed to insert row into " + uri);
        }
        notifyChange(uri);
        // The new id is appended to the URI the caller passed, which for a table URI gives the new
        // row's URI.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = dbHelper.getWritableDatabase().delete(TABLES[code / 2], whereOf(uri, code, selection),
            selectionArgs);
        // Observers are told of the change even when no row matched.
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = dbHelper.getWritableDatabase().update(TABLES[code / 2], values, whereOf(uri, code, selection),
            selectionArgs);
        notifyChange(uri);
        return count;
    }

    private static final class FirmwareDbHelper extends DatabaseHelper {
        FirmwareDbHelper(Context context) {
            super(context, DATABASE_NAME, DATABASE_VERSION, null);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (int i = 0; i < TABLES.length; i++) {
                // For example, firmwares gets _id INTEGER PRIMARY KEY AUTOINCREMENT followed by
                // its fw_ columns.
                db.execSQL("CREATE TABLE " + TABLES[i] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMNS[i] + ")");
            }
            TorbeNexLog.info(TAG, "firmware database created");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Whenever this runs, every table is dropped along with its rows and the current
            // schema is rebuilt. Raising DATABASE_VERSION therefore discards all downloads,
            // firmwares and reports.
            for (String table : TABLES) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }
    }
}
