/*
 * Starts AccessoryUpdateService with the connect intent that ConnectService builds for a paired
 * accessory. It runs against a local UpdateServer that serves the same accessory catalog
 * CheckManagerTest reads, and the server's base URL is stored in the app's preferences before each
 * test so the check goes there. One test follows a provisioned device through registration in
 * MultiServerManager, the check of the engine found by hashed address, and the service stopping
 * itself. The other shows the service stopping at once on a null intent, or when the device is not
 * provisioned.
 */
package com.huawei.accessory.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accessory.LinkFixture;
import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.install.servermanager.MultiServerManager;
import app.update.accessory2.UpdateUtils;

import android.content.Context;
import android.provider.Settings;

import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.bgtask.BgTaskManager;
import com.huawei.iconnect.ConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import updateserver.AccessoryHandler;
import updateserver.UpdateServer;

/**
 * AccessoryUpdateService started as the link service starts it: the accessory is registered, the link service
 * bound, the accessory checked against the accessory server, and the service stops once no device upgrades.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessoryUpdateServiceTest {
    private UpdateServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = UpdateServer.start();
        server.addHandler(AccessoryHandler.PATH, new AccessoryHandler(new File(UpdateServer.getDataDir(),
            "accessory")));
        // commit writes synchronously, so the URL is in place before the service reads it.
        context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(AccessoryUpdateManager.KEY_QUERY_SERVER_ACCESSORY_URI, server.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registersTheAccessoryChecksItAndStops() throws Exception {
        // This marks the device provisioned; the second test sets it to 0, and the service then
        // stops before it registers the accessory.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        ConnectService.Accessory accessory = LinkFixture.pair("AA:BB:CC:00:02:01");
        accessory.otaPackage = "com.example.earbuds";

        ServiceController<AccessoryUpdateService> controller = Robolectric.buildService(AccessoryUpdateService.class,
            ConnectService.buildConnectIntent(accessory, LinkFixture.ICONNECT)).create().startCommand(0, 1);
        AccessoryUpdateService service = controller.get();

        AccessoryUpdateManager engine = CheckRegistry.getOrCreateById(UpdateUtils.encryptSha256(accessory.address));
        LinkFixture.runUntil(() -> engine.getStateCode() == 30);
        assertEquals("com.example.earbuds", MultiServerManager.getInstance().getConnectedDevice(accessory.address)
            .get().getAccessoryInfo().getPackageName());
        assertTrue(MultiServerManager.getInstance().getRemoteServer(accessory.address).isPresent());
        assertEquals("1.0.0.5", engine.getInstallVersion());
        // Right after the check, the service is still running and has a background task; it stops
        // itself only later.
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertTrue(BgTaskManager.getInstance().hasRunningTask());
        // This is a real wall-clock sleep, so the test takes over 21 seconds.
        Thread.sleep(21_000L);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Destroying the service leaves no background task running.
        controller.destroy();
        assertFalse(BgTaskManager.getInstance().hasRunningTask());
    }

    @Test
    public void stopsWithoutIntentOrBeforeSetupEnds() {
        AccessoryUpdateService service = Robolectric.buildService(AccessoryUpdateService.class).create().get();
        // A null intent makes the service stop itself at once.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());

        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        ConnectService.Accessory accessory = LinkFixture.pair("AA:BB:CC:00:02:02");
        service = Robolectric.buildService(AccessoryUpdateService.class,
            ConnectService.buildConnectIntent(accessory, LinkFixture.ICONNECT)).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(MultiServerManager.getInstance().getConnectedDevice(accessory.address).isPresent());
    }
}
