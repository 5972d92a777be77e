/*
 * Copies an input stream to an output stream in 4096-byte chunks, optionally capped by a total
 * byte count. copyStream is the uncapped form; neither method closes or flushes either stream.
 */
package com.huawei.android.torbenex.adapter;

import com.huawei.android.torbenex.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具类
 */
public class StreamUtil {
    private static final int END_OF_STREAM = -1;

    /**
     * A limit of 0 disables the cap, so no limit value can restrict a copy to zero bytes.
     */
    private static final long NO_LIMIT = 0L;

    private static final int BUFFER_SIZE = 4096;

    private StreamUtil() {
    }

    /**
     * @return <p>
     * true: 拷贝成功 false: 拷贝失败 </p>
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        return copyStreamWithLimit(is, os, NO_LIMIT);
    }

    /**
     * @return <p>
     * true: 拷贝成功 false: 拷贝失败 </p>
     */
    public static boolean copyStreamWithLimit(InputStream is, OutputStream os, long limit) {
        if (is == null || os == null) {
            return false;
        }

        byte[] buffer = new byte[BUFFER_SIZE];
        long totalCount = 0L;
        try {
            while (true) {
                int count = is.read(buffer);
                if (count == END_OF_STREAM) {
                    return true;
                }
                totalCount += count;
                // The cap is checked before writing, so the chunk that crosses it is dropped but
                // earlier chunks stay written. Example: limit 10000 writes 4096 and 4096, then a
                // third full read brings the total to 12288 and returns false with 8192 bytes
                // already out. A total exactly equal to the limit passes.
                if (limit != NO_LIMIT && totalCount > limit) {
                    Logger.debug("TorbeNex", totalCount + " oversize " + limit);
                    return false;
                }
                os.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Logger.error("TorbeNex", "copyData IOException");
            return false;
        }
    }
}
