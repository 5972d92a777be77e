/*
 * Tests start HotPatchService with the check action after staging patch files under a temporary
 * device root and setting the hot patch type bits in config. runCheckAction polls the binder's
 * state until it passes STATUS_INSTALLING and returns the final state. The tests then check the
 * install-complete flag, the pending patch result and the reports kept in shared preferences.
 * setUp binds the patch service intent to an in-process LocalPatchService so service binding
 * resolves under Robolectric. The modem test follows the scheduled alarm to
 * ModemPatchResultService, and the apk test resumes an install through rebindService.
 */
package com.huawei.android.torbenex.hotpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.hotpatch.apk.ApkInstaller;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchUtils;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;

import hotpatch.service.LocalPatchService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The tests need the Robolectric runner for the shadows of the application, the alarm manager and
 * the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class HotPatchServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File device;

    private UpdateSettingsStore config;

    @Before
    public void setUp() throws IOException {
        device = tmp.newFolder("device");
        System.setProperty("stub.device.root", device.getPath());
        config = TorbeNexApplication.getConfig();
        // Binding the intent from buildPatchServiceIntent returns this local LocalPatchService, so
        // no installed service is needed.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            HotPatchUtils.buildPatchServiceIntent(), new ComponentName("hotpatch.service", "LocalPatchService"),
            new LocalPatchService());
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.device.root");
    }

    @Test
    public void checkActionInstallsKernelApkAndModemPatchesAndRecordsThem() throws Exception {
        stage("data/update/hotpatch/kernel.patch");
        stage("data/update/hotpatch/apk.patch");
        // The type is a bit mask: 1 | 2 | 512 = 515 asks for kernel, apk and modem patches. Only
        // two reports result, because the modem part leaves RESULT_MODEM pending.
        config.setHotPatchType(1 | 2 | 512);
        assertEquals(HotPatchManager.STATUS_SUCCESS, runCheckAction());
        assertTrue(config.isHotPatchInstallComplete());
        assertEquals(HotPatchUtils.RESULT_MODEM, config.getPendingPatchResult());
        JSONArray reports = reports();
        assertEquals(2, reports.length());
        assertEquals(3, reports.getJSONObject(0).getInt("operateType"));
        assertEquals(3, reports.getJSONObject(1).getInt("operateType"));
    }

    @Test
    public void missingKernelPatchFailsTheInstall() throws Exception {
        // No kernel.patch is staged, so asking for the kernel patch alone fails the install and
        // files a report with operateType 4.
        config.setHotPatchType(1);
        assertEquals(HotPatchManager.STATUS_FAILED, runCheckAction());
        assertFalse(config.isHotPatchInstallComplete());
        assertEquals(4, reports().getJSONObject(0).getInt("operateType"));
    }

    @Test
    public void modemHandOverSetsTheCheckThatRecordsTheResultOnceTheModemWroteIt() throws Exception {
        config.setHotPatchType(512);
        assertEquals(HotPatchManager.STATUS_SUCCESS, runCheckAction());
        assertEquals(HotPatchUtils.RESULT_MODEM, config.getPendingPatchResult());
        Intent check = null;
        // Scans the scheduled alarms for the modem result check action and keeps the intent of the
        // last match.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("modem_patch_install_result_check_action".equals(intent.getAction())) {
                check = intent;
            }
        }
        assertEquals(ModemPatchResultService.class.getName(), check.getComponent().getClassName());
        // On the first start the modem has written no result, so RESULT_MODEM stays pending.
        Robolectric.buildService(ModemPatchResultService.class, check).create().startCommand(0, 1);
        assertEquals(HotPatchUtils.RESULT_MODEM, config.getPendingPatchResult());
        File result = new File(device, "cache/recovery/last_hota_modem");
        result.getParentFile().mkdirs();
        // Once the result file exists, the second start records it: the pending result drops to 0
        // and one failure report is filed.
        Files.write(result.toPath(), "failed: 7".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(ModemPatchResultService.class, check).create().startCommand(0, 2);
        assertEquals(0, config.getPendingPatchResult());
        assertEquals("hotpatch_8", reports().getJSONObject(0).getString("descInfo"));
        assertEquals(4, reports().getJSONObject(0).getInt("operateType"));
    }

    @Test
    public void resumedApkPatchTakesItsResultFromTheServiceAndDropsItsTimeout() throws Exception {
        stage("data/update/hotpatch/apk.patch");
        config.setHotPatchType(2);
        ServiceController<HotPatchService> service = Robolectric.buildService(HotPatchService.class,
            new Intent("hotpatch_install_check_action")).create();
        HotPatchService.LocalBinder binder = (HotPatchService.LocalBinder) service.get().onBind(new Intent());
        // Released by either callback, so each permit marks one install that ended.
        Semaphore installsEnded = new Semaphore(0);
        binder.getService().setCallback(new PatchEventListener() {
            @Override
            public void onSuccess() {
                installsEnded.release();
            }

            @Override
            public void onFailed(int reason) {
                installsEnded.release();
            }
        });
        try {
            service.startCommand(0, 1);
            // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper
            // between tries because the install posts work there.
            for (int i = 0; i < 500 && !installsEnded.tryAcquire(10, TimeUnit.MILLISECONDS); i++) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(HotPatchManager.STATUS_SUCCESS, binder.getState());

            // Resuming must end the install once more, which the callback signals through a second
            // permit.
            binder.rebindService();
            assertTrue(installsEnded.tryAcquire(5, TimeUnit.SECONDS));
            // Waits for the named worker threads, so their late work has finished before the
            // time-out message is checked.
            joinThreads("HotPatchManager", "APK InstallThread");
            assertEquals(HotPatchManager.STATUS_SUCCESS, binder.getState());
            // Message 500 is the apk time-out; it must be removed once the resumed install takes
            // its result from the service.
            assertFalse("apk time-out still pending", ApkInstaller.getInstance().handler.hasMessages(500));
        } finally {
            // Destroyed in finally, so a failed assertion still tears the service down.
            service.destroy();
        }
    }

    /**
     * Joins every live thread with a matching name; join has no time limit, so a thread that never
     * ends blocks the test.
     */
    private static void joinThreads(String... names) throws InterruptedException {
        List<String> threadNames = Arrays.asList(names);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (threadNames.contains(thread.getName())) {
                thread.join();
            }
        }
    }

    private int runCheckAction() throws InterruptedException {
        ServiceController<HotPatchService> service = Robolectric.buildService(HotPatchService.class,
            new Intent("hotpatch_install_check_action")).create().startCommand(0, 1);
        HotPatchService.LocalBinder binder = (HotPatchService.LocalBinder) service.get().onBind(new Intent());
        // Loops while the state is at or below STATUS_INSTALLING, for at most 500 rounds of 10 ms,
        // and returns whatever state is current when the loop ends.
        for (int i = 0; i < 500 && binder.getState() <= HotPatchManager.STATUS_INSTALLING; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        int state = binder.getState();
        service.destroy();
        return state;
    }

    /**
     * Creates the parent directories, then writes a small file at this path under the device root.
     */
    private void stage(String path) throws IOException {
        File patch = new File(device, path);
        patch.getParentFile().mkdirs();
        Files.write(patch.toPath(), "patch".getBytes(StandardCharsets.UTF_8));
    }

    private static JSONArray reports() throws Exception {
        return new JSONArray(RuntimeEnvironment.getApplication().getSharedPreferences("torbenex_reports",
            Context.MODE_PRIVATE).getString("records", "[]"));
    }
}
