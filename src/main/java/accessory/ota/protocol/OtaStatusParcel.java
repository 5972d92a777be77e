/*
 * Outbound-only message that reports an OTA status as a single int field under tag Byte.MAX_VALUE
 * (127). mergeFrom reads nothing from the buffer and only logs, so set the status with
 * setOtaStatus before writeTo; otherwise 0 is sent.
 */
package accessory.ota.protocol;

import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.MessageParcel;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.IOException;

public class OtaStatusParcel extends MessageParcel {
    private static final byte TAG_1 = 1;
    private static final String LOG_TAG = "ins:MesParcel090A:";
    private static final byte TAG_OTA_STATUS = Byte.MAX_VALUE;

    private int otaStatus;

    @Override
    protected int computeSerializedSize() {
        return super.computeSerializedSize() + OutputByteBufferNano.computeIntSize();
    }

    @Override
    public MessageParcel mergeFrom(InputByteBufferNano inputByteBufferNano) throws IOException {
        // Nothing is consumed from the input buffer, so any fields it holds are left unread.
        TorbeNexLog.info("A_OUC", "ins:MesParcel090A:APP_OTA_STATUS_TAG.");
        return this;
    }

    @Override
    public void writeTo(OutputByteBufferNano outputByteBufferNano) throws IOException {
        super.writeTo(outputByteBufferNano);
        outputByteBufferNano.writeInt(TAG_OTA_STATUS, this.otaStatus);
    }

    public void setOtaStatus(int otaStatus) {
        this.otaStatus = otaStatus;
    }
}
