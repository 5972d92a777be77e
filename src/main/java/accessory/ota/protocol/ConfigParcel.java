/*
 * Decodes a configuration reply made of tagged fields into an id, a value, a flag byte and a
 * limit, which callers read through getters. mergeFrom loops over tags until a zero tag and skips
 * unknown tags, so added fields do not break parsing. Serialization writes only the base parcel
 * content.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.MessageParcel;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;

import java.io.IOException;

public class ConfigParcel extends MessageParcel {
    private static final byte TAG_1 = 1;
    private static final byte TAG_2 = 2;
    private static final byte TAG_3 = 3;
    private static final byte TAG_4 = 4;

    private int configId;

    private int configValue;
    private byte configByte = 0;

    /**
     * Stays 85 when the reply carries no tag 3.
     */
    private int configLimit = 85;

    @Override
    protected int computeSerializedSize() {
        return super.computeSerializedSize();
    }

    @Override
    public MessageParcel mergeFrom(InputByteBufferNano inputByteBufferNano) throws IOException {
        while (true) {
            byte o = inputByteBufferNano.readTag();
            // Tag 0 ends the field list. Fields seen earlier keep their values, absent ones keep
            // their defaults, and a repeated tag keeps the last value.
            if (o == 0) {
                return this;
            }
            if (o == 1) {
                this.configId = inputByteBufferNano.readInt();
            } else if (o != 2) {
                if (o != 3) {
                    if (o != 4) {
                        inputByteBufferNano.skipField();
                    } else {
                        this.configByte = inputByteBufferNano.readByte();
                    }
                } else {
                    // Masking to 0..255 makes a wire byte of 0xC8 give 200 rather than -56.
                    this.configLimit = inputByteBufferNano.readByte() & 255;
                }
            } else {
                this.configValue = inputByteBufferNano.readInt();
            }
        }
    }

    @Override
    public void writeTo(OutputByteBufferNano outputByteBufferNano) throws IOException {
        super.writeTo(outputByteBufferNano);
    }

    public byte getConfigByte() {
        return this.configByte;
    }

    public int getConfigId() {
        return this.configId;
    }

    public int getConfigLimit() {
        return this.configLimit;
    }

    public int getConfigValue() {
        return this.configValue;
    }
}
