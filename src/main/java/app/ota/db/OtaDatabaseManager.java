/*
 * Stores over-the-air update data for paired accessories in two tables: a device table, read back
 * as OtaTask rows, and a firmware table, read back as DeviceInfo2 rows. Each table is reached
 * through an operator built fresh from the caller's Context on every call. Most methods build a
 * one-entry ContentValues of new column values and a second one that selects rows by device_mac (a
 * few select by device_id, task_id or _id). They then pass both to the operator's update, query or
 * delete. The singleton keeps no other state, so each call works only against whatever the tables
 * hold at that moment. resumeFirmwareTasks puts rows left mid-install or mid-download back into
 * pause or idle states, reports each as an error and removes their partial files.
 */
package app.ota.db;

import app.ota.db.table.BaseTableOperator;
import app.ota.db.table.DeviceTableOperator;
import app.ota.db.table.FirmwareTableOperator;
import app.update.accessory.AccessoryConfigManager;
import app.update.report.UpdateLogReporter;
import app.update.unzip.UnzipManager;
import app.update.unzip.UnzipResult;
import app.update.accessory2.UpdateUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.check.VersionInfo;
import com.huawei.accessory.provider.model.DeviceInfo2;
import com.huawei.accessory.provider.model.OtaTask;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton; every public method opens its own table operator from the Context it
 * is given, so nothing has to be initialised before the first call.
 */
public class OtaDatabaseManager {
    /**
     * Log tag shared by every debug and error line written from this class.
     */
    private static final String TAG = "A_OUC";

    /**
     * Column names shared by the device and firmware tables; device_mac is the key most selections
     * use, while _id is used only by deleteAccessoryById, deleteFirmwareById and
     * deleteFirmwareByMac.
     */
    private static final String ID = "_id";
    private static final String DEVICE_MAC = "device_mac";
    private static final String DEVICE_ID = "device_id";
    private static final String DEVICE_CATEGORY = "device_category";
    private static final String DEVICE_VERSION = "device_version";
    private static final String DEVICE_VERSION_SIZE = "device_version_size";
    private static final String DEVICE_NAME = "device_name";
    private static final String DEVICE_GENERAL_NAME = "device_general_name";
    private static final String DEVICE_CONNECT_STATE = "device_connect_state";
    private static final String DEVICE_POLLING_TIME = "device_polling_time";
    private static final String FW_PACKAGE_TYPE = "fw_package_type";
    private static final String FW_AUTH_RESPONSE = "fw_auth_response";
    private static final String DIALOG_REMIND_TIME = "dialog_remind_time";
    private static final String DIALOG_REMIND_TIMES = "dialog_remind_times";
    private static final String AUTO_UPDATE_SWITCH = "auto_update_switch";
    private static final String AUTO_UPDATE_MODE = "auto_update_mode";
    private static final String AUTO_UPDATE_CHOOSE = "auto_update_choose";
    private static final String FIRST_PAIR_TIME = "first_pair_time";
    private static final String LAST_UPDATE_VERSION_LIST = "last_update_version_list";
    private static final String FW_NAME = "fw_name";
    private static final String FW_VERSION = "fw_version";
    private static final String FW_VERSION_ID = "fw_version_id";
    private static final String FW_VERSION_TYPE = "fw_version_type";
    private static final String FW_CHANGELOG_HASH = "fw_changelog_hash";
    private static final String FW_CHANGELOG_SIZE = "fw_changelog_size";
    private static final String FW_CHANGELOG_URL = "fw_changelog_url";
    private static final String FW_DESCRIPTION = "fw_description";
    private static final String FW_DOWNLOAD_URL = "fw_download_url";
    private static final String FW_SIZE = "fw_size";
    private static final String FW_HASH = "fw_hash";
    private static final String FW_STORE_PATH = "fw_storePath";
    private static final String FW_STATE = "fw_state";
    private static final String FW_FILE_NAME = "fw_fileName";
    private static final String FW_DOWNLOAD_PROGRESS = "fw_download_progress";
    private static final String FW_INSTALL_PROGRESS = "fw_install_progress";
    private static final String TASK_ID = "task_id";
    private static final String OTA_MODE = "ota_mode";
    /**
     * Generic columns: buildFirmwareRow fills extends1 to extends4 from availability, minimum
     * voice version, mode and tag; extends5 is written only by updateExtends5 and
     * updateFirmwareStateAndExtra; deleteVoiceFirmwareByMac matches extends3 against
     * UPDATE_TYPE_VOICE_UPDATE.
     */
    private static final String EXTENDS_1 = "extends1";
    private static final String EXTENDS_2 = "extends2";
    private static final String EXTENDS_3 = "extends3";
    private static final String EXTENDS_4 = "extends4";
    private static final String EXTENDS_5 = "extends5";

    /**
     * Package type written on insert and used by buildAccessoryUpdateValues when the auth info
     * carries no package type of its own.
     */
    private static final String FULL = "full";
    /**
     * Connect-state value written on insert and again on every updateAccessoryInfo, whatever
     * updateConnectState stored before.
     */
    private static final int CONNECTED = 1;
    /**
     * extends3 value that marks a firmware row as a voice update, used only by
     * deleteVoiceFirmwareByMac.
     */
    private static final int UPDATE_TYPE_VOICE_UPDATE = 1;

