/*
 * Keeps the para update flow's flags, counters and timestamps as typed entries in the app's
 * default SharedPreferences, behind a lazily created singleton. Most getters and setters map one
 * key each through the private read and write helpers, which get the preferences from getPrefs
 * only once the user is unlocked; until then reads return the caller's default and writes are
 * dropped. Writes use commit, so they reach disk synchronously on the calling thread. Two pieces
 * of state live only in memory and reset with the process: the last checked time and the static
 * map of activities reported as in front. A few methods combine stored values, as isPushEnable
 * does, or consult device and system state instead of preferences.
 */
package com.huawei.android.torbenex.para.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.para.report.ParaStatusUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.demo.DemoVersionUtils;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.hms.dupdateengine.device.SystemPropertiesHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton settings facade; obtain it only through getInstance, since the constructor is private.
 */
public class ParaSettings {
    private static final String KEY_SILENT_SWITCH_REAL = "para_silent_switch_real";

    private static final String KEY_PUSH_REMIND = "para_push_remind";

    private static final String KEY_PENDING_REMIND = "para_pending_remind";

    /**
     * Default for getPollingCycle when nothing is stored, taken from ParaConstants so callers can
     * compare against that same constant.
     */
    private static final int NO_VALUE_INT = ParaConstants.NO_VALUE_INT;

    /**
     * Sentinel returned for timestamps that were never saved: polling check time, remind polling
     * time, the animation times and the last check time.
     */
    private static final long NO_VALUE_LONG = -1L;

    private static final String KEY_ANIMATION_LAST_REQUEST_TIME = "ANIMATION_LAST_REQUEST_TIME";

    private static final String KEY_ANIMATION_RESOURCE_VERIFY_RESULT = "ANIMATION_RESOURCE_VERIFY_RESULT";

    private static final String KEY_ANIMATION_LAST_VERIFY_TIME = "ANIMATION_LAST_VERIFY_TIME";

    /**
     * 默认静默开关
     */
    public static final String KEY_SILENT_SWITCH = "para_silent_switch";

    /**
     * Param自动检查时间
     */
    public static final String KEY_CHECK_PARAM_TIME_FOR_CAR = "CHECK_PARAM_TIME_FOR_CAR";

    /**
     * 等待系统调用端下载管理接口去数据返回时间，超过10s未获取数据，则根据原流程走
     */
    public static final int WAIT_TIMEOUT_MS = 10000;

    /**
     * 时间未获取，作为默认值
     */
    public static final long NO_TIME_VALUE = -1;

    /**
     * 时间置为无效
     */
    public static final long NO_TIME_MARKER = -1;

    private static final String KEY_NEED_RETRY_CHECK = "NEED_RETRY_CHECK";

    private static final String KEY_POLLING_CHECK_TIME = "POLLING_CHECK_TIME";

    private static final String KEY_MAX_UNPACK_TIME = "MAX_UNPACK_TIME";

    private static final String KEY_LAST_LOCAL_PUSH_TIME = "LAST_LOCAL_PUSH_TIME";

    private static final String KEY_LAST_CHECK_TIME = "LAST_CHECK_TIME";

    private static final String KEY_PARA_POLLING_CYCLE = "PARA_POLLING_CYCLE";

    private static final String KEY_REMIND_TIMES = "REMIND_TIMES";

    private static final String KEY_REMIND_POLLING_TIME = "REMIND_POLLING_TIME";

    /**
     * Persisted key strings like this one must stay exactly as written, because values already
     * saved on a device are found only by this text.
     */
    private static final String KEY_SHOULD_REMIND_LAUNCHER = "SHOULD_REMIND_LANCHER";

    private static final String KEY_PARA_DATA_DOWNLOAD = "PARA_DATA_DOWNLOAD";

    private static final String KEY_PLATFORM_SERVER_URL = "PARA_PLATFORM_SERVER_URL";

    private static final String KEY_DOWNLOAD_NET_TYPE = "PARA_DOWNLOAD_NET_TYPE";

    private static final String KEY_STATUS_INFO = "PARA_STATUS_INFO";

