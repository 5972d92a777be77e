/*
 * Opens the current-version screen with the BtlLocalUpgradeDialog action, clicks the positive
 * button of the dialog it shows, and waits until the shadow power manager records a reboot. It
 * then checks the reboot reason. It also reads the recovery command file under the fixture's
 * device directory, which must name the BTL package path of operator 46001 and the same MCC-MNC.
 */
package com.huawei.android.cota.ui.cota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;

import com.huawei.android.cota.OldCotaFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The local BTL update of the current-version screen: restarting writes the recovery command of the BTL package
 * of the SIM's operator and restarts into the recovery.
 */
@RunWith(RobolectricTestRunner.class)
public class CotaCurrentVersionDetailsActivityTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    @Test
    public void restartingForTheLocalBtlWritesItsRecoveryCommand() throws Exception {
        // The intent action selects the local BTL dialog, and setup() takes the activity through
        // create, start and resume so the dialog is showing.
        Robolectric.buildActivity(CotaCurrentVersionDetailsActivity.class,
                new Intent("BtlLocalUpgradeDialog")).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PowerManager power = fixture.app.getSystemService(PowerManager.class);
        // The reboot may come after the click returns, so the test polls until a reason has been
        // recorded.
        fixture.await(() -> !shadowOf(power).getRebootReasons().isEmpty());

        assertEquals("recovery", shadowOf(power).getRebootReasons().get(0));
        // The command file is read from cache/recovery under the fixture's device directory.
        String command = new String(Files.readAllBytes(new File(fixture.device, "cache/recovery/command").toPath()),
                StandardCharsets.UTF_8);
        // Only these two lines, in this order, are matched, so other lines may come before or
        // after them.
        assertTrue(command.contains("--update_btlpackage=/data/cota/btl/46001\n--mccmnc=46001"));
    }
}
