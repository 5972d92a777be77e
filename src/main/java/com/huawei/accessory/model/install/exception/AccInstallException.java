/*
 * Checked exception for accessory install failures: the message is the name of an
 * AccessoryExceptionType constant, optionally followed by detail text in parentheses, or the
 * exception wraps another AccInstallException as its cause.
 */
package com.huawei.accessory.model.install.exception;

public class AccInstallException extends Exception {
    private static final long serialVersionUID = -4270804707247305126L;

    public enum AccessoryExceptionType {
        ACCESSORY_TRANSFER_STATE_MACHINE_NULL,
        ACCESSORY_GET_DEVICE_INFO_NULL,
        ACCESSORY_INTENT_GET_INFO,
        ACCESSORY_INPUT_PARAMETER,
        ACCESSORY_DATA_ERROR,
        ACCESSORY_SERVER_NULL,
        ACCESSORY_SERVER_DEVICE_NULL,
        STATE_MACHINE_STATE_ERROR,
        STATE_MACHINE_HANDLER_ERROR
    }

    public AccInstallException(AccessoryExceptionType exception) {
        super(exception.toString());
    }

    /**
     * Throwable(Throwable) makes the message the cause's toString(), so the wrapped type name and
     * detail stay visible.
     */
    public AccInstallException(AccInstallException e) {
        super(e);
    }

    /**
     * For example, ACCESSORY_DATA_ERROR with "len" gives the message ACCESSORY_DATA_ERROR(len).
     */
    public AccInstallException(AccessoryExceptionType exception, String message) {
        super(exception.toString() + '(' + message + ')');
    }
}