    /**
     * fw_state codes rise along the flow: idle 30, downloading 50, unzipping 90, unzipped 120,
     * downloaded 150, then install pause 160, allow 180 and resume 185; resumeFirmwareTasks and
     * queryFirmwareInStates query by these exact numbers, so changing one changes which rows get
     * reset.
     */
    private static final int FIRMWARE_STATE_DOWNLOAD_IDLE = 30;
    private static final int FIRMWARE_STATE_DOWNLOAD_DOWNLOADING = 50;
    private static final int FIRMWARE_STATE_DOWNLOAD_UNZIP_ING = 90;
    private static final int FIRMWARE_STATE_DOWNLOAD_UNZIP_ED = 120;
    private static final int FIRMWARE_STATE_DOWNLOADED = 150;
    private static final int FIRMWARE_STATE_INSTALL_PAUSE = 160;
    private static final int FIRMWARE_STATE_INSTALL_ALLOW = 180;
    private static final int FIRMWARE_STATE_INSTALL_RESUME = 185;

    /**
     * Error codes handed to UpdateLogReporter when resumeFirmwareTasks resets a download-phase row
     * (7) or an install-phase row (200).
     */
    private static final int DOWNLOAD_ERROR_CODE = 7;
    private static final int INSTALL_ERROR_CODE = 200;

    private OtaDatabaseManager() {
    }

    private static OtaDatabaseManager instance;

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * an instance.
     */
    public static synchronized OtaDatabaseManager getInstance() {
        if (instance == null) {
            instance = new OtaDatabaseManager();
        }
        return instance;
    }

    /**
     * 查询处于下载流程中及已下载状态的固件信息
     *
     * @param context Context
     * @return 固件信息集合
     */
    private List<DeviceInfo2> queryFirmwareInStates(Context context) {
        // Runs four single-state queries and appends their results in the order 50, 90, 120, 150,
        // so the list comes out grouped by state; a row holds one fw_state value, so it appears at
        // most once, and the list is empty when no row is in any of the four states.
        FirmwareTableOperator firmwareTableOperator = new FirmwareTableOperator(context);
        List<DeviceInfo2> firmwareList = new ArrayList<>(32);
        ContentValues packageTypeArg = createIntValues(FW_STATE, FIRMWARE_STATE_DOWNLOAD_DOWNLOADING);
        firmwareList.addAll((firmwareTableOperator.queryByValues(packageTypeArg, null)));

        packageTypeArg = createIntValues(FW_STATE, FIRMWARE_STATE_DOWNLOAD_UNZIP_ING);
        firmwareList.addAll((firmwareTableOperator.queryByValues(packageTypeArg, null)));

        packageTypeArg = createIntValues(FW_STATE, FIRMWARE_STATE_DOWNLOAD_UNZIP_ED);
        firmwareList.addAll((firmwareTableOperator.queryByValues(packageTypeArg, null)));

        packageTypeArg = createIntValues(FW_STATE, FIRMWARE_STATE_DOWNLOADED);
        firmwareList.addAll((firmwareTableOperator.queryByValues(packageTypeArg, null)));

        return firmwareList;
    }

    /**
     * Builds the values applied to an existing device row when an accessory reconnects; device_mac
     * itself is not written, because updateAccessoryInfo uses it as the selection.
     */
    private ContentValues buildAccessoryUpdateValues(@NonNull OtaTask accessoryInfo,
                                                     @NonNull AccessoryInfo authDeviceInfo) {
        ContentValues values = new ContentValues();
        // The version columns are rewritten only when the stored OTA mode is empty or differs from
        // the reported version, ignoring case; with "1.0.2" against "1.0.2" both columns stay as
        // they are, while with "1.0.2" against "1.0.3" the version becomes "1.0.3" and the size is
        // reset to -1.
        if (TextUtils.isEmpty(accessoryInfo.getOtaMode())
            || !accessoryInfo.getOtaMode().equalsIgnoreCase(authDeviceInfo.getVersion())) {
            values.put(DEVICE_VERSION, authDeviceInfo.getVersion());
            values.put(DEVICE_VERSION_SIZE, -1);
        }
        values.put(DEVICE_CATEGORY, authDeviceInfo.getCategory());
        values.put(DEVICE_CONNECT_STATE, CONNECTED);
        values.put(DEVICE_NAME, authDeviceInfo.getName());
        values.put(DEVICE_GENERAL_NAME, authDeviceInfo.getGeneralName());
        // Falls back to FULL when the reported package type is null or empty, so the column is
        // always written with a non-empty value.
        String packageType = FULL;
        if (!TextUtils.isEmpty(authDeviceInfo.getPackageType())) {
            packageType = authDeviceInfo.getPackageType();
        }
        values.put(FW_PACKAGE_TYPE, packageType);
        // Only auto_update_choose is refreshed from AccessoryConfigManager on reconnect; the
        // auto-update switch and mode are taken from config only in buildAccessoryRow, at first
        // insert.
        values.put(AUTO_UPDATE_CHOOSE, AccessoryConfigManager.getInstance().isEnabled(authDeviceInfo.getName(),
            authDeviceInfo.getCategory()));
        return values;
    }

    private ContentValues createIntValues(String field, int value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(field, value);
        return contentValues;
    }

    private ContentValues createStringValues(String field, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(field, value);
        return contentValues;
    }

