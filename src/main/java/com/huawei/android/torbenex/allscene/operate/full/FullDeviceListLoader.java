/*
 * Loads the devices the update engine manages and turns each into an AllSceneUpgradeInfo. load
 * first initialises the engine's device manager asynchronously, then asks it for the device list
 * using a query built with no device. Devices already known to DeviceUpgradeManager are reused, so
 * their status, channel and action survive, while their name, ids, status and type are refreshed.
 * Each shown failure path delivers an empty list instead of nothing. Lists always reach the
 * callback through the main-thread handler.
 */
package com.huawei.android.torbenex.allscene.operate.full;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.c.e.callback.list.ListCallback;
import com.huawei.android.torbenex.check.DeviceUpgradeManager;
import com.huawei.android.torbenex.hilink.upgrade.HiLinkUpgradeHandler;
import com.huawei.android.torbenex.allscene.ui.AllSceneUpdatePresenter;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdate.IGetDeviceListCallback;
import com.huawei.hms.dupdate.model.DeviceInfo;
import com.huawei.hms.dupdateengine.DeviceManagerProxy;
import com.huawei.hms.dupdateengine.constant.Constant;
import com.huawei.hms.dupdateengine.constant.EngineDeviceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the devices that the update engine manages (watches, bands, HiLink devices) through its device manager.
 * A device of the Wear Engine is a channel 4 device, a HiLink device channel 5, the others full devices (channel 0).
 */
public class FullDeviceListLoader {
    private static final String TAG = "AS_OUC";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loads the devices; the callback hears the list on the main thread (empty when the engine can't be reached).
     *
     * @param callback hears the devices
     */
    public void load(@NonNull ListCallback callback) {
        // The application context, so the device manager holds no Activity.
        Context context = TorbeNexApplication.getInstance();
        try {
            // Asynchronous; the list is only requested once initialisation reports 0.
            DeviceManagerProxy.getInstance().initDevManager(context, result -> {
                if (result != 0) {
                    TorbeNexLog.warn(TAG, "FullDeviceListLoader no device manager: " + result);
                    // A small empty list, so the callback sees "no devices" instead of never
                    // hearing back.
                    deliver(callback, new ArrayList<>(2));
                    return;
                }
                // The query built with no device carries an empty device id, so it asks for all
                // devices.
                DeviceManagerProxy.getInstance().getDevList(ActionCallbackImpl.buildUpgradeInfo(null, null),
                    new IGetDeviceListCallback.Stub() {
                        @Override
                        public void onDeviceListObtain(int code, List<DeviceInfo> devices) {
                            // A nonzero code or a null list gives an empty list.
                            deliver(callback, code == 0 && devices != null ? toUpgradeInfos(devices)
                                : new ArrayList<>(2));
                        }
                    });
            });
        } catch (RemoteException e) {
            // Covers a RemoteException thrown out of the initDevManager call.
            TorbeNexLog.error(TAG, "FullDeviceListLoader RemoteException");
            deliver(callback, new ArrayList<>(2));
        }
    }

    private void deliver(ListCallback callback, List<AllSceneUpgradeInfo> list) {
        mainHandler.post(() -> callback.onListLoaded(list));
    }

    private static List<AllSceneUpgradeInfo> toUpgradeInfos(List<DeviceInfo> devices) {
        List<AllSceneUpgradeInfo> list = new ArrayList<>(devices.size());
        for (DeviceInfo device : devices) {
            // A known device keeps its own object, so the statuses and actions others hold for it
            // stay in use.
            AllSceneUpgradeInfo info = DeviceUpgradeManager.getInstance().findByDeviceId(device.getDeviceId());
            boolean isKnown = info != null;
            if (!isKnown) {
                info = new AllSceneUpgradeInfo();
                info.setDeviceId(device.getDeviceId());
            }
            info.setDeviceName(device.getDeviceName());
            info.setWiseDeviceId(device.getWiseDeviceId());
            info.setDeviceStatus(device.getDeviceStatus());
            info.setDeviceType(toDeviceType(device));
            // Only a manufacturer id equal to OTHERS gives false; a missing map or key gives null,
            // which counts as a Huawei product.
            info.setHwProduct(!Constant.ManufacturerId.OTHERS.equals(device.getDynamicInfoMap() == null ? null
                : device.getDynamicInfoMap().get(Constant.TunnelConstants.MANUFACTURER_ID)));
            // The channel and action are set only for a new device; a known device keeps the ones
            // it had even if the engine now reports another source.
            if (!isKnown) {
                if (device.getFrom() == Constant.DeviceInfoFrom.HI_LINK) {
                    info.setDeviceChannel(5);
                    // Each new device gets its own action instance, since an action holds the
                    // state of one device.
                    info.setAction(new HiLinkUpgradeHandler());
                } else if (device.getFrom() == Constant.DeviceInfoFrom.WEAR_ENGINE) {
                    info.setDeviceChannel(4);
                    info.setAction(new AllSceneUpdatePresenter());
                } else {
                    info.setDeviceChannel(0);
                    info.setAction(new ActionCallbackImpl());
                }
            }
            list.add(info);
        }
        return list;
    }

    /**
     * HiLink is checked first, so a HiLink device is 16 whatever its type; otherwise a band is 13,
     * a sport watch 14, a smart watch 15, and anything else -1.
     */
    private static int toDeviceType(DeviceInfo device) {
        if (device.getFrom() == Constant.DeviceInfoFrom.HI_LINK) {
            return 16;
        }
        if (EngineDeviceType.BAND.equals(device.getDeviceType())) {
            return 13;
        }
        if (EngineDeviceType.SPORT_WATCH.equals(device.getDeviceType())) {
            return 14;
        }
        return EngineDeviceType.SMART_WATCH.equals(device.getDeviceType()) ? 15 : -1;
    }
}
