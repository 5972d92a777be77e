package com.huawei.hms.dupdateengine.common.util;

import android.database.Cursor;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;

/**
 * Closing and reading streams without checked exceptions.
 */
public class StreamUtils {
    private static final String TAG = "D_UPDATE_ENGINE_StreamUtils";

    private StreamUtils() {
    }

    /**
     * Closes a stream, reader, session or database; a failure is only logged.
     *
     * @param closeable what to close, may be null
     * @param message where it is closed, for the log
     */
    public static void closeStream(Closeable closeable, String message) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e(TAG, message + ": " + e.getMessage());
        }
    }

    /**
     * Closes a cursor.
     *
     * @param cursor the cursor, may be null
     * @param message where it is closed, for the log
     */
    public static void closeCursor(Cursor cursor, String message) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Reads the next line.
     *
     * @param reader the reader
     * @return the line, or null at the end or on a read error
     */
    public static String readLineFromBuffer(BufferedReader reader) {
        try {
            return reader.readLine();
        } catch (IOException e) {
            Log.e(TAG, "readLineFromBuffer: " + e.getMessage());
            return null;
        }
    }
}
