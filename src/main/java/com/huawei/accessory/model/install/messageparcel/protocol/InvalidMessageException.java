/*
 * Builds the exceptions raised when a frame exchanged with an accessory can't be read; as an
 * IOException it passes through the mergeFrom methods, which declare IOException.
 */
package com.huawei.accessory.model.install.messageparcel.protocol;

import java.io.IOException;

/**
 * A frame whose bytes can't be read.
 */
public class InvalidMessageException extends IOException {
    /**
     * Fixed so that the serialized form keeps the same class version.
     */
    private static final long serialVersionUID = 5237403413046542611L;

    public InvalidMessageException(String message) {
        super(message);
    }

    /**
     * These factories are package-private, so only the protocol package's readers create them,
     * each with a fixed message.
     */
    static InvalidMessageException negativeSize() {
        return new InvalidMessageException("A field's length is negative.");
    }

    static InvalidMessageException truncatedMessage() {
        return new InvalidMessageException("The frame ended in the middle of a field.");
    }

    static InvalidMessageException invalidTag() {
        return new InvalidMessageException("The frame holds an invalid tag (zero).");
    }

    static InvalidMessageException recursionLimitExceeded() {
        return new InvalidMessageException("The frame nests too deep, or its parcel is missing.");
    }

    static InvalidMessageException malformedVariant() {
        return new InvalidMessageException("A field's length does not fit its type.");
    }
}
