/*
 * Builds OTA and accessory service commands and sends them to a remote device over the bound
 * accessory service. Each public sender checks its input, fills the command's parameter object and
 * passes it to sendServiceCommand. That method encodes the command, requires a connected service,
 * registers the device if needed and hands the bytes to the remote interface. Most senders only
 * log failures; sendOtaUpdateQuery returns the send result and propagates AccInstallException. The
 * package transfer does not send directly: it slices the file into frames, schedules each frame as
 * a delayed message on the install state machine, and schedules a finish message after them.
 */
package accessory.ota.voice;

import accessory.ipc.IAccessoryDevice;
import app.install.machine.InstallStateMachine;
import app.install.message.ServiceCommand;
import accessory.ota.protocol.BufferParcel;
import accessory.ota.protocol.ByteValueMessage;
import accessory.ota.protocol.DeviceStatusMessage;
import accessory.ota.protocol.FileInfoParcel;
import accessory.ota.protocol.OtaStatusParcel;
import accessory.ota.protocol.SilenceSetResultMessage;
import accessory.install.servermanager.MultiServerManager;
import ouc.install.accessory.AccessoryOucUtils;

import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.accessory.model.install.bean.AccInstallMultiDeviceBean;
import com.huawei.accessory.model.install.bean.AccInstallMultiServerBean;
import com.huawei.accessory.model.install.bean.InstallContextBean;
import com.huawei.accessory.model.install.exception.AccInstallException;
import com.huawei.accessory.model.install.messageparcel.protocol.CommandEncoder;
import com.huawei.android.torbenex.util.log.OucLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

public class InstallMessageSender {
    private static final String LOG_PREFIX = "ins:SendMessage:";
    /**
     * Subtracted from the install context's OTA unit size to get the number of file bytes carried
     * per frame.
     */
    private static final int HEADER_SIZE = 9;
    /**
     * In needToSend these serve as the zero for the index check and as the mask and clear value
     * for one bitmap bit.
     */
    private static final byte FLAG_CLEAR = 0x00;
    private static final byte FLAG_SET = 0x01;
    private static final byte BITS_PER_BYTE = 8;
    /**
     * Frame indexes are written into a single byte, so they wrap modulo this value.
     */
    private static final int BYTE_RANGE = 256;
    private static final int PARAM_COUNT = 2;
    private static final int FIRST_INDEX = 0;
    private MultiServerManager serverManager = MultiServerManager.getInstance();

    /**
     * findFileByType
     *
     * @param dataType dataType
     * @param installInfoBean installInfoBean
     * @return File
     */
    private File findFileByType(int dataType, InstallContextBean installInfoBean) {
        // Returns the file of the first entry whose type equals dataType, or null when no entry
        // matches.
        List<AccInstallInputBean.FileInfo> fileInfos = installInfoBean.getFileInfoList();
        for (AccInstallInputBean.FileInfo fileInfo : fileInfos) {
            if (fileInfo.getType() == dataType) {
                return new File(fileInfo.getFilePath());
            }
        }
        return null;
    }

    /**
     * A set bit skips its frame; a null or empty bitmap sends every frame. Bits are read from the
     * last byte backwards. With a 2-byte map, index 10 gives byteIndex 2-1-1 = 0 and bitIndex 2,
     * so frame 10 is skipped when bit 2 of bitMap[0] is 1.
     */
    private boolean needToSend(byte[] bitMap, int index) {
        if (bitMap == null) {
            return true;
        }
        if (bitMap.length == 0) {
            return true;
        }
        int byteIndex = bitMap.length - (index / BITS_PER_BYTE) - 1;
        int bitIndex = index % BITS_PER_BYTE;
        // An index at or beyond 8 times the bitmap length gives a negative byte index and is not
        // sent. For example, with 2 bytes, index 16 gives byteIndex -1.
        if (byteIndex < FLAG_CLEAR) {
            OucLog.error("A_OUC", LOG_PREFIX + "needToSend para is invalid ");
            return false;
        }
        return (bitMap[byteIndex] >> bitIndex & FLAG_SET) == FLAG_CLEAR;
    }

