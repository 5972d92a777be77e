/*
 * Parses a byte array laid out as fields of a one-byte tag, a varint byte count, then that many
 * payload bytes, with shorts and ints stored big-endian. Callers read a tag with readTag, then
 * call the typed reader that matches it, or skipField. Each read advances the shared position and
 * fails with InvalidMessageException once it would pass bufferEnd. Nested messages go through
 * readMessage, which hands this same reader to the parcel's mergeFrom and caps how deep nesting
 * can go. Limits set by pushLimit shrink bufferEnd until popLimit restores it.
 */
package com.huawei.accessory.model.install.messageparcel.protocol;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import java.io.IOException;

public class InputByteBufferNano {
    private static final int BYTE_SIGN_MASK = 255;
    private static final int CONTINUATION_BIT = 128;
    private static final int DEFAULT_RECURSION_LIMIT = 64;
    private static final int DEFAULT_SIZE_LIMIT = Integer.MAX_VALUE;
    private static final int MASK_LOW_7_BITS = 127;
    private static final int TAG_TYPE_FIXED32 = 8;
    private static final int TAG_TYPE_FIXED64 = 2;
    private static final int TAG_TYPE_LENGTH_DELIMITED = 4;
    private static final int TAG_TYPE_VARINT = 1;
    private static final int TAG_WIRE_TYPE_MASK = 7;
    /**
     * Exclusive end of the readable bytes; it is lowered to currentLimit while a limit is pushed,
     * so every read that checks bufferEnd also respects the limit.
     */
    private int bufferEnd;
    private final byte[] mDataArray;
    private int position;
    /**
     * Absolute index that reads may not pass; Integer.MAX_VALUE means no limit is active.
     */
    private int currentLimit = DEFAULT_SIZE_LIMIT;
    /**
     * Bytes cut from bufferEnd by the active limit, kept so recomputeBufferSizeAfterLimit can add
     * them back when the limit changes.
     */
    private int bufferSizeAfterLimit;
    private int recursionDepth;
    /**
     * Maximum nesting of readMessage calls; reaching it throws recursionLimitExceeded.
     */
    private int recursionLimit = 64;

    public static InputByteBufferNano newInstance(byte[] buf) {
        return newInstance(buf, 0, buf.length);
    }

    public static InputByteBufferNano newInstance(byte[] buf, int off, int len) {
        return new InputByteBufferNano(buf, off, len);
    }

    private InputByteBufferNano(byte[] dataArray, int off, int len) {
        this.mDataArray = dataArray;
        // bufferEnd is an absolute index into dataArray, so off is the start position and reads
        // stop at off + len.
        this.bufferEnd = off + len;
        this.position = off;
    }

    /**
     * Returns the previous limit, which the caller must pass to popLimit; a new limit reaching
     * past the current one throws truncatedMessage, so limits can only narrow.
     */
    private int pushLimit(int byteLimit) throws InvalidMessageException {
        if (byteLimit < 0) {
            throw InvalidMessageException.negativeSize();
        }
        int totalLimit = byteLimit + this.position;
        int oldLimit = this.currentLimit;
        if (totalLimit > oldLimit) {
            throw InvalidMessageException.truncatedMessage();
        }
        this.currentLimit = totalLimit;
        recomputeBufferSizeAfterLimit();
        return oldLimit;
    }

    private void popLimit(int oldLimit) {
        this.currentLimit = oldLimit;
        recomputeBufferSizeAfterLimit();
    }

    /**
     * Reaching the end returns 0, which doubles as the end-of-data signal, so a literal 0 tag byte
     * in the data is rejected as invalidTag.
     */
    public byte readTag() throws IOException {
        if (this.position == this.bufferEnd) {
            return (byte) 0;
        }
        byte tag = readRawByte();
        if (tag != 0) {
            return tag;
        }
        throw InvalidMessageException.invalidTag();
    }

    public void readMessage(AbstractMessageParcel di) throws IOException {
        if (di == null || this.recursionDepth >= this.recursionLimit) {
            TorbeNexLog.error("readRawMessage", "recursionDepth=" + Integer.toString(this.recursionDepth));
            throw InvalidMessageException.recursionLimitExceeded();
        }
        this.recursionDepth++;
        di.mergeFrom(this);
        this.recursionDepth--;
        // Checks that the bytes left after mergeFrom still fit inside the current limit, throwing
        // truncatedMessage otherwise, then restores that limit unchanged.
        popLimit(pushLimit(this.bufferEnd - this.position));
    }

    private short readRawShort() throws IOException {
        short res = (short) 0;
        for (int i = 0; i < 2; i++) {
            res = (short) ((res << 8) | (readRawByte() & 255));
        }
        return res;
    }

    private int readRawInt() throws IOException {
        int res = 0;
        for (int i = 0; i < 4; i++) {
            res = (res << 8) | (readRawByte() & 255);
        }
        return res;
    }

    /**
     * Groups are stored most significant first, each byte holding 7 payload bits with the high bit
     * meaning more follow; for example 0x81 0x00 gives (1 << 7) | 0 = 128. At most five bytes are
     * read before malformedVariant is thrown.
     */
    private int readRawVarint32() throws IOException {
        int res = 0;
        for (int i = 0; i < 32; i += 7) {
            byte tmp = readRawByte();
            res = (res << 7) | (tmp & 127);
            if ((tmp & 128) == 0) {
                return res;
            }
        }
        throw InvalidMessageException.malformedVariant();
    }

