/*
 * Handles one exchange about a file transfer. mergeFrom reads the offset, length, bitmap and file
 * type that the peer sends, and writeTo sends back a separate output offset, length and bitmap set
 * by the caller. The file type is shared by both directions, so the value read in is written back
 * by writeTo unless setFileType replaces it. computeSerializedSize counts the same four fields
 * that writeTo emits.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.MessageParcel;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Optional;

public class FileInfoParcel extends MessageParcel {
    private static final byte TAG_1 = 1;
    private static final byte TAG_2 = 2;
    private static final byte TAG_3 = 3;
    private static final byte TAG_5 = 5;

    /**
     * Inbound fields are filled only by mergeFrom; each stays 0 or null if its tag is absent.
     */
    private int fileOffset;

    private int fileLength;

    private ByteBuffer applyBitMap;
    /**
     * Defaults to 0 and uses tag 5 both when read and when written.
     */
    private byte fileType = 0;
    /**
     * Outbound fields are filled only by the setters and are read only by writeTo and
     * computeSerializedSize.
     */
    private int outputFileOffset;

    private int outputFileLength;
    private ByteBuffer outputApplyBitMap;

    @Override
    protected int computeSerializedSize() {
        return super.computeSerializedSize() + OutputByteBufferNano.computeIntSize() + OutputByteBufferNano.computeIntSize() + OutputByteBufferNano.computeBufferSize(this.outputApplyBitMap) + OutputByteBufferNano.computeByteSize();
    }

    @Override
    public MessageParcel mergeFrom(InputByteBufferNano inputByteBufferNano) throws IOException {
        // Tags 1, 2, 3 and 5 fill the inbound fields, tag 0 ends the message and returns this, and
        // any other tag is skipped; a repeated tag keeps its last value.
        while (true) {
            byte o = inputByteBufferNano.readTag();
            if (o != 0) {
                if (o != 1) {
                    if (o != 2) {
                        if (o != 3) {
                            if (o != 5) {
                                inputByteBufferNano.skipField();
                            } else {
                                this.fileType = inputByteBufferNano.readByte();
                            }
                        } else {
                            // ByteBuffer.wrap does not copy, and array() returns the wrapped
                            // array, so getApplyBitMap hands back the very array that readBytes
                            // produced.
                            this.applyBitMap = ByteBuffer.wrap(inputByteBufferNano.readBytes());
                        }
                    } else {
                        this.fileLength = inputByteBufferNano.readInt();
                    }
                } else {
                    this.fileOffset = inputByteBufferNano.readInt();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(OutputByteBufferNano outputByteBufferNano) throws IOException {
        super.writeTo(outputByteBufferNano);
        outputByteBufferNano.writeInt(1, this.outputFileOffset);
        outputByteBufferNano.writeInt(2, this.outputFileLength);
        outputByteBufferNano.writeBuffer(3, this.outputApplyBitMap);
        // Tag 4 is neither written nor read here; the file type goes out under tag 5, the tag
        // mergeFrom reads it from.
        outputByteBufferNano.writeByte(5, this.fileType);
    }

    /**
     * Empty until a tag 3 field has been parsed; otherwise it holds the bitmap bytes as received,
     * not a copy.
     */
    public Optional<byte[]> getApplyBitMap() {
        if (this.applyBitMap == null) {
            return Optional.empty();
        }
        return Optional.of(this.applyBitMap.array());
    }

    public int getFileLength() {
        return this.fileLength;
    }

    public int getFileOffset() {
        return this.fileOffset;
    }

    public byte getFileType() {
        return this.fileType;
    }

    public void setOutputApplyBitMap(ByteBuffer byteBuffer) {
        this.outputApplyBitMap = byteBuffer;
    }

    public void setOutputFileLength(int i) {
        this.outputFileLength = i;
    }

    public void setOutputFileOffset(int i) {
        this.outputFileOffset = i;
    }

    public void setFileType(byte b) {
        this.fileType = b;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("{fileOffset:").append(this.fileOffset).append("},").append("{fileLength:").append(this.fileLength).append("},").append("{fileType:").append(this.fileType).append("},").append("{fileApplyBitMap:").append(Arrays.toString(this.applyBitMap == null ? null : this.applyBitMap.array())).append("},").toString();
    }
}
