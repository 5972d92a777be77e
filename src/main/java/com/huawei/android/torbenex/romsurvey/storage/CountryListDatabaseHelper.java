/*
 * Keeps a country list in a local SQLite file, whose table is created through the framework helper
 * lifecycle on first open. Static helpers reach the same file by name: deleteTable opens it
 * through the Context, confirms the table in sqlite_master, empties it and closes the handle.
 */
package com.huawei.android.torbenex.romsurvey.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.android.torbenex.util.Log;

public class CountryListDatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_COUNTRY_LIST = "countrylist_tab";

    private static final String DATABASE_NAME = "phoneservice_countrylist.db";
    private static final int DATABASE_VERSION = 1;
    private static final String LOG_TAG = "CountryListDatabaseHelper";
    /**
     * IF NOT EXISTS lets this run against a file that already holds the table; _id has no primary
     * key, so rows get no automatic id.
     */
    private static final String COUNTRY_LIST_TAB_CREATE =
            "CREATE TABLE IF NOT EXISTS " + "countrylist_tab" + "(_id INTEGER," + "name" + " text not null," +
                    "countryCode" + " text not null," + "langShow" + " text not null," + "language" +
                    " text not null," + "continent" + " text," + "retention0" +
                    " text," + "retention1" + " text" + ");";

    private static SQLiteDatabase db = null;

    public CountryListDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(LOG_TAG, "DataBase onCreate, the database path is: " + db.getPath());
        try {
            // A failure is only logged, so the helper still records version 1 and will not retry
            // creation on later opens.
            db.execSQL(COUNTRY_LIST_TAB_CREATE);
        } catch (SQLException e) {
            Log.e(LOG_TAG, "create manual db error: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(LOG_TAG,
                "DataBase onUpgrade oldVersion=" + oldVersion + "newVersion=" + newVersion + " the database path is : " + db.getPath());
    }

    /**
     * Builds a new helper on each call and overwrites the static db field, which therefore holds
     * only the latest handle.
     */
    public static SQLiteDatabase getSQLiteDatabse(Context context) {
        db = new CountryListDatabaseHelper(context).getWritableDatabase();
        return db;
    }

    private static boolean tabIsExist(SQLiteDatabase dbDatabase, String tabName) {
        boolean result = false;
        // The count is 1 when a table of that name exists and 0 otherwise; the name is trimmed and
        // bound as a parameter, so " countrylist_tab " still matches.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
        Cursor cursor = dbDatabase.rawQuery(sql, new String[]{tabName.trim()});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        }
        return result;
    }

    public static boolean deleteTable(Context context, String tableName) {
        boolean result = false;
        SQLiteDatabase dbDatabase = openDBByName(context, DATABASE_NAME);
        if (dbDatabase == null || tableName == null) {
            return false;
        }
        // Deletes all rows but keeps the table; true is returned both after emptying it and when
        // no such table exists, so false means only a null handle or a null name.
        if (tabIsExist(dbDatabase, tableName)) {
            dbDatabase.delete(tableName, null, null);
            close(dbDatabase);
            Log.d(LOG_TAG, "had deleted table:" + DATABASE_NAME + "->" + tableName);
            result = true;
        } else {
            dbDatabase.close();
            result = true;
        }
        return result;
    }

    public static SQLiteDatabase openDBByName(Context context, String dBName) {
        return context.openOrCreateDatabase(dBName, 0, null);
    }

    public static void close(SQLiteDatabase db) {
        db.close();
    }
}
