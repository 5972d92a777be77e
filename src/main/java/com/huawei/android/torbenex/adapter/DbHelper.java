/*
 * Wraps content resolver and SQLite writes so that no exception reaches the caller; each method
 * logs the failure and returns a fixed fallback instead. The fallbacks differ per method: delete2
 * returns 0, insertRow -1, insertUri null and updateRecord -1. For delete2 a failure therefore
 * reads the same as deleting no rows. Security and argument errors are logged with their message,
 * SQL errors and anything else without it.
 */
package com.huawei.android.torbenex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.util.log.Logger;

/**
 * 数据库操作辅助类，异常时返回默认值
 *
 */
public class DbHelper {
    /**
     * Fallback for insertRow when the insert throws; it matches the -1 that SQLiteDatabase.insert
     * itself returns on failure, so callers check a single value for both cases.
     */
    private static final long INVALID_ROW_ID = -1L;
    /**
     * Fallback for updateRecord only, so a thrown exception (-1) stays distinguishable from an
     * update that matched zero rows (0).
     */
    private static final int INVALID_RESULT = -1;

    private DbHelper() {
    }

    /**
     * 删除数据库数据
     *
     * @param context       context
     * @param uri           uri
     * @param whereClause   whereClause
     * @param whereArgs    whereArgs
     * @return 被影响的行数
     */
    public static int delete2(@NonNull Context context, @NonNull Uri uri, String whereClause, String[] whereArgs) {
        int result = 0;
        try {
            result = context.getContentResolver().delete(uri, whereClause, whereArgs);
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.error("TorbeNex", "DbHelper delete exception is " + e.getMessage());
        } catch (SQLException e) {
            Logger.error("TorbeNex", "DbHelper delete error");
        } catch (Exception e) {
            Logger.error("TorbeNex", "DbHelper delete exception");
        }
        return result;
    }

    /**
     * 通过 SQLiteDatabase 插入数据到数据库
     *
     * @param db          SQLiteDatabase 对象
     * @param table       表名
     * @param nullColumnHack nullColumnHack
     * @param values      ContentValues
     * @return 插入数据的行号
     */

    public static long insertRow(@NonNull SQLiteDatabase db, @NonNull String table, String nullColumnHack,
        @NonNull ContentValues values) {
        long rowId = INVALID_ROW_ID;
        try {
            // nullColumnHack names a column that receives NULL when values is empty, since SQLite
            // cannot insert a row with no columns.
            rowId = db.insert(table, nullColumnHack, values);
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.error("TorbeNex", "DbHelper insert exception is " + e.getMessage());
        } catch (SQLException e) {
            Logger.error("TorbeNex", "DbHelper insert error");
        } catch (Exception e) {
            Logger.error("TorbeNex", "DbHelper insert exception");
        }

        return rowId;
    }

    /**
     * Inserts through the context's content resolver and returns the new row's Uri, or null if the
     * call throws; a provider may also return null itself, so null alone does not prove an
     * exception.
     */
    public static Uri insertUri(@NonNull Context context,@NonNull Uri uri, @NonNull ContentValues values){
        Uri result = null;
        try {
            result = context.getContentResolver().insert(uri, values);
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.error("TorbeNex", "DbHelper insert exception is " + e.getMessage());
        } catch (SQLException e) {
            Logger.error("TorbeNex", "DbHelper insert error");
        } catch (Exception e) {
            Logger.error("TorbeNex", "DbHelper insert exception");
        }
        return result;
    }

    /**
     * 更新数据
     *
     * @param uri   URI
     * @param values ContentValues
     * @param selection   selection
     * @param selectionArgs selectionArgs
     * @return 影响到的列数
     */
    public static int updateRecord(@NonNull Context context, @NonNull Uri uri, @NonNull ContentValues values,
        String selection, String[] selectionArgs) {
        int result = INVALID_RESULT;
        try {
            result = context.getContentResolver().update(uri, values, selection, selectionArgs);
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.error("TorbeNex", "DbHelper update exception is " + e.getMessage());
        } catch (SQLException e) {
            Logger.error("TorbeNex", "DbHelper update error");
        } catch (Exception e) {
            Logger.error("TorbeNex", "DbHelper update exception");
        }
        return result;
    }
}
