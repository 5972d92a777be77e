/*
 * Serves one SQLite database through a content provider whose URIs select one of five named tables
 * or one of six extra tables that copy the atl schema. A static UriMatcher turns each URI into a
 * match code, and insert, delete, query and update switch on that code to pick a table; for item
 * URIs they add an "_id=" clause built from the URI. The nested helper creates every table on
 * first open, steps the schema forward on upgrade, and drops and recreates everything on
 * downgrade. onCreate must have built openHelper before any data call, since each one opens the
 * database through it. Download rows get extra handling: inserted values are filtered and
 * permission-checked, and updates from other processes are cut down to a few columns.
 */
package com.huawei.android.torbenex.newUtils.download.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;

import androidx.annotation.NonNull;

import com.huawei.android.cota.provider.VirtualnetLoader;
import com.huawei.android.torbenex.util.DatabaseFileUtils;
import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.android.torbenex.util.db.DbErrorHandlerFactory;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;
import com.huawei.libcore.io.ExternalStorageFile;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Provides access to a database of file downloads. Each download has a
 * unique URI.
 */
public final class CotaDownloadProvider extends ContentProvider {

    /**
     * Database filename *
     */
    private static final String DATABASE_NAME = "hwcota.db";

    /**
     * Authority of this provider *
     */
    private static final String AUTHORITY = "hwcota_download";

    /**
     * Database version *
     */
    private static final int DATABASE_VERSION = 107;

    /**
     * Old version which is 31 *
     */
    private static final int OLD_DATABASE_VERSION = 31;

    /**
     * Min supported version which is 100 *
     */
    private static final int MIN_SUPPORTED_VERSION = 100;

    /**
     * downloads table name *
     */
    private static final String TABLE_DOWNLOADS = "downloads";

    /**
     * atl table name *
     */
    private static final String TABLE_ATL = "atl";

    /**
     * cota_download_comb table name *
     */
    private static final String TABLE_COTA_DOWNLOAD_COMB = "cota_download_comb";

    /**
     * cota_virtual table name *
     */
    private static final String TABLE_COTA_VIRTUAL = "cota_virtual";

    /**
     * parameter table name *
     */
    private static final String TABLE_PARAMETER = "parameter";

    /**
     * for multi match uri, downloads dir *
     */
    private static final int MATCH_DOWNLOADS = 1;

    /**
     * for single match uri, downloads entry *
     */
    private static final int MATCH_DOWNLOAD_ID = 2;

    /**
     * for multi match uri, atl dir *
     */
    private static final int MATCH_ATL = 3;

    /**
     * for single match uri, atl entry *
     */
    private static final int MATCH_ATL_ID = 4;

    /**
     * for multi match uri, cota_download_comb dir *
     */
    private static final int MATCH_COTA_DOWNLOAD_COMB = 7;

    /**
     * for single match uri, cota_download_comb entry *
     */
    private static final int MATCH_COTA_DOWNLOAD_COMB_ID = 8;

    /**
     * for multi match uri, cota_virtual dir *
     */
    private static final int MATCH_COTA_VIRTUAL = 9;

    /**
     * for multi match uri, parameter dir *
     */
    private static final int MATCH_PARAMETER = 20;

    /**
     * for single match uri, parameter entry *
     */
    private static final int MATCH_PARAMETER_ID = 21;

    /**
     * The component tables of the old COTA (com.huawei.android.cota): BTL, EUI and the silent-upgrade parameters,
     * each with the columns of the atl table. Their matches are MATCH_OLD_COTA + index, MATCH_OLD_COTA_ID + index.
     */
    private static final String[] OLD_COTA_TABLES = {"btl", "eui", "su_roam", "su_dplmn", "su_apn", "su_wifi"};

    /**
     * Base match code for the directory URIs of the six extra tables: table i matches 40 + i, so
     * "btl" is 40 and "su_wifi" is 45. These codes must stay below MATCH_OLD_COTA_ID, because
     * oldCotaTable tells item codes from directory codes only by comparing against 60.
     */
    private static final int MATCH_OLD_COTA = 40;

    /**
     * Base match code for the item URIs of the six extra tables, 60 to 65. getType and
     * oldCotaSelection treat any code at or above this value as an id URI.
     */
    private static final int MATCH_OLD_COTA_ID = 60;

    /**
     * no match uri *
     */
    private static final int NO_MATCH = -1;

    /**
     * invalid id, parse from uri *
     */
    private static final long INVALID_ID = -1;

    /**
     * MIME strings handed back by getType, one per matched URI kind; they are compared as exact
     * strings, so the case of each must be kept as written.
     */
    private static final String MIME_DIR_DOWNLOAD = "vnd.android.cursor.dir/download";

    private static final String MIME_ITEM_DOWNLOAD = "vnd.android.cursor.item/download";

    private static final String MIME_DIR_ATL = "vnd.android.cursor.dir/atl";

    private static final String MIME_ITEM_ATL = "vnd.android.cursor.item/atl";

    private static final String MIME_ITEM_COTA_DOWNLOAD_COMB = "vnd.android.cursor.item/COTA_DOWNLOAD_COMB";

    private static final String MIME_DIR_COTA_DOWNLOAD_COMB = "vnd.android.cursor.DIR/COTA_DOWNLOAD_COMB";

    private static final String MIME_DIR_COTA_DOWNLOAD_COMB_UPPER = "vnd.android.cursor.DIR/COTA_DOWNLOAD_COMB";

    private static final String MIME_DIR_PARAMETER = "vnd.android.cursor.dir/parameter";

    private static final String MIME_ITEM_PARAMETER = "vnd.android.cursor.item/parameter";

    /**
     * Records create sql of downloads table
     */
    private static final String CREATE_DOWNLOADS_TABLE = "CREATE TABLE " + TABLE_DOWNLOADS + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "uri TEXT, " + "method INTEGER, " + "entity TEXT, " + "no_integrity BOOLEAN, " + "download_type INTEGER, " + "hint TEXT, "
            + "otaupdate BOOLEAN, " + "_data TEXT, " + "mimetype TEXT, " + "destination INTEGER, " + "related_id INTEGER, " + "no_system BOOLEAN, "
            + "visibility INTEGER, " + "control INTEGER, " + "status INTEGER, " + "numfailed INTEGER, " + "lastmod BIGINT, "
            + "application_package TEXT, " + "notificationpackage TEXT, " + "notificationclass TEXT, " + "notificationextras TEXT, "
            + "cookiedata TEXT, " + "useragent TEXT, " + "referer TEXT, " + "total_bytes INTEGER, " + "current_bytes INTEGER, " + "etag TEXT, "
            + "uid INTEGER, " + "otheruid INTEGER, " + "title TEXT, " + "version_id TEXT, " + "description TEXT, " + "scanned BOOLEAN, "
            + "extends1 TEXT, " + "extends2 TEXT, " + "extends3 TEXT, " + "extends4 TEXT, " + "extends5 TEXT, " + "extends6 TEXT" + ");";

