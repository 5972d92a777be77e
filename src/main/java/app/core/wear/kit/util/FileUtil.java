package app.core.wear.kit.util;

import wearable.kit.constants.MessageConstants;

import com.huawei.android.torbenex.util.OucFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * File helpers of the wear kit.
 */
public final class FileUtil {
    /**
     * Empty data.
     */
    public static final byte[] CODE_ZERO = MessageConstants.EMPTY_BYTES;

    private static final String TAG = "FileUtil";

    private static final int BUFFER_SIZE = 4096;

    private FileUtil() {
    }

    /**
     * The SHA-256 of a file, in lower-case hex.
     *
     * @param path the file
     * @param maxSize the largest file that is read
     * @return the hex digest, empty when the file can't be read or is larger than maxSize
     */
    public static String calcSha256(String path, long maxSize) {
        File file = new File(path);
        return !file.isFile() || file.length() > maxSize ? "" : OucFileUtils.computeSha256(path);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.warn(TAG, "close failed");
            }
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists() && !file.delete()) {
            Logger.warn(TAG, "delete failed");
        }
    }

    /**
     * Whether a file name or path stays where it is put: not empty, and no ".." part.
     *
     * @param name the name or path
     * @return true when it is safe
     */
    public static boolean isSafeName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a stream to its end.
     *
     * @param stream the stream
     * @return what it held, as far as it could be read
     */
    public static byte[] readAllBytes(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.warn(TAG, "readAllBytes failed");
        } finally {
            closeQuietly(stream);
        }
        return out.toByteArray();
    }

    /**
     * Writes bytes into a file at an offset.
     *
     * @param data the bytes
     * @param file the file, made when missing
     * @param offset where they go
     * @return true when written
     */
    public static boolean writeBytes(byte[] data, File file, long offset) {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(offset);
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.warn(TAG, "writeBytes failed");
            return false;
        }
    }
}
