package com.huawei.android.torbenex.errormonitor;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.HiAnalyticsReporter2;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Reports a failing check once: after the first report, the same failure is not reported again until a check
 * succeeds and clears {@link BooleanTypeConfigEnum#CHECK_ERROR_MONITOR_FLAG}.
 */
public final class CheckErrorMonitor {
    /**
     * Error: the version query failed.
     */
    public static final int ERROR_VERSION_REQUEST = 4001;

    /**
     * Error: a file list failed.
     */
    public static final int ERROR_FILE_LIST = 4002;

    /**
     * Error: an enterprise request failed.
     */
    public static final int ERROR_ENTERPRISE_REQUEST = 4003;

    private static final String TAG = "CHECK_OUC";

    private CheckErrorMonitor() {
    }

    /**
     * Reports a failure unless one was reported since the last success.
     *
     * @param errorCode the ERROR_* code
     * @param url the request's address, may be null
     * @param httpCode the HTTP status, -1 when no answer came
     * @param detail what the answer held, may be null
     * @return true when the failure was reported
     */
    public static boolean reportOnce(int errorCode, String url, int httpCode, String detail) {
        if (BooleanTypeConfigEnum.CHECK_ERROR_MONITOR_FLAG.readValue()) {
            TorbeNexLog.info(TAG, "check error " + errorCode + " already reported");
            return false;
        }
        BooleanTypeConfigEnum.CHECK_ERROR_MONITOR_FLAG.writeValue(true);
        String message = errorCode + ";" + TorbeNexLog.maskUrls(String.valueOf(url)) + ";" + httpCode + ";"
            + (detail == null ? "" : detail);
        HiAnalyticsReporter2.reportError(TorbeNexApplication.getInstance(), message);
        TorbeNexLog.warn(TAG, "check error reported: " + message);
        return true;
    }
}