    /**
     * Records create sql of atl table
     */
    private static final String CREATE_ATL_TABLE = "CREATE TABLE " + TABLE_ATL + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "name TEXT, " + "version TEXT, " + "version_id TEXT, " + "description TEXT, " + "createTime TEXT, " + "spath TEXT, " + "dpath TEXT, "
            + "operation TEXT, " + "md5 TEXT, " + "size TEXT, " + "byte_size INTEGER, " + "state INTEGER, " + "download_url TEXT, " + "url TEXT, "
            + "storePath TEXT, " + "feature TEXT, " + "extends1 TEXT, " + "extends2 TEXT, " + "extends3 TEXT, " + "extends4 TEXT, " + "extends5 TEXT, "
            + "extends6 TEXT" + ");";

    /**
     * Records create sql of download combo table
     */
    private static final String CREATE_COTA_DOWNLOAD_COMB_TABLE = "CREATE TABLE " + TABLE_COTA_DOWNLOAD_COMB + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "status INTEGER, " + "current_bytes INTEGER, " + "total_bytes INTEGER, " + "state INTEGER, " + "extends1 TEXT, "
            + "extends2 TEXT, " + "extends3 TEXT, " + "extends4 TEXT, " + "extends5 TEXT, " + "extends6 TEXT" + ");";

    /**
     * Records create sql of cota virtual table
     */
    private static final String CREATE_COTA_VIRTUAL_TABLE = "CREATE TABLE " + TABLE_COTA_VIRTUAL + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "gid1 TEXT, " + "gid_mask TEXT, " + "imsi_start TEXT, " + "numeric TEXT, " + "operator_key TEXT, " + "ons_name TEXT, " + "spn TEXT, "
            + "virtual_net_rule TEXT, " + "extends1 TEXT, " + "extends2 TEXT, " + "extends3 TEXT, " + "extends4 TEXT, " + "extends5 TEXT, "
            + "extends6 TEXT" + ");";

    /**
     * Records create sql of parameter table
     */
    private static final String CREATE_PARAMETER_TABLE = "CREATE TABLE " + TABLE_PARAMETER + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "version TEXT, " + "configDownloadUrl TEXT, " + "dataDownloadUrl TEXT, " + "createTime TEXT, " + "md5 TEXT, " + "fileId TEXT, "
            + "downloadState INTEGER, " + "storePath TEXT, " + "size TEXT, " + "byte_size INTEGER, " + "fileName TEXT, "
            + "update_mode INTEGER, " + "update_priority INTEGER, " + "eTag TEXT, " + "conditionType INTEGER, " + "extends1 TEXT, "
            + "extends2 TEXT, " + "extends3 TEXT, " + "extends4 TEXT, " + "extends5 TEXT, " + "extends6 TEXT" + ");";

    /**
     * Matches the supported content uris *
     */
    private static final UriMatcher URI_MATCHER;

    /**
     * The columns need query from downloads table *
     */
    private static final String[] DOWNLOAD_COLUMNS = new String[] {
            "_id",
            "uri",
            "entity",
            "_data",
            "mimetype",
            "visibility",
            "destination",
            "control",
            "status",
            "lastmod",
            "notificationpackage",
            "notificationclass",
            "total_bytes",
            "current_bytes",
            "title",
            "description",
            "application_package",
            "download_type",
            "related_id",
            "version_id"
    };

    /**
     * The columns used to load downloads into memory
     */
    private static HashSet<String> ALLOWED_COLUMNS;

    static {
        // The root code passed here is -1, the same value as NO_MATCH. Any unmatched URI therefore
        // yields -1, and every switch sends it to its default branch, where oldCotaTable(-1)
        // computes index -41 and returns null.
        URI_MATCHER = new UriMatcher(-1);
        URI_MATCHER.addURI(AUTHORITY, "download", MATCH_DOWNLOADS);
        // "#" accepts only a segment made of digits, so "download/abc" matches nothing and is
        // rejected like an unknown URI, while "download/12" yields MATCH_DOWNLOAD_ID.
        URI_MATCHER.addURI(AUTHORITY, "download/#", MATCH_DOWNLOAD_ID);
        URI_MATCHER.addURI(AUTHORITY, "atl", MATCH_ATL);
        URI_MATCHER.addURI(AUTHORITY, "atl/#", MATCH_ATL_ID);
        URI_MATCHER.addURI(AUTHORITY, "cota_download_comb", MATCH_COTA_DOWNLOAD_COMB);
        URI_MATCHER.addURI(AUTHORITY, "cota_download_comb/#", MATCH_COTA_DOWNLOAD_COMB_ID);
        URI_MATCHER.addURI(AUTHORITY, "cota_virtual", MATCH_COTA_VIRTUAL);
        URI_MATCHER.addURI(AUTHORITY, "parameter", MATCH_PARAMETER);
        URI_MATCHER.addURI(AUTHORITY, "parameter/#", MATCH_PARAMETER_ID);
        // Registers each extra table twice, as a directory and as an item URI; "eui" at index 1
        // gets code 41 for "eui" and 61 for "eui/#".
        for (int i = 0; i < OLD_COTA_TABLES.length; i++) {
            URI_MATCHER.addURI(AUTHORITY, OLD_COTA_TABLES[i], MATCH_OLD_COTA + i);
            URI_MATCHER.addURI(AUTHORITY, OLD_COTA_TABLES[i] + "/#", MATCH_OLD_COTA_ID + i);
        }

        // Fills the set with the 20 names in DOWNLOAD_COLUMNS once, when the class loads.
        ALLOWED_COLUMNS = new HashSet<>();
        for (int index = 0; index < DOWNLOAD_COLUMNS.length; ++index) {
            ALLOWED_COLUMNS.add(DOWNLOAD_COLUMNS[index]);
        }
    }

