/*
 * Runs the forcible hot patch service against a local update-authorisation server, checking
 * whether a screen-off broadcast leads to the install check. Setup gives the service a temp device
 * root, free space on the data directory, the authorisation server's address, the forcible upgrade
 * setting and hot patch type 2. screenOff stores the target version, creates the service, sends
 * the broadcast and waits for a started service or for the type to fall to 0. A refusal shows up
 * as a null result, a reset type and no saved authorised version.
 */
package com.huawei.android.torbenex.hotpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.nativeparams.UpdateAuthUtil;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdateengine.config.PresetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import updateserver.UpdateAuthHandler;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class HotPatchForcibleServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("stub.device.root", tmp.newFolder("device").getPath());
        app = RuntimeEnvironment.getApplication();
        // Gives the data directory 1 << 20 (1,048,576) total, free and available blocks in the
        // shadowed StatFs.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        server = UpdateServer.start();
        server.addHandler("/updateauth", new UpdateAuthHandler(new File(UpdateServer.getDataDir(),
            "install/update_auth.json")));
        app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PresetConfig.KEY_UPDATE_AUTH_SERVER_URI, server.getBaseUrl() + "/updateauth").commit();
        // Turns on the torbenex_forcible_upgrade global setting for all three tests.
        Settings.Global.putInt(app.getContentResolver(), "torbenex_forcible_upgrade", 1);
        TorbeNexApplication.getConfig().setHotPatchType(2);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stub.device.root");
    }

    @Test
    public void authorisedVersionIsInstalledOnScreenOff() throws Exception {
        Intent started = screenOff("HOTPATCH-1.0.1");
        assertEquals("hotpatch_install_check_action", started.getAction());
        assertEquals(Collections.singletonList("HOTPATCH-1.0.1"), UpdateAuthUtil.readAuthorisedVersions());
    }

    @Test
    public void refusedVersionDropsTheDownloadedPatch() throws Exception {
        assertNull(screenOff("HOTPATCH-9.9.9"));
        assertEquals(0, TorbeNexApplication.getConfig().getHotPatchType());
        assertTrue(UpdateAuthUtil.readAuthorisedVersions().isEmpty());
    }

    @Test
    public void withoutNetworkTheSavedAuthorisationIsChecked() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network and no saved authorisation yet, the first screen-off starts
        // nothing.
        assertNull(screenOff("HOTPATCH-1.0.1"));
        // Saving an authorisation item for the version locally lets the next screen-off pass
        // without the server.
        UpdateAuthUtil.saveAuthFile("token", Arrays.asList(new com.huawei.android.torbenex.auth.strategy.AuthItem(
            "HOTPATCH-1.0.1")));
        assertEquals("hotpatch_install_check_action", screenOff("HOTPATCH-1.0.1").getAction());
    }

    private Intent screenOff(String targetVersion) throws InterruptedException {
        app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString("target_version", targetVersion).commit();
        Robolectric.buildService(HotPatchForcibleService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent started = null;
        // Stops after 200 rounds of 10 ms, at the first started service, or once the hot patch
        // type is 0, so a refusal ends the wait early; the result stays null unless a service was
        // started.
        for (int i = 0; i < 200 && started == null && TorbeNexApplication.getConfig().getHotPatchType() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
            Thread.sleep(10);
        }
        return started;
    }
}
