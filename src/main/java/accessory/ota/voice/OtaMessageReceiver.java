/*
 * Receives raw OTA byte messages from connected accessories, screens them by their first two
 * bytes, parses them into a ServiceCommand and routes each command id to a handler. Most handlers
 * get the device's install state machine through the shared MultiServerManager registry and send
 * it a Message carrying a what code plus arg1, arg2, obj or a Bundle. A missing device or state
 * machine raises AccInstallException, and onMessageReceived catches and logs it. Version info
 * updates the device record, silence-switch replies go to SilenceSwitchHelper, and voice package
 * info is posted to the main looper for VoiceManager.
 */
package accessory.ota.voice;

import accessory.install.AccInstallManager;
import accessory.install.servermanager.MultiServerManager;
import accessory.ota.protocol.ConfigParcel;
import accessory.ota.protocol.DeviceInfoParcel;
import accessory.ota.protocol.DeviceStatusMessage;
import accessory.ota.protocol.ErrorCodeMessage;
import accessory.ota.protocol.FileInfoParcel;
import accessory.ota.protocol.PackageInfoParcel;
import accessory.ota.protocol.SilenceSetResultMessage;
import accessory.ota.protocol.SilenceSwitchMessage;
import accessory.ota.protocol.TimeoutConfigParcel;
import accessory.ota.protocol.VoiceDataPackageMessage;
import app.install.machine.InstallStateMachine;
import app.install.message.ServiceCommand;
import app.install.statemachine.StateMachine;
import ouc.install.accessory.AccessoryOucUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.accessory.model.install.bean.AccInstallMultiDeviceBean;
import com.huawei.accessory.model.install.bean.InstallContextBean;
import com.huawei.accessory.model.install.exception.AccInstallException;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.Arrays;
import java.util.Optional;

/**
 * OTA 消息接收处理类
 *
 */
public class OtaMessageReceiver {
    /**
     * Prepended to every log line written here except the disconnect warning and the voice-info
     * handler log, which spell their own text.
     */
    private static final String LOG_PREFIX = "ins:ReceiveMessage:";

    /**
     * Eagerly created singleton handed out by getInstance; the instance holds no per-message
     * state, so all callers share the same device registry reference.
     */
    private static OtaMessageReceiver INSTANCE = new OtaMessageReceiver();

    private static final int PROTOCOL_VERSION = 2;

    /**
     * 当前连接的设备信息
     */
    private MultiServerManager deviceManager = MultiServerManager.getInstance();

    /**
     * MainHandler
     */
    private static class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * 判断message数据类型
     *
     * @param address
     * @param messageBytes
     * @param byte1
     * @param byte2
     * @return true 对应类型
     */
    private boolean isMessageType(String address, byte[] messageBytes, byte byte1, byte byte2) {
        // Compares only the first two bytes, so the caller must have ensured length of at least 2.
        // In the log, byte1 and byte2 follow a String and are concatenated as text, so 43 and 112
        // print as 43112.
        if (messageBytes[0] == byte1 && messageBytes[1] == byte2) {
            TorbeNexLog.debug("A_OUC", LOG_PREFIX + "receivedMessage messageBytes type is " + byte1
                + byte2 + ", not ignored it, address:" + AccessoryOucUtils.anonymizeAddress(address) + " [receive]message:"
                + Arrays.toString(messageBytes));
            return true;
        }
        return false;
    }

