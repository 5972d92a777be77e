package com.huawei.torbenex.psi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.psi.PsiAlarmManager;
import com.huawei.android.torbenex.util.PkiManager;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdateengine.config.PresetConfig;

/**
 * The PSI (device activation) report's state: the first day's report and its retries, and the cached position info
 * that a report sends. Part hms writes the report itself; here are the members that the PSI schedulers call.
 */
public final class PsiManager {
    private static final String KEY_POS_INFO = "psi_pos_info";

    private static final String KEY_FIRST_DAY_RETRY_INDEX = "psi_first_day_retry_index";

    private static final long MINUTE_MILLIS = 60 * 1000L;

    private static final PsiManager INSTANCE = new PsiManager();

    private PsiManager() {
    }

    public static PsiManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences settings() {
        return TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Drops the cached position info, so that the next report reads it again.
     */
    public void resetPosInfo() {
        settings().edit().remove(KEY_POS_INFO).apply();
    }

    /**
     * Whether the first day's report is still due: the device's first day has not passed and no report has
     * succeeded yet.
     *
     * @return true then
     */
    public boolean isFirstReport() {
        return PsiAlarmManager.isWithinTimeScope(PsiAlarmManager.ONE_DAY_MILLIS)
            && !TorbeNexApplication.getConfig().isLastPsiReportSuccess();
    }

    /**
     * Whether the device has the PKI certificate chain that a signed report sends.
     *
     * @return true then
     */
    public boolean isPkiSupported() {
        return PkiManager.getInstance().isPkiInfoReady();
    }

    /**
     * The delay before the next retry of the first day's report: the minutes of the PSI retry times
     * ({@link PresetConfig#getPsiReportRetryTimeArray()}) one after another, the last one repeating.
     *
     * @return milliseconds
     */
    public long getFirstDayNextRetryTime() {
        String[] minutes = PresetConfig.getPsiReportRetryTimeArray().split(",");
        int index = settings().getInt(KEY_FIRST_DAY_RETRY_INDEX, 0);
        settings().edit().putInt(KEY_FIRST_DAY_RETRY_INDEX, index + 1).apply();
        String value = minutes[Math.min(index, minutes.length - 1)].trim();
        try {
            return TextUtils.isEmpty(value) ? MINUTE_MILLIS : Long.parseLong(value) * MINUTE_MILLIS;
        } catch (NumberFormatException e) {
            return MINUTE_MILLIS;
        }
    }
}
