/*
 * Stores the app's settings in one private SharedPreferences file, where each public getter or
 * setter pairs a fixed key with a typed read (with a built-in default) or a write. The constructor
 * opens the file once, and every keyed access here goes through the protected read and write
 * helpers; classes in the same package, such as TorbeNexUtility, also call them directly. Writes
 * use apply, so later reads see a value at once while the disk write is queued. A few answers come
 * from the device rather than the file: whether storage is mounted, whether the update folder is
 * writable, and a broadcast that starts a firmware install.
 */
package com.huawei.android.torbenex.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * The app's settings (SharedPreferences "torbenex_settings"): server addresses, timeouts, download and
 * check flags. The server addresses are empty until a setting points them at a server.
 */
public class TorbeNexConfig {
    /** The SharedPreferences file of the settings. */
    public static final String PREFS_NAME = "torbenex_settings";

    /**
     * getFirmwareInstallSender broadcasts this action restricted to the app's own package, so only
     * receivers inside the app can get it.
     */
    private static final String ACTION_FIRMWARE_INSTALL = "com.huawei.android.torbenex.action.FIRMWARE_INSTALL";

    /**
     * Kept to name the package and build the install PendingIntent; the constructor also uses it
     * to open the preferences.
     */
    protected final Context context;

    protected final SharedPreferences prefs;

    public TorbeNexConfig(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app's user ID; UpdateStateHelper opens the same
        // file by PREFS_NAME.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException if
     * the key holds a different type.
     */
    protected boolean readBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    protected void writeBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, reporting no failure,
        // so a crash right after may lose the value.
        prefs.edit().putBoolean(key, value).apply();
    }

    protected int readInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    protected void writeInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    protected String readString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    protected void writeString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The empty default means no server is set until the key is written, so callers must treat ""
     * as unset.
     */
    public String getReportServerCotaUri() {
        return readString("report_server_cota_uri", "");
    }

    public String getQueryServerCotaUri() {
        return readString("query_server_cota_uri", "");
    }

    public String getReportServerSeCotaUri() {
        return readString("report_server_se_cota_uri", "");
    }

    public String getQueryServerSeCotaUri() {
        return readString("query_server_se_cota_uri", "");
    }

    public String getFreeDownloadProxyHost() {
        return readString("free_download_proxy_host", "");
    }

    /**
     * The port is kept as text and is not parsed or range-checked here.
     */
    public String getFreeDownloadProxyPort() {
        return readString("free_download_proxy_port", "");
    }

    /**
     * Both timeouts fall back to 30000 when unset.
     */
    public int getSocketTimeout() {
        return readInt("socket_timeout", 30000);
    }

    public int getConnecttionTimeout() {
        return readInt("connection_timeout", 30000);
    }

    public String getUerAgent() {
        return readString("user_agent", "TorbeNex");
    }

    /**
     * TorbeNexUtility.filterPlmnForDownloadLimitSize overwrites this key with
     * "download_limit_size_" + the operator code, so an operator with no such key resets it to 0.
     */
    public int getDownloadLimitSize() {
        return readInt("download_limit_size", 0);
    }

    public boolean isForcedWifi() {
        return readBoolean("forced_wifi", false);
    }

    public boolean isChangelogShowFlag() {
        // Defaults to true, unlike most flags here, which default to false.
        return readBoolean("changelog_show", true);
    }

    public int getCheckingStatus() {
        return readInt("checking_status", 0);
    }

    public void setCheckingStatus(int status) {
        writeInt("checking_status", status);
    }

    public boolean read6HourReportedFlag() {
        return readBoolean("six_hour_reported", false);
    }

    public void write6HourReportedFlag(boolean flag) {
        writeBoolean("six_hour_reported", flag);
    }

    public boolean readFirst6HourReportedFlag() {
        return readBoolean("first_six_hour_reported", false);
    }

    public void writeFirst6HourReportedFlag(boolean flag) {
        writeBoolean("first_six_hour_reported", flag);
    }

