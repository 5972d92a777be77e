package app.install.statemachine;

import android.os.Message;

/**
 * Base state implementation which is an object that can processes for HSM's.
 *
 */
public class DefaultState implements State {
    protected DefaultState() {
    }

    /**
     * Uses the simple class name as the name of the state.
     *
     * @return Name of the state.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * Called when a state is exited
     */
    @Override
    public void onExit() {
        // Do Nothing
    }

    /**
     * Called when a state is entered
     */
    @Override
    public void onEnter() {
        // Do Nothing
    }

    /**
     * Called when a message to be processed by the
     * Hierarchical State Machine (HSM).
     *
     * @param message to process
     * @return whether the message was handled
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
