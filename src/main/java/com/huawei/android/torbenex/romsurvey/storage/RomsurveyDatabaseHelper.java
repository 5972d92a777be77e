/*
 * Opens a local SQLite file holding survey questions, each row with a type, subtitle, question
 * text and options, all required. The table is created once by the helper lifecycle when the file
 * is first opened; getSQLiteDatabse builds a fresh helper per call and keeps the resulting
 * writable handle in a static field.
 */
package com.huawei.android.torbenex.romsurvey.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.android.torbenex.util.Log;

public class RomsurveyDatabaseHelper extends SQLiteOpenHelper {

    private static final String SURVEYQUESTION_TAB_CREATE =
            "create table " + "serveyquestion_tab(_id INTEGER not null," + "type" + " text not null,"
                    + "subTitle" + " text not null," + "question" + " text not null," + "options" +
                    " text not null" + ");";

    private static final String TAG = "CacheDB";
    private static SQLiteDatabase db = null;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "serveyquestion.db";

    public static String getDataBaseName() {
        return DATABASE_NAME;
    }

    private RomsurveyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Plain CREATE TABLE without IF NOT EXISTS fails if the table is already in the file,
        // which the helper avoids by calling onCreate only for a new, unversioned database.
        db.execSQL(SURVEYQUESTION_TAB_CREATE);
    }

    public RomsurveyDatabaseHelper(Context context) {
        super(context, getDataBaseName(), null, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("RomSurvey",
                "UsersurveyDatabaseHelper DataBase onUpgrade oldVersion=" + oldVersion + "newVersion=" + newVersion);
    }

    public static SQLiteDatabase getSQLiteDatabse(Context context) {
        db = new RomsurveyDatabaseHelper(context).getWritableDatabase();
        return db;
    }
}
