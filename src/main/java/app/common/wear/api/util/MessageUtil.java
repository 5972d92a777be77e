package app.common.wear.api.util;

import android.os.Bundle;
import android.os.Message;

/**
 * Reads the messages that the Health app's transport hands to a registered message listener: the packet is the
 * byte array under {@link #KEY_DATA} in the message's data.
 */
public final class MessageUtil {
    /**
     * The key of the packet in a message's data.
     */
    public static final String KEY_DATA = "data";

    private MessageUtil() {
    }

    /**
     * The packet of a message.
     *
     * @param msg the message
     * @return its packet, empty when it holds none
     */
    public static byte[] getBytes(Message msg) {
        Bundle data = msg == null ? null : msg.peekData();
        byte[] bytes = data == null ? null : data.getByteArray(KEY_DATA);
        return bytes == null ? DataConstants.EMPTY_DATA : bytes;
    }

    /**
     * The service id of a message: the first byte of its packet.
     *
     * @param msg the message
     * @return the service id, 0 for an empty message
     */
    public static byte getServiceId(Message msg) {
        byte[] bytes = getBytes(msg);
        return bytes.length == 0 ? 0 : bytes[0];
    }
}
