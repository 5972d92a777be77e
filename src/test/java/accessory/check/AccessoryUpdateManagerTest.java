package accessory.check;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import accessory.LinkFixture;
import app.update.accessory2.UpdateUtils;

import android.content.Context;

import com.huawei.android.torbenex.nativeparams.UpdateAuthUtil;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.iconnect.ConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import updateserver.AccessoryHandler;
import updateserver.UpdateServer;

/**
 * The update engine of a connected accessory: the version found by the automatic check is authorised by the
 * update-authorisation server, downloaded from the accessory server, checked against its SHA-256 and installed on
 * the accessory.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessoryUpdateManagerTest {
    private static final File CATALOG = new File(UpdateServer.getDataDir(), "accessory");

    private UpdateServer server;

    private final List<Integer> statuses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = UpdateServer.start();
        server.addHandler(AccessoryHandler.PATH, new AccessoryHandler(CATALOG));
        RuntimeEnvironment.getApplication().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(AccessoryUpdateManager.KEY_QUERY_SERVER_ACCESSORY_URI, server.getBaseUrl()).commit();
        LinkFixture.serveUpdateAuth(server, new File(UpdateServer.getDataDir(), "app/update_auth.json"));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stub.device.root");
    }

    private AccessoryUpdateManager connectEarbuds(String address) {
        ConnectService.Accessory accessory = LinkFixture.pair(address);
        accessory.otaPackage = "com.example.earbuds";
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
        LinkFixture.announce(accessory);
        LinkFixture.runUntil(() -> statuses.contains(30));
        return engine;
    }

    @Test
    public void downloadsAndInstallsTheVersionFound() throws Exception {
        AccessoryUpdateManager engine = connectEarbuds("AA:BB:CC:00:03:01");

        engine.startUpgradeFlow(2);
        LinkFixture.runUntil(() -> statuses.contains(190));

        assertEquals(List.of(30, 110, 180, 185, 190), statuses);
        assertEquals(List.of("fw-earbuds-1005"), UpdateAuthUtil.readAuthorisedVersions());
        ConnectService.Accessory accessory = ConnectService.getAccessory("AA:BB:CC:00:03:01");
        assertEquals("1.0.0.5", accessory.softVersion);
        assertArrayEquals(Files.readAllBytes(new File(CATALOG, "fw-earbuds-1005/full/earbuds_1005.bin").toPath()),
            accessory.image.toByteArray());
        assertEquals("1.0.0.5", engine.getAccessoryInfo().getSoftVersion());
    }

    @Test
    public void refusesADownloadThatDoesNotMatchItsHash() {
        AccessoryUpdateManager engine = connectEarbuds("AA:BB:CC:00:03:02");
        engine.getAccessoryRecord().setDirPath("00");

        engine.startUpgradeFlow(2);
        LinkFixture.runUntil(() -> statuses.contains(210));

        assertEquals(List.of(30, 110, 210), statuses);
        assertEquals("1.0.0.1", ConnectService.getAccessory("AA:BB:CC:00:03:02").softVersion);
    }
}
