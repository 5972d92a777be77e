/*
 * Serializes a single byte, set through setValue, after the base-class fields; the computed size
 * adds one byte field to the base size, matching the single writeByte call.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.ParcelMessage;

import java.io.IOException;

public class ByteValueMessage extends ParcelMessage {
    private static final byte VALUE_TAG = (byte) 1;
    private byte value;

    @Override
    protected int computeSerializedSize() {
        return super.computeSerializedSize() + OutputByteBufferNano.computeByteSize();
    }

    @Override
    public void writeTo(OutputByteBufferNano output) throws IOException {
        super.writeTo(output);
        // Written under tag 1; the value is 0 if setValue was never called, since byte fields
        // default to zero.
        output.writeByte(1, this.value);
    }

    public void setValue(byte value) {
        this.value = value;
    }

    @Override
    public ParcelMessage mergeFrom(InputByteBufferNano input) {
        return this;
    }
}
