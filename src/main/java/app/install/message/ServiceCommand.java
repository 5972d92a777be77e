package app.install.message;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.ProtoParcel;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;

/**
 * Defines a service command content which will contain command ID and parameter.
 *
 */
public class ServiceCommand extends ProtoParcel {
    private static final String LOG_PREFIX = "ins:ServiceCommand:";

    private static final byte RESULT_CODE_FIELD_NUMBER = 127;

    private static final byte FIELD_TYPE_FLAG = 8;

    private static final int BYTE_MASK = 0xFF;

    private short commandId;

    private ProtoParcel parameter;

    private int resultCode = 0;

    /**
     * Prohibit to instantiate this object with default constructors.
     */
    private ServiceCommand() {
        this((short) 0, null);
    }

    private ServiceCommand(short commandId, ProtoParcel parameter) {
        this.commandId = commandId;
        this.parameter = parameter;
    }

    /**
     * Constructs an instance with given parameters.
     *
     * @param commandId The ID of the command sent by the client at each time.
     */
    public ServiceCommand(short commandId) {
        this(commandId, MessageRegistry.createMessage(commandId)
            .get());
    }

    /**
     * Parse bytes to command.
     *
     * @param data Given binary data to be parsed.
     * @return ServiceCommand instance.
     */
    public static ServiceCommand parseFrom(byte[] data) {
        return ProtoParcel.mergeFrom(new ServiceCommand(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize() + Short.BYTES;
        if (resultCode != 0) {
            size += OutputByteBufferNano.computeInt32Size();
        } else {
            if (parameter != null) {
                size += OutputByteBufferNano.computeParcelSize(parameter);
            } else {
                TorbeNexLog.debug("A_OUC",
                    LOG_PREFIX + "computeSerializedSize:resultCode=" + resultCode + ", parameter=null");
            }
        }
        return size;
    }

    @Override
    public ProtoParcel mergeFrom(InputByteBufferNano input) throws IOException {
        commandId = input.readShort();
        if (MessageRegistry.isRegistered(commandId)) {
            if (parameter == null) {
                parameter = (ProtoParcel) MessageRegistry.createMessage(commandId).get();
            }
            input.readParcel(parameter);
        }
        return this;
    }

    @Override
    public void writeTo(OutputByteBufferNano output) throws IOException {
        super.writeTo(output);
        output.writeShort(commandId);
        if (resultCode != 0) {
            output.writeInt32(RESULT_CODE_FIELD_NUMBER, resultCode);
        } else {
            if (parameter != null) {
                output.writeParcel(parameter);
            } else {
                TorbeNexLog.debug("A_OUC", LOG_PREFIX + "writeTo:resultCode=" + resultCode + ", parameter=null");
            }
        }
    }

    /**
     * Get command ID from the command.
     *
     * @return The command ID.
     */
    public short getCommandId() {
        return commandId;
    }

    /**
     * Get command parameter.
     *
     * @param <T> expected type of the parameter
     * @return the command parameter
     */
    @SuppressWarnings("unchecked")
    public <T extends ProtoParcel> T getParameter() {
        return (T) parameter;
    }

    /**
     * Get result code of the command.
     *
     * @return return result code.
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Get command type.
     *
     * @return return command type.
     */
    public byte getCommandType() {
        return (byte) ((commandId >> 8) & BYTE_MASK);
    }

    /**
     * Set result code.
     *
     * @param resultCode result code to set
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
