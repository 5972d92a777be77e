package app.common.wear.api.util;

import wearable.kit.constants.MessageConstants;

/**
 * Constants of the wear kit's data.
 */
public final class DataConstants {
    /**
     * Empty data.
     */
    public static final byte[] EMPTY_DATA = MessageConstants.EMPTY_BYTES;

    private DataConstants() {
    }
}
