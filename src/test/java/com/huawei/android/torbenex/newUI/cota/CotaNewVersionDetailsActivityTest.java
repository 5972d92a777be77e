/*
 * Runs the new-version details screen against the fixture's local COTA server over Wi-Fi. The
 * screen should show version 41001's details and download and verify the package on a click. When
 * opened with the PopRestartAndInstall action it should install an already downloaded package, or
 * show a dialog when that file is missing. Each test builds its own fixture, whose server tearDown
 * stops.
 */
package com.huawei.android.torbenex.newUI.cota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.server.cota.CotaService;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.DownloadInfoUtils;
import com.huawei.android.torbenex.newUtils.cota.CotaFixture;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CotaNewVersionDetailsActivityTest {
    /**
     * Gives the install test a per-test directory for the stub.cota.dir property.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private CotaFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new CotaFixture();
        fixture.setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private static String text(CotaNewVersionDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenShowsTheNewVersionAndItsChangelogThenDownloadsAndVerifiesIt() throws Exception {
        fixture.keepPackage(1);
        CotaNewVersionDetailsActivity activity = Robolectric.buildActivity(CotaNewVersionDetailsActivity.class)
                .setup().get();
        // The changelog arrives from the server after setup, so the test waits for its text before
        // it reads the other views.
        fixture.await(() -> text(activity, R.id.cota_changelog).contains("VoLTE"));

        assertEquals("C00E10R1P1", text(activity, R.id.cota_version));
        assertTrue(text(activity, R.id.cota_warning).startsWith("Test Operator provides this update."));
        assertTrue(text(activity, R.id.cota_changelog).contains("The phone restarts after the update."));
        Button main = activity.findViewById(R.id.cota_button_main);
        assertEquals("Download", main.getText().toString());

        main.performClick();
        // The download is done once the state of the component read with 3 reaches 5, the value
        // the fixture's downloadPackage also waits for; only then does the button change to
        // Install now.
        fixture.await(() -> DownloadInfoUtils.getRetryCount(CotaProxy.getInstance().getComponentFromDb(activity, 3)) == 5);
        fixture.await(() -> "Install now".contentEquals(main.getText()));
        assertEquals("Downloaded", text(activity, R.id.cota_status));
        // The first report that the server's handler received must carry the version id 41001.
        assertTrue(fixture.handler.getReports().get(0).toString().contains("41001"));
    }

    @Test
    public void theInstallActionInstallsTheVerifiedPackageWhileTheScreenGivesWayToTheProgressNotification()
            throws Exception {
        System.setProperty("stub.cota.dir", temp.getRoot().getPath());
        // A bind to android/com.android.server.cota.CotaService is answered with a local
        // CotaService instance, so the install can complete inside the test.
        shadowOf(fixture.app).setComponentNameAndServiceForBindService(
                new ComponentName("android", "com.android.server.cota.CotaService"), new CotaService());
        fixture.downloadPackage(1);

        Intent install = new Intent(fixture.app, CotaNewVersionDetailsActivity.class).setAction("PopRestartAndInstall");
        CotaNewVersionDetailsActivity activity = Robolectric.buildActivity(CotaNewVersionDetailsActivity.class, install)
                .setup().get();
        // With the install action the screen finishes at once, and the notification with
        // RESTART_NOTIFY_ID is awaited in its place.
        assertTrue(activity.isFinishing());
        NotificationManager notifications = fixture.app.getSystemService(NotificationManager.class);
        fixture.await(() -> shadowOf(notifications).getNotification(CotaUtils.RESTART_NOTIFY_ID) != null);
        assertTrue(CotaSettings.getInstance().isHotInstallComplete());
        // Clearing the property keeps it out of later tests; this line is not reached if an
        // assertion above fails.
        System.clearProperty("stub.cota.dir");
    }

    @Test
    public void theInstallActionWithoutTheDownloadedFileShowsTheMissingFileDialog() throws Exception {
        fixture.keepPackage(1);
        // The package is kept and the state set to 5, but nothing is downloaded, so the install
        // finds no file.
        CotaProxy.getInstance().changeCotaState(fixture.app, 5);

        Intent install = new Intent(fixture.app, CotaNewVersionDetailsActivity.class).setAction("PopRestartAndInstall");
        Robolectric.buildActivity(CotaNewVersionDetailsActivity.class, install).setup();
        fixture.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("The update package is missing. Download it again.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
