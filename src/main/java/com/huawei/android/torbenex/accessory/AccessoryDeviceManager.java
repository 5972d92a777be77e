/*
 * Builds the list of accessories that have a stored OTA record and are currently bonded and
 * connected over Bluetooth, then hands that list to a ListCallback. loadList matches each stored
 * record's MAC against the bonded devices, fills an AllSceneUpgradeInfo for each match and starts
 * an accessory info flow whose status listener adds the device to the shared list. A pending
 * counter, set to the record count, drops once for each unmatched record and once for each flow
 * reporting status 10 or -10. When it reaches zero the callback fires and is then cleared.
 */
package com.huawei.android.torbenex.accessory;

import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.check.StatusCallback;
import ouc.install.accessory.AccessoryOucUtils;
import app.ota.db.table.DeviceTableOperator;
import app.update.accessory2.UpdateUtils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.install.bean.AccessoryCategory;
import com.huawei.accessory.provider.model.OtaTask;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.c.e.callback.list.ListCallback;
import com.huawei.android.torbenex.c.e.callback.list.ListLoader;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccessoryDeviceManager implements ListLoader {
    private static AccessoryDeviceManager instance;
    /**
     * Keyed by translated MAC and only ever added to here, so a device's info object and its
     * AccessoryUpgradeAction are reused across loads.
     */
    private static Map<String, AllSceneUpgradeInfo> deviceInfoMap = new ConcurrentHashMap<>(16);
    /**
     * The same instance is passed to callbacks and cleared at the start of each load; add and
     * clear go through lock.
     */
    private static List<AllSceneUpgradeInfo> deviceList = new ArrayList<>(16);

    private static final Object lock = new Object();

    private Context context;
    /**
     * Records still awaiting a result; the list is delivered only when this reaches zero.
     */
    private int pendingCount = 0;
    private StatusCallback initListener = null;
    private ListCallback resultCallback = null;

    private AccessoryDeviceManager() {
        this.context = TorbeNexApplication.getInstance();
    }

    private StatusCallback createInitListener(AllSceneUpgradeInfo upgradeInfo) {
        // The listener is also stored in initListener and is registered under the fixed key
        // "as_init_callback". Statuses other than 10 and -10 are only logged, so they leave
        // pendingCount unchanged.
        return initListener = new StatusCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onStatus(int status) {
                TorbeNexLog.info("AS_OUC", "getDeviceList initAccessoryInfo status: " + status);
                // -10 completes the record without adding the device; 10 adds it after replacing
                // the name with the engine's description.
                if (status == -10) {
                    notifyResult(deviceList);
                } else if (status == 10) {
                    upgradeInfo.setDeviceName(CheckRegistry
                            .getOrCreateById(upgradeInfo.getDeviceId()).getDescription());
                    synchronized (lock) {
                        deviceList.add(upgradeInfo);
                    }
                    notifyResult(deviceList);
                } else {
                    TorbeNexLog.debug("AS_OUC", "getDeviceList do nothing");
                }
            }
        };
    }

    public static synchronized AccessoryDeviceManager getInstance() {
        if (instance == null) {
            instance = new AccessoryDeviceManager();
        }
        return instance;
    }

    /**
     * Returns an empty string instead of propagating SecurityException, so the bonded-device scan
     * keeps going.
     */
    private String getMacAddress(BluetoothDevice bluetoothDevice) {
        String deviceId;
        try {
            deviceId = bluetoothDevice.getAddress();
        } catch (SecurityException e) {
            TorbeNexLog.error("A_OUC", "getMac SecurityException");
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Maps the record's category name to a numeric device type, for example a keyboard category
     * gives 7 and any unlisted category gives -1.
     */
    private int toDeviceType(String category) {
        AccessoryCategory catogory = AccessoryCategory.fromTypeName(category);
        switch (catogory) {
            case EXTERNAL_DEVICE_TYPE_NECKAROUND:
                return 10;
            case EXTERNAL_DEVICE_TYPE_KEYBOARD:
                return 7;
            case EXTERNAL_DEVICE_TYPE_PEN:
                return 8;
            case EXTERNAL_DEVICE_TYPE_TRUEWIRELESS:
                return 6;
            case EXTERNAL_DEVICE_TYPE_HEADWEAR:
                return 9;
            case EXTERNAL_DEVICE_TYPE_AI_BOX:
                return 11;
            case EXTERNAL_DEVICE_TYPE_GLASS:
                return 12;
            default:
                return -1;
        }
    }

    /**
     * An existing entry is returned as is, so loadList overwrites its fields on each load. A new
     * entry gets channel 1 and its own AccessoryUpgradeAction.
     */
    private AllSceneUpgradeInfo getOrCreateDeviceInfo(String deviceId) {
        if (deviceInfoMap.containsKey(deviceId)) {
            return deviceInfoMap.get(deviceId);
        }
        AllSceneUpgradeInfo upgradeInfo = new AllSceneUpgradeInfo();
        upgradeInfo.setDeviceId(deviceId);
        upgradeInfo.setAction(new AccessoryUpgradeAction());
        upgradeInfo.setDeviceChannel(1);
        deviceInfoMap.put(deviceId, upgradeInfo);
        return upgradeInfo;
    }

    /**
     * With no callback set it returns before decrementing. Otherwise only the call that brings the
     * count to zero delivers the list. Example: with two records, one unmatched (2 to 1) and one
     * flow reporting 10 (1 to 0), a list of one device is delivered.
     */
    private void notifyResult(List<AllSceneUpgradeInfo> deviceList) {
        if (resultCallback == null) {
            TorbeNexLog.debug("AS_OUC", "getDeviceList handleResult: callBack is null");
            return;
        }
        synchronized (lock) {
            pendingCount--;
            if (pendingCount != 0) {
                return;
            }
        }
        resultCallback.onListLoaded(deviceList);
        // Cleared so that later statuses from already registered listeners are logged and ignored.
        resultCallback = null;
        TorbeNexLog.info("AS_OUC", "getDeviceList handleResult init finish");
    }

    private void initAccessoryInfo(String event, AllSceneUpgradeInfo upgradeInfo) {
        // The engine is looked up by the translated MAC, while the flow is started with the raw
        // Bluetooth address passed in as event.
        AccessoryUpdateManager engine = CheckRegistry.getOrCreateById(upgradeInfo.getDeviceId());
        TorbeNexLog.info("AS_OUC", "initAccessoryInfo accessoryInfo " + engine.getAccessoryInfo().toString());
        engine.addControlCallback("as_init_callback", createInitListener(upgradeInfo));
        engine.initAccessoryInfoFlow(event);
    }

    @Override
    public void loadList(@NonNull ListCallback listCallback) {
        // Stored first so notifyResult can reach it from the asynchronous status listeners.
        this.resultCallback = listCallback;
        synchronized (lock) {
            deviceList.clear();
        }
        List<OtaTask> records = new DeviceTableOperator(context).queryAll();
        // With no records the freshly cleared, empty list is delivered at once and pendingCount is
        // left untouched.
        if (records == null || records.size() == 0) {
            TorbeNexLog.info("AS_OUC", "getDeviceList queryAll is null");
            listCallback.onListLoaded(deviceList);
            return;
        }
        Set<BluetoothDevice> bts = null;
        try {
            // A SecurityException leaves bts null, which is handled below the same way as no
            // bonded devices.
            bts = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        } catch (SecurityException e) {
            TorbeNexLog.error("A_OUC", "getDeviceList SecurityException");
        }
        if (bts == null || bts.isEmpty()) {
            TorbeNexLog.info("AS_OUC", "getDeviceList is null");
            listCallback.onListLoaded(deviceList);
            return;
        }
        synchronized (lock) {
            // Set before the loop so that notifications arriving during the loop cannot reach zero
            // early.
            pendingCount = records.size();
        }
        for (OtaTask item : records) {
            boolean isConnected = false;
            for (BluetoothDevice bd : bts) {
                String address = getMacAddress(bd);
                String mac = AccessoryOucUtils.translate(address);
                // A record matches when the translated address equals its stored MAC and the
                // device is connected. The break means each record starts at most one flow.
                if (mac.equals(item.getDeviceMac()) && UpdateUtils.isDeviceConnected(bd)) {
                    TorbeNexLog.info("AS_OUC", "getDeviceList deviceName: " + item.getFwDescription());
                    isConnected = true;
                    AllSceneUpgradeInfo upgradeInfo = getOrCreateDeviceInfo(mac);
                    upgradeInfo.setStatus(5);
                    upgradeInfo.setDeviceName(item.getFwDescription());
                    upgradeInfo.setDeviceModel(item.getFwVersion());
                    // The record's source path is used as the category name here and on the next
                    // line.
                    upgradeInfo.setDeviceType(toDeviceType(item.getSrcPath()));
                    upgradeInfo.setCategory(item.getSrcPath());
                    initAccessoryInfo(address, upgradeInfo);
                    break;
                }
            }
            TorbeNexLog.info("AS_OUC",
                    "getDeviceList device "
                            + item.getFwDescription()
                            + " is connect: "
                            + isConnected);
            // An unmatched record counts as finished straight away.
            if (!isConnected) {
                notifyResult(deviceList);
            }
        }
    }
}
