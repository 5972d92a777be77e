/*
 * Robolectric tests run an accessory update engine end to end against a local UpdateServer. setUp
 * starts the server, points the accessory query URI in the shared preferences at it, and serves
 * update authorisation. connectEarbuds pairs an accessory, starts AccessoryUpdateService with a
 * connect intent and waits for the first check to report 30. Each test then calls startUpgradeFlow
 * and compares the recorded statuses, the authorised versions and the accessory's state. Every
 * test must call connectEarbuds, because tearDown destroys the service it sets.
 */
package accessory.check;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import accessory.LinkFixture;
import app.update.accessory2.UpdateUtils;

import android.content.Context;
import android.provider.Settings;

import com.huawei.accessory.aidl.AccessoryUpdateService;
import com.huawei.android.torbenex.nativeparams.UpdateAuthUtil;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.iconnect.ConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import updateserver.AccessoryHandler;
import updateserver.UpdateServer;

/**
 * The update engine of an accessory that the link service announces (starting AccessoryUpdateService): the versions
 * found by the automatic check (the firmware, and the voice package that it needs) are authorised by the
 * update-authorisation server, downloaded from the accessory server, checked against their SHA-256 and installed on
 * the accessory.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessoryUpdateManagerTest {
    /**
     * Catalog folder served by AccessoryHandler; the tests also read the expected firmware bytes
     * from it.
     */
    private static final File CATALOG = new File(UpdateServer.getDataDir(), "accessory");

    private UpdateServer server;

    /**
     * Status codes in arrival order from the engine's callback. Assertions compare the whole list,
     * so a single extra or missing status fails a test.
     */
    private final List<Integer> statuses = new ArrayList<>();

    private ServiceController<AccessoryUpdateService> service;

    @Before
    public void setUp() throws Exception {
        server = UpdateServer.start();
        server.addHandler(AccessoryHandler.PATH, new AccessoryHandler(CATALOG));
        // commit() writes synchronously, so the query URI is in place before the engine reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(AccessoryUpdateManager.KEY_QUERY_SERVER_ACCESSORY_URI, server.getBaseUrl()).commit();
        LinkFixture.serveUpdateAuth(server, new File(UpdateServer.getDataDir(), "app/update_auth.json"));
    }

    @After
    public void tearDown() {
        service.destroy();
        // The service's pollTimer is read by reflection and cancelled after destroy, so its thread
        // stops with the test.
        ReflectionHelpers.<Timer>getField(service.get(), "pollTimer").cancel();
        server.stop();
        // Clears the device-root property that serveUpdateAuth set in setUp.
        System.clearProperty("stub.device.root");
    }

    private AccessoryUpdateManager connectEarbuds(String address, String voiceVersion) {
        ConnectService.Accessory accessory = LinkFixture.pair(address);
        accessory.otaPackage = "com.example.earbuds";
        // A voice name is set only when a voice version is given, so a null version pairs earbuds
        // without a voice package.
        accessory.voiceName = voiceVersion == null ? null : "en-us";
        accessory.voiceVersion = voiceVersion;
        accessory.voiceType = 2;
        // Fetched by the SHA-256 of the address and given its callback before the service starts,
        // so the very first status, 30, is recorded.
        AccessoryUpdateManager engine = CheckRegistry.getOrCreateById(UpdateUtils.encryptSha256(address));
        engine.addControlCallback("test", new StatusCallback() {
            @Override
            public void onStatus(int what) {
                statuses.add(what);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        // Marks the device as provisioned in global settings before the service is started.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
            Settings.Global.DEVICE_PROVISIONED, 1);
        service = Robolectric.buildService(AccessoryUpdateService.class,
            ConnectService.buildConnectIntent(accessory, LinkFixture.ICONNECT)).create().startCommand(0, 1);
        // Returns only after 30 has been recorded; runUntil fails the test if that takes more than
        // 60 s of clock.
        LinkFixture.runUntil(() -> statuses.contains(30));
        return engine;
    }

    /**
     * Upgrades the accessory to the versions found, and checks that they were authorised and that the accessory
     * restarted on the new firmware.
     *
     * @return the accessory
     */
    private ConnectService.Accessory upgrade(AccessoryUpdateManager engine, String address, String versionIds) {
        engine.startUpgradeFlow(2);
        LinkFixture.runUntil(() -> statuses.contains(190));

        // The exact expected order: 30 from the connect check, then 110, 180, 185 and 190 from the
        // upgrade flow.
        assertEquals(List.of(30, 110, 180, 185, 190), statuses);
        // versionIds is one comma-joined string, so the list has exactly one element, e.g.
        // "fw-earbuds-1005,vdp-earbuds-2103".
        assertEquals(List.of(versionIds), UpdateAuthUtil.readAuthorisedVersions());
        ConnectService.Accessory accessory = ConnectService.getAccessory(address);
        assertEquals("1.0.0.5", accessory.softVersion);
        return accessory;
    }

    @Test
    public void downloadsAndInstallsTheVersionFound() throws Exception {
        AccessoryUpdateManager engine = connectEarbuds("AA:BB:CC:00:03:01", null);

        ConnectService.Accessory accessory = upgrade(engine, "AA:BB:CC:00:03:01", "fw-earbuds-1005");
        // The accessory must hold exactly the bytes of the catalog's full image, not just report
        // the new version.
        assertArrayEquals(Files.readAllBytes(new File(CATALOG, "fw-earbuds-1005/full/earbuds_1005.bin").toPath()),
            accessory.image.toByteArray());
        assertEquals("1.0.0.5", engine.getAccessoryInfo().getSoftVersion());
    }

    @Test
    public void refusesADownloadThatDoesNotMatchItsHash() {
        AccessoryUpdateManager engine = connectEarbuds("AA:BB:CC:00:03:02", null);
        // With the record's directory set to "00", the flow is expected to end at 210 straight
        // after 110, with no install statuses. The accessory then keeps 1.0.0.1.
        engine.getAccessoryRecord().setDirPath("00");

        engine.startUpgradeFlow(2);
        LinkFixture.runUntil(() -> statuses.contains(210));

        assertEquals(List.of(30, 110, 210), statuses);
        assertEquals("1.0.0.1", ConnectService.getAccessory("AA:BB:CC:00:03:02").softVersion);
    }

    @Test
    public void installsTheVoicePackageThatTheFirmwareNeeds() {
        AccessoryUpdateManager engine = connectEarbuds("AA:BB:CC:00:03:03", "2.0.0.1");
        // Before the upgrade, the engine reports the voice version the earbuds were paired with.
        assertEquals("2.0.0.1", engine.getAccessoryInfo().getVoiceVersion());

        ConnectService.Accessory accessory = upgrade(engine, "AA:BB:CC:00:03:03", "fw-earbuds-1005,vdp-earbuds-2103");
        assertEquals("2.1.0.3", accessory.voiceVersion);
    }
}
