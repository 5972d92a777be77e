package com.huawei.android.torbenex.check;

import static org.robolectric.Shadows.shadowOf;

import accessory.LinkFixture;
import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import app.update.accessory2.UpdateUtils;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.android.torbenex.accessory.AccessoryDeviceManager;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdateengine.DUpdateEngineProxy;
import com.huawei.hms.dupdateengine.DUpdateEngineProxyTest;
import com.huawei.hms.dupdateengine.DeviceManagerProxy;
import com.huawei.iconnect.ConnectService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import updateserver.AccessoryHandler;
import updateserver.UpdateServer;

/**
 * Test helper: the all-scene devices' hosts. The update engine's stand-in bound as another process, the accessory
 * server, a network, and accessories that are paired and connected over Bluetooth; the all-scene singletons start
 * empty for each test.
 */
public final class AllSceneFixture {
    private final Application app = RuntimeEnvironment.getApplication();

    private final Set<BluetoothDevice> bonded = new HashSet<>();

    private final UpdateServer server;

    private boolean isServerStopped;

    public AllSceneFixture() throws Exception {
        for (Class<?> singleton : new Class<?>[] {DeviceUpgradeManager.class, DeviceActionController.class,
            AccessoryDeviceManager.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        ReflectionHelpers.setStaticField(AccessoryDeviceManager.class, "deviceInfoMap", new ConcurrentHashMap<>());
        ReflectionHelpers.setStaticField(DUpdateEngineProxy.class, "sDUpdateEngineProxy", null);
        DUpdateEngineProxyTest.bindEngine(app);
        server = UpdateServer.start();
        server.addHandler(AccessoryHandler.PATH,
            new AccessoryHandler(new File(UpdateServer.getDataDir(), "accessory")));
        app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(AccessoryUpdateManager.KEY_QUERY_SERVER_ACCESSORY_URI, server.getBaseUrl()).commit();
        LinkFixture.serveUpdateAuth(server, new File(UpdateServer.getDataDir(), "app/update_auth.json"));
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The phone's network.
     *
     * @param type a ConnectivityManager type
     */
    public void setNetwork(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /**
     * Connects an accessory over the link service and over Bluetooth, and lets the app's automatic check run.
     *
     * @param address its Bluetooth address
     * @param name its Bluetooth name
     * @param otaPackage its package on the accessory server
     * @return its id in the app
     */
    public String connectAccessory(String address, String name, String otaPackage) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setConnected(true);
        ConnectService.Accessory accessory = LinkFixture.pair(address);
        accessory.otaPackage = otaPackage;
        String deviceId = UpdateUtils.encryptSha256(address);
        LinkFixture.announce(accessory);
        AccessoryUpdateManager engine = CheckRegistry.getOrCreateById(deviceId);
        LinkFixture.runUntil(() -> engine.getStateCode() == 30 || engine.getStateCode() == 40);
        bonded.add(device);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(bonded));
        return deviceId;
    }

    /**
     * The devices as "name/channel/type/status/current version>new version".
     *
     * @param list the devices
     * @return the text
     */
    public static String describe(List<AllSceneUpgradeInfo> list) {
        return list.stream().map(info -> info.getDeviceName() + "/" + info.getDeviceChannel() + "/"
            + info.getDeviceType() + "/" + info.getStatus() + "/" + info.getCurrentBlVersion() + ">"
            + info.getTargetBlVersion()).collect(Collectors.toList()).toString();
    }

    /**
     * Gathers and checks the devices, as the all-scene upgrade does.
     *
     * @return the devices
     */
    public static List<AllSceneUpgradeInfo> gather() {
        List<AllSceneUpgradeInfo> gathered = new ArrayList<>();
        DeviceCheckManager.getInstance().checkAllDevices(gathered::addAll);
        LinkFixture.runUntil(() -> !gathered.isEmpty() && gathered.stream().noneMatch(info -> info.getStatus() == 10
            || info.getStatus() == -1 || info.getStatus() == 5));
        return gathered;
    }

    /**
     * Follows a device's statuses as "status:progress:text".
     *
     * @param info the device
     * @return the statuses that it is told
     */
    public static List<String> follow(AllSceneUpgradeInfo info) {
        List<String> seen = new ArrayList<>();
        info.addOnStatusChangeListener(changed -> seen.add(changed.getStatus() + ":" + changed.getProgress() + ":"
            + changed.getDescInfo()));
        return seen;
    }

    /**
     * The accessory server goes away.
     */
    public void stopServer() {
        if (!isServerStopped) {
            server.stop();
            isServerStopped = true;
        }
    }

    public void stop() {
        DeviceManagerProxy.getInstance().unInitDevManager(app);
        stopServer();
        System.clearProperty("stub.device.root");
    }
}