    /**
     * 字节流校验规则如下：
     * <ul>
     * <li>字节流不能为空，address不能为空</li>
     * <li>字节长度不小于2</li>
     * <li>首字节为9，或前两个字节为 1,7 / 43,112 / 43,111 / 43,81 时校验通过</li>
     * </ul>
     *
     * @param address 当前操作的deviceAddress，不能为空
     * @param messageBytes {@code byte[]}格式的数据字节流
     * @return boolean 是否通过校验，true代表校验通过
     */
    private boolean isRightfulMessage(String address, byte[] messageBytes) {
        // Null and empty arrays are rejected first so the later index reads cannot fail.
        if (messageBytes == null || messageBytes.length == 0) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX + "receivedMessage messageBytes is null.");
            return false;
        }

        // 若address为空，不允许其他操作。
        if (AccessoryOucUtils.isEmpty(address)) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX + "receivedMessage address is null.");
            return false;
        }
        // A single-byte array is rejected here before any byte is inspected, which protects the
        // index 1 read in isMessageType.
        if (messageBytes.length < 2) {
            return false;
        }
        // A first byte of 9 passes regardless of the second byte and is not logged, unlike the
        // pairs checked below.
        if (messageBytes[0] == 9) {
            return true;
        }
        // The pairs are tried in order and the first match returns true; only the matching pair
        // writes a debug log, so an unmatched message is dropped without logging here.
        return isMessageType(address, messageBytes, (byte) 1, (byte) 7)
            || isMessageType(address, messageBytes, (byte) 43, (byte) 112)
            || isMessageType(address, messageBytes, (byte) 43, (byte) 111)
            || isMessageType(address, messageBytes, (byte) 43, (byte) 81);
    }

    public static OtaMessageReceiver getInstance() {
        return INSTANCE;
    }

    /**
     * Checks four negotiated values in a fixed order and stops at the first negative one, writing
     * its reason into message.obj for the state machine; zero is accepted for each. The ack flag
     * is not checked.
     */
    private boolean checkUpdateParams(InstallContextBean setting, Message message) {
        // 检查UnitSize
        if (setting.getOtaUnitSize() < 0) {
            message.obj = "OTA_UPDATE_PARAMETER_NEG's param OtaUnitSize is invalid";
            TorbeNexLog.error("A_OUC", LOG_PREFIX + message.obj);
            return false;
        }

        // restart_timeout
        if (setting.getDeviceRestartTimeoutMillis() < 0) {
            message.obj = "OTA_UPDATE_PARAMETER_NEG's param DeviceRestartTimeout is invalid";
            TorbeNexLog.error("A_OUC", LOG_PREFIX + message.obj);
            return false;
        }

        // app_timeout
        if (setting.getAppWaitTimeoutMillis() < 0) {
            message.obj = "OTA_UPDATE_PARAMETER_NEG's param AppWaitTimeout is invalid";
            TorbeNexLog.error("A_OUC", LOG_PREFIX + message.obj);
            return false;
        }

        // interval
        if (setting.getTransferInterval() < 0) {
            message.obj = "OTA_UPDATE_PARAMETER_NEG's param Interval is invalid";
            TorbeNexLog.error("A_OUC", LOG_PREFIX + message.obj);
            return false;
        }

        return true;
    }

    private InstallStateMachine getStateMachine(String address) throws AccInstallException {
        // Two-step lookup: device by address, then that device's transfer state machine. Each
        // missing step throws a distinct exception type, which lets callers tell an unknown device
        // from one with no install in progress.
        Optional<AccInstallMultiDeviceBean> optionalDevice = deviceManager.getConnectedDevice(address);
        if (!optionalDevice.isPresent()) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + "getStateMachine address:" + AccessoryOucUtils.anonymizeAddress(address)
                + " but can't find device info or server.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_GET_DEVICE_INFO_NULL);
        }
        AccInstallMultiDeviceBean accessoryDeviceInfo = optionalDevice.get();
        Optional<InstallStateMachine> optionalStateMachine = accessoryDeviceInfo.getTransferStateMachine();
        if (!optionalStateMachine.isPresent()) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + "getStateMachine address:" + AccessoryOucUtils.anonymizeAddress(address)
                + " but can't find state machine.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_TRANSFER_STATE_MACHINE_NULL);
        }
        return optionalStateMachine.get();
    }

    /**
     * 设备连接实例断开连接
     *
     * @param address 蓝牙address
     */
    public void onDeviceDisconnect(String address) {
        // 若address为空，不允许其他操作。
        if (AccessoryOucUtils.isEmpty(address)) {
            // Empty addresses are dropped before any registry lookup or fallback call.
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " onDeviceDisconnect input parameter is null.");
            return;
        }
        TorbeNexLog.warn("A_OUC", "ins:ReceiveMessage:onDeviceDisconnect address:" + AccessoryOucUtils.anonymizeAddress(address));
        Optional<AccInstallMultiDeviceBean> optionalDevice = deviceManager.getConnectedDevice(address);
        if (!optionalDevice.isPresent()) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + "onDeviceDisconnect device not exist address:" + AccessoryOucUtils.anonymizeAddress(address));
            // With no registered device, the install manager is told directly since there is no
            // state machine to do it.
            AccInstallManager.getInstance().accessoryDisconnected(address);
            return;
        }

        // 修改设备状态为注销
        AccInstallMultiDeviceBean accessoryDeviceInfo = optionalDevice.get();
        // Status is set to unregistered before the state machine check, so the device record is
        // marked even when no install is running.
        accessoryDeviceInfo.setDeviceStatus(AccInstallMultiDeviceBean.AccInstallDeviceStatus.UN_REGISTER);
        Optional<InstallStateMachine> optionalStateMachine = accessoryDeviceInfo.getTransferStateMachine();
        if (!optionalStateMachine.isPresent()) {
            TorbeNexLog.debug("A_OUC", LOG_PREFIX + "onDeviceDisconnect StateMachine not exist address:"
                + AccessoryOucUtils.anonymizeAddress(address));
            // No install in progress, so the disconnect goes straight to the install manager, as
            // in the unknown-device case.
            AccInstallManager.getInstance().accessoryDisconnected(address);
            return;
        }
        StateMachine stateMachine = optionalStateMachine.get();
        Message disConnectMessage = null;
        try {
            // When a state machine exists, the disconnect is delivered only as message 450;
            // AccInstallManager is not called on this path. Exceptions are logged and swallowed so
            // disconnect handling never throws to the caller.
            disConnectMessage = stateMachine.obtainMessage();
            disConnectMessage.what = 450;
            stateMachine.sendMessage(disConnectMessage);
        } catch (AccInstallException ex) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " onDeviceDisconnect state machine is error.");
        }
    }

    /**
     * 获取新的ServiceCommand
     *
     * @param address 蓝牙的address
     * @param messageBytes 需要接收的命令字与命令字长度组成的字节数组
     */
    public void onMessageReceived(String address, byte[] messageBytes) {
        // 第1步：判断校验字节流是否正确
        boolean whetherReceivedMessageIsRightful = isRightfulMessage(address, messageBytes);
        // Invalid input stops here silently apart from this info log; nothing is forwarded to any
        // state machine.
        if (!whetherReceivedMessageIsRightful) {
            TorbeNexLog.info("A_OUC", LOG_PREFIX + "!whetherReceivedMessageIsRightful is true");
            return;
        }

        // 第2步：解析字节流为ServiceCommand对象
        ServiceCommand command = ServiceCommand.parseFrom(messageBytes);
        // A null parse result means the bytes could not be turned into a command, and the message
        // is dropped.
        if (command == null) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX + "ServiceCommand parseFrom is null");
            return;
        }

        // 第3步：打印操作信息，分发消息
        if (command.getCommandId() == 2307
            || command.getCommandId() == 2309) {
            TorbeNexLog.verbose("A_OUC", LOG_PREFIX + "address:" + AccessoryOucUtils.anonymizeAddress(address)
                + " [receive]message:" + Arrays.toString(messageBytes));
        } else {
            TorbeNexLog.debug("A_OUC", LOG_PREFIX + "address:" + AccessoryOucUtils.anonymizeAddress(address)
                + " [receive]message:" + Arrays.toString(messageBytes));
        }
        try {
            // Handlers throw AccInstallException when the device or state machine is missing;
            // catching it here means one bad message is logged and the receiver keeps working for
            // later messages.
            dispatchMessage(address, command);
        } catch (AccInstallException ex) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + "receivedMessage AccInstallException error");
        }
    }

    /**
     * 消息分发,发送处理结果到对应的StateMachine
     *
     * @param address 由于多机连接，需要address 限定具体的链接信息
     * @param command 消息信息
     * @throws AccInstallException
     */
    private void dispatchMessage(String address, ServiceCommand command) throws AccInstallException {
        // Each id maps to one handler; any id not listed falls to default and is ignored without a
        // log. The handlers cast command.getParameter() to a fixed type, so the parser must
        // produce the matching payload class for each id.
        switch (command.getCommandId()) {
            case 263: {
                receiveGetDeviceVersionInfo(address, command);
                break;
            }
            case 2305: {
                handleInstallResponse(address, command);
                break;
            }
            case 2314: {
                handleAck(address, command);
                break;
            }
            case 2306: {
                handleParameterNeg(address, command);
                break;
            }
            case 2307: {
                handleDataRequest(address, command);
                break;
            }
            case 2309: {
                handlePackageSizeResponse(address, command);
                break;
            }
            case 2310: {
                handlePackageValidityResponse(address, command);
                break;
            }
            case 2311: {
                handleStatusResponse(address, command);
                break;
            }
            case 2312: {
                handleCancelRequest(address, command);
                break;
            }

            // voice seg
            case 11089: {
                receiveOtaVoiceInfo(address, command);
                break;
            }
            case 11120: {
                receiveOtaGetSilenceSwitch(address, command);
                break;
            }
            case 11119: {
                // Only this handler takes no address, since it only logs the result.
                receiveOtaSetSilenceSwitch(command);
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * 处理获取版本信息
     *
     * @param address 由于多机连接，需要address 限定具体的链接信息
     * @param command 消息信息
     * @throws AccInstallException
     */
    private void receiveGetDeviceVersionInfo(String address, ServiceCommand command) throws AccInstallException {
        // Unlike getStateMachine, a missing device here returns quietly instead of throwing.
        Optional<AccInstallMultiDeviceBean> optionalDevice = deviceManager.getConnectedDevice(address);
        if (!optionalDevice.isPresent()) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + "receiveGetDeviceVersionInfo address:" + AccessoryOucUtils.anonymizeAddress(address)
                + " but can't find server.");
            return;
        }
        AccInstallMultiDeviceBean accessoryDeviceInfo = optionalDevice.get();
        DeviceInfoParcel deviceInfo = (DeviceInfoParcel) command.getParameter();
        // The default name is applied before the info is stored, so the device record never holds
        // the raw parcel without it.
        AccessoryOucUtils.applyDefaultName(deviceInfo, address);
        // The device info is updated even when no install is running; the state machine check
        // comes after.
        accessoryDeviceInfo.updateBtDeviceInfo(deviceInfo);
        Optional<InstallStateMachine> optionalStateMachine = accessoryDeviceInfo.getTransferStateMachine();
        if (!optionalStateMachine.isPresent()) {
            TorbeNexLog.warn("A_OUC", LOG_PREFIX + "receiveGetDeviceVersionInfo address:" + AccessoryOucUtils.anonymizeAddress(address)
                + " not installing.");
            return;
        }
        StateMachine stateMachine = optionalStateMachine.get();
        Message versionMessage = stateMachine.obtainMessage();
        versionMessage.what = 410;

        // 安装入口，读取版本
        versionMessage.obj = accessoryDeviceInfo.getBtDeviceInfo().getDeviceSoftVersion();
        TorbeNexLog.info("A_OUC", LOG_PREFIX + "receiveGetDeviceVersionInfo address:" + AccessoryOucUtils.anonymizeAddress(address));
        stateMachine.sendMessage(versionMessage);
    }

    /**
     * 获取静默安装开关信息 处理
     *
     * @param address 具体地址
     * @param command 数据命令
     */
    private void receiveOtaGetSilenceSwitch(String address, ServiceCommand command) {
        TorbeNexLog.info("A_OUC", LOG_PREFIX + "receiveOtaGetSilenceSwitch");
        // The address is passed along so the helper can match the reply to the device that sent
        // it.
        SilenceSwitchMessage messageBody = (SilenceSwitchMessage) command.getParameter();
        SilenceSwitchHelper.getInstance().receiveSilenceSwitchInfo(address, messageBody);
    }

    /**
     * 设置静默安装开关结果 处理
     *
     * @param command 数据命令
     */
    private void receiveOtaSetSilenceSwitch(ServiceCommand command) {
        // The set result is only logged; no state machine or helper is notified.
        SilenceSetResultMessage messageBody = (SilenceSetResultMessage) command.getParameter();
        TorbeNexLog.info("A_OUC", LOG_PREFIX + "receiveOtaSetSilenceSwitch, result = " + messageBody.getResult() + ",errorCode="
            + messageBody.getErrorCode());
    }

    /**
     * 处理取消安装请求
     *
     * @param address 由于多机连接，需要address 限定具体的链接信息
     * @param command 消息信息
     * @throws AccInstallException
     */
    private void handleCancelRequest(String address, ServiceCommand command) throws AccInstallException {
        // The lookup throws when no device or state machine exists, which onMessageReceived logs;
        // otherwise the request is only logged and nothing is sent to the state machine.
        InstallStateMachine stateMachine = getStateMachine(address);
        TorbeNexLog.info("A_OUC", LOG_PREFIX + "OTA_UPDATE_CANCEL_REQ, stateMachine=" + stateMachine);
    }

    /**
     * 处理请求下载文件请求
     *
     * @param address 由于多机连接，需要address 限定具体的链接信息
     * @param command 消息信息
     * @throws AccInstallException
     */
    private void handleDataRequest(String address, ServiceCommand command) throws AccInstallException {
        StateMachine stateMachine = getStateMachine(address);
        FileInfoParcel fileInfo = (FileInfoParcel) command.getParameter();
        int offset = fileInfo.getFileOffset();
        int length = fileInfo.getFileLength();
        // The bitmap is optional and read only for the log line; null prints as "null".
        byte[] bitMaps = fileInfo.getApplyBitMap().orElse(null);
        byte fileType = fileInfo.getFileType();
        TorbeNexLog.debug("A_OUC", LOG_PREFIX + "OTA_UPDATE_DATA_REQ, offset=" + offset + " length=" + length
            + " bitMaps=" + Arrays.toString(bitMaps) + " fileType=" + fileType);

        // The message is obtained before validation so both the error and success paths reuse it.
        Message message = stateMachine.obtainMessage();
        // Negative offset or length, or a file type other than 0 or 1, yields message 427 with
        // arg1 0 and a reason string. Zero offset and zero length pass, and the whole
        // FileInfoParcel is handed on as obj.
        if (offset < 0 || length < 0 || isInvalidFileType(fileType)) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + "OTA_UPDATE_DATA_REQ's param is invalid");
            message.what = 427;
            message.arg1 = 0;
            message.obj = "OTA_UPDATE_DATA_REQ's param offset or length is invalid. offset=" + offset
                + " length=" + length;
            stateMachine.sendMessage(message);
            return;
        }
        message.what = 416;
        message.obj = fileInfo;
        stateMachine.sendMessage(message);
    }

    /**
     * 安装包大小结果响应
     *
     * @param address 由于多机连接，需要address 限定具体的链接信息
     * @param command 结果信息
     * @throws AccInstallException 链接地址错误
     */
    private void handlePackageSizeResponse(String address, ServiceCommand command) throws AccInstallException {
        InstallStateMachine stateMachine = getStateMachine(address);
        ConfigParcel body = (ConfigParcel) command.getParameter();

        // size
        int currentSize = body.getConfigValue();
        // Field names are reused across parcels: the config value holds bytes sent so far, the
        // config id the total and the config limit the ratio that scales progress.
        int total = body.getConfigId();
        int ratio = body.getConfigLimit();
        byte fileType = body.getConfigByte();
        TorbeNexLog.debug("A_OUC", LOG_PREFIX + "OTA_UPDATE_PACKAGE_SIZE_RESPONSE, currentSize=" + currentSize + " ,total="
            + total + ",ratio=" + ratio + ",fileType=" + fileType);

        // Invalid sizes are logged and dropped with no message to the state machine, so progress
        // simply does not advance. Requiring currentSize not above total keeps the base progress
        // at or below ratio, and total above zero avoids division by zero.
        if (currentSize < 0 || total <= 0 || currentSize > total || isInvalidFileType(fileType)) {
            TorbeNexLog.error("A_OUC", LOG_PREFIX + " OTA_UPDATE_PACKAGE_SIZE_RESPONSE size is invalid. currentSize=" + currentSize
                + " ,total=" + total + ",ratio=" + ratio + ",fileType=" + fileType);
            return;
        }
        // Any ratio outside 1 to 100 falls back to 100, so progress is a plain percentage.
        if (ratio < 1 || ratio > 100) {
            ratio = 100;
        }
        // Example: currentSize 50, total 200, ratio 100 gives 50 * 100.0 / 200 = 25.0.
        double progress = currentSize * (double) ratio / total;

        // When a voice package is part of the upgrade, the overall progress is split by the voice
        // and non-voice shares of the install info.
        if (stateMachine.getInstallInfo().isNeedVoiceUpgrade()) {
            // Example with voice share 0.3 and non-voice share 0.7: a voice file at 25.0 becomes
            // 7.5, while another file at 25.0 becomes 100 * 0.3 + 25.0 * 0.7 = 47.5, counting the
            // voice part as already complete.
            if (fileType == 1) {
                // 语音包的传输
                progress *= stateMachine.getInstallInfo().getVoiceFilePercent();
            } else {
                // progress累计叠加语音包权重值
                progress = ratio * stateMachine.getInstallInfo().getVoiceFilePercent()
                    + progress * stateMachine.getInstallInfo().getNonVoiceFilePercent();
            }
        }

        Message message = stateMachine.obtainMessage();
        message.what = 420;
        // The cast truncates toward zero, so 47.5 is reported as 47.
        message.arg1 = (int) progress;
        stateMachine.sendMessage(message);
    }

    /**
     * 包有效性结果应答
     *
     * @param address 由于多机连接，需要address 限定具体的链接信息
     * @param command 结果信息
     * @throws AccInstallException 链接地址错误
     */
    private void handlePackageValidityResponse(String address, ServiceCommand command) throws AccInstallException {
        StateMachine stateMachine = getStateMachine(address);
        PackageInfoParcel body = (PackageInfoParcel) command.getParameter();
        byte validity = body.getPackageValidity();
        // The restart time is carried in the parcel's package length field.
        int restartTime = body.getPackageLength();
        byte fileType = body.getFileType();
        TorbeNexLog.info("A_OUC", LOG_PREFIX + "OTA_UPDATE_PACKAGE_VALIDITY_RESPONSE, res=" + validity + " ,restartTime="
            + restartTime + ",fileType=" + fileType);
        Message message = stateMachine.obtainMessage();
        // A validity other than 0x01, or a file type other than 0 or 1, is reported as result code
        // 109100; in that case arg2 is not set.
        if (validity != 0x01 || isInvalidFileType(fileType)) {

            // 包是不合法的
            TorbeNexLog.error("A_OUC", LOG_PREFIX + "package invalid, code=" + validity);
            message.arg1 = 109100;
        } else {
            TorbeNexLog.info("A_OUC", LOG_PREFIX + "package valid,restartTime=" + restartTime);
            message.arg1 = 1;
            message.arg2 = restartTime;
        }

        // The file type is attached in both outcomes so the state machine can tell which file the
        // result belongs to.
        Bundle bundle = new Bundle();
        bundle.putInt("file_type", fileType);
        message.setData(bundle);
        message.what = 422;
        stateMachine.sendMessage(message);
    }

    /**
     * 协商参数应答
     *
     * @param address 由于多机连接，需要address 限定具体的链接信息
     * @param command 结果信息
     * @throws AccInstallException 链接地址错误
     */
    private void handleParameterNeg(String address, ServiceCommand command) throws AccInstallException {
        InstallStateMachine stateMachine = getStateMachine(address);

        // 刷新配置参数
        InstallContextBean setting = stateMachine.getInstallInfo();
        TimeoutConfigParcel body = (TimeoutConfigParcel) command.getParameter();
        // The negotiated values are written into the shared install context before validation, so
        // they stay stored there even when checkUpdateParams rejects them.
        setting.setAppWaitTimeout(body.getAppWaitTimeout());
        setting.setDeviceRestartTimeout(body.getDeviceRestartTimeout());
        setting.setOtaUnitSize(body.getOtaUnitSize());
        setting.setTransferInterval(body.getInterval());
        setting.setAckEnable(body.getAckEnable());
        TorbeNexLog.info("A_OUC", LOG_PREFIX + "OTA_UPDATE_PARAMETER_NEG, " + setting.getTransferConfigInfo());

        Message message = stateMachine.obtainMessage();
        message.what = 414;
        // arg1 is 1 when all values pass, else 0, and checkUpdateParams has then put the reason in
        // obj.
        if (checkUpdateParams(setting, message)) {
            message.arg1 = 1;
        } else {
            message.arg1 = 0;
        }
        stateMachine.sendMessage(message);
    }

    /**
     * 处理安装应答
     *
     * @param address 由于多机连接，需要address 限定具体的链接信息
     * @param command 安装命令
     * @throws AccInstallException
     */
    private void handleInstallResponse(String address, ServiceCommand command) throws AccInstallException {
        StateMachine stateMachine = getStateMachine(address);
        DeviceStatusMessage body = (DeviceStatusMessage) command.getParameter();
        Message message = stateMachine.obtainMessage();
        message.what = 412;
        // Error code and battery threshold are passed through unchecked for the state machine to
        // judge.
        message.arg1 = body.getErrorCode();
        message.arg2 = body.getBatteryThreshold();
        stateMachine.sendMessage(message);
    }

    /**
     * 处理ack响应
     *
     * @param address 由于多机连接，需要address 限定具体的链接信息
     * @param command 消息信息
     * @throws AccInstallException
     */
    private void handleAck(String address, ServiceCommand command) throws AccInstallException {
        StateMachine stateMachine = getStateMachine(address);
        // The payload is ignored; only the arrival of the ack is signalled.
        Message message = stateMachine.obtainMessage();
        message.what = 430;
        stateMachine.sendMessage(message);
    }

    /**
     * 处理状态应答
     *
     * @param address 由于多机连接，需要address 限定具体的链接信息
     * @param command 结果信息
     * @throws AccInstallException
     */
    private void handleStatusResponse(String address, ServiceCommand command) throws AccInstallException {
        StateMachine stateMachine = getStateMachine(address);
        ErrorCodeMessage body = (ErrorCodeMessage) command.getParameter();
        int errorCode = body.getErrorCode();
        TorbeNexLog.info("A_OUC", LOG_PREFIX + "OTA_UPDATE_STATUS_RESPONSE, errorCode=" + errorCode);
        Message message = stateMachine.obtainMessage();
        // The error code is forwarded unchanged as arg1, with no validation here.
        message.arg1 = errorCode;
        message.what = 424;
        stateMachine.sendMessage(message);
    }

    /**
     * 处理语音文件信息
     *
     * @param address 设备地址
     * @param command 语音文件信息消息
     * @throws AccInstallException 链接地址错误
     */
    private void receiveOtaVoiceInfo(String address, ServiceCommand command) throws AccInstallException {
        TorbeNexLog.debug("A_OUC", LOG_PREFIX + "receiveOtaVoiceInfo");
        VoiceDataPackageMessage voicePackageMessage = (VoiceDataPackageMessage) command.getParameter();
        // A new handler on the main looper is created per message and the work is posted, so
        // VoiceManager runs later on the main thread and this method returns before it does.
        MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
        mainHandler.post(() -> {
            TorbeNexLog.debug("A_OUC", "receiveOtaVoiceInfo handleMessage");
            VoiceManager.getInstance().receiveVoiceInfo(address, voicePackageMessage);
        });
    }

    private boolean isInvalidFileType(int fileType) {
        // The byte argument widens to int, so any value other than 0 or 1, negative bytes
        // included, is invalid.
        return fileType != 0x01 && fileType != 0x00;
    }
}
