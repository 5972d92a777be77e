/*
 * Runs one accessory package install as a message-driven state machine. IdleState accepts and
 * validates an upgrade request. The preTransState branch runs the query/request handshake in
 * AllowUpgradeState and then parameter negotiation in PararNegoState. TransferState sends package
 * data when the device asks for it, and TransferFinishState advances progress during the device
 * restart until a version check, a final step or a deadline settles the result. All states share
 * the mutable upgradeInfo context and one timeout kind (405) that scheduleTimeout arms and
 * removeTimeout clears. States post messages to themselves so each send runs from handleMessage,
 * and most endings pass through reportError or reportStatus into finishInstall.
 */
package app.install.machine;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import accessory.install.AccInstallManager;
import accessory.install.InstallErrorInfo;
import accessory.ota.voice.InstallMessageSender;
import accessory.ota.voice.InstallStateLogic;
import accessory.install.servermanager.MultiServerManager;
import app.install.statemachine.StateMachine;
import app.install.message.ServiceCommand;
import accessory.ota.protocol.FileInfoParcel;
import ouc.install.accessory.AccessoryOucUtils;
import ouc.install.errorcode.InstallErrorCodeMapper;
import com.huawei.accessory.model.install.bean.AccInstallMultiDeviceBean;
import com.huawei.accessory.model.install.bean.InstallContextBean;
import com.huawei.accessory.model.install.exception.AccInstallException;
import com.huawei.android.torbenex.util.bgtask.BgTask;
import com.huawei.android.torbenex.util.bgtask.BgTaskManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

/**
 * install state machine
 *
 */
public class InstallStateMachine extends StateMachine implements BgTask {
    private static final String TAG = "A_OUC";
    private static final String TAG_ERROR = "ins:SM:";
    private static final String STATE_ENTER_TEXT = " state enter.";
    private static final String STATE_EXIT_TEXT = " state exit.";
    private static final String PROCESS_EVENT_TEXT = " processMessage:";
    private static final String MESSAGE_ERROR_TEXT = "state machine message error.";
    private static final String STATE_MACHINE_ERROR = "state machine error.";
    private static final String PROCESS_EVENT_TEXT_ERROR = " not handle message:";
    private static final String PARAM_ERROR_TEXT = "param error";

    /**
     * Placeholder until a validated request (400) replaces it in IdleState or PreTransState. Every
     * state reads the address, listener, rule and timeouts from whichever instance is current.
     */
    private InstallContextBean upgradeInfo = new InstallContextBean(null);
    private InstallMessageSender upgradeSender = new InstallMessageSender();
    private InstallStateLogic messageParser = new InstallStateLogic();
    private State defaultState = new DefaultState();
    private State idleState = new IdleState();
    private State preTransState = new PreTransState();
    private State allowUpgradeState = new AllowUpgradeState();
    private State pararNegoState = new PararNegoState();
    private State transferState = new TransferState();
    private State transferFinishState = new TransferFinishState();
    /**
     * Device record for this install. It selects special disconnect and reply behaviour, and
     * finishInstall clears its reference to the transfer machine.
     */
    private AccInstallMultiDeviceBean deviceBean;
    /**
     * Set to false on entering TransferFinishState, and set back to true by a disconnect there or
     * by finishInstall. While it is false, handleVersionCheckRequest drops version queries.
     */
    private boolean notRebooting = true;
    /**
     * This machine itself, handed to BgTaskManager for addTask/removeTask and used to post the
     * delayed version message, so both refer to the same object.
     */
    private InstallStateMachine selfHandler = this;

    /**
     * construct.
     *
     * @param looper looper
     * @param deviceBean device
     * @throws AccInstallException illegal args error
     */
    public InstallStateMachine(@NonNull Looper looper, @NonNull AccInstallMultiDeviceBean deviceBean)
        throws AccInstallException {
        super(looper);
        this.deviceBean = deviceBean;
        // root state
        addState(defaultState);

        // child states with their parents
        addStateWithParent(idleState, defaultState);
        // preTransState is the parent of allowUpgradeState and pararNegoState. idleState,
        // transferState and transferFinishState hang directly under the root defaultState, whose
        // handler covers disconnect (450), unpair (451) and cancel (426).
        addStateWithParent(preTransState, defaultState);
        addStateWithParent(allowUpgradeState, preTransState);
        addStateWithParent(pararNegoState, preTransState);
        addStateWithParent(transferState, defaultState);
        addStateWithParent(transferFinishState, defaultState);

        // initialize
        setInitialState(idleState);
    }

    /**
     * Common base type for the states of this machine; it adds no members.
     */
    private abstract static class State extends app.install.statemachine.DefaultState {
    }

    /**
     * Root state: reacts to losing the device or a cancel and returns false for any other code,
     * leaving the message unhandled here.
     */
    private class DefaultState extends State {
        private static final String DEFAULT_TAG = TAG_ERROR + "DefaultState:";

        @Override
        public void onExit() {
            TorbeNexLog.info(TAG, DEFAULT_TAG + STATE_EXIT_TEXT);
        }

        @Override
        public void onEnter() {
            TorbeNexLog.info(TAG, DEFAULT_TAG + STATE_ENTER_TEXT);
        }

