/*
 * Decodes the timing and transfer settings an accessory reports: application wait and device
 * restart timeouts, OTA unit size, an interval and an acknowledgement flag. mergeFrom reads tagged
 * fields until the zero end tag, takes tags 1 to 4 as shorts and tag 5 as a byte, and skips the
 * rest. Every field stays 0 when its tag is missing. Nothing beyond the base parcel content is
 * serialized.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.MessageParcel;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;

public class TimeoutConfigParcel extends MessageParcel {
    private static final byte TAG_1 = 1;
    private static final byte TAG_2 = 2;
    private static final byte TAG_3 = 3;
    private static final byte TAG_4 = 4;
    private static final byte TAG_5 = 5;
    private static final String LOG_TAG = "ins:MesParcel0902:";

    private short appWaitTimeout;

    private short deviceRestartTimeout;

    private short otaUnitSize;

    private short interval;
    private byte ackEnable = 0;

    @Override
    protected int computeSerializedSize() {
        return super.computeSerializedSize();
    }

    @Override
    public MessageParcel mergeFrom(InputByteBufferNano inputByteBufferNano) throws IOException {
        while (true) {
            byte o = inputByteBufferNano.readTag();
            if (o != 0) {
                // Each recognized tag overwrites its field, so a repeated tag keeps the last
                // value. The logs widen the short to int only for printing.
                if (o == 1) {
                    this.appWaitTimeout = inputByteBufferNano.readShortValue();
                    TorbeNexLog.debug("A_OUC", "ins:MesParcel0902:APP_WAIT_TIMEOUT_TAG :" + ((int) this.appWaitTimeout));
                } else if (o == 2) {
                    this.deviceRestartTimeout = inputByteBufferNano.readShortValue();
                    TorbeNexLog.debug("A_OUC", "ins:MesParcel0902:DEVICE_RESTART_TIMEOUT_TAG :" + ((int) this.deviceRestartTimeout));
                } else if (o == 3) {
                    this.otaUnitSize = inputByteBufferNano.readShortValue();
                    TorbeNexLog.debug("A_OUC", "ins:MesParcel0902:OTA_UNIT_SIZE_TAG :" + ((int) this.otaUnitSize));
                } else if (o == 4) {
                    this.interval = inputByteBufferNano.readShortValue();
                    TorbeNexLog.debug("A_OUC", "ins:MesParcel0902:INTERVAL_TAG :" + ((int) this.interval));
                } else if (o != 5) {
                    inputByteBufferNano.skipField();
                } else {
                    this.ackEnable = inputByteBufferNano.readByte();
                    TorbeNexLog.debug("A_OUC", "ins:MesParcel0902:ACK_ENABLE_TAG :" + ((int) this.ackEnable));
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(OutputByteBufferNano outputByteBufferNano) throws IOException {
        super.writeTo(outputByteBufferNano);
    }

    public byte getAckEnable() {
        return this.ackEnable;
    }

    public short getAppWaitTimeout() {
        return this.appWaitTimeout;
    }

    public short getDeviceRestartTimeout() {
        return this.deviceRestartTimeout;
    }

    public short getInterval() {
        return this.interval;
    }

    public short getOtaUnitSize() {
        return this.otaUnitSize;
    }

    @Override
    public String toString() {
        // Lists all five fields with their raw numeric values, including the ack flag as a number.
        return new StringBuffer().append("{appWaitTimeout:").append(this.appWaitTimeout).append("},").append("{deviceRestartTimeout:").append(this.deviceRestartTimeout).append("},").append("{otaUnitSize:").append(this.otaUnitSize).append("},").append("{interval:").append(this.interval).append("},").append("{ackEnable:").append(this.ackEnable).append("},").toString();
    }
}
