/*
 * Defines the one-table SQLite schema behind the survey content provider and manages the table's
 * lifecycle. The nested column class holds the table name, content URI and column names that the
 * provider and store use, and createTable builds the table's seven TEXT columns from them. On
 * first creation the table is built and the database file gets a security label. On any version
 * change the table is dropped and rebuilt, so every stored value is lost. A downgrade runs the
 * drop and create inside one transaction; an upgrade runs them without one.
 */
package com.huawei.android.torbenex.romsurvey.datasource;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.BaseColumns;

import com.huawei.android.torbenex.database.DatabaseHelper;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.dberror.DbErrorHandlerFactory;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

@SuppressWarnings("PMD.DefaultPackage")
public class RomSurveyDbHelper extends DatabaseHelper {
    /**
     * AUTHORITY
     */
    public static final String AUTHORITY = "torbenex_romsurvey";

    /**
     * 数据库名
     */
    public static final String DATABASE_NAME = "romsurvey.db";

    /**
     * Joins one column definition to the next. The last column closes the statement with " TEXT);"
     * instead, so a new column must go before RESERVED_THREE or take over the closing text.
     */
    private static final String TEXT_COLUMN_SUFFIX = " TEXT, ";

    /**
     * Raising this number sends existing databases through onUpgrade, which drops the table and
     * discards all stored survey state.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * 数据库列定义
     */
    public static final class RomSurveyColumns implements BaseColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "romsurvey";

        /**
         * 表内容
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * 是否完成问卷调查
         */
        public static final String FLAG = "romsurvey_flag";

        /**
         * 问卷调查开始时间
         */
        public static final String START_TIME = "romsurvey_start_time";

        /**
         * 问卷调查URL
         */
        public static final String URL = "romsurvey_url";

        /**
         * 问卷调查HAS_LOAD_DONE
         */
        public static final String HAS_LOAD_SP = "romsurvey_has_load_sp";

        /**
         * 预留字段1
         */
        public static final String RESERVED_ONE = "romsurvey_reserved_one";

        /**
         * 预留字段2
         */
        public static final String RESERVED_TWO = "romsurvey_reserved_two";

        /**
         * 预留字段3
         */
        public static final String RESERVED_THREE = "romsurvey_reserved_three";
    }

    /**
     * RomSurvey数据库帮助
     *
     * @param context 上下文
     */
    public RomSurveyDbHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION, DbErrorHandlerFactory.create());
        TorbeNexLog.info("SURV_OUC", "RomSurveyHelper");
    }

    private void createTable(SQLiteDatabase db) {
        TorbeNexLog.debug("SURV_OUC", "createTable");
        try {
            // Every column is declared TEXT, including HAS_LOAD_SP and START_TIME, which the store
            // reads back with getInt and getLong. IF NOT EXISTS makes a repeat call harmless when
            // the table is already present.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + RomSurveyColumns.TABLE_NAME + "("
                + RomSurveyColumns.HAS_LOAD_SP + TEXT_COLUMN_SUFFIX
                + RomSurveyColumns.FLAG + TEXT_COLUMN_SUFFIX
                + RomSurveyColumns.START_TIME + TEXT_COLUMN_SUFFIX
                + RomSurveyColumns.URL + TEXT_COLUMN_SUFFIX
                + RomSurveyColumns.RESERVED_ONE + TEXT_COLUMN_SUFFIX
                + RomSurveyColumns.RESERVED_TWO + TEXT_COLUMN_SUFFIX
                + RomSurveyColumns.RESERVED_THREE + " TEXT);");
            TorbeNexLog.info("SURV_OUC", "DB_TABLE:" + RomSurveyColumns.TABLE_NAME + " created!!");
        } catch (SQLiteException ex) {
            TorbeNexLog.error("SURV_OUC", "couldn't create table in downloads database");
            // The exception is rethrown after logging, so onCreate and onUpgrade fail outright.
            // rebuildTables catches it as an SQLException and rolls back.
            throw ex;
        }
    }

    private void rebuildTables(SQLiteDatabase db) {
        try {
            TorbeNexLog.info("SURV_OUC", "downgradeTables");
            // The drop and create share one transaction, so if creation fails, endTransaction
            // undoes the drop as well and the old table stays.
            db.beginTransaction();
            dropTable(db);
            TorbeNexLog.debug("SURV_OUC", "create new tables");
            createTable(db);
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            // The exception is logged and swallowed. Because setTransactionSuccessful was skipped,
            // endTransaction in the finally block discards both steps.
            TorbeNexLog.error("SURV_OUC", "downgradeTables-----> *** Exception");
        } finally {
            db.endTransaction();
        }
    }

    private void dropTable(SQLiteDatabase db) {
        try {
            // Errors are logged and ignored, so createTable still runs after a failed drop, and
            // its IF NOT EXISTS then leaves the old table in place.
            db.execSQL("DROP TABLE IF EXISTS romsurvey");
        } catch (SQLException ex) {
            TorbeNexLog.error("SURV_OUC", "dropTable -----> *** Exception");
        }
    }

    private void recreateTable(SQLiteDatabase db) {
        // The drop and create run with no transaction, so a failed create after a successful drop
        // leaves no table, and the exception propagates.
        dropTable(db);
        createTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TorbeNexLog.info("SURV_OUC","onCreate");
        // A null handle returns early and skips both table creation and the security label.
        if (db == null) {
            return;
        }

        createTable(db);

        // The provider also applies this label in its own onCreate.
        OucFileUtils.setDatabaseSecurityLabel(DATABASE_NAME);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TorbeNexLog.info("SURV_OUC",
            "Downgrading downloads database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        rebuildTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TorbeNexLog.info("SURV_OUC",
            "Upgrading downloads database from version " + oldVersion + " to " + newVersion);
        // Every version change, whatever the old and new numbers are, ends with the table rebuilt
        // empty. No column values are carried over.
        recreateTable(db);
    }

}
