package app.install.message;

/**
 * Constants class for parcels.
 *
 */
public final class ParcelConstants {
    /**
     * utf-8
     */
    public static final String UTF8_NAME = "UTF-8";

    /**
     * us-ascii
     */
    public static final String US_ASCII_NAME = "US-ASCII";

    /**
     * byte is null
     */
    public static final byte NULL_FLAG = 0;

    /**
     * transfer timeout
     */
    public static final int TIMEOUT_MS = 100 * 1000;

    /**
     * byte mask
     */
    public static final int BYTE_MASK = 0xff;

    /**
     * version
     */
    public static final byte VERSION = 1;

    /**
     * default flag
     */
    public static final int DEFAULT_FLAG = 1;

    private ParcelConstants() {

    }
}
