/*
 * Requests the switch status by writing an empty bytes field under tag 1 after the base fields. It
 * then reads the status byte under tag 1 and an int error code under tag 127 from the reply. Both
 * values are logged and exposed by getters.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.ParcelMessage;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;

public class SilenceSwitchMessage extends ParcelMessage {
    private static final String LOG_PREFIX = "ins:MesParcel2B70:";
    private static final byte SWITCH_TAG = (byte) 1;
    private static final byte ERROR_TAG = (byte) 127;
    private int errorCode;
    /**
     * Stays -1 when the reply has no tag 1; a received 0xFF byte also reads as -1, because the
     * result of readByte is sign-extended.
     */
    private int silenceSwitchValue = -1;

    @Override
    protected int computeSerializedSize() {
        TorbeNexLog.debug("A_OUC", "ins:MesParcel2B70:computeSerializedSize ");
        // Counts one bytes field with no content, mirroring the writeBytes(1, null) call in
        // writeTo.
        int size = super.computeSerializedSize() + OutputByteBufferNano.computeBytesSize(null);
        TorbeNexLog.debug("A_OUC", "ins:MesParcel2B70:computeSerializedSize " + size);
        return size;
    }

    @Override
    public ParcelMessage mergeFrom(InputByteBufferNano input) throws IOException {
        TorbeNexLog.info("A_OUC", "ins:MesParcel2B70:mergeFrom");
        while (true) {
            byte tag = input.readTag();
            if (tag == (byte) 0) {
                break;
            }
            switch (tag) {
                case (byte) 1:
                    this.silenceSwitchValue = input.readByte();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel2B70:OTA_AUTO_UPGRADE_FLAG_STATUS_TAG:" + this.silenceSwitchValue);
                    break;
                case Byte.MAX_VALUE:
                    this.errorCode = input.readInt();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel2B70:ERROR_TAG:" + this.errorCode);
                    break;
                default:
                    TorbeNexLog.info("A_OUC", "ins:MesParcel2B70:default:" + tag);
                    // Unknown tags are logged and skipped, so reading goes on with the next tag.
                    input.skipField();
                    break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(OutputByteBufferNano output) throws IOException {
        TorbeNexLog.info("A_OUC", "ins:MesParcel2B70:writeTo ");
        super.writeTo(output);
        // The field under tag 1 carries no bytes; the reply's status comes back under the same
        // tag.
        output.writeBytes(1, null);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getSilenceSwitchValue() {
        return this.silenceSwitchValue;
    }

    @Override
    public String toString() {
        StringBuffer strBuffer = new StringBuffer(256);
        // No separator is appended between the two values, so the text reads like
        // silenceSwitchValue=1errorCode=0.
        strBuffer.append("silenceSwitchValue=").append(this.silenceSwitchValue);
        strBuffer.append("errorCode=").append(this.errorCode);
        return strBuffer.toString();
    }
}
