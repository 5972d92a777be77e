/*
 * Declares Uri-addressed delete, insert, query and update operations; insert returns nothing,
 * while query returns each result as a string-keyed map.
 */
package com.huawei.android.torbenex.dbcache;

import android.content.ContentValues;
import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface IDBOperater {
    int delete(Uri uri, String where, String[] selectionArgs);

    void insert(Uri uri, ContentValues contentValues);

    List<Map<String, Object>> query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortId);

    int update(Uri uri, ContentValues contentValues, String where, String[] selectionArgs);
}
