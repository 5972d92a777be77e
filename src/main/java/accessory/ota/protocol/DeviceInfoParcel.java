/*
 * Decodes a tagged device-information message from an accessory and turns it into an AccessoryInfo
 * for an update check. The message carries a Bluetooth address, software version, serial number,
 * name, OTA package name, model and sub-model id. mergeFrom fills these fields from the input
 * buffer and splits the model into a prefix and suffix as soon as it is read. buildCheckInfo then
 * reads the fields, uses the model prefix when no OTA package name arrived, and looks up a display
 * name through the local Bluetooth adapter. The setters let callers supply or override fields
 * without parsing, and buildCheckInfo uses whatever state is present when it runs.
 */
package accessory.ota.protocol;

import ouc.install.accessory.AccessoryOucUtils;
import app.update.accessory2.UpdateUtils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.install.messageparcel.protocol.InputByteBufferNano;
import com.huawei.accessory.model.install.messageparcel.protocol.MessageParcel;
import com.huawei.accessory.model.install.messageparcel.protocol.OutputByteBufferNano;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.UDIDUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class DeviceInfoParcel extends MessageParcel {
    private static final String VERSION_FROM = "000016";
    private static final String VERSION_TO = "000001";
    private static final String LOG_TAG = "ins:MesParcel0107:";
    private static final byte TAG_13 = 13;
    private static final int MODEL_PART_COUNT = 2;
    private static final byte TAG_2 = 2;
    private static final byte TAG_3 = 3;
    private static final byte TAG_4 = 4;
    private static final byte TAG_1 = 1;
    private static final byte TAG_5 = 5;
    private static final String GET_ALIAS_METHOD = "getAlias";
    private static final byte TAG_12 = 12;
    private static final byte TAG_15 = 15;
    private static final byte TAG_SUB_MODEL = 25;
    private static final byte TAG_6 = 6;
    private static final byte TAG_7 = 7;
    private static final byte TAG_8 = 8;
    private static final byte TAG_9 = 9;
    private static final byte TAG_10 = 10;
    private static final byte TAG_11 = 11;

    /**
     * Set from tag 5 or by setDeviceBtMac; buildCheckInfo uses it both as stored data and as the
     * address for the live Bluetooth name lookup.
     */
    private String deviceBtMac;
    private String deviceSoftVersion;
    private String deviceSn;
    private String deviceName;
    private String deviceOtaPackageName;
    private String deviceModel;
    private String deviceModelSuffix;
    /**
     * Assigned only by splitDeviceModel, so it stays null until a model tag has been parsed.
     */
    private String deviceModelPrefix;
    /**
     * Two-character decimal text of the tag 25 byte; stays null if that tag never arrives.
     */
    private String subModelId;

    private HashMap<String, String> versionMap = new HashMap<>();

    public DeviceInfoParcel() {
        this.versionMap.put(VERSION_FROM, VERSION_TO);
    }

    public String getDeviceBtMac() {
        return this.deviceBtMac;
    }

    @Override
    protected int computeSerializedSize() {
        int b = super.computeSerializedSize();
        int b2 = OutputByteBufferNano.computeStringSize(null);
        int size = b + b2 + b2 + b2 + b2 + b2 + b2 + b2 + b2 + b2 + b2 + b2 + b2 + b2;
        TorbeNexLog.debug("A_OUC", "ins:MesParcel0107:computeSerializedSize " + size);
        return size;
    }

    @Override
    public MessageParcel mergeFrom(InputByteBufferNano inputByteBufferNano) throws IOException {
        // Reads one tag after another until readTag returns 0, which ends the message and returns
        // this parcel. Each known tag overwrites its field, so a repeated tag keeps only its last
        // value. Unknown tags are passed to skipField so the reader stays aligned with the next
        // field.
        while (true) {
            byte o = inputByteBufferNano.readTag();
            if (o != 0) {
                // Tag 5 is the Bluetooth address, 7 the software version, 12 the name, 15 the OTA
                // package name, 25 the sub-model id, 9 the serial number and 10 the model; string
                // values are decoded from raw bytes as UTF-8.
                if (o != 5) {
                    if (o == 7) {
                        this.deviceSoftVersion = new String(inputByteBufferNano.readBytes(), "UTF-8");
                        TorbeNexLog.debug("A_OUC", "ins:MesParcel0107:DEVICE_SOFT_VERSION_TAG string " + this.deviceSoftVersion);
                    } else if (o != 12) {
                        if (o == 15) {
                            this.deviceOtaPackageName = new String(inputByteBufferNano.readBytes(), "UTF-8");
                            TorbeNexLog.debug("A_OUC", "ins:MesParcel0107:DEVICE_OTA_PACKAGENAME_TAG string " + this.deviceOtaPackageName);
                        } else if (o != 25) {
                            switch (o) {
                                case 9:
                                    this.deviceSn = new String(inputByteBufferNano.readBytes(), "UTF-8");
                                    // The serial number, like the address, goes through an
                                    // AccessoryOucUtils helper before it is logged, the same way
                                    // toString handles it.
                                    TorbeNexLog.debug("A_OUC", "ins:MesParcel0107:DEVICE_SN_TAG string " + AccessoryOucUtils.getOucDataValue(this.deviceSn));
                                    break;
                                case 10:
                                    this.deviceModel = new String(inputByteBufferNano.readBytes(), "UTF-8");
                                    // The split runs on every model read, so the prefix and suffix
                                    // always follow the most recent model tag; buildCheckInfo
                                    // depends on the prefix when no OTA package name was received.
                                    splitDeviceModel();
                                    TorbeNexLog.debug("A_OUC", "ins:MesParcel0107:DEVICE_MODEL_TAG string " + this.deviceModel);
                                    break;
                                default:
                                    inputByteBufferNano.skipField();
                                    break;
                            }
                        } else {
                            // The sub-model id arrives as one signed byte and is kept as decimal
                            // text padded to two characters. Byte 7 becomes "07" and byte 25 stays
                            // "25". A negative byte such as -3 is already two characters, "-3", so
                            // it is not padded.
                            String valueOf = String.valueOf(inputByteBufferNano.readByte());
                            if (!TextUtils.isEmpty(valueOf)) {
                                if (valueOf.length() == 1) {
                                    valueOf = "0" + valueOf;
                                }
                                this.subModelId = valueOf;
                            }
                            TorbeNexLog.debug("A_OUC", "ins:MesParcel0107:subModelId: " + valueOf);
                        }
                    } else {
                        this.deviceName = new String(inputByteBufferNano.readBytes(), "UTF-8");
                        TorbeNexLog.debug("A_OUC", "ins:MesParcel0107:DEVICE_NAME_TAG string " + this.deviceName);
                    }
                } else {
                    this.deviceBtMac = new String(inputByteBufferNano.readBytes(), "UTF-8");
                    TorbeNexLog.debug("A_OUC", "ins:MesParcel0107:DEVICE_BT_MAC_TAG string " + AccessoryOucUtils.getOucStringValue(this.deviceBtMac));
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(OutputByteBufferNano outputByteBufferNano) throws IOException {
        super.writeTo(outputByteBufferNano);
        outputByteBufferNano.writeString(1, null);
        outputByteBufferNano.writeString(2, null);
        outputByteBufferNano.writeString(3, null);
        outputByteBufferNano.writeString(4, null);
        outputByteBufferNano.writeString(5, null);
        outputByteBufferNano.writeString(6, null);
        outputByteBufferNano.writeString(7, null);
        outputByteBufferNano.writeString(8, null);
        outputByteBufferNano.writeString(9, null);
        outputByteBufferNano.writeString(10, null);
        outputByteBufferNano.writeString(11, null);
        outputByteBufferNano.writeString(12, null);
        outputByteBufferNano.writeString(13, null);
    }

    /**
     * Looks up a display name for the address through the default Bluetooth adapter. It returns an
     * empty string rather than null if the adapter is missing or access is denied, if the address
     * is rejected, or if the name lookup throws.
     */
    private String getBluetoothDeviceName(String address) {
        String deviceName = null;
        BluetoothAdapter bluetoothAdapter = null;
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (SecurityException unused) {
            TorbeNexLog.error("A_OUC", LOG_TAG + "getBluetoothDeviceName SecurityException");
        }
        if (bluetoothAdapter == null) {
            TorbeNexLog.info("A_OUC", LOG_TAG + "adapter null");
            return "";
        }
        BluetoothDevice bluetoothDevice = null;
        try {
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException | SecurityException unused2) {
            TorbeNexLog.error("A_OUC", LOG_TAG + "address is not a valid bluetooth address.");
        }
        if (bluetoothDevice == null) {
            TorbeNexLog.error("A_OUC", "ins:MesParcel0107:getRemoteDevice is null");
            return "";
        }
        try {
            // getName runs before getDeviceAlias is entered, so a SecurityException from it skips
            // the alias lookup and leaves deviceName null, which is returned as an empty string.
            deviceName = getDeviceAlias(bluetoothDevice.getName(), bluetoothDevice);
        } catch (SecurityException unused3) {
            TorbeNexLog.error("A_OUC", LOG_TAG + "getName SecurityException");
        }
        TorbeNexLog.error("A_OUC", "ins:MesParcel0107:getDeviceName: " + deviceName);
        return deviceName == null ? "" : deviceName;
    }

    // Prefers the alias obtained by reflection over the given name when it is not empty.
    private String getDeviceAlias(String name, BluetoothDevice bluetoothDevice) {
        String alias = "";
        try {
            // getDeclaredMethod finds only methods declared by the device's runtime class itself;
            // a reflection failure or a non-String result leaves alias empty, so the plain name is
            // returned.
            Object obj = bluetoothDevice.getClass().getDeclaredMethod(GET_ALIAS_METHOD).invoke(bluetoothDevice);
            if (obj instanceof String) {
                alias = (String) obj;
            }
            TorbeNexLog.debug("AS_OUC", "getDeviceAlias " + alias);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | SecurityException unused) {
            TorbeNexLog.info("AS_OUC", "getDeviceAlias exception");
        }
        if (!TextUtils.isEmpty(alias)) {
            name = alias;
        }
        return name;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceOtaPackageName() {
        return this.deviceOtaPackageName;
    }

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public String getSubModelId() {
        return this.subModelId;
    }

    public String getDeviceSoftVersion() {
        return this.deviceSoftVersion;
    }

    @Override
    public String toString() {
        // Leaves out the model and sub-model id; the address and serial number go through the same
        // AccessoryOucUtils helpers used when they are logged.
        StringBuffer stringBuffer = new StringBuffer(256);
        stringBuffer.append("deviceBtMac=").append(AccessoryOucUtils.getOucStringValue(this.deviceBtMac)).append(", ");
        stringBuffer.append("deviceSoftVersion=").append(this.deviceSoftVersion).append(", ");
        stringBuffer.append("deviceSn=").append(AccessoryOucUtils.getOucDataValue(this.deviceSn)).append(", ");
        stringBuffer.append("deviceName=").append(this.deviceName).append(", ");
        stringBuffer.append("deviceOtaPackageName=").append(this.deviceOtaPackageName).append(", ");
        return stringBuffer.toString();
    }

    /**
     * Copies the parsed fields into a new AccessoryInfo. The software version fills both the soft
     * and the current version, and the serial number is stored both raw and through
     * UpdateUtils.hashWithSalt. Call it after mergeFrom or the setters, since it reads whatever
     * fields are set at that moment.
     */
    public AccessoryInfo buildCheckInfo() {
        AccessoryInfo accessoryInfo = new AccessoryInfo();
        // With no OTA package name, the model prefix is used for both package names: model
        // "ABC-X1" gives "ABC". If no model tag was parsed the prefix is still null, and a model
        // without exactly one dash gives an empty prefix.
        if (AccessoryOucUtils.isEmptyString(this.deviceOtaPackageName)) {
            accessoryInfo.setPackageName(this.deviceModelPrefix);
            accessoryInfo.setOtaPackageName(this.deviceModelPrefix);
        } else {
            accessoryInfo.setPackageName(this.deviceOtaPackageName);
            accessoryInfo.setOtaPackageName(this.deviceOtaPackageName);
        }
        accessoryInfo.setDeviceSn(this.deviceSn);
        accessoryInfo.setDeviceBtMac(this.deviceBtMac);
        accessoryInfo.setSoftVersion(this.deviceSoftVersion);
        accessoryInfo.setCurrentVersion(this.deviceSoftVersion);
        accessoryInfo.setHashedSn(UpdateUtils.hashWithSalt(this.deviceSn));
        accessoryInfo.setTranslatedBtMac(AccessoryOucUtils.translate(this.deviceBtMac));
        // The display name is looked up live from the local adapter by address, not taken from the
        // tag 12 name that mergeFrom stored.
        accessoryInfo.setDeviceName(getBluetoothDeviceName(getDeviceBtMac()));
        accessoryInfo.setUdid(UDIDUtil.getUdid());
        return accessoryInfo;
    }

    /**
     * Same as buildCheckInfo, but also sets the given check tag on the result.
     */
    public AccessoryInfo buildCheckInfoFor(String checkTag) {
        AccessoryInfo buildCheckInfo = buildCheckInfo();
        buildCheckInfo.setCheckTag(checkTag);
        return buildCheckInfo;
    }

    public void setDeviceBtMac(String deviceBtMac) {
        this.deviceBtMac = deviceBtMac;
    }

    public void setDeviceOtaPackageName(String deviceOtaPackageName) {
        this.deviceOtaPackageName = deviceOtaPackageName;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceSoftVersion(String deviceSoftVersion) {
        this.deviceSoftVersion = deviceSoftVersion;
    }

    // Splits a "prefix-suffix" model; otherwise the prefix is empty and the suffix is the whole model.
    private void splitDeviceModel() {
        if (this.deviceModel == null) {
            TorbeNexLog.debug("A_OUC", "ins:MesParcel0107:deviceModel is null");
            return;
        }
        // String.split drops trailing empty strings. "ABC-" yields one part, so the prefix is
        // empty and the whole model is the suffix. "-X1" yields two parts with an empty prefix.
        // "A-B-C" yields three parts and also falls through to the fallback.
        String[] split = this.deviceModel.split("-");
        if (split.length == MODEL_PART_COUNT) {
            this.deviceModelPrefix = split[0];
            this.deviceModelSuffix = split[1];
            return;
        }
        this.deviceModelPrefix = "";
        this.deviceModelSuffix = this.deviceModel;
    }

    public String getDeviceModelPrefix() {
        return this.deviceModelPrefix;
    }

    /**
     * Returns the full unsplit model string as received under tag 10.
     */
    public String getDeviceType() {
        return this.deviceModel;
    }
}
