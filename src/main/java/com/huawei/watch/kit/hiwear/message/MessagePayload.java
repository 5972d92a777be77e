/*
 * Holds one outgoing message body in one of three forms (an in-memory byte array, a File, or an
 * InputStream) plus an optional name, assembled through the nested Builder. The Builder copies
 * byte arrays in and getPayload copies them out, so callers never share the stored array. getType
 * infers the kind from which field is non-null rather than from a stored tag. Getters throw
 * NullPointerException when the requested form was never set.
 */
package com.huawei.watch.kit.hiwear.message;

import app.common.wear.api.util.LogUtil;

import android.os.Parcel;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Objects;

public class MessagePayload {
    private static final String TAG = "Message";

    // An object of type Payload can contain byte arrays, Files, or Streams of bytes.
    // This is the type of the payload that represents a byte array.
    public static final int TYPE_PAYLOAD = 1;

    // This is the type of the payload that represents a file.
    public static final int TYPE_FILE = 2;

    // This is the type of the payload that represents a stream.
    public static final int TYPE_STREAM = 3;

    /**
     * Equals 104,857,600 bytes; setPayload drops arrays whose length is equal to or above this, so
     * an array of exactly 100 MiB is also rejected.
     */
    public static final int MAX_PAYLOAD_SIZE = 100 * 1024 * 1024;

    private byte[] payload;

    private String name;

    private File file;

    private InputStream stream;

    /**
     * A null builder leaves every field null, so getType then reports TYPE_STREAM and every getter
     * throws.
     */
    protected MessagePayload(Builder builder) {
        if (builder == null) {
            return;
        }
        this.name = builder.name;
        this.payload = builder.payload;
        this.file = builder.file;
        this.stream = builder.stream;
    }

    /**
     * Only the byte array is restored from the parcel; name, file and stream remain null after
     * this constructor.
     */
    protected MessagePayload(Parcel in) {
        Objects.requireNonNull(in, "in couldn't be null!");
        this.payload = in.createByteArray();
    }

    public byte[] getPayload() {
        Objects.requireNonNull(this.payload);
        // Returns a fresh copy, so edits by the caller cannot change the stored payload.
        return Arrays.copyOf(payload, payload.length);
    }

    public String getName() {
        Objects.requireNonNull(this.name);
        return this.name;
    }

    public File getFile() {
        Objects.requireNonNull(this.file);
        return this.file;
    }

    public InputStream getStream() {
        Objects.requireNonNull(this.stream);
        return this.stream;
    }

    /**
     * Checks run in a fixed priority: a set payload wins over a file, and TYPE_STREAM is the
     * fallback even when no stream was set.
     */
    public int getType() {
        if (this.payload != null) {
            return TYPE_PAYLOAD;
        } else if (this.file != null) {
            return TYPE_FILE;
        } else {
            return TYPE_STREAM;
        }
    }

    public static class Builder {
        private byte[] payload;

        private String name;

        private File file;

        private InputStream stream;

        public MessagePayload build() {
            return new MessagePayload(this);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setStream(InputStream stream) {
            this.stream = stream;
            return this;
        }

        /**
         * Null or oversized input returns without touching any payload set earlier and without
         * logging; otherwise the builder keeps its own copy, so later edits to the caller's array
         * do not reach the message.
         */
        public Builder setPayload(byte[] payload) {
            if (payload == null || payload.length >= MAX_PAYLOAD_SIZE) {
                return this;
            }
            this.payload = new byte[payload.length];
            try {
                System.arraycopy(payload, 0, this.payload, 0, this.payload.length);
            } catch (ArrayIndexOutOfBoundsException | ArrayStoreException e) {
                LogUtil.error(TAG, "setPayload array exception");
            }
            return this;
        }
    }
}