    /**
     * Builds the complete device row inserted by saveAccessoryInfo when an accessory is first
     * stored.
     */
    private ContentValues buildAccessoryRow(AccessoryInfo accessoryInfo) {
        ContentValues row = new ContentValues();
        row.put(DEVICE_CONNECT_STATE, CONNECTED);
        row.put(DEVICE_MAC, accessoryInfo.getMac());
        row.put(DEVICE_ID, accessoryInfo.getDeviceId());
        row.put(DEVICE_CATEGORY, accessoryInfo.getCategory());
        row.put(DEVICE_VERSION, accessoryInfo.getVersion());
        // Size starts at -1 and keeps that value until updateCurrentSize or updateAfterInstall
        // writes a real size.
        row.put(DEVICE_VERSION_SIZE, -1);
        row.put(DEVICE_NAME, accessoryInfo.getName());
        row.put(DEVICE_GENERAL_NAME, accessoryInfo.getGeneralName());
        row.put(FW_PACKAGE_TYPE, FULL);
        // Empty auth response and zero remind time are the starting values; updateFwAuthResponse
        // and updateDialogRemindTime overwrite them later.
        row.put(FW_AUTH_RESPONSE, "");
        row.put(DIALOG_REMIND_TIME, 0);
        // Switch, mode and choose are all looked up in AccessoryConfigManager by the pair of name
        // and category, so two accessories with the same pair start with the same settings.
        row.put(AUTO_UPDATE_SWITCH, AccessoryConfigManager.getInstance().isSwitchOn(accessoryInfo.getName(),
            accessoryInfo.getCategory()));
        row.put(AUTO_UPDATE_MODE, AccessoryConfigManager.getInstance().getMode(accessoryInfo.getName(),
            accessoryInfo.getCategory()));
        row.put(AUTO_UPDATE_CHOOSE, AccessoryConfigManager.getInstance().isEnabled(accessoryInfo.getName(),
            accessoryInfo.getCategory()));
        // Wall-clock milliseconds at insert; no method here updates this column afterwards.
        row.put(FIRST_PAIR_TIME, System.currentTimeMillis());
        return row;
    }

    /**
     * Maps one VersionInfo onto a firmware row; each column takes the value of the getter written
     * beside it, and readers of the row depend on this exact mapping.
     */
    private ContentValues buildFirmwareRow(@NonNull VersionInfo versionInfo) {
        ContentValues firmwareRow = new ContentValues();
        firmwareRow.put(FW_NAME, versionInfo.getComponentName());
        firmwareRow.put(FW_VERSION, versionInfo.getVersion());
        firmwareRow.put(FW_VERSION_ID, versionInfo.getVersionId());
        firmwareRow.put(FW_VERSION_TYPE, versionInfo.getVersionType());
        firmwareRow.put(FW_CHANGELOG_HASH, versionInfo.getChangelogPath());
        firmwareRow.put(FW_CHANGELOG_SIZE, versionInfo.getChangelogSize());
        firmwareRow.put(FW_CHANGELOG_URL, versionInfo.getFullUrl());
        firmwareRow.put(FW_DESCRIPTION, versionInfo.getDescription());
        firmwareRow.put(FW_DOWNLOAD_URL, versionInfo.getDownloadUrl());
        firmwareRow.put(FW_SIZE, versionInfo.getFullSize());
        firmwareRow.put(FW_HASH, versionInfo.getDirPath());
        // The store directory is derived from the version's name and version id, so two versions
        // that share both values get the same directory.
        firmwareRow.put(FW_STORE_PATH,
            UpdateUtils.buildAccessoryFilePath(versionInfo.getName(), versionInfo.getVersionId()));
        // Every new firmware row starts in the idle download state (30), before any download has
        // begun.
        firmwareRow.put(FW_STATE, FIRMWARE_STATE_DOWNLOAD_IDLE);
        // The file name column holds the full path: the same directory as above, a "/", then the
        // file name; for directory D and file a.bin it holds D/a.bin.
        firmwareRow.put(FW_FILE_NAME, UpdateUtils.buildAccessoryFilePath(versionInfo.getName(), versionInfo.getVersionId()) + "/" + versionInfo.getFileName());
        // The device_mac column takes versionInfo.getName(), and every MAC-keyed firmware lookup
        // and update in this class matches against this value.
        firmwareRow.put(DEVICE_MAC, versionInfo.getName());
        firmwareRow.put(DEVICE_ID, versionInfo.getPath());
        firmwareRow.put(EXTENDS_1, versionInfo.isAvailable());
        firmwareRow.put(EXTENDS_2, versionInfo.getMinVoiceVersion());
        firmwareRow.put(EXTENDS_3, versionInfo.getMode());
        firmwareRow.put(EXTENDS_4, versionInfo.getTag());
        return firmwareRow;
    }

    /**
     * Inserts one row per VersionInfo in list order with nothing checking for an existing row
     * first; an empty list inserts nothing.
     */
    public void saveNewVersions(@NonNull Context context, @NonNull List<VersionInfo> newVersions) {
        TorbeNexLog.debug(TAG, "saveNewVersionToDb");

        BaseTableOperator tableOperator = new FirmwareTableOperator(context);
        for (VersionInfo newVersion : newVersions) {
            ContentValues firmwareRow = buildFirmwareRow(newVersion);
            tableOperator.insert(firmwareRow);
        }
    }

