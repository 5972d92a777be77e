package com.huawei.android.torbenex.newUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * The COTA settings and install state, kept in the shared preferences {@link #PREFS_NAME}. The values of the
 * COTA file list are stored under the names of its tags ({@code cotaInstallType}, {@code pmsResultTimeout} ...).
 */
public final class CotaSettings {
    /**
     * The shared preferences of the COTA settings.
     */
    public static final String PREFS_NAME = "cota_settings";

    /**
     * Install type: unpack, then reboot into the recovery (direct reboot).
     */
    public static final int TYPE_DIRECT_REBOOT = 0;

    /**
     * Install type: unpack and install the apps, then reboot (half reboot).
     */
    public static final int TYPE_HALF_REBOOT = 1;

    /**
     * Install type: unpack, apply the properties and install the apps without a reboot (free reboot).
     */
    public static final int TYPE_FREE_REBOOT = 2;

    /**
     * Install type: the half reboot that applies the properties as well (enhanced half reboot).
     */
    public static final int TYPE_ENHANCED_HALF_REBOOT = 3;

    private static final CotaSettings INSTANCE = new CotaSettings();

    private CotaSettings() {
    }

    public static CotaSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TorbeNexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private int getInt(String key, int def) {
        try {
            return Integer.parseInt(prefs().getString(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void putInt(String key, int value) {
        prefs().edit().putString(key, String.valueOf(value)).apply();
    }

    private boolean getFlag(String key) {
        return prefs().getBoolean(key, false);
    }

    private void putFlag(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The install type of the package (file list tag cotaInstallType): one of the TYPE_ constants.
     *
     * @return the install type
     */
    public int getCotaInstallType() {
        return getInt("cotaInstallType", TYPE_DIRECT_REBOOT);
    }

    public boolean isHotInstallTypeTwo() {
        return getCotaInstallType() == TYPE_FREE_REBOOT;
    }

    public boolean isHotInstallTypeThree() {
        return getCotaInstallType() == TYPE_ENHANCED_HALF_REBOOT;
    }

    /**
     * The step of the running install (0 when none runs; 3 unpacked, 5 apps installing, 11 properties applying ...).
     *
     * @return the step
     */
    public int getHotInstallStatus() {
        return getInt("hot_install_status", 0);
    }

    public void setHotInstallStatus(int status) {
        putInt("hot_install_status", status);
    }

    public boolean isHotInstallComplete() {
        return getFlag("hot_install_complete");
    }

    public void setHotInstallComplete(boolean isComplete) {
        putFlag("hot_install_complete", isComplete);
    }

    public boolean isCotaInstalling() {
        return getFlag("cota_installing");
    }

    public void setCotaInstalling(boolean isInstalling) {
        putFlag("cota_installing", isInstalling);
    }

    /**
     * Whether an install is on its way to the reboot that finishes it.
     *
     * @return true while an install step is pending
     */
    public boolean isRebootUpdating() {
        return getHotInstallStatus() != 0;
    }

    public boolean isEmptyCota() {
        return Boolean.parseBoolean(prefs().getString("isEmptyCota", "false"));
    }

    /**
     * Whether the user must install the package (file list tag cotaForceInstall "1").
     *
     * @return true for a forced install
     */
    public boolean isForceInstall() {
        return "1".equals(prefs().getString("cotaForceInstall", ""));
    }

    /**
     * Whether the user is only prompted to install the package (file list tag cotaForceInstall "0").
     *
     * @return true for a prompted install
     */
    public boolean isNoForceInstall() {
        return "0".equals(prefs().getString("cotaForceInstall", ""));
    }

    /**
     * The largest package in MB that is downloaded over mobile data without asking (maxDownloadLimitSizeCota).
     *
     * @return the size in MB, 0 when the user always decides
     */
    public int getMaxDownloadLimitSize() {
        return getInt("maxDownloadLimitSizeCota", 0);
    }

    /**
     * Seconds to wait for the app install by the system (pmsResultTimeout).
     *
     * @return the seconds
     */
    public int getPmsResultTimeout() {
        return getInt("pmsResultTimeout", 60);
    }

    /**
     * How often the property result is polled, every 200 ms (propResultRetryTimes).
     *
     * @return the count
     */
    public int getPropResultRetryTimes() {
        return getInt("propResultRetryTimes", 150);
    }

    /**
     * How often the modules' results are polled, every second (cotaResultRetryTimes).
     *
     * @return the count
     */
    public int getResultRetryTimes() {
        return getInt("cotaResultRetryTimes", 30);
    }

    /**
     * How often the user is reminded to install (nextInstallRemindTimes), -1 when the file list names none.
     *
     * @return the count
     */
    public int getRemindInstallTimes() {
        return getInt("nextInstallRemindTimes", -1);
    }

    public int getRemindCount() {
        return getInt("remind_count", 0);
    }

    public void setRemindCount(int count) {
        putInt("remind_count", count);
    }

    public void resetNotificationCount() {
        setRemindCount(0);
    }

    public int getNetChgCheckTimes() {
        return getInt("net_chg_check_times", 0);
    }

    public void setNetChgCheckTimes(int times) {
        putInt("net_chg_check_times", times);
    }

    /**
     * The operator of the package (cotaOperatorName).
     *
     * @return the name, "" when the file list names none
     */
    public String getOperatorName() {
        return prefs().getString("cotaOperatorName", "");
    }

    /**
     * The operator of the package.
     *
     * @param isLite true to leave the name out for a lite package
     * @return the name, "" when there is none
     */
    public String getOperatorName(boolean isLite) {
        return isLite ? "" : getOperatorName();
    }

    public String getSaveNotification() {
        return prefs().getString("save_notification", null);
    }

    public void setSaveNotification(String notification) {
        prefs().edit().putString("save_notification", notification).apply();
    }

    public boolean isContinueWhenUnpackFailed() {
        return getFlag("continue_when_unpack_failed");
    }

    public void setContinueWhenUnpackFailed(boolean isContinue) {
        putFlag("continue_when_unpack_failed", isContinue);
    }

    public boolean isHasNotifyHwcfg() {
        return getFlag("has_notify_hwcfg");
    }

    public void setHasNotifyHwcfg(boolean hasNotified) {
        putFlag("has_notify_hwcfg", hasNotified);
    }

    public void setLiveUpdateFailed(boolean isFailed) {
        putFlag("live_update_failed", isFailed);
    }

    /**
     * Whether a failed unpack still needs the reboot (the system unpacked part of the package).
     *
     * @return true when the reboot is needed
     */
    public boolean needRebootWhenUnpackFailed() {
        return getFlag("live_update_failed");
    }

    /**
     * Whether the user is asked to restart after a failed free-reboot install (notifyPhoneToRestart).
     *
     * @return true to remind the restart
     */
    public boolean isWatchAllowed() {
        return Boolean.parseBoolean(prefs().getString("notifyPhoneToRestart", "false"));
    }

    /**
     * Whether a COTA query is still needed (none has answered since the settings were cleared).
     *
     * @return true until a query has answered
     */
    public boolean isNeedCotaQuery() {
        return prefs().getBoolean("need_cota_query", true);
    }

    /**
     * Whether the download service was started for the COTA package (and should go on after a restart).
     *
     * @return true when it was started
     */
    public boolean isCotaEnabledByConfig() {
        return TorbeNexApplication.getInstance().getSharedPreferences(
                com.huawei.android.torbenex.util.TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("download_started", false);
    }

    public void setAutoUpdateSwitch(boolean isOn) {
        putFlag("auto_update_switch", isOn);
    }

    public void setUpdateMode(int mode) {
        putInt("update_mode", mode);
    }
}