    /**
     * The database helper *
     */
    private SQLiteOpenHelper openHelper = null;

    /**
     * Exposes a query cursor as a CrossProcessCursor while keeping CursorWrapper's delegation for
     * every other call. Only the downloads branch of query wraps its result this way; other tables
     * return the database cursor directly.
     */
    private static class CrossProcessCursorWrapper extends CursorWrapper implements CrossProcessCursor {
        /** cursor which need be wrapped **/
        private CrossProcessCursor cursor;

        CrossProcessCursorWrapper(Cursor cursor) {
            super(cursor);
            // The cast requires the wrapped cursor to implement CrossProcessCursor, or the
            // constructor throws ClassCastException. Cursors from SQLiteQueryBuilder.query do so
            // through AbstractCursor.
            this.cursor = (CrossProcessCursor) cursor;
        }

        /**
         * This override and the two below forward to the wrapped cursor, so a caller that tests
         * for CrossProcessCursor gets the underlying cursor's own window filling and move
         * handling.
         */
        @Override
        public void fillWindow(int pos, CursorWindow window) {
            cursor.fillWindow(pos, window);
        }

        @Override
        public CursorWindow getWindow() {
            return cursor.getWindow();
        }

        @Override
        public boolean onMove(int oldPosition, int newPosition) {
            return cursor.onMove(oldPosition, newPosition);
        }
    }

    /**
     * Subclass to create the tables and upgrade database from previous
     * versions.
     */
    private final class DatabaseHelper extends com.huawei.android.torbenex.database.DatabaseHelper {
        /**
         * Passes the fixed file name, schema version 107 and an error handler from
         * DbErrorHandlerFactory, so every instance opens the same database file at the same target
         * version.
         */
        private DatabaseHelper(final Context context) {
            super(context, DATABASE_NAME, DATABASE_VERSION, DbErrorHandlerFactory.create());
        }

