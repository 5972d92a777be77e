package com.huawei.hianalytics.core.log;

/**
 * Where the analytics log goes; HiLog writes nothing until one is set.
 */
public interface LogAdapter {
    /**
     * Whether a level is logged.
     *
     * @param level an android.util.Log level
     * @return true when it is
     */
    boolean isLoggable(int level);

    /**
     * Logs a message.
     *
     * @param level the level
     * @param tag the tag
     * @param content the message
     */
    void println(int level, String tag, String content);

    /**
     * Logs a message with its error code.
     *
     * @param level the level
     * @param tag the tag
     * @param content the message
     * @param errorCode the error code (HiLog.ErrorCode)
     */
    void println(int level, String tag, String content, String errorCode);

    /**
     * Sets the level and the tag of the log.
     *
     * @param level the lowest level logged
     * @param tag the tag
     */
    void init(int level, String tag);
}
