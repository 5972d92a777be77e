package app.update.accessory2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.check.Response;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the accessory update: hashes of identifiers, request parts and file places.
 */
public final class UpdateUtils {
    private static final String TAG = "A_OUC";

    private static final String BETA_VERSION_TYPE = "1";

    private UpdateUtils() {
    }

    /**
     * Whether a network is connected.
     *
     * @return true when the app can reach the servers
     */
    public static boolean isNetworkReady() {
        return NetworkUtils.isNetworkAvailable();
    }

    /**
     * The file under which the notify_custom.xml of a version or product is kept in the app's files.
     *
     * @param key the version id or product name
     * @return the file name
     */
    public static String getNotifyCustomFileName(String key) {
        return "notify_custom_" + key + ".xml";
    }

    /**
     * The SHA-256 of a text, in upper-case hex.
     *
     * @param value the text
     * @return the hash, or "" for an empty text
     */
    public static String encryptSha256(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            TorbeNexLog.error(TAG, "encryptSha256 no SHA-256");
            return "";
        }
    }

    /**
     * The SHA-256 of a serial number salted with the app's package name.
     *
     * @param value the serial number
     * @return the hash, or "" for an empty serial
     */
    public static String hashWithSalt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return encryptSha256(TorbeNexApplication.getInstance().getPackageName() + ":" + value);
    }

    /**
     * Whether a text is a Bluetooth address ("XX:XX:XX:XX:XX:XX", upper-case hex).
     *
     * @param address the text
     * @return true for an address
     */
    public static boolean isValidIdentifier(String address) {
        return address != null && BluetoothAdapter.checkBluetoothAddress(address);
    }

    /**
     * The trace id header of a check request.
     *
     * @param traceId the request's sequence number
     * @return the trace id
     */
    public static String buildTraceId(int traceId) {
        return "accessory-" + System.currentTimeMillis() + "-" + traceId;
    }

    /**
     * The JSON body that names the device when its files are asked for.
     *
     * @param info the accessory
     * @return the body
     */
    public static JSONObject buildBetaUpgradeJson(AccessoryInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", info.getDeviceId());
            json.put("udid", info.getUdid());
            json.put("PackageName", info.getPackageName());
        } catch (JSONException e) {
            TorbeNexLog.error(TAG, "buildBetaUpgradeJson failed");
        }
        return json;
    }

    /**
     * Whether a component of the check answer is a beta version.
     *
     * @param component the component
     * @return true for version type {@value #BETA_VERSION_TYPE}
     */
    public static boolean isBetaVersion(Response.Component component) {
        return BETA_VERSION_TYPE.equals(component.getVersionType());
    }

    /**
     * The folder of a downloaded accessory version.
     *
     * @param name the device's name
     * @param versionId the version id
     * @return files/accessory/name/versionId under the app's folder
     */
    public static String buildAccessoryFilePath(String name, String versionId) {
        return new File(TorbeNexApplication.getInstance().getFilesDir(), "accessory/" + name + "/" + versionId)
            .getPath();
    }

    /**
     * Sets a file's read and write permission.
     *
     * @param file the file
     * @param readable whether it may be read
     * @param writable whether it may be written
     * @param ownerOnly whether the permission is the owner's only
     */
    public static void setFilePermissions(File file, boolean readable, boolean writable, boolean ownerOnly) {
        if (!file.setReadable(readable, ownerOnly) || !file.setWritable(writable, ownerOnly)) {
            TorbeNexLog.warn(TAG, "setFilePermissions failed");
        }
    }

    /**
     * Deletes a file or a folder with all it holds.
     *
     * @param path the file or folder
     * @param isDeleteSelf false to keep the folder itself
     */
    public static void deleteFile(String path, boolean isDeleteSelf) {
        OucFileUtils.deleteFileAndSubFolderWithDefaults(path, isDeleteSelf);
    }

    /**
     * Whether a paired device is connected now.
     *
     * @param device the device
     * @return the device's hidden isConnected(), false when it can't be asked
     */
    public static boolean isDeviceConnected(BluetoothDevice device) {
        try {
            return Boolean.TRUE.equals(device.getClass().getMethod("isConnected").invoke(device));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | SecurityException e) {
            TorbeNexLog.error(TAG, "isDeviceConnected failed");
            return false;
        }
    }
}
