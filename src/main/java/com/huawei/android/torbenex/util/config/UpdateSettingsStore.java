/*
 * Wraps one private SharedPreferences file in typed getters and setters for the update engine's
 * saved state: alarm and notification bookkeeping, COTA install and PSI report timing, hot patch
 * results, download and install switches, and per-screen foreground flags. Every public setter
 * ends in one of the four private put overloads. Each put opens its own editor and applies it, so
 * each value is written on its own. Getters supply a default when a key has never been written.
 * Every stored time defaults to -1, most flags to false, and text to an empty string.
 */
package com.huawei.android.torbenex.util.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdateengine.config.PresetConfig;

/**
 * The update state and user settings, kept in the SharedPreferences of {@link TorbeNexConfig#PREFS_NAME}
 * (the store and the config share one file, so a flag set through one is read through the other).
 */
public class UpdateSettingsStore {
    /**
     * Prefix of the per-screen keys; the screen name is appended as given, so "SettingsActivity"
     * is stored under activity_foreground_SettingsActivity and each screen keeps its own flag.
     */
    private static final String ACTIVITY_FOREGROUND = "activity_foreground_";

    /**
     * Obtained once in the constructor; every read and write of this instance goes to this one
     * file, so holders of the same file name see the same values.
     */
    private final SharedPreferences prefs;