        /**
         * Creates database the first time we try to open it.
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {
            // With no database handle nothing is created and the database file step below is
            // skipped too.
            if (db != null) {
                createTables(db);
                // Runs only after all tables exist, and provider onCreate calls the same utility
                // on every start.
                DatabaseFileUtils.processDatabaseFile(DATABASE_NAME);
            }
        }

        /**
         * Upgrades the database from an old version to a new version
         * 1.oldVersion 31 is an old version
         * 2.upgradeTables requires the oldVersion not less than 100
         * we treat version 31 as version 100
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
            // Version 31 is handled as if it were 100. Going from 31 to 100 changes nothing; from
            // 31 to 107 the value becomes 100, and upgradeTables then reaches its default case and
            // jumps straight to 107 without altering any table.
            if (oldVersion == OLD_DATABASE_VERSION) {
                if (newVersion == MIN_SUPPORTED_VERSION) {
                    return;
                }
                oldVersion = MIN_SUPPORTED_VERSION;
            }
            // The log text says all old data is destroyed, but upgradeTables only drops tables for
            // versions below 100 or after a SQLiteException.
            TorbeNexLog.debug("COTA_OUC",
                    "Upgrading downloads database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            if (db != null) {
                // All schema work happens in upgradeTables, inside its own transaction; a null
                // handle leaves the database untouched.
                upgradeTables(db, oldVersion, newVersion);
            }
        }

        @Override
        public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            TorbeNexLog.info("COTA_OUC",
                    "Downgrading downloads database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            if (db != null) {
                // Any downgrade discards every row: recreateTables drops all eleven tables and
                // builds them again at the current schema.
                recreateTables(db);
            }
        }

        @Override
        public void onOpen(final SQLiteDatabase db) {
            if (db != null) {
                // The superclass handling runs before the virtual-net loader, which gets the open
                // database and the provider context on every open, after any create or upgrade
                // step.
                super.onOpen(db);
                VirtualnetLoader.getInstance().initVirtualNetDatabase(db, getContext());
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database is opened on the first getReadableDatabase or
        // getWritableDatabase call from a data method.
        openHelper = new DatabaseHelper(getContext());
        DatabaseFileUtils.processDatabaseFile(DATABASE_NAME);
        return true;
    }

    @Override
    public String getType(@NonNull final Uri uri) {
        // The match code alone decides the MIME type; the id in an item URI is not checked here.
        int type = URI_MATCHER.match(uri);
        switch (type) {
            case MATCH_DOWNLOADS:
                return MIME_DIR_DOWNLOAD;
            case MATCH_DOWNLOAD_ID:
                return MIME_ITEM_DOWNLOAD;
            case MATCH_ATL:
                return MIME_DIR_ATL;
            case MATCH_ATL_ID:
                return MIME_ITEM_ATL;
            case MATCH_COTA_DOWNLOAD_COMB:
                return MIME_DIR_COTA_DOWNLOAD_COMB_UPPER;
            case MATCH_COTA_VIRTUAL:
                return MIME_DIR_COTA_DOWNLOAD_COMB;
            case MATCH_COTA_DOWNLOAD_COMB_ID:
                return MIME_ITEM_COTA_DOWNLOAD_COMB;
            case MATCH_PARAMETER:
                return MIME_DIR_PARAMETER;
            case MATCH_PARAMETER_ID:
                return MIME_ITEM_PARAMETER;
            default:
                // Codes 40 to 45 give "vnd.android.cursor.dir/" plus the table name and 60 to 65
                // give "item/", so code 61 yields "vnd.android.cursor.item/eui". Any other code
                // reaches getParameterType, which throws IllegalArgumentException.
                String table = oldCotaTable(type);
                return table == null ? getParameterType(uri)
                        : "vnd.android.cursor." + (type >= MATCH_OLD_COTA_ID ? "item/" : "dir/") + table;
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, final ContentValues values) {
        // The null check returns null to the caller instead of throwing when no writable database
        // is available.
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        if (db == null) {
            return null;
        }
        Uri result = null;
        Context context = getContext();
        // getType is evaluated for this message and throws IllegalArgumentException for an
        // unmatched URI, so such a URI is rejected before any table is touched.
        TorbeNexLog.debug("COTA_OUC", "insert, match type is " + getType(uri));
        final long rowId;
        int uriType = URI_MATCHER.match(uri);
        switch (uriType) {
            case MATCH_DOWNLOADS: {
                // Download rows are never inserted from the caller's values directly; only the
                // fields that copyInsertValues accepts, plus the ones it forces, reach the table.
                ContentValues filteredValues = new ContentValues();
                copyInsertValues(values, filteredValues);

                // filteredValues always holds at least status, lastmod and uid, so passing no
                // nullColumnHack never meets an empty row.
                rowId = db.insert(TABLE_DOWNLOADS, null, filteredValues);
                // SQLiteDatabase.insert returns -1 on failure. Only on success is a result URI
                // built, from CotaDownloadColumns.CONTENT_URI rather than the caller's URI, and
                // observers notified; on failure insert returns null.
                if (rowId != INVALID_ID) {
                    result = Uri.parse(CotaDownloadColumns.CONTENT_URI + "/" + rowId);
                    context.getContentResolver().notifyChange(uri, null);
                } else {
                    TorbeNexLog.debug("COTA_OUC", "couldn't insert into downloads database");
                }
                break;
            }
            case MATCH_ATL: {
                // Non-download tables take the caller's values unfiltered. The "_id"
                // nullColumnHack lets empty values still insert a row, whose _id is then assigned
                // by AUTOINCREMENT.
                rowId = db.insert(TABLE_ATL, "_id", values);
                context.getContentResolver().notifyChange(uri, null);
                result = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case MATCH_COTA_DOWNLOAD_COMB: {
                rowId = db.insert(TABLE_COTA_DOWNLOAD_COMB, "_id", values);
                context.getContentResolver().notifyChange(uri, null);
                result = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case MATCH_COTA_VIRTUAL: {
                rowId = db.insert(TABLE_COTA_VIRTUAL, "_id", values);
                context.getContentResolver().notifyChange(uri, null);
                result = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case MATCH_PARAMETER: {
                rowId = db.insert(TABLE_PARAMETER, "_id", values);
                context.getContentResolver().notifyChange(uri, null);
                result = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            default:
                // Codes 40 to 45 reach here and insert into the matching extra table; an item code
                // such as 61 also maps to a table name, so the new row goes into "eui".
                String table = oldCotaTable(uriType);
                if (table == null) {
                    throw new IllegalArgumentException("Unknown Uri:" + uri);
                }
                rowId = db.insert(table, "_id", values);
                context.getContentResolver().notifyChange(uri, null);
                result = ContentUris.withAppendedId(uri, rowId);
        }
        return result;
    }

    @Override
    public int delete(@NonNull Uri uri, final String where, final String[] whereArgs) {
        // Each branch returns the number of deleted rows; count stays 0 only when no branch
        // assigns it.
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }
        int count = 0;
        int match = URI_MATCHER.match(uri);
        TorbeNexLog.debug("COTA_OUC", "delete, match type is " + getType(uri));
        switch (match) {
            // Both download codes share deleteDownloads, which adds the id clause only for
            // MATCH_DOWNLOAD_ID.
            case MATCH_DOWNLOADS:
                // fall through
            case MATCH_DOWNLOAD_ID:
                count = deleteDownloads(uri, where, whereArgs, match, db);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case MATCH_ATL: {
                count = db.delete(TABLE_ATL, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            // The id helpers for atl and parameter send their own change notification, so these
            // branches do not notify here.
            case MATCH_ATL_ID:
                count = deleteAtlById(uri, where, whereArgs, db);
                break;
            case MATCH_COTA_DOWNLOAD_COMB: {
                count = db.delete(TABLE_COTA_DOWNLOAD_COMB, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case MATCH_COTA_VIRTUAL: {
                count = db.delete(TABLE_COTA_VIRTUAL, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case MATCH_PARAMETER: {
                count = db.delete(TABLE_PARAMETER, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case MATCH_PARAMETER_ID:
                count = deleteParameterById(uri, where, whereArgs, db);
                break;
            // Unknown codes are rejected with UnsupportedOperationException here, but getType in
            // the log line above has already thrown IllegalArgumentException for them.
            default: {
                String table = oldCotaTable(match);
                if (table == null) {
                    TorbeNexLog.debug("COTA_OUC", "deleting unknown/invalid URI: " + uri);
                    throw new UnsupportedOperationException("Cannot delete URI: " + uri);
                }
                // For an item code such as 60 with where "state=1", oldCotaSelection yields
                // "_id=<id> and state=1", where <id> is the value IntentDataUtils.parseIdFromUri
                // reads from the URI; directory codes keep the caller's where as given.
                count = db.delete(table, oldCotaSelection(uri, match, where), whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return count;
    }

    @Override
    public Cursor query(@NonNull Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
            final String sortOrder) {
        // Queries use the readable database; a null handle returns null rather than an empty
        // cursor.
        final SQLiteDatabase db = openHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        SQLiteQueryBuilder dbQb = new SQLiteQueryBuilder();
        int match = URI_MATCHER.match(uri);
        switch (match) {
            // Every case except the two download codes returns straight from queryTable, so those
            // cursors are neither logged nor wrapped.
            case MATCH_PARAMETER:
                return queryTable(TABLE_PARAMETER, projection, selection, selectionArgs, sortOrder, db, uri);
            case MATCH_PARAMETER_ID:
                return queryParameterById(uri, selection, projection, selectionArgs, sortOrder, db);
            case MATCH_DOWNLOADS:
                dbQb.setTables(TABLE_DOWNLOADS);
                break;
            case MATCH_DOWNLOAD_ID: {
                dbQb.setTables(TABLE_DOWNLOADS);
                // Segment 1 is the digits matched by "#", so the clause becomes, for example,
                // "_id=12"; SQLiteQueryBuilder joins it to the caller's selection with AND.
                dbQb.appendWhere("_id=");
                dbQb.appendWhere(uri.getPathSegments().get(1));
                break;
            }
            case MATCH_ATL: {
                return queryTable(TABLE_ATL, projection, selection, selectionArgs, sortOrder, db, uri);
            }
            case MATCH_ATL_ID: {
                String atlId = "_id=" + IntentDataUtils.parseIdFromUri(uri);
                // hasSelection ignores a blank selection, so "   " leaves just the "_id=" clause
                // instead of producing a dangling " and ".
                String queryString = hasSelection(selection) ? atlId + " and " + selection : atlId;
                return queryTable(TABLE_ATL, projection, queryString, selectionArgs, sortOrder, db, uri);
            }
            case MATCH_COTA_DOWNLOAD_COMB: {
                return queryTable(TABLE_COTA_DOWNLOAD_COMB, projection, selection, selectionArgs, sortOrder, db, uri);
            }
            case MATCH_COTA_VIRTUAL: {
                return queryTable(TABLE_COTA_VIRTUAL, projection, selection, selectionArgs, sortOrder, db, uri);
            }
            default: {
                String table = oldCotaTable(match);
                if (table == null) {
                    throw new IllegalArgumentException("Unknown URI: " + uri);
                }
                // Directory codes 40 to 45 query with the caller's selection unchanged; item codes
                // 60 to 65 get the row id ANDed in front.
                return queryTable(table, projection, oldCotaSelection(uri, match, selection), selectionArgs, sortOrder,
                        db, uri);
            }
        }
        // Reached only for MATCH_DOWNLOADS and MATCH_DOWNLOAD_ID; the caller's projection is used
        // as given, and a null projection returns every column.
        Cursor ret = dbQb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // getCount runs the query and counts all matching rows before the cursor is returned, so
        // this log line costs a full pass over the result.
        String queryResult = null == ret ? " FAIL" : " >> return-size " + ret.getCount();
        String columnString = null == projection ? "<EMPTY>" : Arrays.toString(projection);
        TorbeNexLog.debug("COTA_OUC",
                "Query " + uri + ", selection:" + selection + ", projection:" + columnString + queryResult);
        // A null cursor is returned as null; any other cursor is wrapped so it is exposed as a
        // CrossProcessCursor.
        return wrapCursor(ret);
    }

    @Override
    public int update(@NonNull Uri uri, final ContentValues rawValues, final String where, final String[] whereArgs) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Null values return 0 before anything is matched, so an unknown URI with null values does
        // not throw.
        if (db == null || rawValues == null) {
            return 0;
        }
        // The filtered copy is used only by the two download branches; every other branch below
        // writes rawValues.
        ContentValues values = sanitizeUpdateValues(uri, rawValues);
        int count = 0;
        int match = URI_MATCHER.match(uri);
        TorbeNexLog.debug("COTA_OUC", "update, match type is " + getType(uri));
        switch (match) {
            case MATCH_DOWNLOADS:
                // fall through
            case MATCH_DOWNLOAD_ID:
                // updateDownloads skips the database call when the filtered values are empty, yet
                // observers of the URI are still notified.
                count = updateDownloads(where, match, uri, values, whereArgs, db);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case MATCH_ATL: {
                count = db.update(TABLE_ATL, rawValues, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case MATCH_ATL_ID:
                count = updateAtlById(uri, where, rawValues, whereArgs, db);
                break;
            case MATCH_COTA_DOWNLOAD_COMB: {
                count = db.update(TABLE_COTA_DOWNLOAD_COMB, rawValues, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case MATCH_COTA_VIRTUAL: {
                count = db.update(TABLE_COTA_VIRTUAL, rawValues, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case MATCH_PARAMETER: {
                count = db.update(TABLE_PARAMETER, rawValues, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case MATCH_PARAMETER_ID:
                count = updateParameterById(uri, where, rawValues, whereArgs, db);
                break;
            default: {
                String table = oldCotaTable(match);
                if (table == null) {
                    TorbeNexLog.debug("COTA_OUC", "updating unknown/invalid URI: " + uri);
                    throw new UnsupportedOperationException("Cannot update URI: " + uri);
                }
                count = db.update(table, rawValues, oldCotaSelection(uri, match, where), whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return count;
    }

    /**
     * Create table
     *
     * @param db The database which need to create tables
     */
    private void createTables(final SQLiteDatabase db) {
        // Creates the five named tables, then the six extra ones, all in the caller's transaction
        // when there is one; any failure is logged and rethrown so the caller can roll back.
        try {
            db.execSQL(CREATE_DOWNLOADS_TABLE);
            TorbeNexLog.debug("COTA_OUC", "[COTA]DB_TABLE:" + TABLE_DOWNLOADS + " created!!");

            db.execSQL(CREATE_ATL_TABLE);
            TorbeNexLog.debug("COTA_OUC", "ATL_TABLE:" + TABLE_ATL + " created!!");

            db.execSQL(CREATE_COTA_DOWNLOAD_COMB_TABLE);
            TorbeNexLog.debug("COTA_OUC", "COTA_DOWNLOAD_COMB_TABLE: " + TABLE_COTA_DOWNLOAD_COMB + " created!!");

            db.execSQL(CREATE_COTA_VIRTUAL_TABLE);
            TorbeNexLog.debug("COTA_OUC", "COTA_VIRTUAL_TABLE: " + TABLE_COTA_VIRTUAL + " created!!");

            db.execSQL(CREATE_PARAMETER_TABLE);
            TorbeNexLog.info("COTA_OUC", "PARAMETER_TABLE:" + TABLE_PARAMETER + " created!!");

            for (String table : OLD_COTA_TABLES) {
                // Takes the atl statement from its first "(" onward and puts another table name in
                // front, so each extra table gets exactly atl's columns; "btl" becomes "CREATE
                // TABLE btl(_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, ...". Changing
                // CREATE_ATL_TABLE changes all six.
                db.execSQL("CREATE TABLE " + table + CREATE_ATL_TABLE.substring(CREATE_ATL_TABLE.indexOf('(')));
            }
        } catch (SQLException createTableException) {
            TorbeNexLog.error("COTA_OUC", "createTable Exception");
            throw createTableException;
        }
    }

