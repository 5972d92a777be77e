package app.transfer.ipc;

import android.os.Message;

/**
 * Handles the messages that reach an app through the Health app's transport.
 */
@FunctionalInterface
public interface MessageHandler {
    void handleMessage(Message message);
}
