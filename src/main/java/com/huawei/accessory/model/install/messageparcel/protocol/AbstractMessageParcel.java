/*
 * Base class for messages that serialize themselves to and from a tag-and-length byte format.
 * toByteArray asks the message for its size, allocates an array of exactly that size and has
 * writeTo fill it through OutputByteBufferNano. The static mergeFrom and parseFrom go the other
 * way and feed bytes to the subclass's mergeFrom through InputByteBufferNano. Subclasses must
 * override computeSerializedSize and writeTo so that they agree byte for byte, since the output
 * array is sized from one and filled by the other.
 */
package com.huawei.accessory.model.install.messageparcel.protocol;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import java.io.IOException;

public abstract class AbstractMessageParcel {
    private static final String LOG_PREFIX = "ins:AbsMessageParcel:";

    public abstract AbstractMessageParcel mergeFrom(InputByteBufferNano inputByteBufferNano) throws IOException;

    /**
     * Fills msg in place and returns the same instance; an IOException from the parse is logged
     * and null is returned instead.
     */
    public static <T extends AbstractMessageParcel> T mergeFrom(T msg, byte[] data, int off, int len) {
        try {
            msg.mergeFrom(InputByteBufferNano.newInstance(data, off, len));
            return msg;
        } catch (IOException e) {
            TorbeNexLog.errorWithException("A_OUC",
                    "ins:AbsMessageParcel:Reading from a byte array threw an Exception", e);
            return null;
        }
    }

    public static <T extends AbstractMessageParcel> T parseFrom(T msg, byte[] data) {
        return mergeFrom(msg, data, 0, data.length);
    }

    /**
     * If writeTo produces more bytes than computed, a write throws OutOfSpaceException, which is
     * logged here; if it produces fewer, checkNoSpaceLeft throws IllegalStateException, which this
     * catch does not handle.
     */
    private static void serializeToBytes(AbstractMessageParcel msg, byte[] data, int off, int len) {
        try {
            OutputByteBufferNano output = OutputByteBufferNano.newInstance(data, off, len);
            msg.writeTo(output);
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            TorbeNexLog.error("A_OUC", "ins:AbsMessageParcel:Serializing to byte array threw an Exception");
        }
    }

    /**
     * The array length comes from getSerializedSize, so a subclass whose size calculation
     * disagrees with its writeTo ends in one of the two outcomes handled in serializeToBytes.
     */
    public static byte[] toByteArray(AbstractMessageParcel param) {
        byte[] mData = new byte[param.getSerializedSize()];
        serializeToBytes(param, mData, 0, mData.length);
        return mData;
    }

    /**
     * The defaults write nothing and report size 0, so a subclass that overrides neither
     * serializes to an empty array.
     */
    public void writeTo(OutputByteBufferNano diFixed32) throws IOException {
    }

    protected int computeSerializedSize() {
        return 0;
    }

    int getSerializedSize() {
        return computeSerializedSize();
    }

    @Override
    public AbstractMessageParcel clone() throws CloneNotSupportedException {
        return (AbstractMessageParcel) super.clone();
    }
}
