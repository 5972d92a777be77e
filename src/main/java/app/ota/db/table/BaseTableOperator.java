package app.ota.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The base of the accessory OTA tables (database "accessory_ota.db"): reads, inserts, updates and deletes the
 * rows whose columns hold the given values, and turns a row into the table's bean.
 *
 * @param <T> the bean of a row
 */
public abstract class BaseTableOperator<T> {
    private static final String TAG = "A_OUC";

    private static final String DB_NAME = "accessory_ota.db";

    private static final int DB_VERSION = 1;

    private static OtaDbHelper helper;

    private static Context helperContext;

    private final Context context;

    private final String table;

    /**
     * An operator of a table.
     *
     * @param context a context
     * @param table the table's name
     */
    protected BaseTableOperator(Context context, String table) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.table = table;
    }

    /**
     * The row as the table's bean.
     *
     * @param cursor the cursor, at the row
     * @return the bean
     */
    protected abstract T fromCursor(Cursor cursor);

    /**
     * The bean of no row.
     *
     * @return an empty bean
     */
    protected abstract T emptyRow();

    private SQLiteDatabase database() {
        synchronized (BaseTableOperator.class) {
            if (helper == null || helperContext != context) {
                helper = new OtaDbHelper(context);
                helperContext = context;
            }
            return helper.getWritableDatabase();
        }
    }

    /**
     * The rows whose columns hold the values.
     *
     * @param values the columns and their values; empty or null for every row
     * @param orderBy the order, or null
     * @return the rows
     */
    public List<T> queryByValues(ContentValues values, String orderBy) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = database().query(table, null, where(values), whereArgs(values), null, null, orderBy)) {
            while (cursor.moveToNext()) {
                rows.add(fromCursor(cursor));
            }
        }
        return rows;
    }

    /**
     * The first row whose columns hold the values.
     *
     * @param values the columns and their values
     * @param orderBy the order, or null
     * @return the row, or an empty bean when there is none
     */
    public T queryFirstByValues(ContentValues values, String orderBy) {
        List<T> rows = queryByValues(values, orderBy);
        return rows.isEmpty() ? emptyRow() : rows.get(0);
    }

    /**
     * Every row of the table.
     *
     * @return the rows
     */
    public List<T> queryAll() {
        return queryByValues(null, null);
    }

    /**
     * Sets values in the rows whose columns hold other values.
     *
     * @param values the new values
     * @param where the columns and values of the rows to change
     * @return the number of rows changed
     */
    public int updateByValues(ContentValues values, ContentValues where) {
        return database().update(table, values, where(where), whereArgs(where));
    }

    /**
     * Adds a row.
     *
     * @param values the row
     * @return the row's id, -1 when it was not added
     */
    public long insert(ContentValues values) {
        long id = database().insert(table, null, values);
        if (id < 0) {
            TorbeNexLog.error(TAG, "insert into " + table + " failed");
        }
        return id;
    }

    /**
     * Deletes the rows whose columns hold the values.
     *
     * @param values the columns and their values
     * @return the number of rows deleted
     */
    public int deleteByValues(ContentValues values) {
        return database().delete(table, where(values), whereArgs(values));
    }

    /**
     * A text column of the row.
     *
     * @param cursor the cursor, at the row
     * @param column the column
     * @return its value, or null
     */
    protected static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * A number column of the row.
     *
     * @param cursor the cursor, at the row
     * @param column the column
     * @return its value, 0 when empty
     */
    protected static long number(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    private static String where(ContentValues values) {
        if (values == null || values.size() == 0) {
            return null;
        }
        StringBuilder where = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            where.append(where.length() == 0 ? "" : " AND ").append(entry.getKey()).append(" = ?");
        }
        return where.toString();
    }

    private static String[] whereArgs(ContentValues values) {
        if (values == null || values.size() == 0) {
            return null;
        }
        List<String> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            Object value = entry.getValue();
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return args.toArray(new String[0]);
    }

    /**
     * The database of the accessory device, firmware and report tables.
     */
    private static final class OtaDbHelper extends SQLiteOpenHelper {
        OtaDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DeviceTableOperator.CREATE_TABLE);
            db.execSQL(FirmwareTableOperator.CREATE_TABLE);
            db.execSQL(UpdateReportDao.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
