package com.huawei.hianalytics.core.transport;

/**
 * Makes the transport of a report.
 */
public final class TransportHandlerFactory {
    private TransportHandlerFactory() {
    }

    /**
     * A transport.
     *
     * @return an HTTP transport
     */
    public static ITransportHandler create() {
        return new HttpTransportHandler();
    }
}