    /**
     * Reached when readBytes cannot copy directly; a size past the limit first moves position to
     * the limit and then throws, so later reads start from the limit.
     */
    private byte[] readRawBytesSlow(int size) throws IOException {
        if (size < 0) {
            throw InvalidMessageException.negativeSize();
        }
        int tempPos = this.position;
        int tempLim = this.currentLimit;
        if (tempPos + size > tempLim) {
            skipRawBytes(tempLim - tempPos);
            throw InvalidMessageException.truncatedMessage();
        } else if (size > this.bufferEnd - tempPos) {
            throw InvalidMessageException.truncatedMessage();
        } else {
            byte[] bytes = new byte[size];
            System.arraycopy(this.mDataArray, tempPos, bytes, 0, size);
            this.position += size;
            return bytes;
        }
    }

    /**
     * Reads min(sizeLeft, 2) bytes big-endian; sizeLeft 0 returns 0 without consuming anything,
     * and sizeLeft 1 returns that byte as an unsigned value.
     */
    private short readPartialRawShort(int sizeLeft) throws IOException {
        short res = (short) 0;
        for (int i = 0; i < sizeLeft && i < 2; i++) {
            res = (short) ((res << 8) | (readRawByte() & 255));
        }
        return res;
    }

    /**
     * Same as readPartialRawShort, but for up to four bytes.
     */
    private int readPartialRawInt(int sizeLeft) throws IOException {
        int res = 0;
        for (int i = 0; i < sizeLeft && i < 4; i++) {
            res = (res << 8) | (readRawByte() & 255);
        }
        return res;
    }

    /**
     * First restores the bytes hidden by the previous limit, then hides any bytes past the new
     * currentLimit; e.g. bufferEnd 100 with currentLimit 60 stores 40 and sets bufferEnd to 60,
     * and raising the limit back to Integer.MAX_VALUE later returns bufferEnd to 100 and stores 0.
     */
    private void recomputeBufferSizeAfterLimit() {
        this.bufferEnd += this.bufferSizeAfterLimit;
        int bufferEnd = this.bufferEnd;
        int bufferSizeTempAfterLimit = bufferEnd - this.currentLimit;
        if (bufferSizeTempAfterLimit > 0) {
            this.bufferSizeAfterLimit = bufferSizeTempAfterLimit;
            this.bufferEnd = bufferEnd - this.bufferSizeAfterLimit;
            return;
        }
        this.bufferSizeAfterLimit = 0;
    }

    private void skipRawBytes(int size) throws IOException {
        if (size < 0) {
            throw InvalidMessageException.negativeSize();
        }
        int tempPos = this.position;
        int tempLim = this.currentLimit;
        if (tempPos + size > tempLim) {
            skipRawBytes(tempLim - tempPos);
            throw InvalidMessageException.truncatedMessage();
        } else if (size > this.bufferEnd - tempPos) {
            throw InvalidMessageException.truncatedMessage();
        } else {
            this.position += size;
        }
    }

    /**
     * The stored length must be exactly 1, matching the tag, length 1, byte layout the writer
     * produces.
     */
    public byte readByteWithLength() throws IOException {
        int size = readRawVarint32();
        if (size == 1) {
            return readRawByte();
        }
        throw InvalidMessageException.malformedVariant();
    }

    /**
     * Accepts a length of 0, 1 or 2 and reads that many bytes, so shorter encodings still decode.
     */
    public short readShortValue() throws IOException {
        int size = readRawVarint32();
        if (size > 2) {
            throw InvalidMessageException.malformedVariant();
        }
        return readPartialRawShort(size);
    }

    /**
     * Requires a length of exactly 4, followed by a big-endian int.
     */
    public int readFixed32() throws IOException {
        int size = readRawVarint32();
        if (size == 4) {
            return readRawInt();
        }
        throw InvalidMessageException.malformedVariant();
    }

    public byte readRawByte() throws IOException {
        if (this.position != this.bufferEnd) {
            byte[] bArr = this.mDataArray;
            int i = this.position;
            this.position = i + 1;
            return bArr[i];
        }
        throw InvalidMessageException.truncatedMessage();
    }

    public short readShort() throws IOException {
        return readRawShort();
    }

    public byte[] readBytes() throws IOException {
        int size = readRawVarint32();
        // The fast path copies straight from the array when the bytes fit before bufferEnd; zero
        // length gives an empty array, and any other size goes to readRawBytesSlow, which throws.
        if (size <= this.bufferEnd - this.position && size > 0) {
            byte[] result = new byte[size];
            System.arraycopy(this.mDataArray, this.position, result, 0, size);
            this.position += size;
            return result;
        } else if (size == 0) {
            return new byte[0];
        } else {
            return readRawBytesSlow(size);
        }
    }

    /**
     * Reads the length prefix and advances past that many payload bytes when they are all present.
     */
    public void skipBytes() throws IOException {
        int size = readRawVarint32();
        if (size <= this.bufferEnd - this.position && size > 0) {
            this.position += size;
        }
    }

    public byte readByte() throws IOException {
        return readByteWithLength();
    }

    public int readInt() throws IOException {
        return readFixed32();
    }

    public void skipField() throws IOException {
        skipBytes();
    }

    public void readParcel(ProtoParcel parcel) throws IOException {
        readMessage(parcel);
    }
}
