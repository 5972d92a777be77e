/*
 * Maps rows of the firmware table into per-column maps and routes writes through BaseDBOperater,
 * following each insert, update and delete with syncCacheContents on
 * Downloads.FirmwareColumns.CONTENT_URI. Every public method is synchronized on the instance, so a
 * read and a write-then-sync pair on one operator do not interleave.
 */
package com.huawei.android.torbenex.dbcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.android.torbenex.provider.Downloads;
import com.huawei.android.torbenex.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirmwaresTableOperater extends BaseDBOperater {
    public FirmwaresTableOperater(Context context, Uri cacheUri) {
        super(context, cacheUri);
    }

    /**
     * Builds one map per row from the 18 fw_ and _id columns. The projection must contain all of
     * them, or getColumnIndexOrThrow throws. The result is never null: a null cursor gives an
     * empty list, and an Exception is logged and returns the rows finished before it.
     */
    public synchronized List<Map<String, Object>> query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortId) {
        List<Map<String, Object>> cacheContents = null;
        Cursor cursor = null;
        cacheContents = new ArrayList();
        try {
            cursor = mContext.getContentResolver().query(uri, projection, where, selectionArgs, sortId);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Map<String, Object> cacheContent = new HashMap();
                    cacheContent.put("fw_name", cursor.getString(cursor.getColumnIndexOrThrow("fw_name")));
                    cacheContent.put("fw_version", cursor.getString(cursor.getColumnIndexOrThrow("fw_version")));
                    cacheContent.put("fw_version_id", cursor.getString(cursor.getColumnIndexOrThrow("fw_version_id")));
                    cacheContent.put("fw_createTime", cursor.getString(cursor.getColumnIndexOrThrow("fw_createTime")));
                    cacheContent.put("fw_operation", cursor.getString(cursor.getColumnIndexOrThrow("fw_operation")));
                    cacheContent.put("fw_md5", cursor.getString(cursor.getColumnIndexOrThrow("fw_md5")));
                    // fw_byte_size is read as a Long while fw_size is kept as a String, and
                    // fw_state, _id and fw_package_type are Integers, so callers must cast each
                    // key to its own type.
                    cacheContent.put("fw_byte_size", Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("fw_byte_size"))));
                    cacheContent.put("fw_size", cursor.getString(cursor.getColumnIndexOrThrow("fw_size")));
                    cacheContent.put("fw_download_url", cursor.getString(cursor.getColumnIndexOrThrow("fw_download_url")));
                    cacheContent.put("fw_url", cursor.getString(cursor.getColumnIndexOrThrow("fw_url")));
                    cacheContent.put("fw_state", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("fw_state"))));
                    cacheContent.put("_id", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))));
                    cacheContent.put("fw_package_type", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("fw_package_type"))));
                    cacheContent.put("fw_description", cursor.getString(cursor.getColumnIndexOrThrow("fw_description")));
                    cacheContent.put("fw_spath", cursor.getString(cursor.getColumnIndexOrThrow("fw_spath")));
                    cacheContent.put("fw_dpath", cursor.getString(cursor.getColumnIndexOrThrow("fw_dpath")));
                    cacheContent.put("fw_storePath", cursor.getString(cursor.getColumnIndexOrThrow("fw_storePath")));
                    cacheContent.put("fw_feature", cursor.getString(cursor.getColumnIndexOrThrow("fw_feature")));
                    // A row joins the list only once all its columns are read, so a row that fails
                    // midway is dropped.
                    cacheContents.add(cacheContent);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // The cursor is closed on every exit: here on an Exception, below for other Throwables
            // before rethrowing, and after the try block on success.
            Log.e("TorbeNex", "FirmwaresTableOperater query error", e);
            if (cursor != null) {
                cursor.close();
            }
            return cacheContents;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return cacheContents;
    }

    /**
     * The sync runs after the base insert and always uses the firmware content URI rather than the
     * uri passed in.
     */
    public synchronized void insert(Uri uri, ContentValues contentValues) {
        super.insert(uri, contentValues);
        syncCacheContents(Downloads.FirmwareColumns.CONTENT_URI);
    }

    /**
     * The base update's row count is captured before the sync and returned as it is.
     */
    public synchronized int update(Uri uri, ContentValues contentValues, String where, String[] selectionArgs) {
        int returnValue;
        returnValue = super.update(uri, contentValues, where, selectionArgs);
        syncCacheContents(Downloads.FirmwareColumns.CONTENT_URI);
        return returnValue;
    }

    public synchronized int delete(Uri uri, String where, String[] selectionArgs) {
        int returnValue;
        returnValue = super.delete(uri, where, selectionArgs);
        syncCacheContents(Downloads.FirmwareColumns.CONTENT_URI);
        return returnValue;
    }
}