    public UpdateSettingsStore(Context context) {
        // MODE_PRIVATE limits the file to this app. getSharedPreferences hands back the same
        // cached instance for the same name within a process, which is why a value written through
        // TorbeNexConfig is seen here without reloading.
        prefs = context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a reader
     * in this process sees the value immediately. Two setters called in a row are two separate
     * edits.
     */
    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Records whether a screen is in the foreground (read by {@link #isActivityForeground(String)}).
     *
     * @param activityName the class name of the screen
     * @param isForeground true while the screen is shown
     */
    public void setActivityForeground(String activityName, boolean isForeground) {
        // The key is the prefix plus the name exactly as passed, so isActivityForeground must get
        // the same string; a differently spelled name reads a different key.
        put(ACTIVITY_FOREGROUND + activityName, isForeground);
    }

    /**
     * Writes the same key as setActivityForeground, so a screen's visible flag and foreground flag
     * are one stored boolean.
     */
    public void setActivityVisible(String activityName, boolean isVisible) {
        setActivityForeground(activityName, isVisible);
    }

    /**
     * Also the same key: a page flag written here overwrites the screen's foreground or visible
     * flag, and the other way round.
     */
    public void setPageFlag(String activityName, boolean isShown) {
        setActivityForeground(activityName, isShown);
    }

    public boolean isActivityForeground(String activityName) {
        // A screen that was never recorded reads as false.
        return prefs.getBoolean(ACTIVITY_FOREGROUND + activityName, false);
    }

    public int getAlarmIndex() {
        return prefs.getInt("alarm_index", 0);
    }

    public void setAlarmIndex(int index) {
        put("alarm_index", index);
    }

    public long getNextInstallDialogAlarm() {
        // -1 means no install-dialog alarm time has been stored yet.
        return prefs.getLong("next_install_dialog_alarm", -1L);
    }

    public void setNextInstallDialogAlarm(long time) {
        put("next_install_dialog_alarm", time);
    }

    public long getAlarmRegistTime() {
        // Read side of setNextAlarmTime: both use alarm_regist_time, so the getter and setter pair
        // even though their names differ.
        return prefs.getLong("alarm_regist_time", -1L);
    }

    /**
     * Records when the install-dialog alarm was (re)registered.
     *
     * @param time the registration time
     */
    public void setNextAlarmTime(long time) {
        put("alarm_regist_time", time);
    }

    public int getNotifyId() {
        // Falls back to 1001 while nothing is stored; no setter in this class writes notify_id.
        return prefs.getInt("notify_id", 1001);
    }

    public long getCotaStartInstallTime() {
        return prefs.getLong("cota_start_install_time", -1L);
    }

    public void setCotaStartInstallTime(long time) {
        put("cota_start_install_time", time);
    }

    public String getFactoryCotaValue() {
        // An empty string when no factory value was saved, so callers can test isEmpty() instead
        // of null.
        return prefs.getString("factory_cota_value", "");
    }

    public void setFactoryCotaValue(String value) {
        put("factory_cota_value", value);
    }

    public long getFirstBootTimeForPsi() {
        // Only a getter is kept here for first_boot_time_psi; the HOTA time below has its own key
        // and setter, so the two boot times never overwrite each other.
        return prefs.getLong("first_boot_time_psi", -1L);
    }

    public long getFirstBootTimeForPsiHota() {
        return prefs.getLong("first_boot_time_psi_hota", -1L);
    }

    public void setFirstBootTimeForPsiHota(long time) {
        put("first_boot_time_psi_hota", time);
    }

    public long getLastPsiReportTime() {
        return prefs.getLong("last_psi_report_time", -1L);
    }

    public void setLastPsiReportTime(long time) {
        put("last_psi_report_time", time);
    }

    public long getNextPsiReportTime() {
        return prefs.getLong("next_psi_report_time", -1L);
    }

    public void setNextPsiReportTime(long time) {
        put("next_psi_report_time", time);
    }

    public int getPsiRemainRetryTimes() {
        // With nothing stored, the retry budget starts at PresetConfig's daily maximum, cast from
        // long to int. Once a count is written, the stored count wins even if the preset later
        // changes.
        return prefs.getInt("psi_remain_retry_times", (int) PresetConfig.getMaxPsiRetryTimeInOneDay());
    }

    public void setPsiRemainRetryTimes(int times) {
        put("psi_remain_retry_times", times);
    }

    public int getPsiRetryTimeIndex() {
        // Starts at 0 until setPsiRetryTimeIndex stores another index.
        return prefs.getInt("psi_retry_time_index", 0);
    }

    public void setPsiRetryTimeIndex(int index) {
        put("psi_retry_time_index", index);
    }

    public boolean isLastPsiReportSuccess() {
        return prefs.getBoolean("last_psi_report_success", false);
    }

    public void setLastPsiReportSuccess(boolean success) {
        put("last_psi_report_success", success);
    }

    public void setPsiFirstReportFlag(boolean flag) {
        put("psi_first_report", flag);
    }

    public boolean getPsiFirstReportFlag() {
        return prefs.getBoolean("psi_first_report", false);
    }

    public boolean isPsiReportAlwaysAllowed() {
        return prefs.getBoolean("psi_report_always_allowed", false);
    }

    public int getPendingPatchResult() {
        // Shares pending_patch_result with setPendingPatchResult near the end of the class.
        // setKernelResult writes the separate key kernel_patch_result and leaves this value
        // unchanged.
        return prefs.getInt("pending_patch_result", 0);
    }

    public void setKernelResult(int result) {
        put("kernel_patch_result", result);
    }

    /**
     * Read side of setHotPatchInstallComplete, which is set further down.
     */
    public boolean isHotPatchInstallComplete() {
        return prefs.getBoolean("hot_patch_install_complete", false);
    }

    public boolean isDownloadStrategyEnabled(Context context) {
        // The only boolean in this store that defaults to true, so the download strategy counts as
        // on until false is stored.
        return prefs.getBoolean("download_strategy", true);
    }

    public void setDownloadStrategy(boolean isEnabled) {
        put("download_strategy", isEnabled);
    }

    public boolean isInstallStrategyEnabled() {
        // Off until setInstallStrategy(true) has been stored.
        return prefs.getBoolean("install_strategy", false);
    }

    public void setInstallStrategy(boolean isEnabled) {
        put("install_strategy", isEnabled);
    }

    public boolean isMobileDataConfirmed() {
        // No setter here writes mobile_data_confirmed. setCotaDownloadAllowed below writes
        // cota_download_allowed, which is a different key.
        return prefs.getBoolean("mobile_data_confirmed", false);
    }

    public void setCotaDownloadAllowed(boolean isAllowed) {
        put("cota_download_allowed", isAllowed);
    }

    /**
     * Each limit reads its own key and falls back to 10 when none is stored.
     */
    public int getFullDeviceLimit() {
        return prefs.getInt("full_device_limit", 10);
    }

    public int getAccessoryLimit() {
        return prefs.getInt("accessory_limit", 10);
    }

    public int getChannel4Limit() {
        return prefs.getInt("channel4_limit", 10);
    }

    public int getChannel5Limit() {
        return prefs.getInt("channel5_limit", 10);
    }

    /**
     * Whether a system update authentication runs (set through TorbeNexConfig.setIsSystemAuthing).
     *
     * @return true while authenticating
     */
    public boolean isAuthing() {
        return prefs.getBoolean("system_authing", false);
    }

    /**
     * Whether the user's auto-download setting is on (TorbeNexConfig.readAutoDownloadSetting).
     *
     * @param context a context
     * @return true if downloads may start on their own
     */
    public boolean isAutoDownloadAllowed(Context context) {
        return prefs.getBoolean("auto_download", false);
    }

    public boolean isAutoDownloadConfirmed(Activity activity) {
        return prefs.getBoolean("auto_download_confirmed", false);
    }

    public void setAutoDownloadConfirmed(boolean isConfirmed) {
        put("auto_download_confirmed", isConfirmed);
    }

    public void setAutoDownloadFlag(boolean flag) {
        put("auto_download_flag", flag);
    }

    public boolean isDownloadQueued() {
        return prefs.getBoolean("download_queued", false);
    }

    public void setDownloadStarted(boolean isStarted) {
        put("download_started", isStarted);
    }

    public void setDownloadStartRecord(String record) {
        put("download_start_record", record);
    }

    public boolean isNightUpgrade() {
        // Reads night_upgrade_from, which is not the key night_upgrade_enabled that
        // isNightUpgradeEnabled reads, so the two answers can differ.
        return prefs.getBoolean("night_upgrade_from", false);
    }

    public boolean isNightUpgradeEnabled() {
        return prefs.getBoolean("night_upgrade_enabled", false);
    }

    public void setNightUpgradeEnabled(boolean isEnabled) {
        put("night_upgrade_enabled", isEnabled);
    }

    public boolean shouldHideNightUpgradeOption() {
        return prefs.getBoolean("hide_night_upgrade_option", false);
    }

    public void setCotaHotInstallPending(boolean isPending) {
        put("cota_hot_install_pending", isPending);
    }

    public void setCotaInstallFailed(boolean isFailed) {
        put("cota_install_failed", isFailed);
    }

    public void setSpaceNotEnough(boolean isNotEnough) {
        put("space_not_enough", isNotEnough);
    }

    public void setEnterpriseResultHandled(boolean isHandled) {
        put("enterprise_result_handled", isHandled);
    }

    public boolean isEnterpriseResultHandled() {
        return prefs.getBoolean("enterprise_result_handled", false);
    }

    public void setAutoCheckEnabled(boolean isEnabled) {
        put("auto_check_enabled", isEnabled);
    }

    public void setChangelogSynced(boolean isSynced) {
        put("changelog_synced", isSynced);
    }

    public void setEntryMode(int mode) {
        put("entry_mode", mode);
    }

    public void setLastCheckTime(long time) {
        put("last_check_time", time);
    }

    public void setRestartTime(long time) {
        put("restart_time", time);
    }

    public void setUpgradeFinished(boolean isFinished) {
        put("upgrade_finished", isFinished);
    }

    public void setWelcomeXml(String xml) {
        put("welcome_xml", xml);
    }

    // hot patches of the downloaded update

    /**
     * The hot patches of the downloaded update.
     *
     * @return flags: 1 kernel, 2 apk, 512 modem; 0 when none is pending
     */
    public int getHotPatchType() {
        return prefs.getInt("hot_patch_type", 0);
    }

    /**
     * Stores the combined flags exactly as given. To add a patch type, a caller ORs it into
     * getHotPatchType(): for example, kernel and modem together give 1 | 512 = 513.
     */
    public void setHotPatchType(int type) {
        put("hot_patch_type", type);
    }

    public String getHotPatchPath() {
        // An empty string when no patch path has been stored.
        return prefs.getString("hot_patch_path", "");
    }

    public void setHotPatchPath(String path) {
        put("hot_patch_path", path);
    }

    public void setHotPatchInstallComplete(boolean isComplete) {
        put("hot_patch_install_complete", isComplete);
    }

    /**
     * Write side of getPendingPatchResult; the int is stored as passed, so any flags must be
     * combined before the call.
     */
    public void setPendingPatchResult(int flags) {
        put("pending_patch_result", flags);
    }

    /**
     * Records how many times the last version check had to ask its server again before it answered.
     *
     * @param flag retries of the last version check
     */
    public void updateServerFlag(int flag) {
        put("server_retry_flag", flag);
    }
}
