/*
 * Builds an outgoing request and parses its reply. On the way out, writeTo emits the base fields,
 * an optional payload under tag 1, the short under tag 2 and the byte under tag 3. Only when both
 * extra buffers are set does it also emit tags 7, 8 and 6. computeSerializedSize applies the same
 * conditions, so the size agrees with what is written. On the way in, mergeFrom keeps only the
 * battery threshold from tag 4 and the error code from tag 127, which the two getters and toString
 * expose.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.ParcelMessage;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class DeviceStatusMessage extends ParcelMessage {
    private static final byte DEFAULT_BATTERY_THRESHOLD = (byte) 30;
    private static final String LOG_PREFIX = "ins:MesParcel0901:";
    private static final byte HEADER_TAG = (byte) 3;
    private static final byte PAYLOAD_TAG = (byte) 1;
    private static final byte SHORT_VALUE_TAG = (byte) 2;
    private static final byte BYTE_VALUE_TAG = (byte) 3;
    private static final byte BATTERY_THRESHOLD_TAG = (byte) 4;
    private static final byte EXTRA_TAG = (byte) 5;
    private static final byte AUX_TAG = (byte) 6;
    private static final byte SECOND_PAYLOAD_TAG = (byte) 7;
    private static final byte STATUS_CODE_TAG = (byte) 8;
    private static final byte ERROR_TAG = (byte) 127;
    private short shortValue;
    private byte byteValue;
    private ByteBuffer payload;
    private ByteBuffer dataBuffer;
    private ByteBuffer extraBuffer;
    /**
     * Starts at 30, so getBatteryThreshold returns 30 when the reply has no tag 4.
     */
    private byte batteryThreshold = DEFAULT_BATTERY_THRESHOLD;
    private int errorCode;

    @Override
    protected int computeSerializedSize() {
        int size = (super.computeSerializedSize() + OutputByteBufferNano.computeShortSize()) + OutputByteBufferNano.computeByteSize();
        if (this.payload != null) {
            size += OutputByteBufferNano.computeBytesSize(this.payload);
        }
        // The buffer pair counts only when both buffers are set, plus one byte field for the
        // marker written under tag 6.
        if (!(this.dataBuffer == null || this.extraBuffer == null)) {
            size = ((size + OutputByteBufferNano.computeBytesSize(this.extraBuffer)) + OutputByteBufferNano.computeBytesSize(this.dataBuffer)) + OutputByteBufferNano.computeByteSize();
        }
        return size;
    }

    @Override
    public ParcelMessage mergeFrom(InputByteBufferNano input) throws IOException {
        // Reads tags until a zero tag; any other unhandled tag is consumed with skipField, so the
        // next read starts at the following tag.
        while (true) {
            byte tag = input.readTag();
            if (tag == (byte) 0) {
                break;
            }
            switch (tag) {
                case (byte) 4:
                    this.batteryThreshold = input.readByte();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel0901:BATTERY_THRESHOLD_TAG:" + this.batteryThreshold);
                    break;
                case Byte.MAX_VALUE:
                    // Tag 127 (Byte.MAX_VALUE) holds an int, unlike the byte read for tag 4.
                    this.errorCode = input.readInt();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel0901:STATUS_CODE_TAG:" + this.errorCode);
                    break;
                default:
                    input.skipField();
                    break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(OutputByteBufferNano output) throws IOException {
        super.writeTo(output);
        if (this.payload != null) {
            output.writeBytes(1, this.payload);
        }
        output.writeShort((byte) 2, this.shortValue);
        output.writeByte(3, this.byteValue);
        // If only one buffer is set, neither is written, which keeps the output in line with the
        // size computed above.
        if (!(this.dataBuffer == null || this.extraBuffer == null)) {
            output.writeBytes(7, this.dataBuffer);
            output.writeBytes(8, this.extraBuffer);
            output.writeByte(6, (byte) 3);
        }
    }

    public byte getBatteryThreshold() {
        return this.batteryThreshold;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setShortValue(short shortValue) {
        this.shortValue = shortValue;
    }

    public void setByteValue(byte byteValue) {
        this.byteValue = byteValue;
    }

    /**
     * Each of these setters wraps the array with ByteBuffer.wrap, which shares it, so changes made
     * to the array before writeTo show up in the output.
     */
    public void setPayload(byte[] payload) {
        this.payload = ByteBuffer.wrap(payload);
    }

    public void setDataBuffer(byte[] dataBuffer) {
        this.dataBuffer = ByteBuffer.wrap(dataBuffer);
    }

    public void setExtraBuffer(byte[] extraBuffer) {
        this.extraBuffer = ByteBuffer.wrap(extraBuffer);
    }

    @Override
    public String toString() {
        return new StringBuffer().append("{errorCode:").append(this.errorCode).append("},").append("{batteryThreshold:").append(this.batteryThreshold).append("},").toString();
    }
}