    /**
     * 变更提示次数
     *
     * @param context         Context
     * @param deviceMac       String
     * @param dialogRemindTimes int 提示次数
     */
    public void updateDialogRemindTimes(@NonNull Context context, @NonNull String deviceMac,
                                        int dialogRemindTimes) {
        // Same pattern as the other device-table setters: one new value, selected by device_mac,
        // written through updateByValues.
        ContentValues newValues = createIntContentValues(DIALOG_REMIND_TIMES, dialogRemindTimes);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new DeviceTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * 变更提示时间
     *
     * @param context Context
     * @param deviceMac String
     * @param dialogRemindTime long 提示时间
     */
    public void updateDialogRemindTime(@NonNull Context context, @NonNull String deviceMac,
                                       long dialogRemindTime) {
        // Stored as a long so millisecond timestamps keep their full range.
        ContentValues newValues = createLongValues(DIALOG_REMIND_TIME, dialogRemindTime);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new DeviceTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * 变更ota升级的版本信息
     *
     * @param context          Context
     * @param deviceMac        String
     * @param lastUpdateVersionList String
     */
    public void updateLastUpdateVersionList(@NonNull Context context, @NonNull String deviceMac,
                                            @NonNull String lastUpdateVersionList) {
        // Stored as a plain string; updateAfterInstall writes the same column with the zip file
        // path.
        ContentValues newValues =
            createStringContentValues(LAST_UPDATE_VERSION_LIST, lastUpdateVersionList);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new DeviceTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * 变更请求版本的时间
     *
     * @param context       Context
     * @param deviceMac     String
     * @param pollingTime   long 请求时间戳
     */
    public void updatePollingTime(@NonNull Context context, @NonNull String deviceMac,
                                  long pollingTime) {
        // Read back by getPollingTimeByMac.
        ContentValues newValues = createLongValues(DEVICE_POLLING_TIME, pollingTime);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new DeviceTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * 更新数据库中的设备信息
     *
     * @param accessoryInfo 设备信息
     * @param authDeviceInfo 设备信息
     */
    public void updateAccessoryInfo(@NonNull Context context, @NonNull OtaTask accessoryInfo,
                                    @NonNull AccessoryInfo authDeviceInfo) {
        // Update failures of the three caught types are logged and swallowed, so the caller gets
        // no signal that the row was left unchanged.
        TorbeNexLog.debug(TAG, "updateAccessoryInfoToDb");
        try {
            ContentValues accessoryRow = buildAccessoryUpdateValues(accessoryInfo, authDeviceInfo);
            // The row is selected by the MAC reported in authDeviceInfo, not by any value held in
            // the OtaTask.
            ContentValues selectionArgs = createStringValues(DEVICE_MAC, authDeviceInfo.getMac());
            new DeviceTableOperator(context).updateByValues(accessoryRow, selectionArgs);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error(TAG, "updateAccessoryInfoToDb exception");
        } catch (SQLException e) {
            TorbeNexLog.error(TAG, "updateAccessoryInfoToDb error");
        }
    }

    /**
     * Unlike updateAccessoryInfo there is no catch here, so any exception from the insert reaches
     * the caller.
     */
    public void saveAccessoryInfo(@NonNull Context context, @NonNull AccessoryInfo accessoryInfo) {
        TorbeNexLog.debug(TAG, "saveAccessoryInfoToDb");
        ContentValues accessoryRow = buildAccessoryRow(accessoryInfo);
        new DeviceTableOperator(context).insert(accessoryRow);
    }

    /**
     * 按照设备MAC地址删除
     *
     * @param deviceMac     String
     */
    public void deleteAccessoryByMac(@NonNull Context context, @NonNull String deviceMac) {
        // Removes device-table rows only; firmware rows for the same MAC stay until
        // deleteFirmwareByMac or deleteFirmwareById removes them.
        ContentValues selectionArgs = new ContentValues();
        selectionArgs.put(DEVICE_MAC, deviceMac);
        new DeviceTableOperator(context).deleteByValues(selectionArgs);
    }

    /**
     * 读取升级包信息
     *
     * @param deviceMac
     *            String
     * @return 升级包信息
     */

    public DeviceInfo2 getFirmwareRowByMac(@NonNull Context context, @NonNull String deviceMac) {
        // Returns the first firmware row for the MAC; when several rows share that MAC, which one
        // comes first is decided by the operator's query.
        ContentValues selectionArgs = createStringContentValues(DEVICE_MAC, deviceMac);
        FirmwareTableOperator operator = new FirmwareTableOperator(context);
        return operator.queryFirstByValues(selectionArgs, null);
    }
    /**
     * Returns every firmware row for the MAC; findConnectedFirmware, findIdleFirmware and
     * getTotalFirmwareSizeByMac all build on this list.
     */
    public List<DeviceInfo2> getFirmwareListByMac(@NonNull Context context, @NonNull String deviceMac) {
        ContentValues selectionArgs = createStringContentValues(DEVICE_MAC, deviceMac);
        FirmwareTableOperator operator = new FirmwareTableOperator(context);
        return operator.queryByValues(selectionArgs, null);
    }
    /**
     * Matches the task_id written by updateTaskId.
     */
    public List<DeviceInfo2> getFirmwareListByTaskId(@NonNull Context context, int taskId) {
        ContentValues selectionArgs = createIntContentValues(TASK_ID, taskId);
        FirmwareTableOperator operator = new FirmwareTableOperator(context);
        return operator.queryByValues(selectionArgs, null);
    }

    /**
     * Adds up getFirmwareSize over every firmware row for the MAC, so rows of 1000 and 2500 give
     * 3500; with no rows it returns 0.
     */
    public long getTotalFirmwareSizeByMac(@NonNull Context context, @NonNull String deviceMac) {
        ContentValues selectionArgs = createStringContentValues(DEVICE_MAC, deviceMac);
        long totalSize = 0L;
        for (DeviceInfo2 firmwareRow : new FirmwareTableOperator(context).queryByValues(selectionArgs, null)) {
            totalSize += firmwareRow.getFirmwareSize();
        }
        return totalSize;
    }

    /**
     * Selects by fw_version_id, the value buildFirmwareRow takes from versionInfo.getVersionId().
     */
    public DeviceInfo2 getFirmwareRowByVersionId(@NonNull Context context, @NonNull String versionId) {
        ContentValues selectionArgs = createStringContentValues(FW_VERSION_ID, versionId);
        FirmwareTableOperator operator = new FirmwareTableOperator(context);
        return operator.queryFirstByValues(selectionArgs, null);
    }

    public int getFirmwareIntFieldByMac(@NonNull Context context,
                                        @NonNull String deviceMac) {
        // Reads getLastRemindTime from the first firmware row for the MAC; findConnectedFirmware
        // and findIdleFirmware test the same getter.
        DeviceInfo2 firmwareRow = getFirmwareRowByMac(context, deviceMac);
        return firmwareRow.getLastRemindTime();
    }

    public int getDownloadProgressByMac(@NonNull Context context,
                                        @NonNull String deviceMac) {
        ContentValues selectionArgs = createStringContentValues(DEVICE_MAC, deviceMac);
        // Reads download progress from the first firmware row for the MAC; updateDownloadProgress
        // writes the same value to every row of that MAC.
        DeviceInfo2 firmwareRow = new FirmwareTableOperator(context).queryFirstByValues(selectionArgs, null);
        return firmwareRow.getDownloadProgress();
    }

    public int getAccessoryIntFieldByMac(@NonNull Context context,
                                         @NonNull String deviceMac) {
        // Returns getFwSize of the first device row for the MAC.
        OtaTask accessoryRow = getAccessoryRowByMac(context, deviceMac);
        return accessoryRow.getFwSize();
    }

    public String getAccessoryGeneralNameByMac(@NonNull Context context,
                                               @NonNull String deviceMac) {
        // Returns getFwVersion of the first device row for the MAC.
        OtaTask accessoryRow = getAccessoryRowByMac(context, deviceMac);
        return accessoryRow.getFwVersion();
    }

    /**
     * Shared lookup of the first device row for a MAC, used by several of the getters around it.
     */
    public OtaTask getAccessoryRowByMac(@NonNull Context context, @NonNull String deviceMac) {
        ContentValues selectionArgs = createStringContentValues(DEVICE_MAC, deviceMac);
        DeviceTableOperator operator = new DeviceTableOperator(context);
        return operator.queryFirstByValues(selectionArgs, null);
    }

    public String getAccessoryNameByMac(@NonNull Context context, @NonNull String deviceMac) {
        OtaTask accessoryRow = getAccessoryRowByMac(context, deviceMac);
        // Returns getFwDescription of the first device row for the MAC.
        return accessoryRow.getFwDescription();
    }

    public long getAccessoryExtraLongByMac(@NonNull Context mContext, @NonNull String deviceMac) {
        ContentValues value = new ContentValues();
        value.put(DEVICE_MAC, deviceMac);
        OtaTask accessoryRow =
            new DeviceTableOperator(mContext).queryFirstByValues(value, null);
        // Returns getFileSize of the first device row for the MAC.
        return accessoryRow.getFileSize();
    }

    public int getFirmwareIntByMac(@NonNull Context context,
                                   @NonNull String deviceMac) {
        DeviceInfo2 firmwareRow = getFirmwareRowByMac(context, deviceMac);
        // Returns getFwPackageType of the first firmware row for the MAC.
        return firmwareRow.getFwPackageType();
    }

    /**
     * The selection is device_mac, so every firmware row of that MAC moves to the new state
     * together; resumeFirmwareTasks relies on this when it resets rows.
     */
    public void updateFirmwareState(@NonNull Context context, @NonNull String deviceMac, int state) {
        ContentValues newValues = createIntContentValues(FW_STATE, state);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new FirmwareTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * State and extends5 are written in one update, so both change together on every matching row.
     */
    public void updateFirmwareStateAndExtra(@NonNull Context context, @NonNull String deviceMac, int state, int extra) {
        ContentValues newValues = createIntContentValues(FW_STATE, state);
        newValues.put(EXTENDS_5, extra);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new FirmwareTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * Sets task_id on every firmware row of the MAC so that getFirmwareListByTaskId returns all of
     * them.
     */
    public void updateTaskId(@NonNull Context context, @NonNull String deviceMac, int taskId) {
        ContentValues newValues = createIntContentValues(TASK_ID, taskId);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new FirmwareTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    public void updateExtends5(@NonNull Context context, @NonNull String deviceMac, int value) {
        ContentValues newValues = createIntContentValues(EXTENDS_5, value);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new FirmwareTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * Returns silently on a null context or an empty id; the id is matched against the device_mac
     * column, and the flag is stored as a boolean in ota_mode.
     */
    public void updateOtaMode(Context applicationContext, String deviceId, boolean isHalfDuplex) {
        if (applicationContext == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        ContentValues newValues = createBooleanValues(OTA_MODE, isHalfDuplex);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceId);
        new FirmwareTableOperator(applicationContext).updateByValues(newValues, selectionArgs);
    }

    private ContentValues createIntContentValues(String field, int value) {
        ContentValues newValues = new ContentValues();
        newValues.put(field, value);
        return newValues;
    }

    private ContentValues createLongValues(String field, long value) {
        ContentValues newValues = new ContentValues();
        newValues.put(field, value);
        return newValues;
    }

    private ContentValues createStringContentValues(String field, String value) {
        ContentValues newValues = new ContentValues();
        newValues.put(field, value);
        return newValues;
    }

    private ContentValues createBooleanValues(String field, boolean value) {
        ContentValues newValues = new ContentValues();
        newValues.put(field, value);
        return newValues;
    }

    /**
     * 按照设备MAC读取设备信息字段
     *
     * @param context Context
     * @param deviceMac String
     * @return String
     */
    public String getAccessoryTypeByMac(@NonNull Context context, @NonNull String deviceMac) {
        // Returns getSrcPath of the first device row for the MAC.
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        OtaTask accessoryRow =
            new DeviceTableOperator(context).queryFirstByValues(selectionArgs, null);
        return accessoryRow.getSrcPath();
    }

    public void updateAutoUpdateMode(@NonNull Context context, @NonNull String deviceMac,
                                     @NonNull String autoUpdateMode) {
        // Read back by getAutoUpdateModeByMac; buildAccessoryRow sets the first value from
        // AccessoryConfigManager.
        ContentValues newValues = createStringContentValues(AUTO_UPDATE_MODE, autoUpdateMode);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new DeviceTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * 按照设备MAC读取设备整型字段
     *
     * @param context Context
     * @param deviceMac String
     * @return int
     */
    public int getAccessoryIntByMac(@NonNull Context context, @NonNull String deviceMac) {
        ContentValues selectionArgs = createStringContentValues(DEVICE_MAC, deviceMac);
        OtaTask accessoryRow =
            new DeviceTableOperator(context).queryFirstByValues(selectionArgs, null);
        // Returns getFwState of the first device row for the MAC.
        return accessoryRow.getFwState();
    }

    /**
     * 更新设备连接状态
     *
     * @param context Context
     * @param deviceMac String
     * @param connectState int连接状态
     */
    public void updateConnectState(@NonNull Context context, @NonNull String deviceMac,
                                   int connectState) {
        // Any value written here is replaced by CONNECTED the next time updateAccessoryInfo runs
        // for this MAC.
        ContentValues newValues = createIntContentValues(DEVICE_CONNECT_STATE, connectState);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new DeviceTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * 按照设备MAC读取设备长整型字段
     *
     * @param context   Context
     * @param deviceMac String
     * @return long
     */
    public long getAccessoryLongFieldByMac(@NonNull Context context,
                                           @NonNull String deviceMac) {
        ContentValues selectionArgs = createStringContentValues(DEVICE_MAC, deviceMac);
        OtaTask accessoryRow =
            new DeviceTableOperator(context).queryFirstByValues(selectionArgs, null);
        // Returns getFwHash of the device row as a long.
        return accessoryRow.getFwHash();
    }

    public long getPollingTimeByMac(@NonNull Context context,
                                    @NonNull String deviceMac) {
        ContentValues selectionArgs = createStringContentValues(DEVICE_MAC, deviceMac);
        OtaTask accessoryRow = new DeviceTableOperator(context).queryFirstByValues(selectionArgs, null);
        // Reads back the value stored by updatePollingTime.
        return accessoryRow.getPollingTime();
    }

    public String getAutoUpdateModeByMac(@NonNull Context context,
                                         @NonNull String deviceMac) {
        ContentValues selectionArgs = createStringContentValues(DEVICE_MAC, deviceMac);
        OtaTask accessoryRow = new DeviceTableOperator(context).queryFirstByValues(selectionArgs, null);
        return accessoryRow.getAutoUpdateMode();
    }

    public String getFirmwareStringFieldByMac(@NonNull Context context,
                                              @NonNull String deviceMac) {
        ContentValues selectionArgs = createStringContentValues(DEVICE_MAC, deviceMac);
        DeviceInfo2 firmwareRow =
            new FirmwareTableOperator(context).queryFirstByValues(selectionArgs, null);
        // Returns getDeviceVersion of the first firmware row for the MAC.
        return firmwareRow.getDeviceVersion();
    }

    /**
     * 按照设备ID读取设备字符串字段
     *
     * @param context Context
     * @param deviceId String
     * @return String
     */
    public String getAccessoryStringByDeviceId(@NonNull Context context, @NonNull String deviceId) {
        // Selects by device_id rather than by MAC and returns getChangelogUrl of the first match.
        ContentValues selectionArgs = createStringValues(DEVICE_ID, deviceId);
        OtaTask accessoryRow =
            new DeviceTableOperator(context).queryFirstByValues(selectionArgs, null);

        return accessoryRow.getChangelogUrl();
    }

    public long getAccessoryIdByMac(Context context, String mac) {
        // Returns -1 for a null context or an empty MAC without querying; otherwise it returns
        // getChangelogSize of the first device row.
        if (context == null || TextUtils.isEmpty(mac)) {
            return -1;
        }
        ContentValues value = createStringContentValues(DEVICE_MAC, mac);
        OtaTask device2 =
            new DeviceTableOperator(context).queryFirstByValues(value, null);
        return device2.getChangelogSize();
    }

    public DeviceInfo2 findConnectedFirmware(@NonNull Context context, @NonNull String deviceMac) {
        // Returns the first firmware row whose getLastRemindTime() is 1; when none matches it
        // returns a new, empty DeviceInfo2 rather than null.
        return getFirmwareListByMac(context, deviceMac).stream()
                .filter(firmware -> firmware.getLastRemindTime() == 1)
                .findFirst()
                .orElse(new DeviceInfo2());
    }

    public DeviceInfo2 findIdleFirmware(@NonNull Context context, @NonNull String deviceMac) {
        // Same search as findConnectedFirmware but for the value 0, with the same empty-object
        // result when nothing matches.
        return getFirmwareListByMac(context, deviceMac).stream()
                .filter(firmware -> firmware.getLastRemindTime() == 0)
                .findFirst()
                .orElse(new DeviceInfo2());
    }

    public boolean hasAccessoryByMac(@NonNull Context context, @NonNull String deviceMac) {
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        OtaTask accessoryRow =
            new DeviceTableOperator(context).queryFirstByValues(selectionArgs, null);
        // The result is isInterrupted() of the first device row for the MAC.
        return accessoryRow.isInterrupted();
    }

    public boolean hasFirmwareByMac(Context context, String mac) {
        // Returns false for a null context or an empty MAC without querying; otherwise it returns
        // isAutoUpdateSwitch() of the first firmware row.
        if (context == null || TextUtils.isEmpty(mac)) {
            return false;
        }
        ContentValues value = createStringContentValues(DEVICE_MAC, mac);
        DeviceInfo2 device2 =
            new FirmwareTableOperator(context).queryFirstByValues(value, null);
        return device2.isAutoUpdateSwitch();
    }

    /**
     * Resets rows left partway through install or download, then reports each one and removes its
     * files; the install phase runs before the download phase.
     */
    public void resumeFirmwareTasks(@NonNull Context context) {
        FirmwareTableOperator firmwareTableOperator = new FirmwareTableOperator(context);
        List<DeviceInfo2> resumeInstallingList = new ArrayList<>(32);
        // Every row in the resume state 185 is taken for reset.
        ContentValues packageTypeArg = createIntValues(FW_STATE, FIRMWARE_STATE_INSTALL_RESUME);
        resumeInstallingList.addAll(firmwareTableOperator.queryByValues(packageTypeArg, null));
        packageTypeArg = createIntValues(FW_STATE, FIRMWARE_STATE_INSTALL_ALLOW);
        // Rows in the allow state 180 are taken only when isAutoUpdateSwitch() is true; the others
        // stay at 180.
        for (DeviceInfo2 deviceInfo2 : firmwareTableOperator.queryByValues(packageTypeArg, null)) {
            if (deviceInfo2.isAutoUpdateSwitch()) {
                resumeInstallingList.add(deviceInfo2);
            }
        }

        // Each taken row is moved to pause 160 with install progress 0 and reported with code 200;
        // both updates select by MAC, so every firmware row of that MAC changes.
        for (DeviceInfo2 firmwareRow : resumeInstallingList) {
            String macAddress = firmwareRow.getDeviceMac();
            updateFirmwareState(context, macAddress, FIRMWARE_STATE_INSTALL_PAUSE);
            updateInstallProgress(context, macAddress, 0);
            UpdateLogReporter.getInstance().insertReportRecords(macAddress, false, INSTALL_ERROR_CODE,
                "install exception");
        }

        // Queried after the install resets; pause 160 is not among the states queried, so rows
        // just paused are not picked up a second time.
        List<DeviceInfo2> resumeDownList = queryFirmwareInStates(context);

        // List of delete files
        ArrayList<UnzipResult> deleteList = new ArrayList<>(32);
        for (DeviceInfo2 deviceInfo2 : resumeDownList) {
            // The branch compares the value from getFwPackageType with the download state codes; a
            // value matching none of them takes the default branch and deletes no files.
            final int state = deviceInfo2.getFwPackageType();

            switch (state) {
                case FIRMWARE_STATE_DOWNLOAD_DOWNLOADING:
                case FIRMWARE_STATE_DOWNLOAD_UNZIP_ING:
                case FIRMWARE_STATE_DOWNLOAD_UNZIP_ED:
                    // For downloading, unzipping or unzipped rows, the path from
                    // getLastUpdateVersionList is deleted at once.
                    String packagePath = deviceInfo2.getLastUpdateVersionList();
                    UpdateUtils.deleteFile(packagePath, true);
                    break;
                case FIRMWARE_STATE_DOWNLOADED:
                    // Downloaded rows are collected instead, so that UnzipManager removes the
                    // unzipped directory first and the callback removes the zip afterwards.
                    UnzipResult unzipResult = new UnzipResult();
                    unzipResult.setName(deviceInfo2.getDeviceName());
                    unzipResult.setZipPath(deviceInfo2.getLastUpdateVersionList());
                    unzipResult.setDirPath(deviceInfo2.getAutoUpdateChoose());
                    deleteList.add(unzipResult);
                    break;
                default:
                    break;
            }

            // Every row in the list is reported with code 7 and its branch value appended, for
            // example "download exception|150", whichever branch it took.
            UpdateLogReporter.getInstance()
                .insertReportRecord(DOWNLOAD_ERROR_CODE, deviceInfo2.getDeviceName(), true,
                    "download exception|" + state, null);
            final String deviceMac = deviceInfo2.getDeviceMac();
            // The row goes back to idle 30 with download progress 0, again for every firmware row
            // of the MAC.
            updateFirmwareState(context, deviceMac, FIRMWARE_STATE_DOWNLOAD_IDLE);
            updateDownloadProgress(context, deviceMac, 0);
        }
        // UnzipManager is started only when at least one downloaded row was collected.
        if (deleteList.size() > 0) {
            new UnzipManager()
                .startDelete(
                    deleteList,
                    (resultCode, isSuccess, result) -> {
                        // The callback deletes every collected zip path whether isSuccess is true
                        // or false, reading the same deleteList that was passed to startDelete.
                        TorbeNexLog.debug(TAG, "deleteUnzipDir isSuccess = " + isSuccess);
                        for (UnzipResult unzipResult : deleteList) {
                            UpdateUtils.deleteFile(unzipResult.getZipPath(), true);
                        }
                    });
        }
    }

    public void deleteFirmwareByMac(@NonNull Context context, @NonNull String deviceMac) {
        // Finds every firmware row for the MAC, then issues one delete per row, using the value
        // from getCategory() as _id; when no row matches, nothing is deleted.
        ContentValues value = createStringValues(DEVICE_MAC, deviceMac);
        FirmwareTableOperator firmwareTableOperator = new FirmwareTableOperator(context);
        List<DeviceInfo2> devices = firmwareTableOperator.queryByValues(value, null);
        for (DeviceInfo2 device : devices) {
            ContentValues deleteValues = createStringValues(ID, device.getCategory());
            firmwareTableOperator.deleteByValues(deleteValues);
        }
    }

    public void updateAutoUpdateSwitch(@NonNull Context context, @NonNull String deviceMac,
                                       boolean isAutoUpdateSwitchOn) {
        // Stored as a boolean; buildAccessoryRow sets the starting value from
        // AccessoryConfigManager.
        ContentValues newValues = createBooleanValues(AUTO_UPDATE_SWITCH, isAutoUpdateSwitchOn);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new DeviceTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    public void deleteAccessoryById(@NonNull Context context, int id) {
        // Deletes the device row whose _id equals the given id.
        ContentValues selectionArgs = createIntValues(ID, id);
        new DeviceTableOperator(context).deleteByValues(selectionArgs);
    }

    public void deleteFirmwareById(@NonNull Context context, int id) {
        // Deletes the firmware row whose _id equals the given id.
        ContentValues selectionArgs = createIntValues(ID, id);
        new FirmwareTableOperator(context).deleteByValues(selectionArgs);
    }

    /**
     * 变更设备升级信息
     *
     * @param context         Context
     * @param deviceId        String 设备ID
     * @param fwAuthResponse String 响应字段
     */
    public void updateFwAuthResponse(@NonNull Context context, @NonNull String deviceId,
                                     @NonNull String fwAuthResponse) {
        // Selects by device_id rather than by MAC; buildAccessoryRow starts this column as an
        // empty string.
        ContentValues newValues = createStringContentValues(FW_AUTH_RESPONSE, fwAuthResponse);
        ContentValues selectionArgs = createStringValues(DEVICE_ID, deviceId);
        new DeviceTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * 删除语音版本信息
     *
     * @param context   Context
     * @param deviceMac String 设备mac地址
     */
    public void deleteVoiceFirmwareByMac(@NonNull Context context, @NonNull String deviceMac) {
        TorbeNexLog.debug(TAG, "deleteVoiceFirmwareByMac");
        // The selection carries both device_mac and extends3 = UPDATE_TYPE_VOICE_UPDATE, so the
        // voice-update rows of that MAC are the ones targeted.
        ContentValues rows = new ContentValues();
        rows.put(DEVICE_MAC, deviceMac);
        rows.put(EXTENDS_3, UPDATE_TYPE_VOICE_UPDATE);

        new FirmwareTableOperator(context).deleteByValues(rows);
    }

    /**
     * 变更设备版本大小
     *
     * @param context     Context
     * @param deviceMac   设备mac
     * @param currentSize 设备固件当前大小
     */
    public void updateCurrentSize(@NonNull Context context, @NonNull String deviceMac,
                                  long currentSize) {
        // Failures are logged and swallowed, just as in updateAccessoryInfo.
        TorbeNexLog.debug(TAG, "updateCurrentSizeToDb");
        try {
            ContentValues rowValues = createLongValues(DEVICE_VERSION_SIZE, currentSize);
            ContentValues whereClause = createStringValues(DEVICE_MAC, deviceMac);
            new DeviceTableOperator(context).updateByValues(rowValues, whereClause);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error(TAG, "updateCurrentSizeToDb exception");
        } catch (SQLException e) {
            TorbeNexLog.error(TAG, "updateCurrentSizeToDb error");
        }
    }

    public void updateDownloadProgress(@NonNull Context context, @NonNull String deviceMac,
                                       int progress) {
        // Writes the value to every firmware row of the MAC; resumeFirmwareTasks uses this to set
        // progress back to 0.
        ContentValues newValues = createIntContentValues(FW_DOWNLOAD_PROGRESS, progress);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new FirmwareTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    public void updateInstallProgress(@NonNull Context context, @NonNull String deviceMac,
                                      int progress) {
        // Writes to every firmware row of the MAC; resumeFirmwareTasks sets it to 0 when pausing
        // an install.
        ContentValues newValues = createIntContentValues(FW_INSTALL_PROGRESS, progress);
        ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
        new FirmwareTableOperator(context).updateByValues(newValues, selectionArgs);
    }

    /**
     * 安装完成后更新设备版本信息
     *
     * @param context        Context
     * @param deviceMac      String
     * @param currentVersion String 当前版本
     * @param currentSize    long 当前大小
     * @param zipFilePath    String
     */
    public void updateAfterInstall(@NonNull Context context, @NonNull String deviceMac,
                                   @NonNull String currentVersion, long currentSize, @NonNull String zipFilePath) {
        // Size, zip path and version go out in one update, so they change together on the matching
        // device row; errors are logged and swallowed.
        TorbeNexLog.debug(TAG, "updateAfterInstall");
        try {
            ContentValues newValues = new ContentValues();
            newValues.put(DEVICE_VERSION_SIZE, currentSize);
            newValues.put(LAST_UPDATE_VERSION_LIST, zipFilePath);
            newValues.put(DEVICE_VERSION, currentVersion);
            ContentValues selectionArgs = createStringValues(DEVICE_MAC, deviceMac);
            new DeviceTableOperator(context).updateByValues(newValues, selectionArgs);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error(TAG, "updateAfterInstall exception");
        } catch (SQLException e) {
            TorbeNexLog.error(TAG, "updateAfterInstall error");
        }
    }
}
