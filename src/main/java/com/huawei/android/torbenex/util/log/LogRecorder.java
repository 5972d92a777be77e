package com.huawei.android.torbenex.util.log;

/**
 * Records key events (reboots and their reasons) in the file "log/torbenex_record.log" and in logcat.
 */
public class LogRecorder {
    public static void record(String msg) {
        TorbeNexLog.info("LogRecorder", msg);
        LogFileManager.append("torbenex_record.log", msg);
    }
}
