/*
 * Maps short message codes to ProtoParcel subclasses so that an incoming code can become an empty
 * parcel of the right type. A static initializer fills the table once when the class loads, and
 * the three lookup methods only read it. They return the registered class, a presence flag, or a
 * fresh instance built through the class's no-argument constructor.
 */
package app.install.message;

import accessory.ota.protocol.BufferParcel;
import accessory.ota.protocol.ConfigParcel;
import accessory.ota.protocol.DeviceInfoParcel;
import accessory.ota.protocol.DeviceStatusMessage;
import accessory.ota.protocol.ByteValueMessage;
import accessory.ota.protocol.ErrorCodeMessage;
import accessory.ota.protocol.ErrorParcel;
import accessory.ota.protocol.FileInfoParcel;
import accessory.ota.protocol.OtaStatusParcel;
import accessory.ota.protocol.PackageInfoParcel;
import accessory.ota.protocol.SilenceSetResultMessage;
import accessory.ota.protocol.SilenceSwitchMessage;
import accessory.ota.protocol.TimeoutConfigParcel;
import accessory.ota.protocol.VoiceDataPackageMessage;

import com.huawei.accessory.model.install.messageparcel.protocol.ProtoParcel;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MessageCode Registry
 *
 */
public final class MessageRegistry {
    /**
     * ConcurrentHashMap rejects null keys, so passing a null Short to the lookups below throws
     * NullPointerException. An unknown code yields null instead.
     */
    private static Map<Short, Class<? extends ProtoParcel>>
        MESSAGE_TYPES = new ConcurrentHashMap<>();

    private MessageRegistry() {

    }

    static {
        // Each code maps to one class; put replaces any earlier value, so a repeated code would
        // keep only its last entry.
        MESSAGE_TYPES.put(MessageCodes.SERVICE_COMMAND_TYPE, DeviceInfoParcel.class);
        MESSAGE_TYPES.put(MessageCodes.CONNECT_REQUEST, DeviceStatusMessage.class);
        MESSAGE_TYPES.put(MessageCodes.CONNECT_RESPONSE, TimeoutConfigParcel.class);
        MESSAGE_TYPES.put(MessageCodes.DISCONNECT_REQUEST, FileInfoParcel.class);
        MESSAGE_TYPES.put(MessageCodes.DISCONNECT_RESPONSE, BufferParcel.class);
        MESSAGE_TYPES.put(MessageCodes.PAIR_REQUEST, ConfigParcel.class);
        MESSAGE_TYPES.put(MessageCodes.PAIR_RESPONSE, PackageInfoParcel.class);
        MESSAGE_TYPES.put(MessageCodes.SYNC_REQUEST, ErrorCodeMessage.class);
        MESSAGE_TYPES.put(MessageCodes.SYNC_RESPONSE, ErrorParcel.class);
        MESSAGE_TYPES.put(MessageCodes.ACK_MESSAGE, ByteValueMessage.class);
        MESSAGE_TYPES.put(MessageCodes.NACK_MESSAGE, OtaStatusParcel.class);
        MESSAGE_TYPES.put(MessageCodes.DEVICE_INFO_TYPE, VoiceDataPackageMessage.class);
        MESSAGE_TYPES.put(MessageCodes.CONFIG_TYPE, SilenceSetResultMessage.class);
        MESSAGE_TYPES.put(MessageCodes.STATUS_TYPE, SilenceSwitchMessage.class);

    }

    /**
     * get message class
     *
     * @param messageCode request code
     * @return registered message class, or null
     */
    public static Class<? extends ProtoParcel> getMessageClass(Short messageCode) {
        return MESSAGE_TYPES.get(messageCode);
    }

    /**
     * check register
     *
     * @param messageCode request code
     * @return check result
     */
    public static boolean isRegistered(short messageCode) {
        // The primitive argument is autoboxed to Short and so matches the stored keys. For
        // example, isRegistered(MessageCodes.ACK_MESSAGE) finds ByteValueMessage.class and returns
        // true.
        Class<? extends ProtoParcel> type = MESSAGE_TYPES.get(messageCode);
        return type != null;
    }

    /**
     * create message
     *
     * @param messageCode request code
     * @return create result
     */
    public static Optional<? extends ProtoParcel> createMessage(Short messageCode) {
        try {
            // An unknown code leaves type null and falls through to Optional.empty(), the same
            // result a failed instantiation gives.
            Class<? extends ProtoParcel> type = MESSAGE_TYPES.get(messageCode);
            if (type != null) {
                Optional.of(type.newInstance());
                // Class.newInstance needs an accessible no-argument constructor. A parcel class
                // without one raises one of the caught exceptions, and the caller gets an empty
                // Optional.
                return Optional.of(type.newInstance());
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // Failures are only logged at debug level, so callers cannot tell an unregistered code
            // from a construction failure.
            TorbeNexLog.debug("TAG", e.getLocalizedMessage());
        }
        return Optional.empty();
    }
}
