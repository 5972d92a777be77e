package app.ota.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

/**
 * The table of the accessory update reports ("accessory_report"): a row for each download or install result that
 * is to be reported.
 */
public class UpdateReportDao extends BaseTableOperator<ContentValues> {
    static final String CREATE_TABLE = "CREATE TABLE accessory_report (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "report_code INTEGER, version_id TEXT, device_mac TEXT, is_success INTEGER DEFAULT 0, description TEXT, "
        + "end_reason TEXT, report_time INTEGER DEFAULT 0)";

    public UpdateReportDao(Context context) {
        super(context, "accessory_report");
    }

    @Override
    protected ContentValues fromCursor(Cursor cursor) {
        ContentValues row = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, row);
        return row;
    }

    @Override
    protected ContentValues emptyRow() {
        return new ContentValues();
    }
}
