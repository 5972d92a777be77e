package ouc.install.accessory;

import accessory.ota.protocol.DeviceInfoParcel;
import app.update.accessory2.UpdateUtils;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.accessory.model.install.bean.AccInstallMultiDeviceBean;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.SensitiveInfoMasker;

import java.util.Arrays;

/**
 * Helpers of the accessory install: empty checks, masking of addresses and serials for the log, Bundle
 * reading and the device rules.
 */
public final class AccessoryOucUtils {
    private static final String SLE_UX_PROPERTY = "ro.config.hw_sle_ux_enabled";

    private AccessoryOucUtils() {
    }

    /**
     * Whether a text is null or empty.
     *
     * @param value the text
     * @return true when there is nothing in it
     */
    public static boolean isEmptyString(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Whether an address is null, empty or only blanks.
     *
     * @param value the address
     * @return true when there is no address
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * An address or id as the log shows it.
     *
     * @param value the value
     * @return the value masked
     */
    public static String getOucStringValue(String value) {
        return SensitiveInfoMasker.maskValue(value);
    }

    /**
     * A serial number as the log shows it.
     *
     * @param value the serial
     * @return the serial masked
     */
    public static String getOucDataValue(String value) {
        return SensitiveInfoMasker.maskValue(value);
    }

    /**
     * A Bluetooth address as the log shows it: only its last byte.
     *
     * @param address the address, "XX:XX:XX:XX:XX:XX"
     * @return "**:**:**:**:**:XX"
     */
    public static String anonymizeAddress(String address) {
        if (isEmpty(address) || address.length() < 2) {
            return "";
        }
        return "**:**:**:**:**:" + address.substring(address.length() - 2);
    }

    /**
     * The id under which the app keeps a device: the SHA-256 of its Bluetooth address.
     *
     * @param address the address
     * @return the id, or "" without an address
     */
    public static String translate(String address) {
        if (isEmpty(address)) {
            return "";
        }
        return UpdateUtils.encryptSha256(address);
    }

    /**
     * A text value of a Bundle.
     *
     * @param bundle the bundle, may be null
     * @param key the key
     * @return the value, or null
     */
    public static String getBundleString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    /**
     * Gives a device's info the address that it was reached under when the device sent none.
     *
     * @param deviceInfo the device's info
     * @param address its address
     */
    public static void applyDefaultName(DeviceInfoParcel deviceInfo, String address) {
        if (deviceInfo != null && isEmptyString(deviceInfo.getDeviceBtMac())) {
            deviceInfo.setDeviceBtMac(address);
        }
    }

    /**
     * Whether the device uses the NearLink (SLE) pen service.
     *
     * @return the system property {@value #SLE_UX_PROPERTY}
     */
    public static boolean isSleUxEnabled() {
        return SystemPropertiesEx.getBoolean(SLE_UX_PROPERTY, false);
    }

    /**
     * Whether a device in silent upgrade wants the package validity (0x0906) answered: the models listed in
     * the resource array accessory_reply_0906_models.
     *
     * @param deviceBean the device
     * @return true for a listed model
     */
    public static boolean isNeedReply0906(AccInstallMultiDeviceBean deviceBean) {
        if (deviceBean == null || deviceBean.getBtDeviceInfo() == null) {
            return false;
        }
        String[] models = TorbeNexApplication.getInstance().getResources()
            .getStringArray(R.array.accessory_reply_0906_models);
        return Arrays.asList(models).contains(deviceBean.getBtDeviceInfo().getDeviceType());
    }
}
