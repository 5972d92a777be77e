/*
 * Maps the accessory_firmware table onto DeviceInfo2 beans, read through BaseTableOperator's query
 * helpers. fromCursor turns integer columns into int, long or boolean values, and emptyRow stands
 * for no match.
 */
package app.ota.db.table;

import android.content.Context;
import android.database.Cursor;

import com.huawei.accessory.provider.model.DeviceInfo2;

/**
 * The table of the accessory firmware ("accessory_firmware"): a row for each version found for a device, with
 * its download and install state.
 */
public class FirmwareTableOperator extends BaseTableOperator<DeviceInfo2> {
    /**
     * fw_state starts at 30 for a new row unless the insert sets it. Like the device table, this
     * one is created only in OtaDbHelper.onCreate, so edits here need a newly created database.
     */
    static final String CREATE_TABLE = "CREATE TABLE accessory_firmware (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "device_mac TEXT, device_id TEXT, fw_name TEXT, fw_version TEXT, fw_version_id TEXT, "
        + "fw_version_type TEXT, fw_changelog_hash TEXT, fw_changelog_size INTEGER DEFAULT 0, fw_changelog_url TEXT, "
        + "fw_description TEXT, fw_download_url TEXT, fw_size INTEGER DEFAULT 0, fw_hash TEXT, fw_storePath TEXT, "
        + "fw_state INTEGER DEFAULT 30, fw_fileName TEXT, fw_download_progress INTEGER DEFAULT 0, "
        + "fw_install_progress INTEGER DEFAULT 0, task_id INTEGER DEFAULT 0, ota_mode INTEGER DEFAULT 0, "
        + "extends1 INTEGER DEFAULT 0, extends2 TEXT, extends3 INTEGER DEFAULT 0, extends4 TEXT, "
        + "extends5 INTEGER DEFAULT 0)";

    public FirmwareTableOperator(Context context) {
        super(context, "accessory_firmware");
    }

    @Override
    protected DeviceInfo2 fromCursor(Cursor cursor) {
        DeviceInfo2 row = new DeviceInfo2();
        // _id is read as text, so the row's autoincrement key reaches the bean as its decimal
        // string, such as "7".
        row.setCategory(text(cursor, "_id"));
        row.setDeviceMac(text(cursor, "device_mac"));
        row.setDeviceVersion(text(cursor, "fw_version"));
        row.setDeviceName(text(cursor, "fw_version_id"));
        row.setFwDescription(text(cursor, "fw_version_type"));
        row.setChangelogSize(number(cursor, "fw_changelog_size"));
        row.setPackageName(text(cursor, "fw_changelog_url"));
        row.setFwAuthResponse(text(cursor, "fw_download_url"));
        row.setFirmwareSize(number(cursor, "fw_size"));
        row.setAutoUpdateChoose(text(cursor, "fw_storePath"));
        row.setFwPackageType((int) number(cursor, "fw_state"));
        row.setLastUpdateVersionList(text(cursor, "fw_fileName"));
        row.setDownloadProgress((int) number(cursor, "fw_download_progress"));
        // ota_mode becomes a boolean: 0 is false and any other value is true, so a stored 2 also
        // reads as true.
        row.setAutoUpdateSwitch(number(cursor, "ota_mode") != 0);
        row.setLastRemindTime((int) number(cursor, "extends3"));
        return row;
    }

    @Override
    protected DeviceInfo2 emptyRow() {
        // queryFirstByValues returns this when nothing matches, so callers test its fields rather
        // than checking for null.
        return new DeviceInfo2();
    }
}