    public boolean getAllowDownloadWhenRootedSwtich() {
        return readBoolean("allow_download_when_rooted", false);
    }

    public boolean isRoamingFlag() {
        return readBoolean("roaming", false);
    }

    public String getInternalSdcardPath() {
        // The default is the primary external storage path, read again on each call while the key
        // is unset.
        return readString("internal_sdcard_path", Environment.getExternalStorageDirectory().getPath());
    }

    public String getExternalSdcardPath() {
        return readString("external_sdcard_path", "");
    }

    public String getDataUpdatePathForCrypt() {
        return readString("data_update_path_for_crypt", "/data/update");
    }

    public boolean readmIsInternalSdcardAvailableForCloud() {
        // Ignores the settings file; a card mounted read-only reports MEDIA_MOUNTED_READ_ONLY,
        // which gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean readmIsInternalSdcardAvailableForCota() {
        // The COTA check delegates to the cloud check, so the two always answer alike.
        return readmIsInternalSdcardAvailableForCloud();
    }

    public boolean readIsDataUpdatePathAvailableForCloud() {
        // Checks the configured folder ("/data/update" by default); a missing folder or one this
        // process cannot write gives false.
        return new java.io.File(getDataUpdatePathForCrypt()).canWrite();
    }

    public boolean readIsDataUpdatePathAvailableForCota() {
        return readIsDataUpdatePathAvailableForCloud();
    }

    public boolean readmIsExternalSdcardAvailableForCloud() {
        // detectStorage in TorbeNexUtility writes this flag from a non-empty external path that
        // can be written.
        return readBoolean("external_sdcard_available_cloud", false);
    }

    public void writemIsExternalSdcardAvailableForCloud(boolean available) {
        writeBoolean("external_sdcard_available_cloud", available);
    }

    public boolean readmIsExternalSdcardAvailableForCota() {
        // Needs both the stored flag and a non-empty path, so a stale true flag with a cleared
        // path still gives false.
        return readmIsExternalSdcardAvailableForCloud() && !getExternalSdcardPath().isEmpty();
    }

    public String getHotaExternalCommand() {
        // For a path "/sdcard/u.zip" this yields "--update_package=/sdcard/u.zip"; an empty path
        // yields just "--update_package=".
        return "--update_package=" + getExternalSdcardPath();
    }

    public void writeCheckRequestSendSuccessFlag(boolean flag) {
        writeBoolean("check_request_send_success", flag);
    }

    public boolean readCheckRequestSendSuccessFlag() {
        return readBoolean("check_request_send_success", false);
    }

    public boolean readDownloadServiceStartFlag() {
        return readBoolean("download_service_start", false);
    }

    public void writeDownloadServiceStartFlag(boolean flag) {
        writeBoolean("download_service_start", flag);
    }

    public boolean readForcedPowerOff() {
        // Defaults to true when the key was never written.
        return readBoolean("forced_power_off", true);
    }

    public void writeForcedPowerOff(boolean isPowerOff) {
        writeBoolean("forced_power_off", isPowerOff);
    }

    /**
     * The versions that a check asks for: "0" stable only, else stable and beta.
     *
     * @return the check update setting
     */
    public String readCheckUpdateSetting() {
        return readString("check_update_setting", "0");
    }

    public boolean isSupportBapstch() {
        return readBoolean("support_bapstch", false);
    }

    public boolean isBetaAndStableVersionFlag() {
        // Any value other than "0" counts as stable-and-beta, including "" or "1".
        return !"0".equals(readCheckUpdateSetting());
    }

    public String readToken() {
        return readString("token", "");
    }

    public boolean isTestVersion() {
        return readBoolean("test_version", false);
    }

    public int readAutoPollingCycle() {
        // Falls back in two steps: auto_polling_cycle, then default_check_cycle, then 7.
        return readInt("auto_polling_cycle", getDefaultCircleCheckNewversion());
    }

    public void writeAutoPollingCycle(int cycle) {
        writeInt("auto_polling_cycle", cycle);
    }

