package com.huawei.android.torbenex.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The base of the app's database helpers: a database of the app's own files with its error handler.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * A helper of a database.
     *
     * @param context the context
     * @param name file name of the database
     * @param version version of its schema
     * @param errorHandler handles a corrupt database
     */
    protected DatabaseHelper(Context context, String name, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, null, version, errorHandler);
    }
}