    /**
     * sendTransferFinish
     *
     * @param stateMachine stateMachine
     * @param lastIndex lastIndex
     * @throws AccInstallException AccInstallException
     */
    private void sendTransferFinish(InstallStateMachine stateMachine, int lastIndex)
            throws AccInstallException {
        // Schedules message 4171 at lastIndex times the transfer interval. That is the same delay
        // as the last scheduled frame, and since this message is posted later it is not delivered
        // before that frame.
        InstallContextBean installInfoBean = stateMachine.getInstallInfo();
        Message msgFinish = stateMachine.obtainMessage();
        // transfer finished
        msgFinish.what = 4171;
        stateMachine.sendMessageDelayed(msgFinish,
                (long) lastIndex * installInfoBean.getTransferInterval());
    }

    private boolean sendServiceCommand(String remoteAddress, ServiceCommand cmd, int id)
            throws AccInstallException {
        byte[] sendBytes = CommandEncoder.encode(cmd);
        // data frames are logged at verbose level only
        if (cmd.getCommandId() != 2308) {
            OucLog.debug("A_OUC", LOG_PREFIX + "0x" + Integer.toHexString(
                    cmd.getCommandId()) + " time:" + id + " sendServiceCommand "
                    + "send bytes:" + Arrays.toString(sendBytes));
        } else {
            OucLog.verbose("A_OUC", LOG_PREFIX + "0x" + Integer.toHexString(
                    cmd.getCommandId()) + " time:" + id + " sendServiceCommand "
                    + "send bytes:" + Arrays.toString(sendBytes));
        }
        // Fails with ACCESSORY_SERVER_NULL when no remote interface is bound for this address,
        // before the connection state is checked.
        Optional<IAccessoryDevice> optional = serverManager.getRemoteServer(remoteAddress);
        if (!optional.isPresent()) {
            OucLog.error("A_OUC", LOG_PREFIX + "torbenex as client is null, so can't send message.");
            throw new AccInstallException(AccInstallException.AccessoryExceptionType.ACCESSORY_SERVER_NULL);
        }
        try {
            AccInstallMultiServerBean serverBean = serverManager
                    .getConnectedServerBean(remoteAddress, true);
            // A service that is not connected is rejected, while an unregistered device is
            // registered and then sent to.
            if (!AccInstallMultiServerBean.AccInstallServiceStatus.CONNECTION_SUCCEEDED
                    .equals(serverBean.getServiceStatus())) {
                OucLog.error("A_OUC", LOG_PREFIX + " sendServiceCommand server is not connection.");
                throw new AccInstallException(
                        AccInstallException.AccessoryExceptionType.ACCESSORY_SERVER_DEVICE_NULL);
            }
            if (AccInstallMultiDeviceBean.AccInstallDeviceStatus.UN_REGISTER
                    .equals(serverBean.getDeviceStatus())) {
                serverManager.registerByAddress(remoteAddress);
            }
            // Returns the remote sendData result; only sendOtaUpdateQuery passes it on to its
            // caller.
            return optional.get().sendData(remoteAddress, sendBytes, id);
        } catch (RemoteException remoteException) {
            // A RemoteException and any other exception from this block are both reported as
            // ACCESSORY_DATA_ERROR.
            OucLog.error("A_OUC", LOG_PREFIX + "torbenex send message remoteException."
                    + remoteException.getLocalizedMessage());
            throw new AccInstallException(
                    AccInstallException.AccessoryExceptionType.ACCESSORY_DATA_ERROR);
        } catch (Exception ex) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + "An unknown exception occurs in the external system: aidl sendMessage");
            throw new AccInstallException(
                    AccInstallException.AccessoryExceptionType.ACCESSORY_DATA_ERROR);
        }
    }

    /**
     * sendGetDeviceVoiceInfo
     *
     * @param address address
     * @param id id
     */
    public void sendGetDeviceVoiceInfo(String address, int id) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            OucLog.error("A_OUC", LOG_PREFIX + "sendGetDeviceVoiceInfo address is null.");
            return;
        }
        ServiceCommand cmd = new ServiceCommand((short) 11089);
        try {
            // Failures are only logged, so the caller gets no signal from this method.
            sendServiceCommand(address, cmd, id);
        } catch (AccInstallException exception) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " sendGetDeviceVoiceInfo exception."
                            + exception.getLocalizedMessage());
        }
    }

    /**
     * sendGetSilenceSwitch
     *
     * @param address address
     * @param id id
     */
    public void sendGetSilenceSwitch(String address, int id) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            OucLog.error("A_OUC", LOG_PREFIX + "sendGetSilenceSwitch address is null.");
            return;
        }
        ServiceCommand cmd = new ServiceCommand((short) 11120);
        try {
            sendServiceCommand(address, cmd, id);
        } catch (AccInstallException | NoSuchElementException exception) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " sendGetSilenceSwitch exception."
                            + exception.getLocalizedMessage());
        }
    }

    /**
     * sendOtaUpdateCancelReq
     *
     * @param address address
     * @param id id
     */
    public void sendOtaUpdateCancelReq(String address, int id) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            OucLog.error("A_OUC", LOG_PREFIX + "sendOtaUpdateCancelReq address is null.");
            return;
        }
        ServiceCommand cmd = new ServiceCommand((short) 2312);
        try {
            sendServiceCommand(address, cmd, id);
        } catch (AccInstallException exception) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " sendOtaUpdateCancelReq exception."
                            + exception.getLocalizedMessage());
        }
    }

    /**
     * sendOtaUpdateDataReq
     *
     * @param address address
     * @param fileInfo fileInfo
     * @param id id
     */
    public void sendOtaUpdateDataReq(String address, @NonNull FileInfoParcel fileInfo, int id) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            OucLog.error("A_OUC", LOG_PREFIX + "sendOtaUpdateDataReq address is null.");
            return;
        }
        ServiceCommand cmd = new ServiceCommand((short) 2307);
        // Copies offset, length and type from the caller's parcel into the command's own parameter
        // object.
        FileInfoParcel parcel = (FileInfoParcel) cmd.getParameter();
        parcel.setOutputFileOffset(fileInfo.getFileOffset());
        parcel.setOutputFileLength(fileInfo.getFileLength());
        parcel.setFileType(fileInfo.getFileType());
        // The bitmap is set only when present; otherwise the parameter keeps the bitmap it was
        // created with.
        fileInfo.getApplyBitMap().ifPresent(
                applyBitMap -> parcel.setOutputApplyBitMap(ByteBuffer.wrap(applyBitMap)));
        try {
            sendServiceCommand(address, cmd, id);
        } catch (AccInstallException exception) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " sendOtaUpdateDataReq exception." + exception.getLocalizedMessage());
        }
    }

    /**
     * sendOtaUpdateEveryPackageTransfer
     *
     * @param address address
     * @param cmd cmd
     * @param index index
     */
    public void sendOtaUpdateEveryPackageTransfer(String address, ServiceCommand cmd, int index) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + "sendOtaUpdateEveryPackageTransfer address is null.");
            return;
        }
        // Sends a caller-built command unchanged, using index as the send id.
        if (cmd == null) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + "sendOtaUpdateEveryPackageTransfer cmd is null.");
            return;
        }
        try {
            sendServiceCommand(address, cmd, index);
        } catch (AccInstallException exception) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " sendOtaUpdateEveryPackageTransfer exception."
                            + exception.getLocalizedMessage());
        }
    }

    /**
     * sendOtaUpdatePackageTransfer
     *
     * @param stateMachine stateMachine
     * @param fileInfo fileInfo
     * @throws IOException IOException
     * @throws AccInstallException AccInstallException
     */
    public void sendOtaUpdatePackageTransfer(InstallStateMachine stateMachine, @NonNull FileInfoParcel fileInfo)
            throws IOException, AccInstallException {
        // A null state machine returns silently, before anything is read or scheduled.
        if (stateMachine == null) {
            OucLog.error("A_OUC", LOG_PREFIX + "sendOtaUpdatePackageTransfer address is null.");
            return;
        }
        int fileLength = fileInfo.getFileLength();
        int fileOffset = fileInfo.getFileOffset();
        byte fileType = fileInfo.getFileType();
        byte[] applyBitMap = fileInfo.getApplyBitMap().orElse(null);
        InstallContextBean installInfoBean = stateMachine.getInstallInfo();
        // Example: a unit size of 509 gives 500 data bytes per frame. A 1234-byte segment then
        // needs 1234/500 = 2 full frames plus a 234-byte remainder, so packageNum is 3, with
        // offsets 0, 500 and 1000.
        int transferSize = installInfoBean.getOtaUnitSize() - HEADER_SIZE;
        int packageNum = fileLength / transferSize;
        int unit = fileLength % transferSize;
        packageNum = packageNum + (unit == 0 ? 0 : 1);
        long installFileLength = installInfoBean.getTotalFileLength();
        // A non-positive total length aborts with IOException before the file is opened.
        if (installFileLength <= 0) {
            throw new IOException("download file invalid");
        }
        int lastSendIndex = 0;
        // Opened read-only and closed by try-with-resources once every frame has been read and
        // scheduled, which is before the state machine sends any of them.
        try (RandomAccessFile randomFile = new RandomAccessFile(
                findFileByType(fileType, installInfoBean), "r")) {
            for (int i = 0; i < packageNum; i++) {
                // Skipped frames keep their index, so later frames keep their original offset and
                // delay.
                if (!needToSend(applyBitMap, i)) {
                    OucLog.info("A_OUC", LOG_PREFIX + "not need to reSend index= " + i);
                    continue;
                }
                ServiceCommand cmd = new ServiceCommand((short) 2308);
                BufferParcel bufferInfo = (BufferParcel) cmd.getParameter();
                // The frame index is cast to one byte, so index 256 is sent as 0 and 257 as 1.
                bufferInfo.setBufferType((byte) (i % BYTE_RANGE));
                int offset = i * transferSize;
                int dataSize = fileLength - offset;
                // Seeks from the file start: fileOffset locates the segment and offset locates the
                // frame within it.
                randomFile.seek(fileOffset + offset);
                // Only the last frame can be shorter; in the example above it holds 1234 - 1000 =
                // 234 bytes.
                byte[] buffer = dataSize >= transferSize
                        ? new byte[transferSize] : new byte[dataSize];
                int readLen = randomFile.read(buffer);
                // A short read aborts the whole transfer with IOException and skips the finish
                // message.
                if (readLen != buffer.length) {
                    throw new IOException("download file size not match");
                }
                bufferInfo.setBuffer(ByteBuffer.wrap(buffer));
                Message msgTransfer2 = stateMachine.obtainMessage();
                // send one transfer frame
                msgTransfer2.what = 4170;
                msgTransfer2.obj = cmd;
                // Each frame is posted as message 4170 with a delay of its index times the
                // transfer interval. Frames are therefore spaced by the interval, and skipped
                // frames leave a gap.
                stateMachine.sendMessageDelayed(msgTransfer2,
                        installInfoBean.getTransferInterval() * i);
                lastSendIndex = i;
            }
            // If every frame is skipped, lastSendIndex stays 0 and the finish message is posted
            // without delay.
            sendTransferFinish(stateMachine, lastSendIndex);
        }
    }

    /**
     * sendOtaUpdatePackageValidity
     *
     * @param address address
     * @param id id
     */
    public void sendOtaUpdatePackageValidity(String address, int id) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + "sendOtaUpdatePackageValidity address is null.");
            return;
        }
        OucLog.info("A_OUC", LOG_PREFIX + " tell device:"
                + AccessoryOucUtils.getOucStringValue(address) + " that package validity");
        ServiceCommand cmd2 = new ServiceCommand((short) 2310);
        try {
            sendServiceCommand(address, cmd2, id);
        } catch (AccInstallException exception) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " sendOtaUpdatePackageValidity exception."
                            + exception.getLocalizedMessage());
        }
    }

    /**
     * sendOtaUpdateParameterNeg
     *
     * @param address address
     * @param id id
     */
    public void sendOtaUpdateParameterNeg(String address, int id) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + "sendOtaUpdateParameterNeg address is null.");
            return;
        }
        ServiceCommand cmd = new ServiceCommand((short) 2306);
        try {
            sendServiceCommand(address, cmd, id);
        } catch (AccInstallException exception) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " sendOtaUpdateParameterNeg exception."
                            + exception.getLocalizedMessage());
        }
    }

    /**
     * sendOtaUpdateQuery
     *
     * @param installInfoBean installInfoBean
     * @param id id
     * @return boolean
     * @throws AccInstallException AccInstallException
     */
    public boolean sendOtaUpdateQuery(InstallContextBean installInfoBean, int id)
            throws AccInstallException {
        if (installInfoBean == null || installInfoBean.getFileInfoList() == null
                || installInfoBean.getFileInfoList().isEmpty()) {
            OucLog.error("A_OUC", LOG_PREFIX + "sendOtaUpdateQuery installBean is error.");
            return false;
        }
        ServiceCommand cmd = new ServiceCommand((short) 2305);
        // A type-0 entry puts its version into the payload as ASCII. Any other entry sets the
        // extra and data buffers from its version and extra info, so with several such entries the
        // last one wins.
        DeviceStatusMessage checkInstallInfo = (DeviceStatusMessage) cmd.getParameter();
        List<AccInstallInputBean.FileInfo> fileInfos = installInfoBean.getFileInfoList();
        try {
            for (AccInstallInputBean.FileInfo fileInfo : fileInfos) {
                if (fileInfo.getType() == 0) {
                    checkInstallInfo.setPayload(fileInfo.getVersion().getBytes("US-ASCII"));
                } else {
                    checkInstallInfo.setExtraBuffer(fileInfo.getVersion().getBytes("UTF-8"));
                    checkInstallInfo.setDataBuffer(fileInfo.getExtraInfo().getBytes("UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException exception) {
            OucLog.error("A_OUC", LOG_PREFIX + "sendOtaUpdateQuery version error.");
            return false;
        }
        checkInstallInfo.setShortValue((short) 0);
        // upgrade mode: 0 in front mode, 2 otherwise
        if (installInfoBean.isFrontMode()) {
            checkInstallInfo.setByteValue((byte) 0);
        } else {
            checkInstallInfo.setByteValue((byte) 2);
        }
        // Unlike the other senders, send failures propagate as AccInstallException and the remote
        // result is returned.
        return sendServiceCommand(installInfoBean.getAddress(), cmd, id);
    }

    /**
     * sendOtaUpdateRequest
     *
     * @param address address
     * @param id id
     */
    public void sendOtaUpdateRequest(String address, int id) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + "sendOtaUpdateRequest address is null.");
            return;
        }
        ServiceCommand cmd = new ServiceCommand((short) 2314);
        OtaStatusParcel otaStatusInfo = (OtaStatusParcel) cmd.getParameter();
        otaStatusInfo.setOtaStatus(100000);
        try {
            sendServiceCommand(address, cmd, id);
        } catch (AccInstallException exception) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " sendOtaUpdateRequest exception."
                            + exception.getLocalizedMessage());
        }
    }

    /**
     * sendOtaUpdateStatusNotification
     *
     * @param address address
     * @param status status
     * @param id id
     */
    public void sendOtaUpdateStatusNotification(
            String address, byte status, int id) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + "sendOtaUpdateStatusNotification address is null.");
            return;
        }
        ServiceCommand cmd = new ServiceCommand((short) 2313);
        ByteValueMessage params = (ByteValueMessage) cmd.getParameter();
        // The status byte is sent exactly as given.
        params.setValue(status);
        try {
            sendServiceCommand(address, cmd, id);
        } catch (AccInstallException exception) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " sendOtaUpdateStatusNotification exception."
                            + exception.getLocalizedMessage());
        }
    }

    /**
     * sendSetSilenceSwitch
     *
     * @param address address
     * @param switchValue switchValue
     * @param id id
     */
    public void sendSetSilenceSwitch(String address, int switchValue, int id) {
        if (AccessoryOucUtils.isEmptyString(address)) {
            OucLog.error("A_OUC", LOG_PREFIX + "sendSetSilenceSwitch address is null.");
            return;
        }
        ServiceCommand cmd = new ServiceCommand((short) 11119);
        SilenceSetResultMessage params = (SilenceSetResultMessage) cmd.getParameter();
        // The value is written unchecked; AccManagerHandler accepts only 0 and 1 when a read
        // reports it back.
        params.setSilenceSwitchValue(switchValue);
        try {
            sendServiceCommand(address, cmd, id);
        } catch (AccInstallException exception) {
            OucLog.error("A_OUC",
                    LOG_PREFIX + " sendSetSilenceSwitch exception."
                            + exception.getLocalizedMessage());
        }
    }
}