    private static final String KEY_NIGHT_UPDATE = "PARA_NIGHT_UPDATE";

    private static final String KEY_WAIT_COLD_RESULT_FLAG = "WAIT_HANDLE_COLD_RESULT_FLAG";

    private static final String KEY_HAD_REMIND_TIMES = "PARA_HAD_REMIND_TIMES";

    private static final String KEY_SCREEN_OFF_TRIGGER = "SCREEN_OFF_TRIGGER";

    private static final String KEY_MANUAL = "PARA_MANUAL";

    private static final String KEY_ROLLBACK_REMIND_TIME = "PARA_ROLLBACK_REMIND_TIME";

    private static final String CAR_PARA_VERSION = "2.0";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile ParaSettings instance;

    /**
     * Static and shared by all reads and writes; null until the user is unlocked, and once
     * assigned it is never cleared.
     */
    private static SharedPreferences sharedPrefs;

    /**
     * Activity name mapped to whether it is in front, held only in memory; entries are never
     * removed, so an activity that left keeps its key with false.
     */
    private static HashMap<String, Boolean> topActivities = new HashMap<>(32);

    /**
     * In-memory only, not persisted; it reads -1 until setLastCheckedTime is called in this
     * process.
     */
    private long lastCheckedTime = -1;

    /**
     * Tries to open the preferences once at creation; if the user is still locked, getPrefs
     * retries on each later access.
     */
    private ParaSettings() {
        Application context = AdapterManager.getAdapter().getContext();

        if (DeviceInfoUtil.isUserUnlocked(context)) {
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Lazily opens the preferences on first access after unlock and returns null while locked;
     * callers check this result and then use the sharedPrefs field, which holds the same object.
     */
    private static SharedPreferences getPrefs() {
        if (sharedPrefs == null) {
            Application context = AdapterManager.getAdapter().getContext();
            if (DeviceInfoUtil.isUserUnlocked(context)) {
                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            }
        }
        return sharedPrefs;
    }

    /**
     * Pattern shared by all read helpers: the default is returned both when preferences are
     * unavailable and when the key has never been written.
     */
    private boolean readBoolean(String key, boolean defaultValue) {
        if (getPrefs() == null) {
            return defaultValue;
        }
        return sharedPrefs.getBoolean(key, defaultValue);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock after creation, and the
     * second check inside the lock stops two threads from each building an instance.
     */
    public static ParaSettings getInstance() {
        if (instance == null) {
            synchronized (ParaSettings.class) {
                if (instance == null) {
                    instance = new ParaSettings();
                }
            }
        }
        return instance;
    }

    private int readInt(String key, int defaultValue) {
        if (getPrefs() == null) {
            return defaultValue;
        }
        return sharedPrefs.getInt(key, defaultValue);
    }

    private long readLong(String key, long defaultValue) {
        if (getPrefs() == null) {
            return defaultValue;
        }
        return sharedPrefs.getLong(key, defaultValue);
    }

    private String readString(String key, String defaultValue) {
        if (getPrefs() == null) {
            return defaultValue;
        }
        return sharedPrefs.getString(key, defaultValue);
    }

    private void writeBoolean(String key, boolean value) {
        if (getPrefs() == null) {
            return;
        }
        // commit writes synchronously and its success result is ignored; the other write helpers
        // follow the same pattern.
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    private void writeInt(String key, int value) {
        if (getPrefs() == null) {
            return;
        }
        sharedPrefs.edit().putInt(key, value).commit();
    }

    private void writeLong(String key, long value) {
        if (getPrefs() == null) {
            return;
        }
        sharedPrefs.edit().putLong(key, value).commit();
    }

    private void writeString(String key, String value) {
        if (getPrefs() == null) {
            return;
        }
        sharedPrefs.edit().putString(key, value).commit();
    }

    /**
     * 获取上次本地自动停车场景开门后popup通知时间
     *
     * @return long 上次本地自动停车场景开门后popup通知时间
     */
    public long getLastLocalPushTime() {
        // -1 means no local push was ever recorded; in isPushEnable that makes the elapsed time
        // exceed the six-hour threshold, so a push is allowed.
        return readLong(KEY_LAST_LOCAL_PUSH_TIME, -1L);
    }

    /**
     *获取通知次数
     *
     * @return int 通知次数
     */
    public int getRemindTimes() {
        return readInt(KEY_REMIND_TIMES, 0);
    }

    /**
     *获取最长解压时间
     *
     * @return int 最长解压时间
     */
    public int getMaxUnpackTime() {
        // Falls back to 40 when never set; setMaxUnpackTime documents the value as minutes.
        return readInt(KEY_MAX_UNPACK_TIME, 40);
    }

    /**
     * 获取下载包状态
     *
     * @return 下载包状态
     */
    public boolean isDataDownload() {
        return readBoolean(KEY_PARA_DATA_DOWNLOAD, false);
    }

    /**
     *获取下载包类型
     *
     * @return String 下载包类型
     */
    public String getDownloadNetType() {
        return readString(KEY_DOWNLOAD_NET_TYPE, "");
    }

    /**
     * 手动触发para更新
     *
     * @return
     */
    public boolean isManual() {
        return readBoolean(KEY_MANUAL, false);
    }

    /**
     * 获取平台服务器URL
     *
     * @return String platformServerUrl 平台服务器URL
     */
    public String getPlatformServerUrl() {
        return readString(KEY_PLATFORM_SERVER_URL, "");
    }

    /**
     * 获取回滚的通知时间
     */
    public long getRollbackRemindTime() {
        return readLong(KEY_ROLLBACK_REMIND_TIME, -1);
    }

    /**
     * 获取 para状态码
     *
     * @return
     */
    public String getStatusInfo() {
        // initParaStatus is evaluated on every call, because Java computes the argument before the
        // lookup, even when a status is already stored.
        return readString(KEY_STATUS_INFO, ParaStatusUtil.initParaStatus());
    }

    /**
     *获取轮询周期
     *
     * @return int
     */
    public int getPollingCycle() {
        return readInt(KEY_PARA_POLLING_CYCLE, NO_VALUE_INT);
    }

    /**
     * 停车场景下轮询开始时间
     *
     * @return
     */
    public long getPollingCheckTime() {
        return readLong(KEY_POLLING_CHECK_TIME, NO_VALUE_LONG);
    }

    /**
     *获取上次提醒时间
     *
     * @return long remindPollingTime 上次提醒时间
     */
    public long getRemindPollingTime() {
        return readLong(KEY_REMIND_POLLING_TIME, NO_VALUE_LONG);
    }

    public boolean isNeedRetryCheck() {
        return readBoolean(KEY_NEED_RETRY_CHECK, false);
    }

    /**
     * 获取友好提示的总次数
     *
     * @return int 获取友好提示的总次数
     */
    public int getMaxRemindTimes() {
        // Never below MAX_RETRY: a stored 0 yields MAX_RETRY, while a stored count larger than
        // MAX_RETRY is returned as is.
        return Math.max(getRemindTimes(), ParaConstants.RetryLimits.MAX_RETRY);
    }

    public void setCheckParamTimeForCar(long millis) {
        writeLong(KEY_CHECK_PARAM_TIME_FOR_CAR, millis);
    }

    /**
     * Only updates the in-memory field; the value is lost when the process ends.
     */
    public void setLastCheckedTime(long lastCheckedTime) {
        this.lastCheckedTime = lastCheckedTime;
    }

    /**
     * 设置当前top Activity
     *
     * @param activityName 当前top Activity包名
     * @param flag true 在前台，false 退到后台
     */
    public void setTopActivity(String activityName, boolean flag) {
        TorbeNexLog.debug("PARA_OUC",
            "para setTopActivity, activityName =" + activityName + ",flag=" + flag);
        // Null or empty names are ignored, so the map never gets a blank key.
        if (TextUtils.isEmpty(activityName)) {
            TorbeNexLog.info("PARA_OUC", "para activityName empty");
            return;
        }
        // Overwrites any earlier flag for the same name, so the latest report for an activity
        // wins.
        topActivities.put(activityName, flag);
    }

    /**
     * 等待接收冷开事件处理结果标识
     *
     * @param flag true 提前接受到了冷开事件，false 未提前接受到冷开事件
     */
    public void setWaitColdResultFlag(boolean flag) {
        writeBoolean(KEY_WAIT_COLD_RESULT_FLAG, flag);
    }

    /**
     * 记录开机动画上次查询时间
     * @param time
     */
    public void setAnimationLastRequestTime(long time) {
        writeLong(KEY_ANIMATION_LAST_REQUEST_TIME, time);
    }

    /**
     * 记录上次开机动画校验时间
     */
    public void setAnimationLastVerifyTime(long time) {
        writeLong(KEY_ANIMATION_LAST_VERIFY_TIME, time);
    }

    /**
     * 记录开机动画校验结果
     */
    public void setAnimationResourceVerifyResult(boolean result) {
        writeBoolean(KEY_ANIMATION_RESOURCE_VERIFY_RESULT, result);
    }

    /**
     * 记录已提醒的次数
     *
     * @param remindTimes 已提醒的次数
     */
    public void setHadRemindTimes(int remindTimes) {
        writeInt(KEY_HAD_REMIND_TIMES, remindTimes);
    }

    /**
     *记录上次检测para更新的时间，单位长整型时间戳毫秒
     *
     * @param pastTime 时间戳
     */
    public void setLastCheckTime(long pastTime) {
        writeLong(KEY_LAST_CHECK_TIME, pastTime);
    }

    /**
     *记录上次本地自动停车场景开门后popup通知时间
     * @param pastTime
     */
    public void setLastLocalPushTime(long pastTime) {
        writeLong(KEY_LAST_LOCAL_PUSH_TIME, pastTime);
    }

    /**
     * 设置友好提示次数
     *
     * @param times 提醒时间
     */
    public void setRemindTimes(int times) {
        writeInt(KEY_REMIND_TIMES, times);
    }

    /**
     * 设置 解压超时时间
     *
     * @param minutes 超时时间
     */
    public void setMaxUnpackTime(int minutes) {
        writeInt(KEY_MAX_UNPACK_TIME, minutes);
    }

    /**
     * MDM不区分升级通道
     * @param nightUpdate
     */
    public void setNightUpdate(boolean nightUpdate) {
        writeBoolean(KEY_NIGHT_UPDATE, nightUpdate);
    }

    /**
     * 获取para自动检查时间
     *
     * @return long para自动检查时间
     */
    public long getCheckParamTimeForCar() {
        return readLong(KEY_CHECK_PARAM_TIME_FOR_CAR, 0L);
    }

    /**
     *设置para包状态
     * @param dataDownload 是否下载
     */
    public void setDataDownload(boolean dataDownload) {
        writeBoolean(KEY_PARA_DATA_DOWNLOAD, dataDownload);
    }

    /**
     *设置下载包类型
     *
     * @param downloadNet 下载包类型
     */
    public void setDownloadNetType(String downloadNet) {
        writeString(KEY_DOWNLOAD_NET_TYPE, downloadNet);
    }

    /**
     *手动触发自动下载
     *
     * @param manualDownload 是否开机自起
     */
    public void setManual(boolean manualDownload) {
        writeBoolean(KEY_MANUAL, manualDownload);
    }

    /**
     *平台服务器URL
     * @param platformServerUrl
     */
    public void setPlatformServerUrl(String platformServerUrl) {
        writeString(KEY_PLATFORM_SERVER_URL, platformServerUrl);
    }

    /**
     * 获取上次检测所消耗的时间，单位秒
     *
     * @return long  检测消耗的时间
     */
    public long getLastCheckedTime() {
        return lastCheckedTime;
    }

    /**
     * set 打开可push通知提醒标识
     *
     * @param remindChange 是否需要push通知
     */
    public void setPushRemind(boolean remindChange) {
        writeBoolean(KEY_PUSH_REMIND, remindChange);
    }

    /**
     * set 待提醒标识
     *
     * @param pendingRemind 是否有待提醒
     */
    public void setPendingRemind(boolean pendingRemind) {
        writeBoolean(KEY_PENDING_REMIND, pendingRemind);
    }

    /**
     * 设置回滚的友好提示时间
     */
    public void setRollbackRemindTime(long time) {
        writeLong(KEY_ROLLBACK_REMIND_TIME, time);
    }

    /**
     * 自动下载检查过程中有任一activity处于前台
     * @return true 前台，false 后台
     */
    public boolean isAnyActivityInTop() {
        TorbeNexLog.debug("PARA_OUC", "isAnyoneActivityInTop");
        // Returns on the first true entry found; HashMap order does not matter because only
        // whether any entry is true counts. An empty map yields false.
        for (Map.Entry<String, Boolean> entry : topActivities.entrySet()) {
            if (entry.getValue()) {
                TorbeNexLog.debug("PARA_OUC",
                    "isAnyoneActivityInTop activityName: " + entry.getKey());
                return true;
            }
        }
        return false;
    }

    /**
     * 设置可下载升级包
     *
     * @param switchReal ture 可下载升级包，false 不可下载升级包
     */
    public void setSilentSwitchReal(boolean switchReal) {
        writeBoolean(KEY_SILENT_SWITCH_REAL, switchReal);
    }

    /**
     * 冷开事件处理结果是否提前到达标识
     *
     * @return false 未提前到达，true提前到达
     */
    public boolean isWaitColdResultFlag() {
        return readBoolean(KEY_WAIT_COLD_RESULT_FLAG, false);
    }

    /**
     *设置 para状态码
     *
     * @param status
     */
    public void setStatusInfo(String status) {
        writeString(KEY_STATUS_INFO, status);
    }

    /**
     * MDM不区分升级通道
     * @return
     */
    public boolean isNightUpdate() {
        return readBoolean(KEY_NIGHT_UPDATE, false);
    }

    /**
     * 轮询周期
     * @param pollingCycle
     */
    public void setPollingCycle(int pollingCycle) {
        writeInt(KEY_PARA_POLLING_CYCLE, pollingCycle);
    }

    /**
     * get 打开可push通知提醒标识
     *
     * @return boolean remindChange ture 需要push通知
     */
    public boolean isPushRemind() {
        return readBoolean(KEY_PUSH_REMIND, false);
    }

    /**
     * 停车场景下轮询开始时间
     */
    public void setPollingCheckTime(long time) {
        writeLong(KEY_POLLING_CHECK_TIME, time);
    }

    /**
     * 获取可下载升级包
     *
     * @return boolean
     */
    public boolean isSilentSwitchReal() {
        // Defaults to true, so downloading counts as allowed until false is written.
        return readBoolean(KEY_SILENT_SWITCH_REAL, true);
    }

    /**
     * 设置上次提醒时间
     *
     * @param date
     */
    public void setRemindPollingTime(long date) {
        writeLong(KEY_REMIND_POLLING_TIME, date);
    }

    /**
     * 判断是否允许Push通知, 在上次通知后的6小时以内，不重复通知
     *
     * @param currentTime 当前时间
     * @return ture // 允许通知,false 不允许通知
     */
    public boolean isPushEnable(long currentTime) {
        // First condition: more than 21,600,000 ms (six hours) since the last local push. Example:
        // last push at T and currentTime T+7h gives 25,200,000 ms, which passes.
        boolean allowPushByLocalInterval =
            (currentTime - instance.getLastLocalPushTime()) > 21600000L;
        // Second condition: more than 300,000 ms (five minutes) since the last para check; a check
        // two minutes ago blocks the push even when the six-hour rule passes.
        boolean gapToLastCheckInterval =
            (currentTime - instance.getLastCheckTime()) > 300000L;
        TorbeNexLog.debug("PARA_OUC",
            "isPushEnable:" + currentTime + " last local:" + instance.getLastLocalPushTime() + " last check:"
                + instance.getLastCheckTime());
        // Both intervals must have passed; an unset time (-1) makes its difference larger than
        // currentTime, so that condition always holds.
        return allowPushByLocalInterval && gapToLastCheckInterval;
    }

    public void setNeedRetryCheck(boolean value) {
        writeBoolean(KEY_NEED_RETRY_CHECK, value);
    }

    /**
     * 获取息屏幕的触发条件
     *
     * @return String 息屏幕的触发条件
     */
    public String getScreenOffTrigger() {
        // Returns the string "0" when no trigger has been recorded.
        return readString(KEY_SCREEN_OFF_TRIGGER, "0");
    }

    /**
     * 记录灭屏时的下载状态
     *
     * @param value 灭屏时的下载状态
     */
    public void setScreenOffTrigger(String value) {
        writeString(KEY_SCREEN_OFF_TRIGGER, value);
    }

    /**
     * 如果本地已下载大包，下次开机是否提示用户升级
     *
     * @return false 不提示用户升级，true 提示用户升级
     */
    public boolean shouldRemindLauncher() {
        return readBoolean(KEY_SHOULD_REMIND_LAUNCHER, false);
    }

    /**
     * 设置如果本地已下载大包，下次开机是否提示用户升级
     *
     * @param shouldRemindLauncher true 提示用户升级，false 不提示用户升级
     */
    public void setShouldRemindLauncher(boolean shouldRemindLauncher) {
        writeBoolean(KEY_SHOULD_REMIND_LAUNCHER, shouldRemindLauncher);
    }

    /**
     * 获取开机动画上次查询时间
     */
    public long getAnimationLastRequestTime() {
        return readLong(KEY_ANIMATION_LAST_REQUEST_TIME, NO_VALUE_LONG);
    }

    /**
     * 获取上次开机动画校验时间
     */
    public long getAnimationLastVerifyTime() {
        return readLong(KEY_ANIMATION_LAST_VERIFY_TIME, NO_VALUE_LONG);
    }

    /**
     * 获取开机动画校验结果
     */
    public boolean isAnimationResourceVerifyResult() {
        // 默认校验结果为true
        return readBoolean(KEY_ANIMATION_RESOURCE_VERIFY_RESULT, true);
    }

    /**
     * 获取默认静默开关
     */
    public boolean readAutoDownloadSetting(@NonNull Context context) {
        // Demo builds enable auto download before the startup guide or any setting is checked.
        if (DemoVersionUtils.isDemoVersion()) {
            TorbeNexLog.debug("CON_OUC", "para readAutoDownloadSetting demoversion, return true");
            return true;
        }

        boolean isStartupGuideFinished = DeviceInfoUtils.isStartupGuideFinished(context);
        TorbeNexLog.debug("CON_OUC",
            "para readAutoDownloadSetting isStartupGuideFinished is " + isStartupGuideFinished);
        // Once the startup guide is done, the answer comes from ParaHelper.isSilentUpdateEnabled;
        // the silent switch stored in this class is not read here.
        if (isStartupGuideFinished) {
            return ParaHelper.isSilentUpdateEnabled();
        } else {
            TorbeNexLog.info("CON_OUC",
                "para readAutoDownloadSetting when startupGuide not finished, return false");
            return false;
        }
    }

    /**
     * 获取已提醒的次数
     *
     * @return int 已提醒的次数
     */
    public int getHadRemindTimes() {
        return readInt(KEY_HAD_REMIND_TIMES, 0);
    }

    /**
     * para版本特性
     */
    public String getParaVersion() {
        // Cars get the fixed "2.0" without reading system properties; other devices read
        // ro.config.para_updateCapacityVersion, with "NA" when it is absent.
        if (DeviceUtils.isCar()) {
            return CAR_PARA_VERSION;
        }
        return SystemPropertiesHelper.get("ro.config.para_updateCapacityVersion", "NA");
    }

    /**
     * 获取上次检测para更新的时间，单位长整型时间戳毫秒
     *
     * @return 时间戳
     */
    public long getLastCheckTime() {
        // -1 when no check was recorded; isPushEnable then treats the gap since the last check as
        // large enough.
        return readLong(KEY_LAST_CHECK_TIME, NO_VALUE_LONG);
    }
}
