/*
 * Robolectric tests install carrier (COTA) packages of the half-reboot, free-reboot and
 * direct-reboot types through CotaInstallSelector. setUp points the stub.cota.dir property at a
 * temporary folder, creates a CotaFixture, and binds an in-process CotaService to the system
 * component name. Each test downloads a package through the fixture, installs it, waits with
 * fixture.await, and then checks the unpacked files, OEM info, settings, notifications, reboot
 * requests or server reports. tearDown waits for the CotaInstallNotify thread to end before it
 * stops the fixture and clears the property.
 */
package com.huawei.android.torbenex.cota.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.provider.Settings;

import com.android.server.cota.CotaService;
import com.huawei.android.torbenex.check.CheckTestEnv;
import com.huawei.android.torbenex.newUtils.CotaPropUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.cota.CotaFixture;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.hms.dupdateengine.oeminfo.OemInfoOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CotaInstallSelectorTest {
    /**
     * A new temporary folder for each test, used as the COTA root.
     */
    @Rule
    public TemporaryFolder cotaDir = new TemporaryFolder();

    private CotaFixture fixture;

    /**
     * A real CotaService object that tests read for its APK install status after binding to it.
     */
    private final CotaService cotaService = new CotaService();

    @Before
    public void setUp() throws Exception {
        // The property is set before the fixture is built, so the install writes into this test's
        // folder.
        System.setProperty("stub.cota.dir", cotaDir.getRoot().getPath());
        fixture = new CotaFixture();
        // A bind to android/com.android.server.cota.CotaService returns this instance.
        shadowOf(fixture.app).setComponentNameAndServiceForBindService(
                new ComponentName("android", "com.android.server.cota.CotaService"), cotaService);
    }

    @After
    public void tearDown() throws InterruptedException {
        // the install's notifier thread ends (after a free-reboot install, it broadcasts 3 s after its notification)
        fixture.await(() -> !CheckTestEnv.isThreadRunning("CotaInstallNotify"));
        // The fixture is stopped only after the notifier thread has ended.
        fixture.stop();
        System.clearProperty("stub.cota.dir");
    }

    /**
     * Returns the posted notification with this id, or null when none has been posted.
     */
    private Notification notification(int id) {
        return shadowOf(fixture.app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void aHalfRebootInstallUnpacksInstallsTheAppsAndAsksForTheRestart() throws Exception {
        String path = fixture.downloadPackage(CotaSettings.TYPE_HALF_REBOOT);

        new CotaInstallSelector(CotaSettings.TYPE_HALF_REBOOT).installCota(path);
        fixture.await(() -> notification(CotaUtils.RESTART_NOTIFY_ID) != null);

        // The files land under the temporary folder, while OEM info records the
        // /data/cota/live_update path.
        assertTrue(new File(cotaDir.getRoot(), "live_update/app/operator.apk").isFile());
        assertEquals("/data/cota/live_update", OemInfoOperator.readOemInfo("OEMINFO_COTA_REBOOT_UPDATE_PATH"));
        assertTrue(CotaSettings.getInstance().isHotInstallComplete());
        assertEquals(0, CotaSettings.getInstance().getHotInstallStatus());
        // The bound service reports an APK install status of 1.
        assertEquals(1, cotaService.getApksInstallStatus());
        assertEquals("Restart the phone to finish the carrier update.",
                notification(CotaUtils.RESTART_NOTIFY_ID).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aFreeRebootInstallAppliesThePropertiesAndAppsAndEndsWhenTheModulesReport() throws Exception {
        String path = fixture.downloadPackage(CotaSettings.TYPE_FREE_REBOOT);

        new CotaInstallSelector(CotaSettings.TYPE_FREE_REBOOT).installCota(path);
        // The install sets the live-update property to "start" and waits for it to become
        // "finish".
        fixture.await(() -> "start".equals(SystemProperties.get(CotaPropUtils.PROP_LIVE_UPDATE)));
        SystemProperties.set(CotaPropUtils.PROP_LIVE_UPDATE, "finish"); // the system applied the properties
        // Each of the three modules writes version C00E10R1P1_1 to Settings.Global. Together with
        // the "finish" property, this lets the install end.
        for (String module : new String[] {"cota_hwcarrierconfig", "cota_launcher", "cota_settingsprovider"}) {
            Settings.Global.putString(fixture.app.getContentResolver(), module, "C00E10R1P1_1");
        }
        // The wait ends once a notification with this id is posted.
        fixture.await(() -> notification(2131241332) != null);

        assertEquals("Carrier version C00E10R1P1 is installed.",
                notification(2131241332).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, cotaService.getApksInstallStatus());
        // The download record is removed once the install completes.
        assertFalse(CotaProxy.getInstance().hasCotaDownloadRecord(fixture.app));
    }

    @Test
    public void aDirectRebootInstallUnpacksThePackageAndReboots() throws Exception {
        String path = fixture.downloadPackage(CotaSettings.TYPE_DIRECT_REBOOT);
        PowerManager power = fixture.app.getSystemService(PowerManager.class);

        new CotaInstallSelector(CotaSettings.TYPE_DIRECT_REBOOT).installCota(path);
        // The wait ends once exactly one reboot has been requested.
        fixture.await(() -> shadowOf(power).getRebootReasons().size() == 1);

        // The reboot is requested with a null reason.
        assertNull(shadowOf(power).getRebootReasons().get(0));
        assertTrue(new File(cotaDir.getRoot(), "reboot_update/cota.prop").isFile());
        assertEquals("/data/cota/reboot_update", OemInfoOperator.readOemInfo("OEMINFO_COTA_REBOOT_UPDATE_PATH"));
        // The component stored under 3 ends in state 7.
        assertEquals(7, CotaProxy.getInstance().getComponentFromDb(fixture.app, 3).getState());
    }

    @Test
    public void aPackageThatCannotBeUnpackedFailsTheInstallAndDropsThePackage() throws Exception {
        String path = fixture.downloadPackage(CotaSettings.TYPE_HALF_REBOOT);
        // The downloaded package is overwritten with bytes that are not a zip, so unpacking fails.
        try (FileOutputStream output = new FileOutputStream(path)) {
            output.write("not a zip".getBytes());
        }

        new CotaInstallSelector(CotaSettings.TYPE_HALF_REBOOT).installCota(path);
        // The failure is reported under the same notification id as the restart prompt.
        fixture.await(() -> notification(CotaUtils.RESTART_NOTIFY_ID) != null);

        assertEquals("The carrier update could not be installed.",
                notification(CotaUtils.RESTART_NOTIFY_ID).extras.getString(Notification.EXTRA_TEXT));
        // Both the download record and the package file are removed after the failure.
        assertFalse(CotaProxy.getInstance().hasCotaDownloadRecord(fixture.app));
        assertFalse(new File(path).exists());
        // A report with operateType 4 reaches the fixture's handler later, so the test waits for
        // it rather than asserting at once.
        fixture.await(() -> fixture.handler.getReports().toString().contains("\"operateType\":\"4\""));
    }
}