    /**
     * Drop tables if exists
     *
     * @param db The database which need to drop tables
     */
    private void dropTables(final SQLiteDatabase db) {
        try {
            // IF EXISTS lets this run on a database that lacks some of the tables, such as one
            // created before the six extra tables existed.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATL);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_COTA_DOWNLOAD_COMB);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_COTA_VIRTUAL);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARAMETER);
            for (String table : OLD_COTA_TABLES) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
        } catch (final SQLException dropTableException) {
            TorbeNexLog.error("COTA_OUC", "dropTable exception");
            throw dropTableException;
        }
    }

    /**
     * Recreate the five tables.
     * 1.Start the transaction
     * 2.drop tables if exists
     * 3.create tables
     * 4.set transaction successful if no exception thrown
     * 5.end the transaction
     *
     * @param db The database for updating
     */
    private void recreateTables(final SQLiteDatabase db) {
        try {
            TorbeNexLog.info("COTA_OUC", "update tables");
            // Dropping and creating run in one transaction, so a failure in either leaves the
            // previous tables in place: the exception is logged, setTransactionSuccessful is
            // skipped and endTransaction rolls back.
            db.beginTransaction();
            dropTables(db);
            TorbeNexLog.debug("COTA_OUC", "create new tables");
            createTables(db);
            db.setTransactionSuccessful();
        } catch (SQLException execSqlException) {
            TorbeNexLog.error("COTA_OUC", "downgradeTables Exception");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Add "extends1~6" 6 columns to all pre-existing tables.
     * @param db dataBase
     */
    private void addExtendsColumnsToAllTables(SQLiteDatabase db) {
        // Used by the step from version 106. Each ALTER TABLE fails with SQLiteException if the
        // column already exists; upgradeTables then drops and recreates every table instead.
        addColumn(db, TABLE_DOWNLOADS, "extends1", "TEXT");
        addColumn(db, TABLE_DOWNLOADS, "extends2", "TEXT");
        addColumn(db, TABLE_DOWNLOADS, "extends3", "TEXT");
        addColumn(db, TABLE_DOWNLOADS, "extends4", "TEXT");
        addColumn(db, TABLE_DOWNLOADS, "extends5", "TEXT");
        addColumn(db, TABLE_DOWNLOADS, "extends6", "TEXT");

        addColumn(db, TABLE_ATL, "extends1", "TEXT");
        addColumn(db, TABLE_ATL, "extends2", "TEXT");
        addColumn(db, TABLE_ATL, "extends3", "TEXT");
        addColumn(db, TABLE_ATL, "extends4", "TEXT");
        addColumn(db, TABLE_ATL, "extends5", "TEXT");
        addColumn(db, TABLE_ATL, "extends6", "TEXT");

        addColumn(db, TABLE_COTA_DOWNLOAD_COMB, "extends1", "TEXT");
        addColumn(db, TABLE_COTA_DOWNLOAD_COMB, "extends2", "TEXT");
        addColumn(db, TABLE_COTA_DOWNLOAD_COMB, "extends3", "TEXT");
        addColumn(db, TABLE_COTA_DOWNLOAD_COMB, "extends4", "TEXT");
        addColumn(db, TABLE_COTA_DOWNLOAD_COMB, "extends5", "TEXT");
        addColumn(db, TABLE_COTA_DOWNLOAD_COMB, "extends6", "TEXT");

        addColumn(db, TABLE_COTA_VIRTUAL, "extends1", "TEXT");
        addColumn(db, TABLE_COTA_VIRTUAL, "extends2", "TEXT");
        addColumn(db, TABLE_COTA_VIRTUAL, "extends3", "TEXT");
        addColumn(db, TABLE_COTA_VIRTUAL, "extends4", "TEXT");
        addColumn(db, TABLE_COTA_VIRTUAL, "extends5", "TEXT");
        addColumn(db, TABLE_COTA_VIRTUAL, "extends6", "TEXT");
    }

    /**
     * Add "conditionType" and "extends1~6" columns to parameter table.
     *
     * @param db dataBase
     */
    private void addParameterColumns(SQLiteDatabase db) {
        // Used by the step from version 105; it adds conditionType and the six extends columns
        // that CREATE_PARAMETER_TABLE already lists for new databases.
        addColumn(db, TABLE_PARAMETER, "conditionType", "INTEGER");
        addColumn(db, TABLE_PARAMETER, "extends1", "TEXT");
        addColumn(db, TABLE_PARAMETER, "extends2", "TEXT");
        addColumn(db, TABLE_PARAMETER, "extends3", "TEXT");
        addColumn(db, TABLE_PARAMETER, "extends4", "TEXT");
        addColumn(db, TABLE_PARAMETER, "extends5", "TEXT");
        addColumn(db, TABLE_PARAMETER, "extends6", "TEXT");
    }

    private void addColumn(SQLiteDatabase db, String table, String column, String type) {
        // Table, column and type are joined into the SQL unescaped, so callers pass only the
        // constant names used above. Existing rows get NULL in the new column.
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }
    
    /**
     * Upgrades databases to version DATABASE_VERSION and its expected data
     *
     * @param db The database which need to be upgrade
     */
    private void upgradeTables(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        // Schema changes, the version steps and the fallback all run in one transaction, ended in
        // finally whatever happens.
        try {
            TorbeNexLog.info("COTA_OUC", "update tables");
            db.beginTransaction();
            
            // A version below 100 that gets here, such as 50, loses all data; 31 never gets here,
            // since onUpgrade has already turned it into 100.
            if (oldVersion < MIN_SUPPORTED_VERSION) {
                TorbeNexLog.info("COTA_OUC", "upgradeTables oldVersion is less than 100, drop old databases and recreated");
                dropTables(db);
                createTables(db);
                db.setTransactionSuccessful();
                return;
            }
            
            // Each case moves oldVersion forward by one: 105 becomes 106 (100 + 6), then 107 (100
            // + 7), and the loop ends at newVersion 107. Any other value, such as 101, hits the
            // default case and jumps straight to newVersion without changing the schema.
            while (oldVersion < newVersion) {
                switch (oldVersion) {
                    case 105:
                        TorbeNexLog.info("COTA_OUC", "upgradeTables upgrade from 105 to 106");
                        addParameterColumns(db);
                        oldVersion = MIN_SUPPORTED_VERSION + 6;
                        break;
                    case 106:
                        addExtendsColumnsToAllTables(db);
                        for (String table : OLD_COTA_TABLES) {
                            // IF NOT EXISTS lets this step run on databases that already contain
                            // some of the extra tables.
                            db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                                    + CREATE_ATL_TABLE.substring(CREATE_ATL_TABLE.indexOf('(')));
                        }
                        oldVersion = MIN_SUPPORTED_VERSION + 7;
                        break;
                    default:
                        TorbeNexLog.info("COTA_OUC", "upgradeTables do not support");
                        oldVersion = newVersion;
                        break;

                }
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            TorbeNexLog.error("COTA_OUC", "onUpgrade: SQLiteException, recreating db");
            dropTables(db);
            createTables(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A notification target is stored only when both its package and class are given.
     */
    private boolean hasBothNotificationParts(String notificationPackage, String notificationClassName) {
        return (null != notificationPackage) && (null != notificationClassName);
    }

    /**
     * Builds the downloads row from an allow-list of caller fields and adds fields the caller
     * cannot choose. Fields missing from the source are left out, so the column default applies.
     */
    private void copyInsertValues(final ContentValues from, final ContentValues to) {
        copyString("uri", from, to);
        copyString("entity", from, to);
        copyBoolean("no_integrity", from, to);
        copyString("hint", from, to);
        copyString("mimetype", from, to);
        // Without ACCESS_DOWNLOAD_MANAGER_ADVANCED a caller may only use destination 0 or 2;
        // destination 1 from such a caller throws SecurityException and nothing is inserted. With
        // no destination at all the check is skipped.
        Integer dest = from.getAsInteger("destination");
        if (dest != null) {
            boolean flag =
                    getContext().checkCallingPermission("android.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED") != PackageManager.PERMISSION_GRANTED
                            && dest.intValue() != 0
                            && dest.intValue() != 2;
            if (flag) {
                throw new SecurityException("unauthorized destination code");
            }
            to.put("destination", dest);
        }
        Integer visibility = from.getAsInteger("visibility");
        // A visibility the caller gives is kept as is. If it is missing, it is derived from
        // destination: 0 gives 1, any other destination gives 2; with neither value present,
        // visibility is not set.
        if (visibility == null) {
            if (dest != null) {
                if (dest.intValue() == 0) {
                    to.put("visibility", Integer.valueOf(1));
                } else {
                    to.put("visibility", Integer.valueOf(2));
                }
            }
        } else {
            to.put("visibility", visibility);
        }
        copyInteger("control", from, to);

        // Status and lastmod are always overwritten, so a caller cannot choose the starting status
        // or timestamp of a new download.
        to.put("status", Integer.valueOf(190));
        to.put("lastmod", Long.valueOf(System.currentTimeMillis()));

        String pckg = from.getAsString("notificationpackage");
        String clazz = from.getAsString("notificationclass");
        // A package given without a class, or a class without a package, is dropped rather than
        // stored half-filled.
        if (hasBothNotificationParts(pckg, clazz)) {
            to.put("notificationpackage", pckg);
            to.put("notificationclass", clazz);
        }
        copyOptionalDownloadFields(from, to);
    }

    private void copyOptionalDownloadFields(final ContentValues from, final ContentValues to) {
        copyString("notificationextras", from, to);
        copyString("cookiedata", from, to);
        copyString("useragent", from, to);
        copyString("referer", from, to);
        // otheruid is copied only for callers holding the advanced download permission; for anyone
        // else it is silently dropped.
        if (getContext().checkCallingPermission("android.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED") == PackageManager.PERMISSION_GRANTED) {
            copyInteger("otheruid", from, to);
        }
        // uid is always the calling uid, and only a caller running as uid 0 may override it from
        // the values. A caller with uid 10050 that passes uid 1000 still gets 10050 stored.
        to.put("uid", Binder.getCallingUid());
        if (Binder.getCallingUid() == 0) {
            copyInteger("uid", from, to);
        }
        copyString("title", from, to);
        copyString("description", from, to);
        copyString("version_id", from, to);
        copyString("application_package", from, to);
        copyInteger("download_type", from, to);
        copyInteger("related_id", from, to);
    }

    /**
     * ContentValues.getAsString turns non-string values into their string form, so a number under
     * a text key is stored as text.
     */
    private static void copyString(String key, ContentValues from, ContentValues to) {
        String val = from.getAsString(key);
        if (val != null) {
            to.put(key, val);
        }
    }

    private static void copyBoolean(String key, ContentValues from, ContentValues to) {
        Boolean val = from.getAsBoolean(key);
        if (val != null) {
            to.put(key, val);
        }
    }

    /**
     * getAsInteger also parses numeric strings; a value such as "abc" yields null and the key is
     * dropped rather than failing the insert.
     */
    private static void copyInteger(String key, ContentValues from, ContentValues to) {
        Integer val = from.getAsInteger(key);
        if (val != null) {
            to.put(key, val);
        }
    }

    /**
     * Null, empty and whitespace-only selections all count as no selection.
     */
    private boolean hasSelection(final String selection) {
        return selection != null && !"".equals(selection.trim());
    }

    private int deleteDownloads(Uri uri, final String where, final String[] whereArgs,
            final int match, final SQLiteDatabase db) {
        // A null where becomes an empty clause, which deletes every row for MATCH_DOWNLOADS. For
        // MATCH_DOWNLOAD_ID, where "status=190" and id 12 give "( status=190 ) AND  ( _id = 12 )
        // ".
        String myWhere = null == where ? "" : MATCH_DOWNLOADS == match ? "( " + where + " )" : "( " + where + " ) AND ";
        if (match == MATCH_DOWNLOAD_ID) {
            String segment = uri.getPathSegments().get(1);
            long id = INVALID_ID;
            try {
                // The matcher guarantees digits, but a segment too long for a long, such as
                // 99999999999999999999, fails to parse and leaves id at -1, so the clause targets
                // "_id = -1".
                id = Long.parseLong(segment);
                TorbeNexLog.debug("COTA_OUC", " parseUri segment:" + id);
            } catch (NumberFormatException e) {
                TorbeNexLog.error("COTA_OUC", "processDeleteDownloadId NumberFormatException " + e.getMessage());
            }
            myWhere += " ( " + "_id" + " = " + id + " ) ";
        }
        int ret = 0;
        ret = db.delete(TABLE_DOWNLOADS, myWhere, whereArgs);
        return ret;
    }

    private int updateDownloads(final String where, final int match, Uri uri,
            final ContentValues values, final String[] whereArgs, final SQLiteDatabase db) {
        // Builds the clause the same way as deleteDownloads: "( where )" for the table URI, and "(
        // where ) AND " followed by the id clause for an item URI.
        String myWhere = null == where ? "" : MATCH_DOWNLOADS == match ? "( " + where + " )" : "( " + where + " ) AND ";
        if (match == MATCH_DOWNLOAD_ID) {
            String segment = uri.getPathSegments().get(1);
            long id = INVALID_ID;
            try {
                id = Long.parseLong(segment);
            } catch (NumberFormatException e) {
                TorbeNexLog.error("COTA_OUC", "processUpdateDownloadsId NumberFormatException " + e.getMessage());
            }
            myWhere += " ( " + "_id" + " = " + id + " ) ";
        }
        int updateCount = 0;
        // SQLiteDatabase.update rejects empty values, so when sanitizing has removed every field,
        // for example a remote caller that sent only _data, nothing is written and 0 is returned.
        if (values.size() > 0) {
            updateCount = db.update(TABLE_DOWNLOADS, values, myWhere, whereArgs);
        }
        return updateCount;
    }

    private int deleteAtlById(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db) {
        // The id comes from IntentDataUtils.parseIdFromUri, unlike the download paths, which parse
        // segment 1 themselves.
        String rowId = "_id=" + IntentDataUtils.parseIdFromUri(uri);

        String combSelection = hasSelection(selection) ? rowId + " and " + selection : rowId;
        int deleteCount = db.delete(TABLE_ATL, combSelection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return deleteCount;
    }

    private int deleteParameterById(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db) {
        String rowId = "_id=" + IntentDataUtils.parseIdFromUri(uri);

        // A caller's selection narrows the id match with " and ", so a row whose id matches but
        // which fails the selection is not deleted.
        String combSelection = hasSelection(selection) ? rowId + " and " + selection : rowId;
        int deleteCount = db.delete(TABLE_PARAMETER, combSelection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return deleteCount;
    }

    /**
     * For any code other than the two parameter codes this throws IllegalArgumentException; that
     * throw is how getType, and the log lines in insert, delete and update, reject unknown URIs.
     */
    private String getParameterType(Uri uri) {
        int matchType = URI_MATCHER.match(uri);
        switch (matchType) {
            case MATCH_PARAMETER: {
                return MIME_DIR_PARAMETER;
            }
            case MATCH_PARAMETER_ID: {
                return MIME_ITEM_PARAMETER;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }
    }

    /**
     * Runs a plain query on the named table, with no grouping or having clause, and returns the
     * database cursor unwrapped.
     */
    private Cursor queryTable(String tbUri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase db,
            Uri uri) {
        return db.query(tbUri, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Parameter rows by id: the id clause is ANDed with any non-blank selection before the shared
     * table query runs.
     */
    private Cursor queryParameterById(Uri uri, String selection, String[] projection, String[] selectionArgs, String sortOrder, SQLiteDatabase db) {
        String rowId = "_id=" + IntentDataUtils.parseIdFromUri(uri);
        String combSelection = hasSelection(selection) ? rowId + " and " + selection : rowId;
        Cursor queryResult = queryTable(TABLE_PARAMETER, projection, combSelection, selectionArgs, sortOrder, db, uri);
        return queryResult;
    }

    /**
     * Receives the caller's raw values from update, so atl item updates are not reduced to the
     * columns kept for remote callers.
     */
    private int updateAtlById(Uri uri, String selection, ContentValues values, String[] selectionArgs, SQLiteDatabase db) {
        String rowId = "_id=" + IntentDataUtils.parseIdFromUri(uri);
        String combSelection = hasSelection(selection) ? rowId + " and " + selection : rowId;
        int updateCount = db.update(TABLE_ATL, values, combSelection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }

    private int updateParameterById(Uri uri, String selection, ContentValues values, String[] selectionArgs, SQLiteDatabase db) {
        String rowId = "_id=" + IntentDataUtils.parseIdFromUri(uri);
        String combSelection = hasSelection(selection) ? rowId + " and " + selection : rowId;
        int updateCount = db.update(TABLE_PARAMETER, values, combSelection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }

    /**
     * Returns the values a downloads update may write. Outside a binder call getCallingPid equals
     * myPid, so calls from this process keep every field, while another process may change only
     * entity, visibility, control, title and description.
     */
    private ContentValues sanitizeUpdateValues(@NonNull Uri uri, final ContentValues rawValues) {
        ContentValues values = rawValues;
        if (Binder.getCallingPid() != android.os.Process.myPid()) {
            values = new ContentValues();
            copyString("entity", rawValues, values);
            copyInteger("visibility", rawValues, values);
            Integer i = rawValues.getAsInteger("control");
            if (i != null) {
                values.put("control", i);
            }
            copyInteger("control", rawValues, values);
            copyString("title", rawValues, values);
            copyString("description", rawValues, values);
        } else {
            // In the same-process branch values is the caller's own object, so the title added
            // below also appears in rawValues.
            String filename = rawValues.getAsString("_data");
            if (filename != null) {
                // Reads the current title through this provider's query for the same URI; the
                // title is filled from the file name only when no row matches or the stored title
                // is null.
                Cursor c = query(uri, new String[] { "title" }, null, null, null);
                // Without a cursor the values are returned unchanged, so no title is added.
                if (c == null) {
                    return values;
                }
                if (!c.moveToFirst() || c.getString(0) == null) {
                    values.put("title", new ExternalStorageFile(filename).getName());
                }
                // The cursor is closed only on this path, after the title decision, through
                // StreamUtils.
                StreamUtils.closeCursor(c, "update");
            }
        }
        return values;
    }

    private static String oldCotaTable(int match) {
        // Item codes are measured from 60 and all other codes from 40: 43 and 63 both give index
        // 3, "su_dplmn". Codes such as 2 (index -38) or 50 (index 10) fall outside the array and
        // give null.
        int index = match >= MATCH_OLD_COTA_ID ? match - MATCH_OLD_COTA_ID : match - MATCH_OLD_COTA;
        return index >= 0 && index < OLD_COTA_TABLES.length ? OLD_COTA_TABLES[index] : null;
    }

    private String oldCotaSelection(Uri uri, int match, String selection) {
        // Directory codes pass the selection through unchanged; only item codes 60 to 65 get the
        // id clause put in front.
        if (match < MATCH_OLD_COTA_ID) {
            return selection;
        }
        String rowId = "_id=" + IntentDataUtils.parseIdFromUri(uri);
        return hasSelection(selection) ? rowId + " and " + selection : rowId;
    }

    private Cursor wrapCursor(Cursor ret) {
        // Null passes through unwrapped, so a failed query still returns null to the caller.
        return ret != null ? new CrossProcessCursorWrapper(ret) : ret;
    }
}
