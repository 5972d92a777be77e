package com.huawei.hianalytics.framework.data;

import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

/**
 * The work key of an encrypted report: a new random key for each report, which goes to the collector sealed with
 * the collector's public key. The app knows no collector key, so there is no sealed key: an encrypted report is
 * then not sent and its events stay stored (ReportProcessor).
 */
public final class WorkKeyHandler {
    private static final WorkKeyHandler HANDLER = new WorkKeyHandler();

    private volatile String workKey;

    private WorkKeyHandler() {
    }

    public static WorkKeyHandler getHandler() {
        return HANDLER;
    }

    /**
     * Makes a new work key for a report.
     *
     * @param tag the reporting service
     * @param type the report type
     */
    public void refreshKey(String tag, String type) {
        workKey = EncryptUtil.generateSecureRandomStr(16);
    }

    /**
     * The work key sealed for the collector.
     *
     * @return null: no collector key is known
     */
    public String getEncrypted() {
        return null;
    }

    /**
     * The work key.
     *
     * @return the key, hexadecimal; null before the first report
     */
    public String getWorkKey() {
        return workKey;
    }
}
