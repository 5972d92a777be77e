/*
 * Drives the COTA flow through CotaReceiver broadcasts, CotaProxy calls and CotaManager's hot
 * install thread, then checks the results in the download provider and CotaSettings. Each test
 * builds a fresh CotaFixture, and tearDown stops it. setUp turns on the COTA system property and
 * marks the device provisioned. Most tests poll with fixture.await until component 3's stored
 * retry count, read through atlState, reaches the value they expect. Other tests instead inspect
 * the service intents that the shadowed application recorded.
 */
package com.huawei.android.torbenex.newUtils.cota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.provider.Settings;

import com.huawei.android.cota.biz.impl.service.CotaStartupGuideCheckService;
import com.huawei.android.torbenex.check.auto.AutoCheckService;
import com.huawei.android.torbenex.cota.CotaManager;
import com.huawei.android.torbenex.newBiz.reveiver.CotaReceiver;
import com.huawei.android.torbenex.newUtils.CotaConstants;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.DownloadInfoUtils;
import com.huawei.hms.dupdateengine.constant.db.CotaDownloadColumns;
import com.huawei.hms.dupdateengine.network.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CotaProxyTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Built anew in setUp and stopped in tearDown, so no test sees another's app state, server or
     * services.
     */
    private CotaFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new CotaFixture();
        // Applies through Robolectric's shadow before any test code runs, so every test starts
        // with this property set to true.
        ShadowSystemProperties.override("ro.config.hw_cota", "true");
        // A provisioned device lets boot handling go on at once; the setup-wizard test resets this
        // to 0 to show the waiting path.
        Settings.Global.putInt(fixture.app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * Calls onReceive directly on a new receiver, so the broadcast is handled synchronously on the
     * test thread.
     */
    private void send(String action) {
        new CotaReceiver().onReceive(fixture.app, new Intent(action).setClass(fixture.app, CotaReceiver.class));
    }

    /**
     * Reads the retry count field of component 3's database row; the tests use this value as the
     * component's progress marker.
     */
    private int atlState() {
        return DownloadInfoUtils.getRetryCount(CotaProxy.getInstance().getComponentFromDb(fixture.app, 3));
    }

    @Test
    public void afterABootADownloadThatWasCutOffGoesOnToTheVerifiedPackage() throws Exception {
        fixture.keepPackage(CotaSettings.TYPE_HALF_REBOOT);
        CotaProxy.getInstance().startCotaDownload(fixture.app, false);
        // Forgets the download service start that startCotaDownload queued, so the only thing that
        // can move the download on is the boot broadcast.
        shadowOf(fixture.app).clearStartedServices(); // the power went off before the download service ran
        ContentValues values = new ContentValues();
        values.put("current_bytes", 465);
        values.put("total_bytes", 465);
        // Passes no selection, so the download rows get the same 465 for current and total bytes,
        // making the fetch look complete but never processed.
        fixture.app.getContentResolver().update(CotaDownloadColumns.CONTENT_URI, values, null, null);
        assertEquals(1, atlState());

        send(Intent.ACTION_BOOT_COMPLETED);
        // The boot broadcast must carry the component from 1 to 5 without the cleared service
        // having run.
        fixture.await(() -> atlState() == 5);
    }

    @Test
    public void aPausedDownloadGoesOnToTheVerifiedPackageWhenTheUserStartsItAgain() throws Exception {
        fixture.keepPackage(CotaSettings.TYPE_HALF_REBOOT);
        CotaProxy.getInstance().startCotaDownload(fixture.app, false);
        CotaProxy.getInstance().handleStartOrPauseButtonClicked(fixture.app, 1, 10);
        shadowOf(fixture.app).clearStartedServices(); // the download service found the download paused and ended
        // The pause click moves the marker to 10 before the resume click below.
        assertEquals(10, atlState());

        CotaProxy.getInstance().handleStartOrPauseButtonClicked(fixture.app, 0, 1);
        fixture.await(() -> atlState() == 5);
    }

    @Test
    public void aBootBeforeTheSetupWizardEndsWaitsForItThenStartsTheCheck() throws Exception {
        // With DEVICE_PROVISIONED at 0 the boot takes the waiting path and starts the
        // startup-guide service rather than a check.
        Settings.Global.putInt(fixture.app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        send(Intent.ACTION_BOOT_COMPLETED);
        fixture.await(() -> fixture.lastStartedService() != null);
        Intent started = fixture.lastStartedService();
        assertEquals(CotaStartupGuideCheckService.class.getName(), started.getComponent().getClassName());

        // Runs the startup-guide service once while setup is still unfinished; the next assertion
        // shows it starts nothing new yet.
        Robolectric.buildService(CotaStartupGuideCheckService.class, started).create().startCommand(0, 1);
        assertEquals(started, fixture.lastStartedService());
        Settings.Global.putInt(fixture.app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        // Flipping provisioning to 1 is what lets the waiting service start the check, so this
        // waits for a start other than the guide's own intent.
        fixture.await(() -> !started.equals(fixture.lastStartedService()));
        Intent check = fixture.lastStartedService();
        assertEquals(AutoCheckService.class.getName(), check.getComponent().getClassName());
        assertEquals(CotaConstants.reasonSetupGuideFinished, check.getStringExtra("reason"));
    }

    @Test
    public void aBootEndsAHalfRebootInstallThatWaitedForTheApps() throws Exception {
        fixture.keepPackage(CotaSettings.TYPE_HALF_REBOOT);
        CotaProxy.getInstance().changeCotaState(fixture.app, 5);
        // Stores the hot install status 5 beside component state 5; the boot must reset the status
        // to 0, mark hot install complete and move the component to 7.
        CotaSettings.getInstance().setHotInstallStatus(5);

        send(Intent.ACTION_BOOT_COMPLETED);
        fixture.await(() -> atlState() == 7);
        assertEquals(0, CotaSettings.getInstance().getHotInstallStatus());
        assertTrue(CotaSettings.getInstance().isHotInstallComplete());
    }

    @Test
    public void theHotInstallThreadInstallsTheDownloadedPackageInItsInstallType() throws Exception {
        // Points the install at the JUnit temp folder, where the test looks for
        // reboot_update/cota.prop afterwards.
        System.setProperty("stub.cota.dir", temp.getRoot().getPath());
        fixture.downloadPackage(CotaSettings.TYPE_DIRECT_REBOOT);
        PowerManager power = fixture.app.getSystemService(PowerManager.class);

        CotaManager.startHotInstallThread();
        // The shadow PowerManager records each reboot request, and exactly one reason means the
        // direct-reboot install ran once.
        fixture.await(() -> shadowOf(power).getRebootReasons().size() == 1);
        assertTrue(new File(temp.getRoot(), "reboot_update/cota.prop").isFile());
        // Runs only after the assertions pass.
        System.clearProperty("stub.cota.dir");
    }

    @Test
    public void aNetworkChangeStartsTheCotaCheckOnlyWhenTheNetworkTypeChanged() throws Exception {
        fixture.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // Records mobile as the network type last seen, so the switch to Wi-Fi below counts as a
        // change of type.
        NetworkUtils.isNeedToHandleNetworkChange();
        fixture.setNetwork(ConnectivityManager.TYPE_WIFI);

        send(ConnectivityManager.CONNECTIVITY_ACTION);
        fixture.await(() -> fixture.lastStartedService() != null);
        Intent check = fixture.lastStartedService();
        assertEquals(AutoCheckService.class.getName(), check.getComponent().getClassName());
        assertEquals(CotaConstants.reasonNetworkChanged, check.getStringExtra("reason"));
        // The network-change check counter goes from 0 to 1 on the first change.
        assertEquals(1, CotaSettings.getInstance().getNetChgCheckTimes());

        send(ConnectivityManager.CONNECTIVITY_ACTION);
        fixture.await(() -> true);
        // The count covers both broadcasts, so a second CONNECTIVITY_ACTION on the same Wi-Fi type
        // must start no further service.
        assertEquals(1, shadowOf(fixture.app).getAllStartedServices().size());
    }
}
