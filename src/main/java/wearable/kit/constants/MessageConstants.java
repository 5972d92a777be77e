package wearable.kit.constants;

/**
 * Constants of the wear kit's messages.
 */
public final class MessageConstants {
    /**
     * The empty reply.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    private MessageConstants() {
    }
}
