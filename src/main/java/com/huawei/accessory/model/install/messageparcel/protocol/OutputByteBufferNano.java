/*
 * Serializes values into a fixed-size ByteBuffer in the layout the input reader parses: a one-byte
 * tag, a varint byte count, then the payload, with shorts and ints written big-endian. The static
 * compute methods return the byte count each write method will produce. A caller can total them,
 * wrap an array of exactly that size with newInstance, write the fields, and confirm the fit with
 * checkNoSpaceLeft. Every write checks remaining space first and throws OutOfSpaceException rather
 * than growing the buffer. Nested parcels are written by passing this writer to their writeTo.
 */
package com.huawei.accessory.model.install.messageparcel.protocol;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class OutputByteBufferNano {
    private static final int BYTE_SIGN_MASK = 128;
    private static final int HIGH_MASK_7 = -128;
    private static final int HIGH_MASK_14 = -16384;
    private static final int HIGH_MASK_21 = -2097152;
    private static final int HIGH_MASK_28 = -268435456;
    private static final int MASK_BITS_14_TO_20 = 2080768;
    private static final int MASK_BITS_21_TO_27 = 266338304;
    private static final int MASK_BITS_28_TO_31 = -268435456;
    private static final int MASK_BITS_7_TO_13 = 16256;
    private static final int PAYLOAD_MASK = 127;
    private static final int SHIFT_14 = 14;
    private static final int SHIFT_21 = 21;
    private static final int SHIFT_28 = 28;
    private static final int TAG_TYPE_END_GROUP = 4;
    private static final int TAG_TYPE_END_GROUP_ALT = 4;
    private static final int TAG_TYPE_FIXED32 = 5;
    private static final int TAG_TYPE_FIXED64 = 1;
    private static final int TAG_TYPE_LENGTH_DELIMITED = 2;
    private static final int TAG_TYPE_LENGTH_DELIMITED_ALT = 2;
    private static final int TAG_TYPE_START_GROUP = 3;
    private static final int TAG_TYPE_VARINT = 1;
    private static final int TAG_WIRE_TYPE_MASK = 7;
    /**
     * Wraps the caller's array directly, so writes land in that array between the given offset and
     * offset + length.
     */
    private ByteBuffer buffer;

    private static class OutOfSpaceException extends IOException {
        OutOfSpaceException(int position, int limit) {
            super("Position: " + Integer.toString(position) + "Limit: " + Integer.toString(limit));
        }
    }

    private OutputByteBufferNano(byte[] buffer, int offset, int length) {
        // ByteBuffer.wrap sets position to offset and limit to offset + length, which bounds every
        // later write.
        this(ByteBuffer.wrap(buffer, offset, length));
    }

    private OutputByteBufferNano(ByteBuffer buffer) {
        this.buffer = buffer;
        // Big-endian order makes putShort and putInt emit the high byte first, which is what the
        // reader's readRawShort and readRawInt expect.
        this.buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * The tag is a single byte: only the low eight bits of tag survive the cast, and
     * hasParamFollowing sets the high bit; each call here passes false.
     */
    private void writeTag(int tag, boolean hasParamFollowing) throws IOException {
        byte bytTagType = (byte) tag;
        writeRawByte(hasParamFollowing ? (byte) (bytTagType | BYTE_SIGN_MASK) : bytTagType);
    }

    // Writes the 7-bit groups from the highest non-empty one down, most significant first; only the last byte lacks the high bit.
    private void writeRawVarint32(int value) throws IOException {
        // Each mask covers every bit from its group upward, so once a higher group is written
        // every lower check also passes and no middle group is skipped; for 300 only bits 7 and up
        // are set, giving 0x82 then 0x2C. The byte cast drops bits above the eighth and the OR
        // sets the eighth, so each byte carries seven bits of the value.
        if ((MASK_BITS_28_TO_31 & value) != 0) {
            writeRawByte((byte) ((value >> SHIFT_28) | BYTE_SIGN_MASK));
        }
        if ((HIGH_MASK_21 & value) != 0) {
            writeRawByte((byte) ((value >> SHIFT_21) | BYTE_SIGN_MASK));
        }
        if ((HIGH_MASK_14 & value) != 0) {
            writeRawByte((byte) ((value >> SHIFT_14) | BYTE_SIGN_MASK));
        }
        if ((HIGH_MASK_7 & value) != 0) {
            writeRawByte((byte) ((value >> 7) | BYTE_SIGN_MASK));
        }
        writeRawByte((byte) (value & PAYLOAD_MASK));
    }

    /**
     * Measures value.array(), the whole backing array, which matches writeByteBuffer since it
     * writes that same array.
     */
    public static int computeByteBufferSize(ByteBuffer value) {
        if (value != null) {
            return computeByteArraySize(value.array());
        }
        return computeNullByteBufferSize();
    }

    /**
     * Tag, one-byte length prefix and one payload byte: 1 + 1 + 1 = 3.
     */
    public static int computeBoolSize() {
        int mDataSize = getBoolSize();
        return computeTagSize() + (mDataSize + computeVarint32Size(mDataSize));
    }

    /**
     * For example, a 200-byte array needs 1 tag byte, 2 length bytes since 200 exceeds 127, and
     * 200 payload bytes, 203 in all.
     */
    private static int computeByteArraySize(byte[] mBytes) {
        int mDataSize = mBytes.length;
        return computeTagSize() + (mDataSize + computeVarint32Size(mDataSize));
    }

    /**
     * 1 tag + 1 length + 4 payload = 6, matching writeFixed32.
     */
    public static int computeFixed32Size() {
        int mDataSize = getFixed32Size();
        return computeTagSize() + (mDataSize + computeVarint32Size(mDataSize));
    }

    /**
     * 1 tag + 1 length + 2 payload = 4, matching writeShort with a field number.
     */
    public static int computeEnumSize() {
        int mDataSize = getEnumSize();
        return computeTagSize() + (mDataSize + computeVarint32Size(mDataSize));
    }

    /**
     * A null buffer is written as a tag and a zero length: two bytes with no payload.
     */
    private static int computeNullByteBufferSize() {
        return getBoolSize() + computeTagSize();
    }

    /**
     * Always 1, because writeTag emits exactly one byte.
     */
    private static int computeTagSize() {
        return computeVarint32Size(0);
    }

    public static int getBoolSize() {
        return 1;
    }

    private static int getFixed32Size() {
        return 4;
    }

    /**
     * Delegates to the message's own getSerializedSize; null counts as 0 bytes.
     */
    public static int computeMessageSize(AbstractMessageParcel value) {
        if (value == null) {
            return 0;
        }
        return value.getSerializedSize();
    }

    public static int getEnumSize() {
        return 2;
    }

    /**
     * Returns 1 to 5, the number of bytes writeRawVarint32 emits for the same value: 127 needs 1,
     * 128 needs 2, and anything with bits 28 to 31 set needs 5.
     */
    private static int computeVarint32Size(int fieldNumber) {
        if ((fieldNumber & HIGH_MASK_7) == 0) {
            return 1;
        }
        if ((fieldNumber & HIGH_MASK_14) == 0) {
            return 2;
        }
        if ((fieldNumber & HIGH_MASK_21) == 0) {
            return 3;
        }
        if ((fieldNumber & HIGH_MASK_28) == 0) {
            return 4;
        }
        return 5;
    }

    static OutputByteBufferNano newInstance(byte[] data, int offset, int length) {
        return new OutputByteBufferNano(data, offset, length);
    }

    private int remainingSpace() {
        return this.buffer.remaining();
    }

    private void writeByteArray(int fieldNumber, byte[] value) throws IOException {
        writeTag(fieldNumber, false);
        writeRawVarint32(value.length);
        writeRawBytes(value);
    }

    private void writeRawShort(short value) throws IOException {
        // The explicit check makes a short write throw OutOfSpaceException, like every other
        // writer here, instead of the ByteBuffer overflow exception.
        if (this.buffer.remaining() < 2) {
            throw new OutOfSpaceException(this.buffer.position(), this.buffer.limit());
        }
        this.buffer.putShort(value);
    }

    private void writeRawInt(int value) throws IOException {
        if (this.buffer.remaining() < 4) {
            throw new OutOfSpaceException(this.buffer.position(), this.buffer.limit());
        }
        this.buffer.putInt(value);
    }

    public void writeRawByte(byte value) throws IOException {
        if (this.buffer.hasRemaining()) {
            this.buffer.put(value);
            return;
        }
        throw new OutOfSpaceException(this.buffer.position(), this.buffer.limit());
    }

    private void writeRawBytes(byte[] value) throws IOException {
        writeRawBytesRange(value, 0, value.length);
    }

    private void writeRawBytesRange(byte[] value, int offset, int length) throws IOException {
        // Space is checked for the whole range before copying, so a failed write leaves the buffer
        // position unchanged.
        if (this.buffer.remaining() >= length) {
            this.buffer.put(value, offset, length);
            return;
        }
        throw new OutOfSpaceException(this.buffer.position(), this.buffer.limit());
    }

    /**
     * The message writes its own fields into this buffer; nothing here adds a tag or a length for
     * it.
     */
    public void writeMessage(AbstractMessageParcel value) throws IOException {
        value.writeTo(this);
    }

    public void writeShortNoTag(short value) throws IOException {
        writeRawShort(value);
    }

    public void writeShort(byte fieldNumber, short value) throws IOException {
        writeTag(fieldNumber, false);
        writeRawVarint32(2);
        writeRawShort(value);
    }

    /**
     * Throws IllegalStateException unless the writes filled the wrapped range exactly; leftover
     * space means fewer bytes were written than the range held.
     */
    void checkNoSpaceLeft() {
        if (remainingSpace() != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    public void writeByte(int fieldNumber, byte value) throws IOException {
        writeTag(fieldNumber, false);
        writeRawVarint32(1);
        writeRawByte(value);
    }

    /**
     * A null buffer is still written as a tag with length 0, so the reader sees an empty field
     * rather than a missing one.
     */
    public void writeByteBuffer(int fieldNumber, ByteBuffer value) throws IOException {
        if (value != null) {
            writeByteArray(fieldNumber, value.array());
            return;
        }
        writeTag(fieldNumber, false);
        writeRawVarint32(0);
    }

    /**
     * The payload goes out with no length prefix; null writes a single 0 byte, the same byte a
     * zero-length varint produces.
     */
    public void writeByteBufferNoTag(ByteBuffer value) throws IOException {
        if (value != null) {
            writeRawBytes(value.array());
        } else {
            writeRawVarint32(0);
        }
    }

    public void writeByteNoTag(byte value) throws IOException {
        writeRawByte(value);
    }

    public void writeFixed32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, false);
        writeRawVarint32(4);
        writeRawInt(value);
    }

    public static int computeRawByteSize() {
        return 1;
    }

    /**
     * Tag byte + one-byte length prefix + the single payload byte = 3, matching writeByte.
     */
    public static int computeByteSize() {
        return computeTagSize() + computeVarint32Size(1) + 1;
    }

    public static int computeShortSize() {
        return computeEnumSize();
    }

    public static int computeIntSize() {
        return computeFixed32Size();
    }

    public static int computeInt32Size() {
        return computeFixed32Size();
    }

    public static int computeBytesSize(ByteBuffer value) {
        return computeByteBufferSize(value);
    }

    public static int computeBufferSize(ByteBuffer value) {
        return computeByteBufferSize(value);
    }

    /**
     * Sizes the UTF-8 encoding, the same bytes writeString produces, so a non-ASCII character
     * counts as several bytes.
     */
    public static int computeStringSize(String value) {
        if (value == null) {
            return computeNullByteBufferSize();
        }
        return computeByteArraySize(value.getBytes(StandardCharsets.UTF_8));
    }

    public static int computeParcelSize(ProtoParcel value) {
        return computeMessageSize(value);
    }

    public void writeRawBuffer(ByteBuffer value) throws IOException {
        writeByteBufferNoTag(value);
    }

    public void writeBytes(int fieldNumber, ByteBuffer value) throws IOException {
        writeByteBuffer(fieldNumber, value);
    }

    public void writeBuffer(int fieldNumber, ByteBuffer value) throws IOException {
        writeByteBuffer(fieldNumber, value);
    }

    public void writeString(int fieldNumber, String value) throws IOException {
        // Encodes to UTF-8 and writes it as a length-prefixed byte field; null becomes the
        // tag-plus-zero-length form.
        writeByteBuffer(fieldNumber, value == null ? null : ByteBuffer.wrap(value.getBytes(StandardCharsets.UTF_8)));
    }

    public void writeInt(int fieldNumber, int value) throws IOException {
        writeFixed32(fieldNumber, value);
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        writeFixed32(fieldNumber, value);
    }

    public void writeShort(short value) throws IOException {
        writeShortNoTag(value);
    }

    public void writeParcel(ProtoParcel value) throws IOException {
        writeMessage(value);
    }
}
