package app.install.message;

/**
 * Class includes all constants for parcels and messages
 *
 */
public final class MessageCodes {
    /**
     * Message Code : Service Command Type
     */
    public static final short SERVICE_COMMAND_TYPE = 0x0107;

    /**
     * Protocol version
     */
    public static final byte PROTOCOL_VERSION = 1;

    /**
     * Header length
     */
    public static final byte HEADER_LENGTH = 7;

    /**
     * Message code : Device Info Type
     */
    public static final short DEVICE_INFO_TYPE = 0x2B51;

    /**
     * Payload Tag
     */
    public static final byte PAYLOAD_TAG = 0x2B;

    /**
     * Payload length flag
     */
    public static final byte PAYLOAD_FLAG = 0x51;

    /**
     * Message code : Config Type
     */
    public static final short CONFIG_TYPE = 0x2B6f;

    /**
     * Config flag
     */
    public static final byte CONFIG_FLAG = 0x6f;

    /**
     * Message code : Status Type
     */
    public static final short STATUS_TYPE = 0x2B70;

    /**
     * Status flag
     */
    public static final byte STATUS_FLAG = 0x70;

    /**
     * Retry limit
     */
    public static final byte RETRY_LIMIT = 0x09;

    /**
     * Message code : Connect Request
     */
    public static final short CONNECT_REQUEST = 0x0901;

    /**
     * Message code : Connect Response
     */
    public static final short CONNECT_RESPONSE = 0x0902;

    /**
     * Message code : Disconnect Request
     */
    public static final short DISCONNECT_REQUEST = 0x0903;

    /**
     * Message code : Disconnect Response
     */
    public static final short DISCONNECT_RESPONSE = 0x0904;

    /**
     * Message code : Pair Request
     */
    public static final short PAIR_REQUEST = 0x0905;

    /**
     * Message code : Pair Response
     */
    public static final short PAIR_RESPONSE = 0x0906;

    /**
     * Message code : Sync Request
     */
    public static final short SYNC_REQUEST = 0x0907;

    /**
     * Message code : Sync Response
     */
    public static final short SYNC_RESPONSE = 0x0908;

    /**
     * Message code: ACK
     */
    public static final short ACK_MESSAGE = 0x0909;

    /**
     * Message code : NACK
     */
    public static final short NACK_MESSAGE = 0x090A;

    private MessageCodes() {

    }
}
