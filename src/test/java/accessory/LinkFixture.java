package accessory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.install.servermanager.MultiServerManager;
import app.update.accessory2.UpdateUtils;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.iconnect.ConnectService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import updateserver.UpdateAuthHandler;
import updateserver.UpdateServer;

/**
 * Test helper: pairs an accessory with the link stand-in, lets Robolectric bind the app to it, and drives the
 * clock while the install threads work.
 */
public final class LinkFixture {
    public static final ComponentName ICONNECT = new ComponentName("com.huawei.iconnect",
        "com.huawei.iconnect.ConnectService");

    private LinkFixture() {
    }

    /**
     * Pairs an accessory and makes the link service bindable.
     *
     * @param address the accessory's address
     * @return the accessory
     */
    public static ConnectService.Accessory pair(String address) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(ICONNECT,
            Robolectric.setupService(ConnectService.class).onBind(null));
        return ConnectService.pair(address);
    }

    /**
     * Pairs an accessory and lets the link service announce it to the app, as it does when it connects, until the
     * app's automatic check of it has ended.
     *
     * @param address the accessory's address
     * @return the accessory
     */
    public static ConnectService.Accessory connect(String address) {
        ConnectService.Accessory accessory = announce(pair(address));
        AccessoryUpdateManager engine = CheckRegistry.getOrCreateById(UpdateUtils.encryptSha256(address));
        runUntil(() -> engine.getStateCode() == 30 || engine.getStateCode() == 40);
        return accessory;
    }

    /**
     * Lets the link service announce a paired accessory to the app.
     *
     * @param accessory the accessory
     * @return the accessory
     */
    public static ConnectService.Accessory announce(ConnectService.Accessory accessory) {
        MultiServerManager.getInstance().handleCommand(RuntimeEnvironment.getApplication(),
            ConnectService.buildConnectIntent(accessory, ICONNECT));
        runUntil(() -> MultiServerManager.getInstance().getRemoteServer(accessory.address).isPresent());
        return accessory;
    }

    /**
     * Serves the update authorisation from a catalog, and keeps the device's authorisation file in a folder of the
     * test (the system property {@code stub.device.root}, which the test clears at its end).
     *
     * @param server the update server
     * @param catalog the catalog of authorised versions
     */
    public static void serveUpdateAuth(UpdateServer server, File catalog) {
        server.addHandler("/updateauth", new UpdateAuthHandler(catalog));
        RuntimeEnvironment.getApplication().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PresetConfig.KEY_UPDATE_AUTH_SERVER_URI, server.getBaseUrl() + "/updateauth").commit();
        System.setProperty("stub.device.root",
            RuntimeEnvironment.getTempDirectory().createIfNotExists("device").toString());
    }

    /**
     * Advances the clock and runs the main looper until a condition holds (at most 60 s of clock).
     *
     * @param condition the condition
     */
    public static void runUntil(BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + 60_000L;
        while (!condition.getAsBoolean() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
