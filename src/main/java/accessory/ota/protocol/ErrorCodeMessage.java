/*
 * Writes only the base-class fields and reads just the int error code under tag 127 from a reply,
 * stopping at that tag or at a zero tag.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.ParcelMessage;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;

public class ErrorCodeMessage extends ParcelMessage {
    private static final String LOG_PREFIX = "ins:MesParcel0907:";
    private static final byte ERROR_TAG = (byte) 127;
    /**
     * Stays 0 when the reply has no tag 127.
     */
    private int errorCode;

    @Override
    protected int computeSerializedSize() {
        // Adds nothing to the base size because writeTo writes nothing beyond the base fields.
        return super.computeSerializedSize();
    }

    @Override
    public ParcelMessage mergeFrom(InputByteBufferNano input) throws IOException {
        while (true) {
            byte tag = input.readTag();
            if (tag == (byte) 0) {
                break;
            }
            switch (tag) {
                case Byte.MAX_VALUE:
                    this.errorCode = input.readInt();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel0907:ERROR_TAG:" + this.errorCode);
                    // reading stops once the error code has been read
                    return this;
                default:
                    // Other tags are skipped field by field, so the next readTag starts at a tag.
                    input.skipField();
                    break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(OutputByteBufferNano output) throws IOException {
        super.writeTo(output);
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
