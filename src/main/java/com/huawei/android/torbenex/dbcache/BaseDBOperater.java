package com.huawei.android.torbenex.dbcache;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.huawei.android.torbenex.adapter.DbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the table operators: writes through the content resolver and keeps a cache of a table's rows (one map of
 * column to value per row), read again by {@link #syncCacheContents(Uri)} after each write.
 */
public abstract class BaseDBOperater implements IDBOperater {
    protected Context mContext;

    private List<Map<String, Object>> mCacheContents = new ArrayList<>();

    /**
     * An operator whose cache starts with the rows of a table.
     *
     * @param context a context
     * @param cacheUri the table whose rows are cached
     */
    public BaseDBOperater(Context context, Uri cacheUri) {
        mContext = context;
        syncCacheContents(cacheUri);
    }

    @Override
    public void insert(Uri uri, ContentValues contentValues) {
        DbHelper.insertUri(mContext, uri, contentValues);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String where, String[] selectionArgs) {
        return DbHelper.updateRecord(mContext, uri, contentValues, where, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        return DbHelper.delete2(mContext, uri, where, selectionArgs);
    }

    /**
     * Reads the rows of a table into the cache.
     *
     * @param uri the table
     */
    protected synchronized void syncCacheContents(Uri uri) {
        mCacheContents = query(uri, null, null, null, null);
    }
}
