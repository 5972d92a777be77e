/*
 * Sends one byte, the switch value, under tag 1. It then parses the reply for an echoed switch
 * value under tag 1, a result under tag 2 and an error code under tag 127. Each step is logged,
 * and toString prints all three values.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.ParcelMessage;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;

public class SilenceSetResultMessage extends ParcelMessage {
    private static final String LOG_PREFIX = "ins:MesParcel2B6F:";
    private static final byte FLAG_TAG = (byte) 1;
    private static final byte RESULT_TAG = (byte) 2;
    private static final byte ERROR_TAG = (byte) 127;
    private int errorCode;
    /**
     * Held as an int but written as a single byte, so only the low eight bits go out; 257 is sent
     * as 1.
     */
    private int silenceSwitchValue;
    private int result;

    @Override
    protected int computeSerializedSize() {
        TorbeNexLog.debug("A_OUC", "ins:MesParcel2B6F:computeSerializedSize ");
        // One byte field on top of the base size, matching the single writeByte in writeTo.
        int size = super.computeSerializedSize() + OutputByteBufferNano.computeByteSize();
        TorbeNexLog.debug("A_OUC", "ins:MesParcel2B6F:computeSerializedSize " + size);
        return size;
    }

    @Override
    public ParcelMessage mergeFrom(InputByteBufferNano input) throws IOException {
        TorbeNexLog.info("A_OUC", "ins:MesParcel2B6F:mergeFrom");
        while (true) {
            byte tag = input.readTag();
            if (tag == (byte) 0) {
                break;
            }
            switch (tag) {
                case (byte) 1:
                    // The byte read is sign-extended into the int field, so a received 0xFF is
                    // stored as -1; the same holds for the result read under tag 2.
                    this.silenceSwitchValue = input.readByte();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel2B6F:OTA_AUTO_UPGRADE_FLAG_TAG:" + this.silenceSwitchValue);
                    break;
                case (byte) 2:
                    this.result = input.readByte();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel2B6F:SET_RESULT_TAG:" + this.result);
                    break;
                case Byte.MAX_VALUE:
                    // Tag 127 carries an int rather than a byte.
                    this.errorCode = input.readInt();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel2B6F:ERROR_TAG:" + this.errorCode);
                    break;
                default:
                    // Unknown tags are logged and then skipped, so later fields are still read.
                    TorbeNexLog.info("A_OUC", "ins:MesParcel2B6F:default:" + tag);
                    input.skipField();
                    break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(OutputByteBufferNano output) throws IOException {
        TorbeNexLog.info("A_OUC", "ins:MesParcel2B6F:writeTo ");
        super.writeTo(output);
        output.writeByte(1, (byte) this.silenceSwitchValue);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getResult() {
        return this.result;
    }

    public void setSilenceSwitchValue(int silenceSwitchValue) {
        this.silenceSwitchValue = silenceSwitchValue;
    }

    @Override
    public String toString() {
        // Initial capacity of 256 characters; the buffer grows if the text is longer.
        StringBuffer strBuffer = new StringBuffer(256);
        strBuffer.append("silenceSwitchValue=").append(this.silenceSwitchValue).append(", ");
        strBuffer.append("result=").append(this.result).append(", ");
        strBuffer.append("errorCode=").append(this.errorCode);
        return strBuffer.toString();
    }
}