    public int getDefaultCircleCheckNewversion() {
        return readInt("default_check_cycle", 7);
    }

    public boolean isShoutDownAction() {
        return readBoolean("shutdown_action", false);
    }

    public void setShoutDownAction(boolean action) {
        writeBoolean("shutdown_action", action);
    }

    public int getBatteryLevel() {
        return readInt("battery_level", 0);
    }

    public void setBatteryLevel(int level) {
        writeInt("battery_level", level);
    }

    public boolean readAutoDownloadSetting() {
        return readBoolean("auto_download", false);
    }

    public void writeAutoDownloadSetting(boolean autoDownload) {
        writeBoolean("auto_download", autoDownload);
    }

    public boolean isSupportAutoDownload() {
        // Defaults to true, so automatic download counts as supported until the setting says
        // otherwise.
        return readBoolean("support_auto_download", true);
    }

    public boolean readAutoDownloadSettingDialogFlag() {
        return readBoolean("auto_download_dialog", false);
    }

    public void setAutoDownloadSettingDialogFlag(boolean flag) {
        writeBoolean("auto_download_dialog", flag);
    }

    public boolean getAutoDownloadCotaModeFlag() {
        return readBoolean("auto_download_cota_mode", false);
    }

    public void setAutoDownloadCotaModeFlag(boolean flag) {
        writeBoolean("auto_download_cota_mode", flag);
    }

    public boolean isFwCancelBtnShowFlag() {
        // Defaults to true, so the cancel button shows unless it is turned off.
        return readBoolean("fw_cancel_button_show", true);
    }

    public void writeCurrentDownloadMode(int mode) {
        writeInt("current_download_mode", mode);
    }

    public boolean isEncrypted() {
        return readBoolean("encrypted", false);
    }

    public boolean readClearDataFlag() {
        return readBoolean("clear_data", false);
    }

    public void writeClearDataFlag(boolean flag) {
        writeBoolean("clear_data", flag);
    }

    public void writeMD5CheckFlag(boolean flag) {
        writeBoolean("md5_check", flag);
    }

    public String readFirstCheckFlag() {
        // Returns "" when no first check was recorded.
        return readString("first_check", "");
    }

    /**
     * The broadcast that starts a firmware install.
     *
     * @return the pending broadcast
     */
    public PendingIntent getFirmwareInstallSender() {
        // setPackage keeps the broadcast inside this app even if another app registers the same
        // action.
        Intent intent = new Intent(ACTION_FIRMWARE_INSTALL).setPackage(context.getPackageName());
        // Request code 0 with the same action matches any earlier PendingIntent, so repeated calls
        // return the same one; FLAG_IMMUTABLE stops a holder from changing the intent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public String getLastLocalLanguage() {
        return readString("last_local_language", "");
    }

    public void setLastLocalLanguage(String language) {
        writeString("last_local_language", language);
    }

    public String getLastDefaultLanguage() {
        return readString("last_default_language", "");
    }

    public void setLastDefaultLanguage(String language) {
        writeString("last_default_language", language);
    }

    public int getNextInstallRemindTimeArrayIndex() {
        // registNextInstallDialogAlarm clamps this index to 0..2, choosing 1, 4 or 24 hours; for
        // example, an index of 5 acts as 2 (24 hours).
        return readInt("next_install_remind_index", 0);
    }

    public void setNextInstallRemindTimeArrayIndex(int index) {
        writeInt("next_install_remind_index", index);
    }

    public String readExtraInfoFromCache() {
        return readString("extra_info", "");
    }

    public void writeExtraInfoFromCache(String extraInfo) {
        writeString("extra_info", extraInfo);
    }

    public boolean readExtraInfoSendSuccessFlag() {
        return readBoolean("extra_info_send_success", false);
    }

    public void writeAutoCheckNewVersionFlag(boolean flag) {
        writeBoolean("auto_check_new_version", flag);
    }

    public void writeAutoCheckRunningFlag(boolean flag) {
        writeBoolean("auto_check_running", flag);
    }
}
