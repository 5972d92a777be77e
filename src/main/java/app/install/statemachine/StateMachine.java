package app.install.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.install.exception.AccInstallException;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State machine class
 *
 */
public class StateMachine {
    private static final String LOG_TAG = "ins:SMpf:";

    private static final int QUIT_WHAT = -999;

    private StateHandler handler;

    /**
     * Create a HSM.
     *
     * @param looper looper the state machine's handler runs on
     * @throws AccInstallException install exception
     */
    public StateMachine(@NonNull Looper looper) throws AccInstallException {
        handler = new StateHandler(looper, this);
    }

    private static class StateHandler extends Handler {
        private static final Object QUIT_TOKEN = new Object();
        /**
         * State information for every added state
         */
        private Map<DefaultState, StateInfo> stateInfoMap = new ConcurrentHashMap<>(32);

        /**
         * The current state of the state machine.
         */
        private DefaultState currentState;

        /**
         * Destination state when current transition is complete
         */
        private DefaultState destinationState;

        /**
         * Reaching this state shuts the state machine down
         */
        private DefaultState haltingState = new HaltingState();

        private boolean destroyed = false;

        private StateMachine stateMachine;

        /**
         * Checks whether the message is the quit message
         *
         * @param message values
         * @return true if it is the quit message, false otherwise.
         */
        private boolean isQuitMessage(Message message) {
            return (message.what == StateMachine.QUIT_WHAT) && (message.obj == QUIT_TOKEN);
        }

        /**
         * Perform the transitions to get the current state to the desired state.
         */
        private void performTransitions() {
            if (destinationState == null) {
                return;
            }
            StateInfo currentStateInfo;
            if (destinationState == currentState) {
                return;
            }
            TorbeNexLog.debug("A_OUC",
                LOG_TAG + " from state:" + this.currentState + " to state:" + this.destinationState);
            if (this.currentState != null) {
                this.currentState.onExit();
                currentStateInfo = stateInfoMap.get(this.currentState);
                if (currentStateInfo != null) {
                    currentStateInfo.setActive(false);
                }
            }
            this.currentState = this.destinationState;
            this.currentState.onEnter();
            currentStateInfo = stateInfoMap.get(this.destinationState);
            if (currentStateInfo != null) {
                currentStateInfo.setActive(true);
            }
            performTransitions();
            if (this.destinationState != null && this.destinationState == haltingState) {
                destroy();
            }
        }

        private final StateInfo addStateInternal(@NonNull DefaultState state, DefaultState parent)
            throws AccInstallException {
            StateInfo parentStateInfo = null;
            if (parent != null) {
                parentStateInfo = stateInfoMap.get(parent);
                if (parentStateInfo == null) {
                    // Recursively add our parent as it's not been
                    // added yet.
                    parentStateInfo = addStateInternal(parent, null);
                }
            }

            // Create the new state information.
            StateInfo stateInfo = stateInfoMap.get(state);
            if (stateInfo == null) {
                stateInfo = new StateInfo();
                stateInfoMap.put(state, stateInfo);
            }

            // Validate that we aren't adding the same state in multiple hierarchies.
            if ((stateInfo.getParent() != null) && (stateInfo.getParent() != parentStateInfo)) {
                throw new AccInstallException(AccInstallException.AccessoryExceptionType.STATE_MACHINE_STATE_ERROR);
            }
            stateInfo.setState(state);
            stateInfo.setParent(parentStateInfo);
            stateInfo.setActive(false);
            return stateInfo;
        }

        /**
         * Process the message. If the current state doesn't handle it,
         * call {@link DefaultState#handleMessage} of the parent
         * state recursively. The recursion stops when a message is processed or when
         * there are no more parents.
         */
        private void processMessage(Message message) {
            StateInfo stateInfo = stateInfoMap.get(this.destinationState);

            if (stateInfo == null) {
                return;
            }
            if (!isQuitMessage(message)) {
                do {
                    if (stateInfo.getState().handleMessage(message)) {
                        return;
                    }
                    stateInfo = stateInfo.getParent();
                } while (stateInfo != null);
            } else {
                setDestinationState(haltingState);
            }
        }

        private void sendQuitMessage() {
            sendMessageAtFrontOfQueue(obtainMessage(StateMachine.QUIT_WHAT, QUIT_TOKEN));
        }

