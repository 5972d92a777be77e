/*
 * Exposes the survey table to other components through a content provider that accepts one URI,
 * the table's CONTENT_URI. It maps query, insert, update and delete directly onto the SQLite
 * table. Each entry point first checks the calling package against a fixed allow-list and returns
 * null or 0 to any other caller before touching the database. The helper is built in onCreate, and
 * each call fetches a readable database for query and a writable one otherwise. Insert and delete
 * notify observers of the URI afterwards. Unknown URIs throw, except in delete, which turns them
 * into a 0 result.
 */
package com.huawei.android.torbenex.romsurvey.datasource;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("PMD.DefaultPackage")
public class RomSurveyProvider extends ContentProvider {
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Packages accepted by isCallerAllowed, compared by exact string equality.
     */
    private static final List<String> ALLOWED_PACKAGES =
            Arrays.asList("com.huawei.android.torbenex.romsurvey", "com.huawei.android.torbenex");

    private static final String UNKNOWN_URI_PREFIX = "Unknown Uri:";

    /**
     * SQLiteDatabase.insert reports a failed insert as -1, and insert compares its result with
     * this value.
     */
    private static final long INVALID_ROW_ID = -1L;

    private static final int CODE_NONE = 0;

    private static final int CODE_ROMSURVEY = 1;

    /**
     * Stays null until onCreate runs, and every data method dereferences it.
     */
    private RomSurveyDbHelper dbHelper = null;

    static {
        URI_MATCHER.addURI(RomSurveyDbHelper.AUTHORITY, RomSurveyDbHelper.RomSurveyColumns.TABLE_NAME, CODE_ROMSURVEY);
    }

    private boolean isCallerAllowed() {
        // getCallingPackage returns null when no request is being processed. List.contains(null)
        // is then false, so access is denied.
        String callerPackage = getCallingPackage();
        boolean isAllowAccess = ALLOWED_PACKAGES.contains(callerPackage);
        TorbeNexLog.debug("SURV_OUC", "is allow access : " + isAllowAccess);
        return isAllowAccess;
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        if (!isCallerAllowed()) {
            // A denied caller gets 0, which looks the same as a delete that matched no rows.
            return 0;
        }
        SQLiteDatabase dbHandler = dbHelper.getWritableDatabase();
        if(dbHandler == null) {
            return 0;
        }
        int count;
        try {
            switch (URI_MATCHER.match(uri)) {
                case CODE_ROMSURVEY:
                    // A null where clause deletes every row, and count is the number of rows
                    // removed.
                    count = dbHandler.delete(RomSurveyDbHelper.RomSurveyColumns.TABLE_NAME, where, selectionArgs);
                    break;
                default:
                    TorbeNexLog.info("SURV_OUC", "deleting unknown/invalid URI: " + uri);
                    // This is thrown only to reach the catch below, which logs it and returns 0,
                    // so delete never throws for an unknown URI.
                    throw new UnsupportedOperationException("Cannot delete URI: " + uri);
            }

            if (getContext() != null) {
                // The notification is sent even when count is 0.
                getContext().getContentResolver().notifyChange(uri, null);
            }
        } catch (UnsupportedOperationException ex) {
            TorbeNexLog.error("SURV_OUC", "RomSurveyProvider delete error:" + ex.getMessage());
            return 0;
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isCallerAllowed()) {
            return null;
        }

        TorbeNexLog.info("SURV_OUC", "insert");
        SQLiteDatabase dbHandler = dbHelper.getWritableDatabase();
        if(dbHandler == null) {
            return null;
        }
        long rowId = INVALID_ROW_ID;
        Context mContext = getContext();
        switch (URI_MATCHER.match(uri)) {
            case CODE_ROMSURVEY:
                rowId = dbHandler.insert(RomSurveyDbHelper.RomSurveyColumns.TABLE_NAME, null, values);
                break;
            default:
                // Unknown URIs throw to the caller here, before anything is written.
                throw new IllegalArgumentException(UNKNOWN_URI_PREFIX + uri);
        }

        if (rowId == INVALID_ROW_ID) {
            // A -1 row id from SQLiteDatabase.insert is turned into an exception rather than a
            // null return.
            throw new SQLException("failed to insert row into " + uri);
        }

        Uri rowUri = ContentUris.withAppendedId(RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, rowId);
        if (mContext != null) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return rowUri;
    }

    @Override
    public boolean onCreate() {
        TorbeNexLog.debug("SURV_OUC", "onCreate");
        // Only constructs the helper. The data methods fetch the database on each call, and
        // onCreate returns true regardless.
        dbHelper = new RomSurveyDbHelper(getContext());

        OucFileUtils.setDatabaseSecurityLabel(RomSurveyDbHelper.DATABASE_NAME);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        if (!isCallerAllowed()) {
            return null;
        }
        SQLiteDatabase dbHandler = dbHelper.getReadableDatabase();
        if(dbHandler == null) {
            return null;
        }
        switch (URI_MATCHER.match(uri)) {
            case CODE_ROMSURVEY:
                // Selection, arguments and sort order pass straight to SQLite with no grouping or
                // having clause. The caller owns the returned cursor and must close it.
                return dbHandler.query(RomSurveyDbHelper.RomSurveyColumns.TABLE_NAME, projection,
                    selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException(UNKNOWN_URI_PREFIX + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isCallerAllowed()) {
            return 0;
        }
        SQLiteDatabase dbHandler = dbHelper.getWritableDatabase();
        if(dbHandler == null) {
            return 0;
        }
        int updateNum = 0;
        switch (URI_MATCHER.match(uri)) {
            case CODE_ROMSURVEY:
                updateNum = dbHandler.update(RomSurveyDbHelper.RomSurveyColumns.TABLE_NAME,
                    values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException(UNKNOWN_URI_PREFIX + uri);
        }
        // Returns the number of rows changed. With a null selection, SQLite applies the values to
        // every row in the table.
        return updateNum;
    }
}
