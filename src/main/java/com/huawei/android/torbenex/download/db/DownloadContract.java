package com.huawei.android.torbenex.download.db;

/**
 * The status codes of a download row ({@code status} column) and their classes.
 */
public class DownloadContract {
    /**
     * The download service is fetching the file.
     */
    public static final int STATUS_RUNNING = 192;

    /**
     * The app paused the download (control column 1); it goes on when the control is 0 again.
     */
    public static final int STATUS_PAUSED_BY_APP = 193;

    /**
     * The file is fetched.
     */
    public static final int STATUS_SUCCESS = 200;

    /**
     * The server answered with a code that the service does not handle.
     */
    public static final int STATUS_UNHANDLED_HTTP_CODE = 494;

    /**
     * The transfer broke off (a temporary failure: the row may be fetched again).
     */
    public static final int STATUS_HTTP_DATA_ERROR = 495;

    /**
     * The file could not be written.
     */
    public static final int STATUS_FILE_ERROR = 492;

    /**
     * Whether the status is a success.
     *
     * @param status the status
     * @return true for 2xx
     */
    public static boolean isSuccessStatus(int status) {
        return status >= 200 && status < 300;
    }

    /**
     * Whether the status is a failure.
     *
     * @param status the status
     * @return true for 4xx and 5xx
     */
    public static boolean isErrorStatus(int status) {
        return status >= 400 && status < 600;
    }
}
