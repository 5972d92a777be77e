/*
 * Tests what push messages and reminders show, and what follows the user's answer. receivePush
 * delivers a message to RemotePushReceiver, and the resulting OucDialog is found with shownDialog.
 * Clicking a dialog button idles the main looper so its handler runs, and outcomes that finish
 * later, such as reboots and checks, are awaited with the fixture's runUntil. The launcher queue
 * test shows that a dialog is held back while an app is in front.
 */
package com.huawei.android.torbenex.para.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.PowerManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.StrategyAdapter;
import com.huawei.android.torbenex.para.ParaFixture;
import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.para.helper.ParaConstants;
import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.info.ParaInfoRegistry;
import com.huawei.android.torbenex.para.push.LocalPushReceiver;
import com.huawei.android.torbenex.para.push.RemotePushReceiver;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

import ui.dialog.OucDialog;

@RunWith(RobolectricTestRunner.class)
public class ParaDialogsTest {
    @Rule
    public final ParaFixture fixture = new ParaFixture();

    @Before
    public void setUp() throws Exception {
        // Installs the push agent package before each test.
        PackageInfo push = new PackageInfo();
        push.packageName = "com.huawei.android.pushagent";
        shadowOf(fixture.app.getPackageManager()).installPackage(push);
    }

    /**
     * Sends a message of two entries explicitly to RemotePushReceiver as UTF-8 bytes: the first
     * names this para's type and subtype with the given action and version, and the second is a
     * rollback for another type and subtype. Idling the main looper lets the receiver show its
     * dialog before the test looks.
     */
    private void receivePush(String action, String version) {
        String message = "{\"pushMessage\":[{\"action\":\"" + action + "\",\"matchCondition\":{\"type\":\"emcom\","
            + "\"subType\":\"noncell\",\"version\":\"" + version + "\"}},{\"action\":\"rollback\",\"matchCondition\":"
            + "{\"type\":\"other\",\"subType\":\"para\"}}]}";
        fixture.app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE")
            .setClass(fixture.app, RemotePushReceiver.class)
            .putExtra("msg_data", message.getBytes(StandardCharsets.UTF_8)));
        shadowOf(fixture.app.getMainLooper()).idle();
    }

    /** Clicks a button of a dialog; the dialog handles the click on the main looper. */
    private void click(OucDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(fixture.app.getMainLooper()).idle();
    }

    /**
     * Fails unless the latest dialog is an OucDialog that is still showing.
     */
    private static OucDialog shownDialog() {
        assertTrue(ShadowDialog.getLatestDialog() instanceof OucDialog);
        OucDialog dialog = (OucDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void aRollbackPushRemovesTheInstalledParaAndRestarts() throws Exception {
        File installed = new File(fixture.root, "data/cota/para/" + ParaFixture.CFG_DIR);
        ParaFixture.writeVersion(installed, "1.0.0.2");
        receivePush("rollback", "1.0.0.2");

        click(shownDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(installed.exists());
        assertEquals("1.0.0.1", ParaInfoRegistry.getInstance().getInfoMapOrRefresh(true).get(ParaFixture.ITEM_ID)
            .getVersion());
        assertEquals("success", StringTypeConfigEnum.PARA_ROLLBACK_RESULT.readValue());
        PowerManager power = fixture.app.getSystemService(PowerManager.class);
        // The reboot is awaited with runUntil rather than asserted right after the click.
        fixture.runUntil("the restart", () -> shadowOf(power).getTimesRebooted() == 1);
    }

    @Test
    public void aRollbackLeftForLaterRunsWithTheNightJob() throws Exception {
        ParaFixture.writeVersion(new File(fixture.root, "data/cota/para/" + ParaFixture.CFG_DIR), "1.0.0.2");
        ParaHelper.setSilentInstall(true);
        receivePush("rollback", "1.0.0.2");
        // Declining leaves the rollback for later; with the silent install on, the night-upgrade
        // job broadcast below runs it and reboots.
        click(shownDialog(), AlertDialog.BUTTON_NEGATIVE);

        fixture.app.sendBroadcast(new Intent(StrategyAdapter.ACTION_JOB_DUE).setPackage(fixture.app.getPackageName())
            .putExtra("jobId", AlarmScheduler.JOB_NIGHT_UPGRADE));
        PowerManager power = fixture.app.getSystemService(PowerManager.class);
        fixture.runUntil("the restart", () -> shadowOf(power).getTimesRebooted() == 1);
        assertEquals("success", StringTypeConfigEnum.PARA_ROLLBACK_RESULT.readValue());
    }

    @Test
    public void anUpdatePushChecksForTheParaOnceTheUserAgrees() throws Exception {
        receivePush("update", "");
        OucDialog dialog = shownDialog();
        assertEquals(fixture.app.getString(R.string.para_push_receive_notify),
            ((TextView) dialog.findViewById(R.id.push_dialog_notify1)).getText().toString());

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // After the user agrees, the push check keeps one row with download state 0, unlike the 1
        // the polling check reaches with auto download allowed.
        fixture.runUntil("the push check", () -> fixture.rows().size() == 1);
        assertEquals(0, fixture.rows().get(0).getDownloadState());
    }

    @Test
    public void aRemindPushShowsTheRemindDialogAndAPushForAnotherVersionNothing() {
        receivePush("remind", "1.0.0.9");
        assertNull(ShadowDialog.getLatestDialog());

        receivePush("remind", "1.0.0.1");
        assertEquals(fixture.app.getString(R.string.core_dialog_push_remind_message),
            ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theDownloadReminderAsksAgainAtItsAlarmAndItsCheckboxTurnsTheSilentUpdateOn() throws Exception {
        // Without allowAutoDownload, the polling check ends with a reminder dialog, which is
        // dismissed so that the alarm can show it again.
        fixture.app.sendBroadcast(new Intent(StrategyAdapter.ACTION_JOB_DUE).setPackage(fixture.app.getPackageName())
            .putExtra("jobId", AlarmScheduler.JOB_PARA_CHECK));
        fixture.runUntil("the reminder", () -> ShadowDialog.getLatestDialog() != null);
        shownDialog().dismiss();

        // The remind alarm, delivered to LocalPushReceiver, shows the reminder again.
        fixture.app.sendBroadcast(new Intent(ParaConstants.ActionNames.ACTION_REMIND_ALARM)
            .setClass(fixture.app, LocalPushReceiver.class));
        shadowOf(fixture.app.getMainLooper()).idle();
        OucDialog dialog = shownDialog();
        ((CheckBox) dialog.findViewById(R.id.auto_download_checkbox)).setChecked(true);
        // Ticking the checkbox turns the silent update on at once, before any button is pressed;
        // the positive button then starts the download.
        assertTrue(ParaHelper.isSilentUpdateEnabled());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, fixture.rows().get(0).getDownloadState());
    }

    @Test
    public void aDialogWaitsInTheLauncherQueueWhileAnAppIsInFront() {
        // With an app in front, the remind push shows no dialog and is stored as "PUSH_REMIND" in
        // the launcher dialog queue.
        fixture.setLauncherInFront(false);
        receivePush("remind", "");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("PUSH_REMIND", StringTypeConfigEnum.LAUNCHER_DIALOG_QUEUE.readValue());
    }
}