        /**
         * Sets {@code initialState} as both the current and the destination state
         * and marks it active.
         */
        private void setInitialStateInternal(DefaultState initialState) throws AccInstallException {
            destinationState = initialState;
            this.currentState = initialState;
            StateInfo stateInfo = stateInfoMap.get(initialState);
            for (Map.Entry<DefaultState, StateInfo> items : stateInfoMap.entrySet()) {
                TorbeNexLog.debug("A_OUC", LOG_TAG + " stateInfoMap:" + items.getValue());
            }
            TorbeNexLog.debug("A_OUC", LOG_TAG + " initialState:" + initialState);
            if (stateInfo == null) {
                throw new AccInstallException(AccInstallException.AccessoryExceptionType.STATE_MACHINE_STATE_ERROR);
            }
            stateInfo.setActive(true);
        }

        private void setDestinationState(DefaultState state) {
            destinationState = state;
        }

        /**
         * Dispatches the message to the states and performs any pending transition.
         *
         * @param message Message
         */
        @Override
        public final void handleMessage(@NonNull Message message) {
            if (this.destroyed) {
                return;
            }
            processMessage(message);
            performTransitions();
            super.handleMessage(message);
        }

        private void destroy() {
            getLooper().quit();
            stateMachine.handler = null;

            stateInfoMap.clear();
            stateMachine = null;
            currentState = null;
            destinationState = null;
            this.destroyed = true;
        }

        private StateHandler(Looper looper, StateMachine stateMachine) throws AccInstallException {
            super(looper);
            this.stateMachine = stateMachine;
            addStateInternal(haltingState, null);
        }

