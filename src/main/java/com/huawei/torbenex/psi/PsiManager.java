package com.huawei.torbenex.psi;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.KeyStoreUtil;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.config.PresetConfig;

/**
 * The app's side of the PSI (device sales information) report: whether the first report is still to come, the
 * retries of the first day and the device's position for the next report.
 */
public class PsiManager {
    private static final String TAG = "PSI_OUC";

    private static final long ONE_MINUTE_MILLIS = 60 * 1000L;

    private static final PsiManager INSTANCE = new PsiManager();

    private PsiManager() {
    }

    public static PsiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the first PSI report is still to be made.
     *
     * @return true until the first report is set up (UpdateSettingsStore.setPsiFirstReportFlag)
     */
    public boolean isFirstReport() {
        return !TorbeNexApplication.getConfig().getPsiFirstReportFlag();
    }

    /**
     * Whether the device has the key store of the device certificate that a PSI report carries.
     *
     * @return true if supported
     */
    public boolean isPkiSupported() {
        return KeyStoreUtil.isPkiSupported();
    }

    /**
     * The wait before the next retry of the first day's report: the next entry of the preset retry minutes
     * (PresetConfig.getPsiReportRetryTimeArray), the last one once they are used up; a minute when the entry is
     * no number.
     *
     * @return the wait in milliseconds
     */
    public long getFirstDayNextRetryTime() {
        UpdateSettingsStore config = TorbeNexApplication.getConfig();
        String[] minutes = PresetConfig.getPsiReportRetryTimeArray().split(",");
        int index = Math.min(config.getPsiRetryTimeIndex(), minutes.length - 1);
        config.setPsiRetryTimeIndex(index + 1);
        try {
            return Long.parseLong(minutes[index].trim()) * ONE_MINUTE_MILLIS;
        } catch (NumberFormatException e) {
            TorbeNexLog.error(TAG, "getFirstDayNextRetryTime: no number at " + index);
            return ONE_MINUTE_MILLIS;
        }
    }

    /**
     * Forgets the device's position, so that the next report reads it again.
     */
    public void resetPosInfo() {
        PsiInfo.resetPosInfo();
    }
}
