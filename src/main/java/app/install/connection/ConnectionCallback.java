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
}