        private static class HaltingState extends DefaultState {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                return false;
            }
        }
    }

    private void ensureHandler() throws AccInstallException {
        if (this.handler == null) {
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.STATE_MACHINE_HANDLER_ERROR);
        }
    }

    private void checkMessage(Message message) throws AccInstallException {
        if (message == null) {
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.STATE_MACHINE_STATE_ERROR);
        }
    }

    /**
     * Set the initial state. This must be invoked before
     * and messages are sent to the state machine.
     *
     * @param initialState is the state which will receive messages first.
     * @throws AccInstallException install exception
     */
    public final void setInitialState(@NonNull DefaultState initialState) throws AccInstallException {
        ensureHandler();
        handler.setInitialStateInternal(initialState);
    }

    /**
     * Sets the destination state. The transition is performed after
     * the message currently being processed has been handled.
     *
     * @param destState will be the state that receives the next message.
     * @throws AccInstallException install exception
     */
    public void transitionTo(@NonNull DefaultState destState) throws AccInstallException {
        ensureHandler();
        handler.setDestinationState(destState);
    }

    /**
     * Add a new state to the state machine. Bottom up addition
     * of states is allowed but the same state may only exist
     * in one hierarchy.
     *
     * @param state the state to add
     * @throws AccInstallException install exception
     */
    public final void addState(DefaultState state) throws AccInstallException {
        addStateWithParent(state, null);
    }

    /**
     * Add a new state to the state machine, parent will be null if
     * there is no parent.
     *
     * @param state  to add
     * @param parent the parent of state
     * @throws AccInstallException install exception
     */
    public final void addStateWithParent(DefaultState state, DefaultState parent) throws AccInstallException {
        if (state == null) {
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.STATE_MACHINE_STATE_ERROR);
        }
        ensureHandler();
        handler.addStateInternal(state, parent);
    }

    /**
     * Obtains an empty message targeted at this state machine.
     *
     * @throws AccInstallException install exception
     */
    public final Message obtainMessage() throws AccInstallException {
        ensureHandler();
        return Message.obtain(handler);
    }

    /**
     * Obtains a message with the given what.
     *
     * @throws AccInstallException install exception
     */
    public final Message obtainMessageWhat(int what) throws AccInstallException {
        ensureHandler();
        return Message.obtain(handler, what);
    }

    /**
     * Obtains a message with the given what and arg1.
     *
     * @throws AccInstallException install exception
     */
    public final Message obtainMessageWhatArg1(int what, int arg1) throws AccInstallException {
        ensureHandler();
        return Message.obtain(handler, what, arg1, 0);
    }

    /**
     * Obtains a message with the given what, arg1 and arg2.
     *
     * @throws AccInstallException install exception
     */
    public final Message obtainMessageWhatArgs(int what, int arg1, int arg2) throws AccInstallException {
        ensureHandler();
        return Message.obtain(handler, what, arg1, arg2);
    }

    /**
     * Obtains a message with the given what, arg1, arg2 and obj.
     *
     * @throws AccInstallException install exception
     */
    public final <T> Message obtainMessageWithObject(int what, int arg1, int arg2, T obj)
        throws AccInstallException {
        ensureHandler();
        return Message.obtain(handler, what, arg1, arg2, obj);
    }

    /**
     * Obtains a message with the given what and obj.
     *
     * @throws AccInstallException install exception
     */
    public final <T> Message obtainMessageWhatObject(int what, T obj) throws AccInstallException {
        ensureHandler();
        return Message.obtain(handler, what, obj);
    }

    /**
     * Posts the quit message at the front of the queue; does nothing if the state machine has already quit.
     */
    public final void quit() {
        if (handler == null) {
            return;
        }
        handler.sendQuitMessage();
    }

    /**
     * Removes pending messages with the given what.
     *
     * @throws AccInstallException install exception
     */
    public final void removeMessagesWhat(int what) throws AccInstallException {
        ensureHandler();
        handler.removeMessages(what);
    }

    /**
     * Sends a message with the given what.
     *
     * @throws AccInstallException install exception
     */
    public void sendMessageWhat(int what) throws AccInstallException {
        sendMessage(obtainMessageWhat(what));
    }

    /**
     * Sends a message with the given what and arg1.
     *
     * @throws AccInstallException install exception
     */
    public void sendMessageWhatArg1(int what, int arg1) throws AccInstallException {
        sendMessage(obtainMessageWhatArg1(what, arg1));
    }

    /**
     * Sends a message with the given what, arg1 and arg2.
     *
     * @throws AccInstallException install exception
     */
    public void sendMessageWhatArgs(int what, int arg1, int arg2) throws AccInstallException {
        sendMessage(obtainMessageWhatArgs(what, arg1, arg2));
    }

    /**
     * Sends a message with the given what, arg1, arg2 and obj.
     *
     * @throws AccInstallException install exception
     */
    public <T> void sendMessageWithObject(int what, int arg1, int arg2, T obj) throws AccInstallException {
        sendMessage(obtainMessageWithObject(what, arg1, arg2, obj));
    }

    /**
     * Sends a message with the given what and obj.
     *
     * @throws AccInstallException install exception
     */
    public <T> void sendMessageWhatObject(int what, T obj) throws AccInstallException {
        sendMessage(obtainMessageWhatObject(what, obj));
    }

    /**
     * Enqueue a message to this state machine.
     *
     * @throws AccInstallException if the message is null or the state machine has quit
     */
    public void sendMessage(Message message) throws AccInstallException {
        checkMessage(message);
        ensureHandler();
        handler.sendMessage(message);
    }

    /**
     * Sends a message with the given what, arg1 and arg2 after a delay.
     *
     * @throws AccInstallException install exception
     */
    public void sendMessageDelayedWhatArgs(int what, int arg1, int arg2, long delayMillis)
        throws AccInstallException {
        sendMessageDelayed(obtainMessageWhatArgs(what, arg1, arg2), delayMillis);
    }

    /**
     * Sends a message with the given what, arg1, arg2 and obj after a delay.
     *
     * @throws AccInstallException install exception
     */
    public <T> void sendMessageDelayedWithObject(int what, int arg1, int arg2, T obj, long delayMillis)
        throws AccInstallException {
        sendMessageDelayed(obtainMessageWithObject(what, arg1, arg2, obj), delayMillis);
    }

    /**
     * Sends a message with the given what and arg1 after a delay.
     *
     * @throws AccInstallException install exception
     */
    public void sendMessageDelayedWhatArg1(int what, int arg1, long delayMillis)
        throws AccInstallException {
        sendMessageDelayed(obtainMessageWhatArg1(what, arg1), delayMillis);
    }

    /**
     * Sends a message with the given what after a delay.
     *
     * @throws AccInstallException install exception
     */
    public void sendMessageDelayedWhat(int what, long delayMillis) throws AccInstallException {
        sendMessageDelayed(obtainMessageWhat(what), delayMillis);
    }

    /**
     * Sends a message with the given what and obj after a delay.
     *
     * @throws AccInstallException install exception
     */
    public <T> void sendMessageDelayedWhatObject(int what, T obj, long delayMillis) throws AccInstallException {
        sendMessageDelayed(obtainMessageWhatObject(what, obj), delayMillis);
    }

    /**
     * Enqueue a message to be sent after delayMillis.
     *
     * @param message     to enqueue
     * @param delayMillis is the wait time in milliseconds
     * @throws AccInstallException install exception
     */
    public void sendMessageDelayed(Message message, long delayMillis) throws AccInstallException {
        checkMessage(message);
        ensureHandler();
        handler.sendMessageDelayed(message, delayMillis);
    }
}
