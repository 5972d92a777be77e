package app.install.connection;

/**
 * connection callback
 *
 */
public interface ConnectionCallback {
    /**
     * connect callback
     */
    void onConnected();

    /**
     * The service could not be bound; nothing to do by default
     */
    default void onConnectFailed() {
    }
}
