/*
 * Keeps a process-wide registry from device id to AccessoryUpdateManager, shared through static
 * methods. getOrCreate and getOrCreateById add a manager the first time an id is seen. recordCheck
 * moves a device's manager out of devices into checkedDevices and unpairs it. When that id is
 * later created again through getOrCreateById, the moved manager's record is released. The two
 * query methods scan the live devices map for a manager that is checking.
 */
package accessory.check;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 检查注册类
 */
public class CheckRegistry {
    /**
     * Live managers keyed by device id. The mutating methods are synchronized on the class, while
     * isAnyDeviceReady reads the map without that lock and relies on ConcurrentHashMap for the
     * read.
     */
    private static ConcurrentHashMap<String, AccessoryUpdateManager> devices =
            new ConcurrentHashMap<>(32);
    /**
     * Managers whose check was recorded, kept so that getOrCreateById can release their record
     * once the same id is created anew.
     */
    private static ConcurrentHashMap<String, AccessoryUpdateManager> checkedDevices =
            new ConcurrentHashMap<>(32);

    /**
     * 构造函数
     */
    private CheckRegistry() {
    }

    /**
     * 获取或创建可更新设备
     */
    public static synchronized AccessoryUpdateManager getOrCreate(@NonNull AccessoryInfo accessoryInfo) {
        if (!devices.containsKey(accessoryInfo.getDeviceId())) {
            devices.putIfAbsent(accessoryInfo.getDeviceId(), new AccessoryUpdateManager(accessoryInfo));
        }
        AccessoryUpdateManager accessoryUpdateManager = devices.get(accessoryInfo.getDeviceId());
        // An existing manager is reused, so its info is replaced with the caller's latest
        // AccessoryInfo on every call, not only on creation.
        accessoryUpdateManager.setAccessoryInfo(accessoryInfo);
        return accessoryUpdateManager;
    }

    /**
     * 获取可更新设备
     */
    public static synchronized AccessoryUpdateManager getOrCreateById(@NonNull String deviceId) {
        if (!devices.containsKey(deviceId)) {
            devices.putIfAbsent(deviceId, new AccessoryUpdateManager(deviceId));
            // Runs only when a new manager was just created: if this id was recorded earlier, the
            // old manager's record is released.
            notifyCheckFinished(deviceId);
        }
        return devices.get(deviceId);
    }

    /**
     * 检查设备
     */
    public static boolean isAnyDeviceReady() {
        if (devices.isEmpty()) {
            return false;
        }
        for (AccessoryUpdateManager accessoryUpdateManager : devices.values()) {
            int status = accessoryUpdateManager.getStateCode();
            TorbeNexLog.info("A_OUC",
                    "device:" + accessoryUpdateManager.getInstallVersion() + ",status:" + status);
            // A device counts as ready only when its state code equals STATUS_CHECKING (185) and
            // getUpdateState() returns 1; an empty map returns false before looping.
            if (status == DeviceStatus.STATUS_CHECKING
                    && accessoryUpdateManager.getUpdateState() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 有设备正在检查
     */
    public static synchronized boolean isDuringChecking() {
        TorbeNexLog.info("A_OUC", "isDuringChecking");
        for (Map.Entry<String, AccessoryUpdateManager> item : devices.entrySet()) {
            if (item.getValue().isDuringChecking()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查完成
     */
    private static void notifyCheckFinished(@NonNull String deviceId) {
        if (checkedDevices.containsKey(deviceId)) {
            AccessoryUpdateManager manager = checkedDevices.get(deviceId);
            if (manager != null) {
                manager.releaseRecord();
            }
        }
    }

    /**
     * 删除设备
     */
    private static synchronized AccessoryUpdateManager takeDevice(@NonNull String deviceId) {
        if (devices.containsKey(deviceId)) {
            return devices.remove(deviceId);
        }
        // With no entry, a new unregistered manager is returned instead of null, so recordCheck's
        // chained unPair call still has a target.
        return new AccessoryUpdateManager();
    }

    /**
     * 记录检查
     */
    public static void recordCheck(@NonNull String deviceId) {
        // Order matters: getOrCreateById guarantees an entry, that same manager is stored in
        // checkedDevices, and takeDevice then removes it from devices before unPair, so takeDevice
        // normally returns that manager rather than a fresh one.
        AccessoryUpdateManager updateManager = getOrCreateById(deviceId);
        checkedDevices.put(deviceId, updateManager);
        takeDevice(deviceId).unPair(deviceId);
    }
}
