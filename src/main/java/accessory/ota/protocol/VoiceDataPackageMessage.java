/*
 * Asks for voice data package details by writing four empty bytes fields, under tags 1, 2, 3 and
 * 127, after the base fields. mergeFrom then fills the name and version, decoded from UTF-8, plus
 * the type byte and the int error code from the matching tags of the reply. It skips any other tag
 * until a zero tag. The getters return these parsed values, and toString joins them.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.ParcelMessage;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;

public class VoiceDataPackageMessage extends ParcelMessage {
    private static final String LOG_PREFIX = "ins:MesParcel2B51:";
    private static final byte NAME_TAG = (byte) 1;
    private static final byte VERSION_TAG = (byte) 2;
    private static final byte TYPE_TAG = (byte) 3;
    private static final byte ERROR_TAG = (byte) 127;
    /**
     * Stays -1 when the reply has no tag 127, unlike the other fields, which keep their Java
     * defaults.
     */
    private int errorCode = -1;
    /**
     * Both strings stay null until tags 1 and 2 are read, so their getters can return null.
     */
    private String voiceName;
    private byte voiceType;
    private String voiceVersion;

    @Override
    protected int computeSerializedSize() {
        TorbeNexLog.debug("A_OUC", "ins:MesParcel2B51:computeSerializedSize ");
        // Four empty-field sizes, one for each writeBytes(tag, null) call in writeTo.
        int emptySize = OutputByteBufferNano.computeBytesSize(null);
        int size = super.computeSerializedSize() + emptySize + emptySize + emptySize + emptySize;
        TorbeNexLog.debug("A_OUC", "ins:MesParcel2B51:computeSerializedSize " + size);
        return size;
    }

    @Override
    public ParcelMessage mergeFrom(InputByteBufferNano input) throws IOException {
        TorbeNexLog.info("A_OUC", "ins:MesParcel2B51:mergeFrom ");
        while (true) {
            byte tag = input.readTag();
            if (tag == (byte) 0) {
                break;
            }
            switch (tag) {
                case (byte) 1:
                    // Decoding by charset name throws UnsupportedEncodingException only for
                    // unknown charsets, and the Java platform always supports UTF-8.
                    this.voiceName = new String(input.readBytes(), "UTF-8");
                    TorbeNexLog.debug("A_OUC", "ins:MesParcel2B51:VOICE_DATA_PACKAGE_NAME_TAG:" + this.voiceName);
                    break;
                case (byte) 2:
                    this.voiceVersion = new String(input.readBytes(), "UTF-8");
                    TorbeNexLog.debug("A_OUC", "ins:MesParcel2B51:VOICE_DATA_PACKAGE_VERSION_TAG:" + this.voiceVersion);
                    break;
                case (byte) 3:
                    this.voiceType = input.readByte();
                    TorbeNexLog.debug("A_OUC", "ins:MesParcel2B51:VOICE_DATA_PACKAGE_TYPE_TAG:" + this.voiceType);
                    break;
                case Byte.MAX_VALUE:
                    this.errorCode = input.readInt();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel2B51:ERROR_TAG:" + this.errorCode);
                    break;
                default:
                    // Any other tag is skipped, so the loop resumes at the next tag.
                    input.skipField();
                    break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(OutputByteBufferNano output) throws IOException {
        TorbeNexLog.info("A_OUC", "ins:MesParcel2B51:writeTo ");
        super.writeTo(output);
        // Tags go out in ascending order, 1, 2, 3 and then 127, each with no content.
        output.writeBytes(1, null);
        output.writeBytes(2, null);
        output.writeBytes(3, null);
        output.writeBytes(127, null);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getVoiceName() {
        return this.voiceName;
    }

    public byte getVoiceType() {
        return this.voiceType;
    }

    public String getVoiceVersion() {
        return this.voiceVersion;
    }

    @Override
    public String toString() {
        StringBuffer strBuffer = new StringBuffer(256);
        strBuffer.append("voiceName=").append(this.voiceName).append(", ");
        strBuffer.append("voiceVersion=").append(this.voiceVersion).append(", ");
        strBuffer.append("voiceType=").append(this.voiceType).append(", ");
        strBuffer.append("errorCode=").append(this.errorCode).append(", ");
        // Every value, including the last, is followed by ", ", so the text ends with a trailing
        // separator.
        return strBuffer.toString();
    }
}