        @Override
        public boolean handleMessage(Message msg) {
            TorbeNexLog.info(TAG, DEFAULT_TAG + PROCESS_EVENT_TEXT + msg.what);

            switch (msg.what) {
                // remote device is disconnected
                case 450:
                    TorbeNexLog.error(TAG, DEFAULT_TAG + "device disconnect.");
                    // For the one device type matched here, a disconnect is swallowed: true is
                    // returned with no error report, and the install keeps running.
                    if (deviceBean != null && deviceBean.getBtDeviceInfo() != null
                        && "BTFCMH2".equals(deviceBean.getBtDeviceInfo().getDeviceType())) {
                        return true;
                    }
                    // Any other device: report code 230, which already ends the install, then tell
                    // AccInstallManager that the accessory at this address is gone.
                    reportError(230, "device disconnect.");
                    AccInstallManager.getInstance().accessoryDisconnected(upgradeInfo.getAddress());
                    break;

                // device unpaired
                case 451:
                    TorbeNexLog.error(TAG, DEFAULT_TAG + "device unPairing.");
                    reportError(230, "device unPairing.");
                    break;

                // Cancel drops the pending timeout and tears down through finishInstall only, so
                // this path sends no status to the listener.
                case 426:
                    // Cancel the upgrade immediately
                    removeTimeout();
                    finishInstall();
                    break;

                default:
                    TorbeNexLog.info(TAG, DEFAULT_TAG + PROCESS_EVENT_TEXT_ERROR + msg.what);
                    return false;
            }
            return true;
        }
    }

    /**
     * Starting state: only an upgrade request (400) is consumed; anything else returns false.
     */
    private class IdleState extends State {
        private static final String IDLE_TAG = TAG_ERROR + "IdleState:";

        @Override
        public void onExit() {
            TorbeNexLog.info(TAG, IDLE_TAG + STATE_EXIT_TEXT);
        }

        @Override
        public void onEnter() {
            TorbeNexLog.info(TAG, IDLE_TAG + STATE_ENTER_TEXT);
        }

        @Override
        public boolean handleMessage(Message msg) {
            TorbeNexLog.info(TAG, IDLE_TAG + PROCESS_EVENT_TEXT + msg.what);

            // only the upgrade request is handled here
            if (msg.what != 400) {
                TorbeNexLog.info(TAG, IDLE_TAG + PROCESS_EVENT_TEXT_ERROR + msg.what);
                return false;
            }

            // An empty Optional from validateTransferBean means a malformed request and is
            // reported as code 200 with the parameter error text.
            Optional<InstallContextBean> optUpgradeInfo = messageParser
                .validateTransferBean(msg);
            if (optUpgradeInfo.isPresent()) {
                // The new context replaces the placeholder. checkFileSize moves to preTransState
                // only when the total file length is above zero, and otherwise ends the install
                // with a file error.
                upgradeInfo = optUpgradeInfo.get();
                // Check file size
                checkFileSize();

                // start background task
                upgradeInfo.setTargetIndex(0);
                // Progress is held in the target index, which is reset to 0 above. This machine is
                // then registered as a background task, which finishInstall removes again.
                BgTaskManager.getInstance().addTask(selfHandler);
            } else {
                reportError(200, PARAM_ERROR_TEXT);
            }

            return true;
        }
    }

    /**
     * Parent of the two handshake states. Its own handler looks only at a repeated upgrade
     * request.
     */
    private class PreTransState extends State {
        private static final String PRE_TRANS_TAG = TAG_ERROR + "PreTransState:";

        @Override
        public void onExit() {
            TorbeNexLog.info(TAG, PRE_TRANS_TAG + STATE_EXIT_TEXT);
        }

        @Override
        public void onEnter() {
            // Entering this state requests an immediate move to allowUpgradeState, so the
            // handshake always begins with the query step.
            transitionTo(allowUpgradeState);
            TorbeNexLog.info(TAG, PRE_TRANS_TAG + STATE_ENTER_TEXT);
        }

        @Override
        public boolean handleMessage(Message msg) {
            TorbeNexLog.info(TAG, PRE_TRANS_TAG + PROCESS_EVENT_TEXT + msg.what);

            // only the upgrade request is handled here
            if (msg.what != 400) {
                return false;
            }

            // A repeated request during the handshake is consumed only when it flips the
            // front/silent mode. Otherwise checkUpgradeMode returns false and the message stays
            // unhandled here.
            return checkUpgradeMode(msg);
        }

