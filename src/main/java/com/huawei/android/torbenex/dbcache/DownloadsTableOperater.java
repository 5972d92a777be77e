/*
 * Reads rows of the downloads table through the content resolver into a list of per-row maps, and
 * routes insert, update and delete through BaseDBOperater. Each write method first delegates to
 * the base class and then calls the inherited syncCacheContents with Downloads.Impl.CONTENT_URI,
 * whatever uri the caller passed. All public methods are synchronized on the operator instance, so
 * a query on one operator cannot run between another thread's write and the sync that follows it.
 * The mContext used by query is inherited from the base class.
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

public class DownloadsTableOperater extends BaseDBOperater {
    public DownloadsTableOperater(Context context, Uri cacheUri) {
        super(context, cacheUri);
    }

    /**
     * Returns one HashMap per cursor row, keyed by column name, in the cursor's order. The list is
     * never null: a null cursor leaves it empty, and if any step throws an Exception the error is
     * logged and the rows already added are returned. The projection must include every column
     * read below, because a missing one makes getColumnIndexOrThrow throw, which ends the loop at
     * that row.
     */
    public synchronized List<Map<String, Object>> query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortId) {
        List<Map<String, Object>> cacheContents = null;
        Cursor cursor = null;
        cacheContents = new ArrayList();
        try {
            cursor = mContext.getContentResolver().query(uri, projection, where, selectionArgs, sortId);
            if (cursor != null) {
                // For an empty cursor isAfterLast is true straight after moveToFirst, so the loop
                // body is skipped and an empty list comes back.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Map<String, Object> cacheContent = new HashMap();
                    // Integer columns are boxed as Integer, while lastmod, total_bytes and
                    // current_bytes are read with getLong and stored as Long, so a caller must
                    // cast each value to its own type, for example (Long) row.get("total_bytes")
                    // rather than Integer.
                    cacheContent.put("_id", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))));
                    cacheContent.put("uri", cursor.getString(cursor.getColumnIndexOrThrow("uri")));
                    cacheContent.put("method", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("method"))));
                    cacheContent.put("entity", cursor.getString(cursor.getColumnIndexOrThrow("entity")));
                    cacheContent.put("no_integrity", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity"))));
                    cacheContent.put("download_type", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("download_type"))));
                    cacheContent.put("hint", cursor.getString(cursor.getColumnIndexOrThrow("hint")));
                    cacheContent.put("_data", cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                    cacheContent.put("mimetype", cursor.getString(cursor.getColumnIndexOrThrow("mimetype")));
                    cacheContent.put("destination", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("destination"))));
                    cacheContent.put("visibility", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("visibility"))));
                    cacheContent.put("control", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("control"))));
                    cacheContent.put("status", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("status"))));
                    cacheContent.put("numfailed", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("numfailed"))));
                    cacheContent.put("lastmod", Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("lastmod"))));
                    cacheContent.put("application_package", cursor.getString(cursor.getColumnIndexOrThrow("application_package")));
                    cacheContent.put("notificationpackage", cursor.getString(cursor.getColumnIndexOrThrow("notificationpackage")));
                    cacheContent.put("notificationclass", cursor.getString(cursor.getColumnIndexOrThrow("notificationclass")));
                    cacheContent.put("notificationextras", cursor.getString(cursor.getColumnIndexOrThrow("notificationextras")));
                    cacheContent.put("cookiedata", cursor.getString(cursor.getColumnIndexOrThrow("cookiedata")));
                    cacheContent.put("useragent", cursor.getString(cursor.getColumnIndexOrThrow("useragent")));
                    cacheContent.put("referer", cursor.getString(cursor.getColumnIndexOrThrow("referer")));
                    cacheContent.put("total_bytes", Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"))));
                    cacheContent.put("current_bytes", Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"))));
                    cacheContent.put("etag", cursor.getString(cursor.getColumnIndexOrThrow("etag")));
                    cacheContent.put("title", cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    cacheContent.put("description", cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    cacheContent.put("scanned", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("scanned"))));
                    cacheContent.put("related_id", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("related_id"))));
                    cacheContent.put("version_id", cursor.getString(cursor.getColumnIndexOrThrow("version_id")));
                    cacheContent.put("otaupdate", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("otaupdate"))));
                    cacheContent.put("no_system", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("no_system"))));
                    cacheContent.put("control_status", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("control_status"))));
                    cacheContent.put("uid", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("uid"))));
                    cacheContent.put("otheruid", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("otheruid"))));
                    // The map is added only after all 35 columns have been read, so a failure
                    // partway through a row leaves that row out of the returned list.
                    cacheContents.add(cacheContent);
                    cursor.moveToNext();
                }
            }
            // On the normal path the cursor is closed here. A failure while closing is only
            // logged, so the list already built is still returned.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e("TorbeNex", "DownloadsTableOperater query cursor close exception is " + e.getMessage(), e);
                }
            }
            return cacheContents;
        } catch (Exception e2) {
            // An Exception during the query or the mapping is logged and swallowed, and control
            // falls through to the final return with the partial list.
            Log.e("TorbeNex", "DownloadsTableOperater query exception", e2);
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e3) {
                    Log.e("TorbeNex", "DownloadsTableOperater query cursor close exception is " + e3.getMessage(), e3);
                }
            }
        } catch (Throwable th) {
            // Anything that is not an Exception, such as an Error, still closes the cursor before
            // it is rethrown to the caller.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e4) {
                    Log.e("TorbeNex", "DownloadsTableOperater query cursor close exception is " + e4.getMessage(), e4);
                }
            }
            throw th;
        }
        return cacheContents;
    }

    /**
     * The base insert runs first and the sync second, and the sync always targets
     * Downloads.Impl.CONTENT_URI, not the uri argument.
     */
    public synchronized void insert(Uri uri, ContentValues contentValues) {
        super.insert(uri, contentValues);
        syncCacheContents(Downloads.Impl.CONTENT_URI);
    }

    /**
     * Returns the base class's row count unchanged, since that count is taken before the sync
     * call.
     */
    public synchronized int update(Uri uri, ContentValues contentValues, String where, String[] selectionArgs) {
        int returnValue;
        returnValue = super.update(uri, contentValues, where, selectionArgs);
        syncCacheContents(Downloads.Impl.CONTENT_URI);
        return returnValue;
    }

    /**
     * This follows the same order as update: delete through the base class, sync with the
     * downloads URI, then return the base result.
     */
    public synchronized int delete(Uri uri, String where, String[] selectionArgs) {
        int returnValue;
        returnValue = super.delete(uri, where, selectionArgs);
        syncCacheContents(Downloads.Impl.CONTENT_URI);
        return returnValue;
    }
}
