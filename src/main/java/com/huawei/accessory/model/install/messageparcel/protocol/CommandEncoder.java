package com.huawei.accessory.model.install.messageparcel.protocol;

import app.install.message.ServiceCommand;

/**
 * Turns a command into the bytes sent to the accessory: the two bytes of the command id, then its parameter.
 */
public final class CommandEncoder {
    private CommandEncoder() {
    }

    /**
     * Encodes a command.
     *
     * @param command the command
     * @return its frame
     */
    public static byte[] encode(ServiceCommand command) {
        return AbstractMessageParcel.toByteArray(command);
    }
}