        /**
         * Example: the current context is in silent mode and a valid new request arrives in front
         * mode. The new context replaces the old one, checkFileSize re-requests preTransState (or
         * reports a file error), progress resets to 0, and because the mode is now front the
         * background task is added. A switch the other way skips the task registration.
         */
        private boolean checkUpgradeMode(Message msg) {
            TorbeNexLog.debug(TAG, PRE_TRANS_TAG + "The current upgrade mode is " + upgradeInfo.isFrontMode() + ":"
                + AccessoryOucUtils.getOucStringValue(upgradeInfo.getAddress()));
            Optional<InstallContextBean> optUpgradeInfo = messageParser.validateTransferBean(msg);
            if (optUpgradeInfo.isPresent()) {
                InstallContextBean newUpgradeInfo = optUpgradeInfo.get();

                TorbeNexLog.debug(TAG, PRE_TRANS_TAG + "The new upgrade mode is " + newUpgradeInfo.isFrontMode() + ":"
                    + AccessoryOucUtils.getOucStringValue(upgradeInfo.getAddress()));
                if (upgradeInfo.isFrontMode() != newUpgradeInfo.isFrontMode()) {
                    TorbeNexLog.warn(TAG,
                        "install:flag:silentUpgrade current upgrade mode needs to be changed from "
                            + upgradeInfo.isFrontMode() + " to " + newUpgradeInfo.isFrontMode() + "."
                            + AccessoryOucUtils.getOucStringValue(upgradeInfo.getAddress()));
                    upgradeInfo = newUpgradeInfo;
                    // Check file size
                    checkFileSize();

                    // start background task
                    upgradeInfo.setTargetIndex(0);

                    // Front-end upgrade
                    if (upgradeInfo.isFrontMode()) {
                        BgTaskManager.getInstance().addTask(selfHandler);
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * First handshake step: asks the device whether an update can start, then waits under the step
     * timeout.
     */
    private class AllowUpgradeState extends State {
        private static final String ALLOW_UPGRADE_TAG = TAG_ERROR + "AllowUpgradeState:";

        @Override
        public void onExit() {
            // Clearing the timeout on exit keeps a 405 armed here from being taken as a timeout of
            // the next state.
            removeTimeout();
            TorbeNexLog.info(TAG, ALLOW_UPGRADE_TAG + STATE_EXIT_TEXT);
        }

        @Override
        public void onEnter() {
            TorbeNexLog.info(TAG, ALLOW_UPGRADE_TAG + STATE_ENTER_TEXT);
            try {
                // An install triggered by silent upgrade sends the update request at once and
                // moves to negotiation. Otherwise the query is sent later through message 411. In
                // both cases the step timeout is then armed.
                if (upgradeInfo.isTriggersBySilentUpgrade()) {
                    handleSilentRequest();
                } else {
                    requestUpgrade();
                }
                scheduleTimeout();
            } catch (AccInstallException e) {
                TorbeNexLog.error(TAG, ALLOW_UPGRADE_TAG + " step 1 in:message error:" + e.getLocalizedMessage());
                reportError(200, MESSAGE_ERROR_TEXT);
            }
        }

        private void handleSilentRequest() throws AccInstallException {
            TorbeNexLog.warn(TAG, "install:flag:silentUpgrade accessory requests upgrade by silent:"
                + AccessoryOucUtils.getOucStringValue(upgradeInfo.getAddress()));
            upgradeSender.sendOtaUpdateRequest(upgradeInfo.getAddress(), upgradeInfo.getTransferInterval());
            transitionTo(pararNegoState);
        }

        /**
         * Posts 411 to this machine instead of sending directly, so startUpgrade runs from
         * handleMessage after onEnter has returned.
         */
        private void requestUpgrade() throws AccInstallException {
            // ask this state to send the update query
            Message message = obtainMessage();
            message.what = 411;
            sendMessage(message);
        }

        @Override
        public boolean handleMessage(Message msg) {
            TorbeNexLog.info(TAG, ALLOW_UPGRADE_TAG + PROCESS_EVENT_TEXT + msg.what);
            try {
                switch (msg.what) {
                    // timeout
                    case 405:
                        // A step timeout ends the install with code 320 through onTimeout.
                        onTimeout();
                        break;

                    // send the update query
                    case 411:
                        startUpgrade();
                        break;

                    // 0x0901
                    case 412:
                        // Processes the result of the 0901 event signaling
                        int errorCode = msg.arg1;
                        // arg2 of the query answer is kept as the wait-ack timeout. reportError
                        // forwards it, logged as batteryThreshold, only for one specific detail
                        // string.
                        upgradeInfo.setWaitAckTimeout(msg.arg2);
                        TorbeNexLog.info(TAG, ALLOW_UPGRADE_TAG + " EVENT_0X0901_RECEIVE_OTA_UPDATE_QUERY:" + errorCode);
                        // Any code other than 100000 is mapped with mapErrorCodeV1 and ends the
                        // install. With 100000, a rule that needs no 090a request goes straight to
                        // negotiation; otherwise the state waits here for 429 or 430.
                        if (errorCode != 100000) {
                            reportError(InstallErrorCodeMapper.mapErrorCodeV1(errorCode), String.valueOf(errorCode));
                        } else if (!upgradeInfo.getRule().getNeed090aOtaUpdateRequest()) {
                            transitionTo(pararNegoState);
                        }
                        break;

                    case 429:
                        // 429 sends the update request and enters negotiation, but only when the
                        // rule requires that request; otherwise it is consumed with no effect.
                        if (upgradeInfo.getRule().getNeed090aOtaUpdateRequest()) {
                            upgradeSender.sendOtaUpdateRequest(upgradeInfo.getAddress(),
                                upgradeInfo.getTransferInterval());
                            transitionTo(pararNegoState);
                        }
                        break;

                    case 430:
                        // 430 is turned into a 429 posted to this machine, under the same rule
                        // check.
                        if (upgradeInfo.getRule().getNeed090aOtaUpdateRequest()) {
                            Message msg2 = obtainMessage();
                            msg2.what = 429;
                            sendMessage(msg2);
                        }
                        break;

                    default:
                        TorbeNexLog.info(TAG, ALLOW_UPGRADE_TAG + PROCESS_EVENT_TEXT_ERROR + msg.what);
                        return false;
                }
            } catch (AccInstallException e) {
                // A failure to post or send here ends the install with code 200, yet the message
                // still counts as handled.
                TorbeNexLog.error(TAG, ALLOW_UPGRADE_TAG + " step 1:message error:" + e.getLocalizedMessage());
                reportError(200, MESSAGE_ERROR_TEXT);
            }

            return true;
        }

        /**
         * Sends the update query built from the whole context. A false return is treated as a lost
         * link (code 230) and an exception as code 200; both also release the accessory
         * connection. In silent mode the background task and pending timeout are then dropped, so
         * no timeout is left running while the state waits for the answer.
         */
        private void startUpgrade() {
            TorbeNexLog.warn(TAG, "install:flag:start " + AccessoryOucUtils.getOucStringValue(upgradeInfo.getAddress()));
            try {
                if (!upgradeSender.sendOtaUpdateQuery(upgradeInfo, upgradeInfo.getTransferInterval())) {
                    TorbeNexLog
                        .error(TAG, ALLOW_UPGRADE_TAG + " sendOtaUpdateQuery error, device disconnect.");
                    reportError(230, "device disconnect.");
                    // If the connection is disconnected, the connection is directly released
                    AccInstallManager.getInstance().accessoryDisconnected(upgradeInfo.getAddress());
                }
            } catch (AccInstallException ex) {
                TorbeNexLog.error(TAG, ALLOW_UPGRADE_TAG + " sendOtaUpdateQuery error, other error.");
                reportError(200, "sendOtaUpdateQuery other error.");
                // If the query fails with an exception, the connection is directly released
                AccInstallManager.getInstance().accessoryDisconnected(upgradeInfo.getAddress());
            }
            if (!upgradeInfo.isFrontMode()) {
                BgTaskManager.getInstance().removeTask(selfHandler);
                removeTimeout();
                TorbeNexLog.warn(TAG, "install:flag:silentUpgrade send to accessory silent upgrade:"
                    + AccessoryOucUtils.getOucStringValue(upgradeInfo.getAddress()));
            }
        }
    }

    /**
     * Second handshake step: parameter negotiation, ending in either the transfer or an error.
     */
    private class PararNegoState extends State {
        private static final String PARAM_NEGO_TAG = TAG_ERROR + "PararNegoState:";
        /**
         * arg1 value of the negotiation answer for which the 414 handler copies obj forward.
         */
        private static final int SUCCESS_CODE = 0;
        @Override
        public void onExit() {
            removeTimeout();
            TorbeNexLog.info(TAG, PARAM_NEGO_TAG + STATE_EXIT_TEXT);
        }

        @Override
        public void onEnter() {
            // Entering negotiation first pushes status 185 with an empty detail to the listener,
            // then queues 413 and arms the step timeout.
            upgradeInfo.getListener()
                .onStatus(upgradeInfo.getAddress(), 185, new InstallErrorInfo(""));
            TorbeNexLog.info(TAG, PARAM_NEGO_TAG + STATE_ENTER_TEXT);
            try {
                requestNegotiation();
                scheduleTimeout();
            } catch (AccInstallException e) {
                TorbeNexLog.error(TAG, PARAM_NEGO_TAG + " step 2 in:message error:" + e.getLocalizedMessage());
                reportError(200, MESSAGE_ERROR_TEXT);
            }
        }

        private void requestNegotiation() throws AccInstallException {
            Message message = obtainMessage();
            message.what = 413;
            sendMessage(message);
        }

        @Override
        public boolean handleMessage(Message msg) {
            TorbeNexLog.info(TAG, PARAM_NEGO_TAG + PROCESS_EVENT_TEXT + msg.what);
            try {
                switch (msg.what) {
                    // timeout
                    case 405:
                        onTimeout();
                        break;

                    // send the parameter negotiation
                    case 413:
                        // 413 sends the negotiation request. Its answer comes back as 414.
                        upgradeSender.sendOtaUpdateParameterNeg(upgradeInfo.getAddress(),
                            upgradeInfo.getTransferInterval());
                        break;

                    // negotiation answer received
                    case 414:
                        // The answer stops the step timeout and is re-posted as 427 with the same
                        // arg1. obj is copied only when arg1 is 0 and obj is non-null, so
                        // handleNegoResult sees detail text only in the zero case.
                        removeTimeout();

                        Message message = obtainMessage();
                        message.what = 427;
                        message.arg1 = msg.arg1;
                        if (msg.arg1 == SUCCESS_CODE && msg.obj != null) {
                            message.obj = msg.obj;
                        }
                        sendMessage(message);

                        break;

                    case 427:
                        handleNegoResult(msg);
                        break;

                    default:
                        TorbeNexLog.info(TAG, PARAM_NEGO_TAG + PROCESS_EVENT_TEXT_ERROR + msg.what);
                        return false;
                }
            } catch (AccInstallException e) {
                TorbeNexLog.error(TAG, PARAM_NEGO_TAG + " step 2:message error:" + e.getLocalizedMessage());
                reportError(200, MESSAGE_ERROR_TEXT);
            }
            return true;
        }

        /**
         * A non-zero arg1 sends status notification 1 and moves on to transferState. An arg1 of 0
         * sends status 0 and ends the install with a parameter error, appending obj when it is a
         * String; for example obj "x" gives the detail "0x0909 param error:x".
         */
        private void handleNegoResult(Message msg) {
            if (msg.arg1 != SUCCESS_CODE) {
                byte status = 1;
                upgradeSender.sendOtaUpdateStatusNotification(upgradeInfo.getAddress(), status,
                    upgradeInfo.getTransferInterval());
                transitionTo(transferState);
            } else {
                byte status = 0;
                upgradeSender.sendOtaUpdateStatusNotification(upgradeInfo.getAddress(), status,
                    upgradeInfo.getTransferInterval());

                if (msg.obj instanceof String) {
                    reportError(200, "0x0909 param error:" + msg.obj);
                } else {
                    reportError(200, "0x0909 param error");
                }
            }
        }
    }

    /**
     * Data phase: answers each device data request with a package send and keeps one timeout alive
     * until completion.
     */
    private class TransferState extends State {
        private static final String TRANSFER_TAG = TAG_ERROR + "TransferState:";
        /**
         * Guards the check-and-set of sending in handleDataReceived.
         */
        private final Object lock = new Object();
        /**
         * Codes whose per-message log line handleMessage skips. The set is filled on entry and
         * replaced with an empty set on exit.
         */
        private Set<Integer> quietMessages = new HashSet<>();
        /**
         * True from the moment a data request (416) starts a package send until 4171 or a send
         * exception clears it. While it is true, further 416 requests are dropped.
         */
        private boolean sending = false;

        @Override
        public void onExit() {
            TorbeNexLog.info(TAG, TRANSFER_TAG + STATE_EXIT_TEXT);
            quietMessages = new HashSet<>();
            sending = false;
        }

        @Override
        public void onEnter() {
            TorbeNexLog.info(TAG, TRANSFER_TAG + STATE_ENTER_TEXT);
            quietMessages.add(416);
            quietMessages.add(417);
            quietMessages.add(4170);
            quietMessages.add(420);
            // Entry registers the background task, arms the timeout and reports progress 0. That
            // report also resets the target index that TransferFinishState later starts from.
            BgTaskManager.getInstance().addTask(selfHandler);
            scheduleTimeout();
            // The front-end progress is 0
            reportUpdateProgress(0, upgradeInfo.getAppWaitTimeoutMillis());
            sending = false;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (!quietMessages.contains(msg.what)) {
                TorbeNexLog.info(TAG, TRANSFER_TAG + PROCESS_EVENT_TEXT + msg.what);
            }
            switch (msg.what) {
                // timeout
                case 405:
                    onTimeout();
                    break;

                // cancel the transfer
                case 425:
                    // 425 only sends a cancel request to the device. The install is not ended
                    // here.
                    upgradeSender.sendOtaUpdateCancelReq(upgradeInfo.getAddress(), upgradeInfo.getTransferInterval());
                    break;

                case 424:
                    handleOtaResult(msg);
                    break;

                // package sent, ready for the next one
                case 4171:
                    sending = false;
                    break;

                case 422:
                    handleTransferResult(msg);
                    break;

                case 427:
                    handleNegoError(msg);
                    break;

                // progress update
                case 420:
                    // Each progress report (arg1) restarts the deadline from now rather than
                    // adding a second timer. reportUpdateProgress also stores arg1 as the target
                    // index.
                    removeTimeout();
                    reportUpdateProgress(msg.arg1, upgradeInfo.getAppWaitTimeoutMillis());
                    scheduleTimeout();
                    break;

                case 415:
                    handleSendPackage(msg);
                    break;

                case 416:
                    handleDataReceived(msg);
                    break;

                case 417:
                    handleSendPackageAck(msg);
                    break;

                case 4170:
                    handleSendDataBlock(msg);
                    break;

                case 421:
                    completeTransfer();
                    break;

                default:
                    TorbeNexLog.info(TAG, TRANSFER_TAG + PROCESS_EVENT_TEXT_ERROR + msg.what);
                    return false;
            }
            return true;
        }

        /**
         * When ackEnable is 1, a 415 carrying the same payload is queued first, which sends the
         * data request for that parcel. If a package send is already in progress, the request is
         * then dropped, returning before the timeout is re-armed so the existing one stays.
         * Otherwise sending is set, the timeout cleared, 417 queued to send the package, and the
         * timeout armed again.
         */
        private void handleDataReceived(Message msg) {
            try {
                if (upgradeInfo.getAckEnable() == 1) {
                    Message message2 = obtainMessage();
                    message2.obj = msg.obj;
                    message2.what = 415;
                    sendMessage(message2);
                }

                synchronized (lock) {
                    if (sending) {
                        TorbeNexLog
                            .info(TAG,
                            TRANSFER_TAG + " handleReceive0903:message,during sending package, ignore");
                        return;
                    }
                    sending = true;
                }
                removeTimeout();

                Message message = obtainMessage();
                message.obj = msg.obj;
                message.what = 417;
                sendMessage(message);
            } catch (AccInstallException e) {
                TorbeNexLog
                    .error(TAG, TRANSFER_TAG + " handleReceive0903:message error:" + e.getLocalizedMessage());
                reportError(200, MESSAGE_ERROR_TEXT);
            }
            scheduleTimeout();
        }

        /**
         * Sends the parcel through the machine registered in MultiServerManager for this address.
         * On an IO or install exception, sending is cleared and the timeout removed, a cancel
         * (425) is posted, and the install ends with code 200. A non-parcel obj also ends it with
         * code 200.
         */
        private void handleSendPackageAck(Message msg) {
            if (msg.obj instanceof FileInfoParcel) {
                FileInfoParcel fileInfoParcel = (FileInfoParcel) msg.obj;
                try {
                    Optional<InstallStateMachine> machine = MultiServerManager.getInstance()
                        .getDeviceInfo(upgradeInfo.getAddress());
                    if (machine.isPresent()) {
                        upgradeSender.sendOtaUpdatePackageTransfer(machine.get(), fileInfoParcel);
                    }
                } catch (IOException | AccInstallException e) {
                    sending = false;
                    removeTimeout();
                    TorbeNexLog.error(TAG, TRANSFER_TAG + " SEND_OTA_UPDATE_PACKAGE_TRANSFER exception.");
                    try {
                        Message message2 = obtainMessage();
                        message2.what = 425;
                        sendMessage(message2);
                        reportError(200, "0x0904 IO error");
                    } catch (AccInstallException ex) {
                        TorbeNexLog.error(TAG,
                            TRANSFER_TAG + " handleSend0904:message error:" + ex.getLocalizedMessage());
                        reportError(200, MESSAGE_ERROR_TEXT);
                    }
                }
            } else {
                TorbeNexLog.error(TAG, TRANSFER_TAG + " handleSend0904:message error");
                reportError(200, MESSAGE_ERROR_TEXT);
            }
        }

        /**
         * Sends the data request for a parcel; any other obj type is ignored.
         */
        private void handleSendPackage(Message msg) {
            if (msg.obj instanceof FileInfoParcel) {
                FileInfoParcel obj = (FileInfoParcel) msg.obj;
                upgradeSender.sendOtaUpdateDataReq(upgradeInfo.getAddress(), obj, upgradeInfo.getTransferInterval());
            }
        }

        /**
         * The timeout is removed first, so after 100000 exactly one fresh 405 is pending. Any
         * other arg1 is mapped with mapErrorCodeV2 and ends the install.
         */
        private void handleOtaResult(Message msg) {
            removeTimeout();
            if (msg.arg1 == 100000) {
                scheduleTimeout();
            } else {
                reportError(InstallErrorCodeMapper.mapErrorCodeV2(msg.arg1), String.valueOf(msg.arg1));
            }
        }

        private void handleTransferResult(Message msg) {
            removeTimeout();
            // Only an arg1 of 1 counts as a good transfer result; any other value ends the install
            // with code 200.
            if (msg.arg1 != 1) {
                // Failure handling, status code 0x0906
                reportError(200, "0x0906 " + msg.arg1);
                return;
            }

            // A file_type of 1 in the message bundle marks a voice package. Its completion only
            // re-arms the timeout, and the state keeps waiting for more data.
            if (msg.getData().getInt("file_type") == 1) {
                TorbeNexLog.info(TAG, "voice package finish");
                scheduleTimeout();
                return;
            }

            int installTimeout = msg.arg2;
            // Only 1 to 32766 is accepted, so the cast to short keeps the value. For example arg2
            // = 120 sets an override of 120, while 0, a negative value or 40000 leave the default.
            if (installTimeout > 0 && installTimeout < 32767) {
                // set device install timeout
                upgradeInfo.setDeviceRestartTimeoutOverride((short) msg.arg2);
            }

            // Front mode goes through 421 to completeTransfer, which always sends the validity
            // message. Silent mode sends it only to devices that isNeedReply0906 selects, then
            // moves to transferFinishState directly.
            if (upgradeInfo.isFrontMode()) {
                // Front-end upgrade
                sendTransferResult();
                return;
            }

            // Walrus series devices need to return 0x0906
            if (AccessoryOucUtils.isNeedReply0906(deviceBean)) {
                TorbeNexLog.info(TAG, "send 0906 to walrus device");
                upgradeSender.sendOtaUpdatePackageValidity(upgradeInfo.getAddress(), upgradeInfo.getTransferInterval());
            }

            // Silent upgrade, refresh the upgrade success status code after the progress is 100%
            TorbeNexLog.info(TAG, TRANSFER_TAG + "refresh the installation success status code after the progress is 100%");
            transitionTo(transferFinishState);
        }

        /**
         * A 427 in this state acts only when arg1 is 0: it sends status 0, clears the timeout and
         * ends the install with a parameter error. Other values are consumed with no effect.
         */
        private void handleNegoError(Message msg) {
            if (msg.arg1 == 0) {
                byte status = 0;
                upgradeSender.sendOtaUpdateStatusNotification(upgradeInfo.getAddress(), status,
                    upgradeInfo.getTransferInterval());

                removeTimeout();

                if (msg.obj != null && msg.obj instanceof String) {
                    reportError(200, "0x0909 param error:" + msg.obj);
                } else {
                    reportError(200, "0x0909 param error");
                }
            }
        }

        /**
         * Reached through 421, which sendTransferResult posts in front mode.
         */
        private void completeTransfer() {
            // send 0906, that is, upgrade done
            upgradeSender.sendOtaUpdatePackageValidity(upgradeInfo.getAddress(), upgradeInfo.getTransferInterval());
            transitionTo(transferFinishState);
        }

        /**
         * Sends one data block described by a ServiceCommand; other obj types are ignored.
         */
        private void handleSendDataBlock(Message msg) {
            if (msg.obj instanceof ServiceCommand) {
                upgradeSender.sendOtaUpdateEveryPackageTransfer(upgradeInfo.getAddress(), (ServiceCommand) msg.obj,
                    upgradeInfo.getTransferInterval());
            }
        }

        /**
         * Posts 421 so completeTransfer runs as its own message. A posting failure ends the
         * install with code 200.
         */
        private void sendTransferResult() {
            try {
                Message msgln = obtainMessage();
                msgln.what = 421;
                sendMessage(msgln);
            } catch (AccInstallException e) {
                TorbeNexLog
                    .error(TAG, TRANSFER_TAG + " handleReceive0906:message error:" + e.getLocalizedMessage());
                reportError(200, MESSAGE_ERROR_TEXT);
            }
        }
    }

    /**
     * Post-transfer wait while the device restarts: shows stepwise progress and settles success or
     * failure exactly once.
     */
    private class TransferFinishState extends State {
        private static final String TRANSFER_FINISH_TAG = TAG_ERROR + "TransferFinishState:";
        /**
         * Guards finished: the first of deadline (405), final step (432 at 99) or version result
         * (452) decides the outcome, and any later one returns early.
         */
        private final Object lock = new Object();
        /**
         * Progress shown during the wait, starting from the target index left by the transfer
         * phase.
         */
        private int progress = 0;
        private boolean finished = false;
        /**
         * Milliseconds between progress steps, recomputed in onEnter.
         */
        private int stepDelayMillis = 1000;

        @Override
        public void onExit() {
            TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG + STATE_EXIT_TEXT);
        }

        @Override
        public void onEnter() {
            TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG + STATE_ENTER_TEXT);
            try {
                synchronized (lock) {
                    finished = false;
                    // Version queries (410) are ignored from here until a disconnect or
                    // finishInstall sets notRebooting back to true.
                    notRebooting = false;
                }
                progress = upgradeInfo.getTargetIndex();
                // If the transfer already reached 100, success (status 190) is reported at once
                // and no timers are posted.
                if (progress == 100) {
                    TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG + "Current progress reaches 100%");
                    reportUpdateProgress(100, upgradeInfo.getAppWaitTimeoutMillis());
                    reportStatus(190, "Current progress reaches 100%.");
                } else {
                    // overall timeout, then the progress is advanced step by step
                    sendMessageDelayedWhat(405,
                        upgradeInfo.getDeviceRestartTimeoutMillis());
                    // Spreads the effective restart timeout over the remaining steps. Example: a
                    // timeout of 60 and progress 40 give 60*1000/(100-40) = 1000 ms per step.
                    // Steps raise progress 41 through 99, and the 60th step, taken at 99, reports
                    // 100 and status 190. Progress must stay below 100 for the divisor to be
                    // positive.
                    stepDelayMillis =
                        upgradeInfo.getEffectiveDeviceRestartTimeout() * 1000 / (100 - progress);
                    sendMessageDelayedWhat(432, stepDelayMillis);
                }
            } catch (AccInstallException e) {
                TorbeNexLog
                    .error(TAG, TRANSFER_FINISH_TAG + " step 4 in:message error:" + e.getLocalizedMessage());
                reportError(200, MESSAGE_ERROR_TEXT);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Overall deadline: unless an outcome is already claimed, progress 100 and
                    // status 190 are reported without any version check, and the pending progress
                    // steps are removed.
                    case 405:
                        // TIME OUT
                        synchronized (lock) {
                            if (finished) {
                                TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG + "handle transfer finish");
                                return true;
                            }
                            finished = true;
                        }
                        TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG
                            + "Transfer success. However in frontMode, the new version number is not verified"
                            + " because the connection times out after the restart.");
                        reportUpdateProgress(100, upgradeInfo.getAppWaitTimeoutMillis());
                        removeMessagesWhat(432);
                        reportStatus(190, "not verified version number. isFrontMode:"
                            + upgradeInfo.isFrontMode());
                        break;

                    // progress step
                    case 432:
                        advanceProgress();
                        break;

                    // device version received
                    case 452:
                        handleVersionResult(msg);
                        break;

                    case 410:
                        // A version query from the device is answered after a delay by
                        // handleVersionCheckRequest.
                        handleVersionCheckRequest(msg);
                        break;

                    // device disconnected
                    case 450:
                        // A disconnect is expected during the restart. It only sets notRebooting
                        // so that later version queries are answered, and no error is reported.
                        notRebooting = true;
                        TorbeNexLog.warn(TAG, TRANSFER_FINISH_TAG + "device disconnect, do nothing.");
                        break;

                    default:
                        TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG + PROCESS_EVENT_TEXT_ERROR + msg.what);
                        return false;
                }
            } catch (AccInstallException e) {
                TorbeNexLog
                    .error(TAG, TRANSFER_FINISH_TAG + " step 4:message error:" + e.getLocalizedMessage());
                reportError(200, MESSAGE_ERROR_TEXT);
            }
            return true;
        }

        /**
         * Below 99, progress rises by one, is reported with the restart timeout as the attached
         * value, and the next step is posted. At 99 the method claims finished, clears the timeout
         * and reports 100 with success status 190, because no version result has arrived first.
         */
        private void advanceProgress() throws AccInstallException {
            if (progress < 100 - 1) {
                // Calculates the progress and sends a progress message
                progress = progress + 1;
                TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG
                    + "The calculation progress increases by 1, curProcess=" + progress
                    + " everyProcessUseMilliseconds=" + stepDelayMillis);
                reportUpdateProgress(progress, upgradeInfo.getDeviceRestartTimeoutMillis());
                sendMessageDelayedWhat(432, stepDelayMillis);
            } else {
                // Current progress 99
                synchronized (lock) {
                    if (finished) {
                        TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG + "handle transfer finish");
                        return;
                    }
                    finished = true;
                }
                TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG + "progress 100, upgrade success");
                removeTimeout();

                // The progress is reported as 100%
                reportUpdateProgress(100, upgradeInfo.getAppWaitTimeoutMillis());

                // The progress is reported as 100%, version number unknown, update success by default
                reportStatus(190, "progress 100");
            }
        }

        /**
         * Answers only while notRebooting is true. The query's obj comes back 1000 ms later as
         * message 452 carrying the same obj.
         */
        private void handleVersionCheckRequest(Message msg) throws AccInstallException {
            TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG
                + "receiveGetDeviceVersionInfo address:"
                + AccessoryOucUtils.getOucStringValue(upgradeInfo.getAddress()) + " will send delay 1s.");
            if (!notRebooting) {
                TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG
                    + "receiveGetDeviceVersionInfo address:"
                    + AccessoryOucUtils.getOucStringValue(upgradeInfo.getAddress()) + " is reboot");
                return;
            }
            selfHandler.sendMessageDelayedWhatObject(452, msg.obj, 1000L);
        }

        /**
         * Claims finished, then stops the timeout and the progress steps. obj is compared with the
         * context version: an equal value reports 100 and status 190, a different String ends with
         * code 200, and a non-String obj also ends with code 200.
         */
        private void handleVersionResult(Message msg) throws AccInstallException {
            synchronized (lock) {
                if (finished) {
                    TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG + "handle transfer finish");
                    return;
                }
                finished = true;
            }
            removeTimeout();
            removeMessagesWhat(432);
            if (msg.obj instanceof String) {

                if (msg.obj.equals(upgradeInfo.getVersion())) {
                    // Update version Upgrade Success
                    TorbeNexLog.info(TAG, TRANSFER_FINISH_TAG + "Transfer and update success!");
                    // Progress reported as a 100% update success
                    reportUpdateProgress(100, upgradeInfo.getAppWaitTimeoutMillis());
                    reportStatus(190, "deviceSoftVersion:" + msg.obj);
                } else {
                    // Version not updated Failed to update
                    TorbeNexLog.error(TAG, TRANSFER_FINISH_TAG + "Transfer and update fail! device now version is:"
                        + msg.obj);
                    reportError(200, "device now version is not right:" + msg.obj);
                }
            } else {
                // Invalid message query version
                TorbeNexLog.error(TAG, TRANSFER_FINISH_TAG + "Transfer and update fail! msg.obj is error.");
                reportError(200, "msg.obj is error:" + msg.obj);
            }
        }
    }

    /**
     * Posts 405 after the context's app wait timeout. AllowUpgradeState, PararNegoState and
     * TransferState turn it into onTimeout (code 320).
     */
    private void scheduleTimeout() {
        try {
            sendMessageDelayedWhat(405,
                upgradeInfo.getAppWaitTimeoutMillis());
        } catch (AccInstallException e) {
            TorbeNexLog.error(TAG, TAG_ERROR + " add message time out error:" + e.getLocalizedMessage());
            reportError(200, STATE_MACHINE_ERROR);
        }
    }

    /**
     * Only a positive total file length lets the request move on to the handshake states.
     */
    private void checkFileSize() {
        if (upgradeInfo.getTotalFileLength() > 0L) {
            transitionTo(preTransState);
        } else {
            reportError(200, "file error.");
        }
    }

    private void onTimeout() {
        reportError(320, "timeout");
    }

    /**
     * Removes every pending 405, not only the most recent one.
     */
    private void removeTimeout() {
        try {
            removeMessagesWhat(405);
        } catch (AccInstallException e) {
            TorbeNexLog.error(TAG, TAG_ERROR + " remove message error:" + e.getLocalizedMessage());
            reportError(200, STATE_MACHINE_ERROR);
        }
    }

    /**
     * Tears the install down first (machine quit, background task removed, deviceBean detached)
     * and unregisters the address from MultiServerManager, then notifies the listener. The one
     * specific detail string also carries the wait-ack timeout in the error info. Other details
     * are delivered only when a listener is set.
     */
    private void reportError(int uiErrorCode, String detailInfo) {
        TorbeNexLog.info(TAG, TAG_ERROR + " reportError uiErrorCode:" + uiErrorCode
            + " detailInfo:" + detailInfo);
        finishInstall();
        MultiServerManager.getInstance().unregisterByAddress(upgradeInfo.getAddress());
        if ("109002".equals(detailInfo)) {
            upgradeInfo.getListener().onStatus(upgradeInfo.getAddress(), uiErrorCode,
                new InstallErrorInfo(detailInfo, upgradeInfo.getWaitAckTimeout()));
            TorbeNexLog.info(TAG, TAG_ERROR + " reportError:" + uiErrorCode
                + " detailInfo:" + detailInfo + " batteryThreshold:" + upgradeInfo.getWaitAckTimeout());
        } else {
            if (upgradeInfo.getListener() != null) {
                TorbeNexLog.debug(TAG, TAG_ERROR + " reportError by install callback ");
                upgradeInfo.getListener().onStatus(upgradeInfo.getAddress(), uiErrorCode,
                    new InstallErrorInfo(detailInfo));
            }
        }
    }

    /**
     * Counterpart for a finished install: it tears down, then passes the status code and detail to
     * the listener. Unlike reportError it leaves the MultiServerManager registration in place.
     */
    private void reportStatus(int uiStatus, String detailInfo) {
        finishInstall();

        upgradeInfo.getListener().onStatus(upgradeInfo.getAddress(), uiStatus, new InstallErrorInfo(detailInfo));
        TorbeNexLog.info(TAG, TAG_ERROR + " reportStatus3:" + uiStatus + " detailInfo3:" + detailInfo);
    }

    /**
     * Stores progress as the context's target index, which is the value TransferFinishState
     * resumes from, then hands progress and the timeout value to the listener.
     */
    private void reportUpdateProgress(int progress, int timeout) {
        TorbeNexLog.debug(TAG, TAG_ERROR + " reportUpdateProgress:" + progress);
        upgradeInfo.setTargetIndex(progress);

        upgradeInfo.getListener().onProgress(upgradeInfo.getAddress(), progress, new InstallErrorInfo(timeout));
    }

    /**
     * Shared teardown for every ending. It resets notRebooting, removes the background task, quits
     * the machine and clears deviceBean's reference to a transfer machine, but it does not notify
     * the listener itself.
     */
    private void finishInstall() {
        notRebooting = true;
        BgTaskManager.getInstance().removeTask(selfHandler);
        quit();
        TorbeNexLog.warn(TAG, "install:flag:end " + AccessoryOucUtils.getOucStringValue(upgradeInfo.getAddress()));
        deviceBean.setTransferStateMachine(null);
    }

    /**
     * Transition to the given state, reporting an error if that fails.
     *
     * @param state target state
     */
    @Override
    public final void transitionTo(@NonNull app.install.statemachine.DefaultState state) {
        // Turns the checked failure of the base transition into an install-ending code 200, so
        // state code can call transitionTo without a try block.
        try {
            super.transitionTo(state);
        } catch (AccInstallException e) {
            TorbeNexLog.error(TAG, TAG_ERROR + " transitionTo error:" + e.getLocalizedMessage());
            reportError(200, STATE_MACHINE_ERROR);
        }
    }

    /**
     * Get install context bean.
     *
     * @return install context bean
     */
    public InstallContextBean getInstallInfo() {
        // Returns the current context, which is the placeholder until a request has been accepted.
        return upgradeInfo;
    }

    /**
     * Always false, so BgTaskManager never sees this task as finished. It leaves only through
     * removeTask in finishInstall and startUpgrade.
     */
    @Override
    public boolean isFinished() {
        return false;
    }
}
