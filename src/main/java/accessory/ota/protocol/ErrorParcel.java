/*
 * Decodes an error reply: it keeps the integer found under tag 127 and skips every other tag until
 * the zero end tag. Serialization adds nothing to the base parcel content.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.MessageParcel;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;

public class ErrorParcel extends MessageParcel {
    /**
     * Byte.MAX_VALUE, so the error tag is 127.
     */
    private static final byte TAG_ERROR = Byte.MAX_VALUE;
    private static final String LOG_TAG = "ins:MesParcel0908:";

    /**
     * Stays 0 when the reply has no tag 127, and a repeated tag keeps the last value.
     */
    private int errorCode;

    @Override
    protected int computeSerializedSize() {
        return super.computeSerializedSize();
    }

    @Override
    public MessageParcel mergeFrom(InputByteBufferNano inputByteBufferNano) throws IOException {
        while (true) {
            byte o = inputByteBufferNano.readTag();
            if (o != 0) {
                if (o != TAG_ERROR) {
                    inputByteBufferNano.skipField();
                } else {
                    this.errorCode = inputByteBufferNano.readInt();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel0908:ERROR_TAG:" + this.errorCode);
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(OutputByteBufferNano outputByteBufferNano) throws IOException {
        super.writeTo(outputByteBufferNano);
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
