package app.install.statemachine;

import android.os.Message;

/**
 * State Identifier Class
 *
 */
public interface State {
    /**
     * Flag indicating that a message was handled in handleMessage.
     */
    boolean ENABLED = true;

    /**
     * Flag indicating that a message was not handled in handleMessage.
     */
    boolean DISABLED = false;

    /**
     * Called when a state is exited
     */
    void onExit();

    /**
     * Called when a state is entered
     */
    void onEnter();

    /**
     * Called when a message is to be processed by the StateMachine.
     *
     * <p>
     * Return {@code ENABLED} if the message was handled; otherwise it is passed on to the parent state.
     *
     * @param message to process
     * @return {@code ENABLED} or {@code DISABLED} indicating whether the message was handled
     */
    boolean handleMessage(Message message);
}
