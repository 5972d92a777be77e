/*
 * Reads the report table into per-row maps and sends writes through BaseDBOperater, calling
 * syncCacheContents with Downloads.ReportColumns.CONTENT_URI after each insert, update and delete.
 * All public methods are synchronized on the operator instance.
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

public class ReportsTableOperator extends BaseDBOperater {
    public ReportsTableOperator(Context context, Uri cacheUri) {
        super(context, cacheUri);
    }

    /**
     * Returns a non-null list with one map per row, holding _id, rp_url, rp_operate_type,
     * rp_version_id, rp_client_version and rp_desc_info. If the resolver returns null the list is
     * empty. On an Exception the error is logged and the rows mapped so far are returned.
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
                    // Columns are found with getColumnIndex, which returns -1 for a column absent
                    // from the projection instead of throwing as getColumnIndexOrThrow does. _id
                    // and rp_operate_type are stored as Integer and the rest as String.
                    cacheContent.put("_id", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    cacheContent.put("rp_url", cursor.getString(cursor.getColumnIndex("rp_url")));
                    cacheContent.put("rp_operate_type", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("rp_operate_type"))));
                    cacheContent.put("rp_version_id", cursor.getString(cursor.getColumnIndex("rp_version_id")));
                    cacheContent.put("rp_client_version", cursor.getString(cursor.getColumnIndex("rp_client_version")));
                    cacheContent.put("rp_desc_info", cursor.getString(cursor.getColumnIndex("rp_desc_info")));
                    cacheContents.add(cacheContent);
                    cursor.moveToNext();
                }
            }
            // A close failure is only logged, so the built list is still returned.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e("TorbeNex", "ReportsTableOperator query cursor close exception is " + e.getMessage(), e);
                }
            }
            return cacheContents;
        } catch (Exception e2) {
            // The Exception is swallowed after logging, and the partial list reaches the final
            // return.
            Log.e("TorbeNex", "ReportsTableOperator query exception", e2);
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e3) {
                    Log.e("TorbeNex", "ReportsTableOperator query cursor close exception is " + e3.getMessage(), e3);
                }
            }
        } catch (Throwable th) {
            // Throwables that are not Exceptions close the cursor and are rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e4) {
                    Log.e("TorbeNex", "ReportsTableOperator query cursor close exception is " + e4.getMessage(), e4);
                }
            }
            throw th;
        }
        return cacheContents;
    }

    /**
     * The write comes first, then the sync with the report URI, whatever the uri argument is.
     */
    public synchronized void insert(Uri uri, ContentValues contentValues) {
        super.insert(uri, contentValues);
        syncCacheContents(Downloads.ReportColumns.CONTENT_URI);
    }

    /**
     * Returns the base count, which is captured before the sync.
     */
    public synchronized int update(Uri uri, ContentValues contentValues, String where, String[] selectionArgs) {
        int returnValue;
        returnValue = super.update(uri, contentValues, where, selectionArgs);
        syncCacheContents(Downloads.ReportColumns.CONTENT_URI);
        return returnValue;
    }

    /**
     * Deletes, then syncs, and returns the base class's count.
     */
    public synchronized int delete(Uri uri, String where, String[] selectionArgs) {
        int returnValue;
        returnValue = super.delete(uri, where, selectionArgs);
        syncCacheContents(Downloads.ReportColumns.CONTENT_URI);
        return returnValue;
    }
}
