/*
 * Calls CotaInstallReceiver.onReceive directly with the app context, under OldCotaFixture, which
 * gives each test a fresh COTA device and local server. setUp stores an ATL component with no MD5
 * so the receiver has a COTA to act on. Each test sets the COTA state through CotaProxy and then
 * checks the heads-up notification and the activities the receiver starts. Results are polled
 * through fixture.await instead of being asserted at once.
 */
package com.huawei.android.cota.biz.impl.reveiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.huawei.android.cota.OldCotaFixture;
import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The install reminders of a verified COTA: the restart heads-up with its "later" and "restart" buttons, and the
 * automatic install when the phone is idle and charged.
 */
@RunWith(RobolectricTestRunner.class)
public class CotaInstallReceiverTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    @Before
    public void setUp() throws Exception {
        fixture.keepAtl(null);
    }

    /**
     * Null when no notification with NOTIFY_ID_HEADS_UP is posted, which is how the tests see a
     * cancelled or absent heads-up.
     */
    private Notification headsUp() {
        return shadowOf(fixture.app.getSystemService(NotificationManager.class))
                .getNotification(TorbeNexUtility.NOTIFY_ID_HEADS_UP);
    }

    private void receive(Intent intent) {
        // A new receiver per call, delivered without registration, so only the intent decides what
        // it does.
        new CotaInstallReceiver().onReceive(fixture.app, intent);
    }

    private void battery(int level) {
        // Level is out of a scale of 100: 80 gives 80 percent and 10 gives 10. The sticky
        // broadcast is what the receiver can read back.
        fixture.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", 100));
    }

    private Intent awaitScreen() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it removed; getNextStartedActivity
        // consumes it, so the wait's result must be kept.
        Intent[] screen = new Intent[1];
        fixture.await(() -> (screen[0] = shadowOf(fixture.app).getNextStartedActivity()) != null);
        return screen[0];
    }

    @Test
    public void aVerifiedCotaGetsTheRestartHeadsUpWhoseButtonsDeclineOrRestart() throws Exception {
        // State 5 is the one for which the heads-up appears here; state 2 in the next test shows
        // nothing.
        CotaProxy.getInstance().changeCotaState(fixture.app, 5);

        receive(new Intent("huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG"));
        fixture.await(() -> headsUp() != null);
        Intent opens = shadowOf(headsUp().contentIntent).getSavedIntent();
        assertEquals(CotaNewVersionDetailsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("reboot_to_install", opens.getAction());
        // Showing the heads-up also moves the next install-dialog alarm into the future.
        assertTrue(TorbeNexApplication.getConfig().getNextInstallDialogAlarm() > System.currentTimeMillis());

        // The first action declines, and the heads-up is cancelled.
        receive(shadowOf(headsUp().actions[0].actionIntent).getSavedIntent());
        fixture.await(() -> headsUp() == null);

        receive(new Intent("huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG"));
        fixture.await(() -> headsUp() != null);
        // The second action opens the details page with PopRestartAndInstall and then cancels the
        // heads-up.
        receive(shadowOf(headsUp().actions[1].actionIntent).getSavedIntent());
        Intent restart = awaitScreen();
        assertEquals(CotaNewVersionDetailsActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("PopRestartAndInstall", restart.getAction());
        fixture.await(() -> headsUp() == null);

        // With the battery at 80 percent the automatic install opens the details page with
        // autoInstallFlag set; at 10 percent it opens nothing.
        battery(80);
        receive(new Intent("huawei.android.intent.action.ACTION_AUTO_INSTALL_DIALOG"));
        Intent install = awaitScreen();
        assertEquals("PopRestartAndInstall", install.getAction());
        assertTrue(install.getBooleanExtra("autoInstallFlag", false));
    }

    @Test
    public void nothingIsShownBeforeTheCotaIsVerifiedOrOnALowBattery() throws Exception {
        CotaProxy.getInstance().changeCotaState(fixture.app, 2);
        receive(new Intent("huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG"));
        // The sleep and a wait that is already true let any late work run before absence is
        // asserted.
        Thread.sleep(300);
        fixture.await(() -> true);
        assertNull(headsUp());

        CotaProxy.getInstance().changeCotaState(fixture.app, 5);
        battery(10);
        receive(new Intent("huawei.android.intent.action.ACTION_AUTO_INSTALL_DIALOG"));
        Thread.sleep(300);
        fixture.await(() -> true);
        assertNull(shadowOf(fixture.app).getNextStartedActivity());
    }
}
