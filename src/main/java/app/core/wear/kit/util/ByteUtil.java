package app.core.wear.kit.util;

/**
 * Byte helpers of the wear kit.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    /**
     * The number that the bytes hold, most significant byte first.
     *
     * @param bytes the bytes, at most 8
     * @return the number, 0 for none
     */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                value = (value << 8) | (b & 0xFF);
            }
        }
        return value;
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
