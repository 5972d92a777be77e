/*
 * Decodes a package information reply into a validity byte, a length and a file type, which
 * callers read through getters. mergeFrom reads tagged fields until the zero end tag and skips
 * tags other than 1 to 3. Serialization writes only the base parcel content, and setFileType
 * overwrites the received type.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.MessageParcel;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;

public class PackageInfoParcel extends MessageParcel {
    private static final byte TAG_1 = 1;
    private static final byte TAG_2 = 2;
    private static final byte TAG_3 = 3;
    private static final String LOG_TAG = "ins:MesParcel0906:";

    /**
     * Zero when tag 1 is absent.
     */
    private byte packageValidity;
    private byte fileType = 0;

    private int packageLength = 0;

    @Override
    protected int computeSerializedSize() {
        return super.computeSerializedSize();
    }

    @Override
    public MessageParcel mergeFrom(InputByteBufferNano inputByteBufferNano) throws IOException {
        while (true) {
            byte o = inputByteBufferNano.readTag();
            if (o != 0) {
                if (o != 1) {
                    if (o != 2) {
                        if (o != 3) {
                            inputByteBufferNano.skipField();
                        } else {
                            this.fileType = inputByteBufferNano.readByte();
                            // The int cast makes the log print the signed value, for example -1
                            // for 0xFF.
                            TorbeNexLog.info("A_OUC", "ins:MesParcel0906:FILE_TYPE:" + ((int) this.fileType));
                        }
                    } else {
                        // Read as one unsigned byte, so the length ranges from 0 to 255, and a
                        // wire byte 0xFF yields 255, not -1.
                        this.packageLength = inputByteBufferNano.readByte() & 255;
                    }
                } else {
                    this.packageValidity = inputByteBufferNano.readByte();
                    TorbeNexLog.info("A_OUC", "ins:MesParcel0906:PACKAGE_VALIDITY_TAG:" + ((int) this.packageValidity));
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

    public byte getFileType() {
        return this.fileType;
    }

    public byte getPackageValidity() {
        return this.packageValidity;
    }

    public int getPackageLength() {
        return this.packageLength;
    }

    public void setFileType(byte b) {
        this.fileType = b;
    }
}
