/*
 * Serializes an outgoing parcel that carries a raw data block after the base fields. Callers set a
 * type byte and a ByteBuffer, then writeTo emits the base content, the type byte and the buffer
 * bytes. computeSerializedSize must agree with writeTo, and mergeFrom reads nothing into this
 * parcel.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.MessageParcel;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BufferParcel extends MessageParcel {
    private byte bufferType;
    private ByteBuffer buffer;

    @Override
    protected int computeSerializedSize() {
        int b = super.computeSerializedSize();
        if (this.buffer == null) {
            return b;
        }
        // Counts the whole backing array, not just the bytes from position to limit, plus the
        // raw-byte size for the type; for example, a 512-byte array adds 512 plus that size.
        return b + this.buffer.array().length + OutputByteBufferNano.computeRawByteSize();
    }

    @Override
    public void writeTo(OutputByteBufferNano outputByteBufferNano) throws IOException {
        super.writeTo(outputByteBufferNano);
        if (this.buffer != null) {
            outputByteBufferNano.writeRawByte(this.bufferType);
            outputByteBufferNano.writeRawBuffer(this.buffer);
            ((Buffer) this.buffer).clear();
        }
    }

    public void setBuffer(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    public void setBufferType(byte b) {
        this.bufferType = b;
    }

    @Override
    public MessageParcel mergeFrom(InputByteBufferNano inputByteBufferNano) {
        return this;
    }
}
