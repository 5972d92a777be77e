package com.huawei.android.torbenex.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's SQLite helpers: a named, versioned database with the app's handler of a corrupt file.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Creates the helper.
     *
     * @param context a context
     * @param name the database file's name
     * @param version the schema version
     * @param errorHandler what to do with a corrupt database
     */
    protected DatabaseHelper(Context context, String name, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, null, version, errorHandler);
    }
}
