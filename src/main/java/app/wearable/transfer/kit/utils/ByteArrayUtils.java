package app.wearable.transfer.kit.utils;

/**
 * Byte array helpers of the wear kit.
 */
public final class ByteArrayUtils {
    private ByteArrayUtils() {
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }
}
