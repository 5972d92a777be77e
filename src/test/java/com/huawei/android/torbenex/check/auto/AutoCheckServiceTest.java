/*
 * Runs the automatic check service through Robolectric. The first case sets the device to the
 * version the local server offers, starts the service and waits until it stops itself, then checks
 * that nothing was saved and that the running flag was cleared. The second case marks a download
 * as queued and stops the server, then expects the service to stop at once without becoming ready
 * to check.
 */
package com.huawei.android.torbenex.check.auto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.CheckTestEnv;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.util.TorbeNexConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;


/**
 * The automatic check, started as the service: a device at the newest version gets none and the service stops;
 * no check runs while a new version is being downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCheckServiceTest {
    @Rule
    public final CheckTestEnv env = new CheckTestEnv();

    @Test
    public void autoCheckAtTheNewestVersionFindsNoneAndStops() {
        // Once the base version is set to the version the server offers, the check should find
        // nothing newer.
        CheckTestEnv.setBaseVersion("11.0.0.168");
        ServiceController<AutoCheckService> controller = Robolectric.buildService(AutoCheckService.class).create();

        // The check runs off the calling thread, so the stop is awaited below and not asserted
        // straight away.
        controller.startCommand(0, 1);

        CheckTestEnv.await(() -> shadowOf(controller.get()).isStoppedBySelf());
        assertFalse(CheckTestEnv.appFile(HotaSaver.FILE_NAME).exists());
        // The default is true, so this passes only when the service has written the flag as false,
        // not when it never wrote it.
        assertFalse(TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME,
            Context.MODE_PRIVATE).getBoolean("auto_check_running", true));
    }

    @Test
    public void noCheckWhileANewVersionIsDownloading() throws Exception {
        // The saved HOTA file and the queued flag together stand for a download in progress.
        assertTrue(CheckTestEnv.appFile(HotaSaver.FILE_NAME).createNewFile());
        TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean("download_queued", true).commit();
        // With the server stopped, any request the service made would fail, so a clean stop shows
        // it never tried.
        env.getServer().stop();
        ServiceController<AutoCheckService> controller = Robolectric.buildService(AutoCheckService.class).create();

        controller.startCommand(0, 1);

        // No await here: stopping in this case has to happen inside startCommand itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertFalse(controller.get().isReadyToStartCheckNewVersion());
    }
}
