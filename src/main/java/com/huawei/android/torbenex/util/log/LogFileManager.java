package com.huawei.android.torbenex.util.log;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the app's event log in the file "log/torbenex_events.log" of the app's files folder (and in logcat).
 */
public class LogFileManager {
    private static final String TAG = "LogFileManager";

    private static final long MAX_SIZE = 512 * 1024;

    /**
     * Appends an event line to the log file.
     *
     * @param msg the event
     */
    public static void log(String msg) {
        log(msg, false);
    }

    /**
     * Appends an event line to the log file.
     *
     * @param msg the event
     * @param isVerbose true to also write the line to logcat at info level
     */
    public static void log(String msg, boolean isVerbose) {
        if (isVerbose) {
            TorbeNexLog.info(TAG, msg);
        }
        append("torbenex_events.log", msg);
    }

    /**
     * Records a change of a setting.
     *
     * @param msg what changed
     */
    public static void change(String msg) {
        log("[change]" + msg);
    }

    static synchronized void append(String name, String msg) {
        Context context = TorbeNexApplication.getInstance();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "log");
        File file = new File(dir, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
        try (FileWriter writer = new FileWriter(file, file.length() < MAX_SIZE)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            TorbeNexLog.error(TAG, "write log failed", e);
        }
    }
}
