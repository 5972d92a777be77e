package app.common.wear.api.util;

/**
 * The packets of the wear transport: one byte with the service id, then the data.
 */
public final class PacketUtil {
    private PacketUtil() {
    }

    /**
     * Makes the packet of a service's data.
     *
     * @param serviceId the service id
     * @param data the data, may be null
     * @return the packet
     */
    public static byte[] pack(byte serviceId, byte[] data) {
        int length = data == null ? 0 : data.length;
        byte[] packet = new byte[length + 1];
        packet[0] = serviceId;
        if (length > 0) {
            System.arraycopy(data, 0, packet, 1, length);
        }
        return packet;
    }

    /**
     * The data of a packet, without its service id.
     *
     * @param packet the packet
     * @return its data, empty when the packet holds none
     */
    public static byte[] unpack(byte[] packet) {
        if (packet == null || packet.length <= 1) {
            return DataConstants.EMPTY_DATA;
        }
        byte[] data = new byte[packet.length - 1];
        System.arraycopy(packet, 1, data, 0, data.length);
        return data;
    }
}
