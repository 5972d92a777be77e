package com.huawei.android.torbenex.downloadcommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.android.torbenex.download.db.DownloadContract;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The network of the downloads, and the fetch of a file that both download engines run.
 */
public final class DownloadUtils {
    /**
     * No network.
     */
    public static final int NETWORK_NONE = 0;

    /**
     * Mobile data.
     */
    public static final int NETWORK_MOBILE = 1;

    /**
     * WLAN.
     */
    public static final int NETWORK_WIFI = 3;

    private static final int BUFFER_SIZE = 16 * 1024;

    private static final long PROGRESS_STEP = 64 * 1024;

    private static final int TIMEOUT_MILLIS = 30000;

    private DownloadUtils() {
    }

    /**
     * Hears the progress of a fetch.
     */
    public interface Progress {
        /**
         * The fetch has gone on.
         *
         * @param done bytes in the file
         * @param total size of the file, -1 when unknown
         * @return false to stop the fetch (it can go on later)
         */
        boolean onProgress(long done, long total);
    }

    /**
     * The network that a download would use.
     *
     * @param context the context
     * @return {@link #NETWORK_WIFI}, {@link #NETWORK_MOBILE} or {@link #NETWORK_NONE}
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * Fetches a URL into a file; a part already in the file is asked for again with a Range header.
     *
     * @param url the URL
     * @param target the file
     * @param progress hears the progress every 64 KB and at the end
     * @return a status of {@link DownloadContract}: 200, 193 when the listener stopped it, the HTTP error code,
     *     494, 495 or 492
     */
    public static int fetch(String url, File target, Progress progress) {
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                return DownloadContract.STATUS_FILE_ERROR;
            }
            long have = target.isFile() ? target.length() : 0L;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (have > 0 && code == 416) {
                progress.onProgress(have, have);
                return DownloadContract.STATUS_SUCCESS;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0L;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                return DownloadContract.isErrorStatus(code) ? code : DownloadContract.STATUS_UNHANDLED_HTTP_CODE;
            }
            long length = connection.getContentLengthLong();
            input = connection.getInputStream();
            output = new FileOutputStream(target, have > 0);
            return copy(input, output, have, length < 0 ? -1L : have + length, progress);
        } catch (IOException | IllegalArgumentException e) {
            TorbeNexLog.error("DownloadUtils", "fetch failed: " + e.getMessage());
            return DownloadContract.STATUS_HTTP_DATA_ERROR;
        } finally {
            StreamUtils.closeStream(output, "fetch");
            StreamUtils.closeStream(input, "fetch");
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static int copy(InputStream input, OutputStream output, long have, long total, Progress progress)
            throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long done = have;
        long reported = have;
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            done += read;
            if (done - reported >= PROGRESS_STEP) {
                reported = done;
                if (!progress.onProgress(done, total)) {
                    return DownloadContract.STATUS_PAUSED_BY_APP;
                }
            }
        }
        if (total >= 0 && done != total) {
            return DownloadContract.STATUS_HTTP_DATA_ERROR;
        }
        progress.onProgress(done, done);
        return DownloadContract.STATUS_SUCCESS;
    }
}
