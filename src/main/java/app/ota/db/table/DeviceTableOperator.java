/*
 * Maps the accessory_device table onto OtaTask beans: BaseTableOperator builds the query and calls
 * fromCursor once per row, and emptyRow stands in for a missing row in queryFirstByValues.
 */
package app.ota.db.table;

import android.content.Context;
import android.database.Cursor;

import com.huawei.accessory.provider.model.OtaTask;

/**
 * The table of the paired accessories ("accessory_device"): a row for each device, its version and its upgrade
 * settings.
 */
public class DeviceTableOperator extends BaseTableOperator<OtaTask> {
    /**
     * This statement is run only by OtaDbHelper.onCreate when the database file is first made.
     * With DB_VERSION at 1 and an empty onUpgrade, a change here reaches no existing database.
     */
    static final String CREATE_TABLE = "CREATE TABLE accessory_device (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "device_mac TEXT, device_id TEXT, device_category TEXT, device_version TEXT, "
        + "device_version_size INTEGER DEFAULT -1, device_name TEXT, device_general_name TEXT, "
        + "device_connect_state INTEGER DEFAULT 0, device_polling_time INTEGER DEFAULT 0, fw_package_type TEXT, "
        + "fw_auth_response TEXT, dialog_remind_time INTEGER DEFAULT 0, dialog_remind_times INTEGER DEFAULT 0, "
        + "auto_update_switch INTEGER DEFAULT 0, auto_update_mode TEXT, auto_update_choose INTEGER DEFAULT 0, "
        + "first_pair_time INTEGER DEFAULT 0, last_update_version_list TEXT)";

    public DeviceTableOperator(Context context) {
        super(context, "accessory_device");
    }

    @Override
    protected OtaTask fromCursor(Cursor cursor) {
        OtaTask row = new OtaTask();
        row.setChangelogSize(number(cursor, "_id"));
        row.setDeviceMac(text(cursor, "device_mac"));
        row.setDeviceId(text(cursor, "device_id"));
        row.setSrcPath(text(cursor, "device_category"));
        row.setOtaMode(text(cursor, "device_version"));
        row.setFileSize(number(cursor, "device_version_size"));
        row.setFwDescription(text(cursor, "device_name"));
        row.setFwVersion(text(cursor, "device_general_name"));
        row.setFwState((int) number(cursor, "device_connect_state"));
        row.setPollingTime(number(cursor, "device_polling_time"));
        row.setChangelogUrl(text(cursor, "fw_auth_response"));
        row.setFwHash(number(cursor, "dialog_remind_time"));
        row.setFwSize((int) number(cursor, "dialog_remind_times"));
        // The flag is stored as an integer, so any non-zero value reads as true. This matches
        // whereArgs in the base class, which writes a Boolean filter as "1" or "0".
        row.setAutoUpdateSwitch(number(cursor, "auto_update_switch") != 0);
        row.setAutoUpdateMode(text(cursor, "auto_update_mode"));
        row.setInterrupted(number(cursor, "auto_update_choose") != 0);
        return row;
    }

    @Override
    protected OtaTask emptyRow() {
        // This is a fresh bean with no fields set. queryFirstByValues returns it instead of null
        // when no row matches.
        return new OtaTask();
    }
}
