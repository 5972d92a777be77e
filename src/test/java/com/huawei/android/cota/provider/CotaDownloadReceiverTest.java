/*
 * Calls onReceive of a new receiver directly with bare action intents and inspects what the
 * Robolectric shadow of the application recorded: started and stopped services and started
 * activities. The fixture rule supplies the application, the device directory, a helper that finds
 * the started intent of a service class, and a polling wait. Tests that reuse the shadow for a
 * second action clear the recorded starts first, so an earlier intent cannot satisfy a later
 * check.
 */
package com.huawei.android.cota.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.huawei.android.cota.OldCotaFixture;
import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.biz.impl.service.CotaStartupGuideCheckService;
import com.huawei.android.cota.ui.cota.CotaCurrentVersionDetailsActivity;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.torbenex.check.auto.AutoCheckService;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The download receiver of the old COTA: the wake-up of the download engine, and its COTA customisation (the end
 * of the setup wizard, the network changes, the local BTL update and the invalid card).
 */
@RunWith(RobolectricTestRunner.class)
public class CotaDownloadReceiverTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    /**
     * Each call uses a new receiver instance and an intent with only an action, so no extras reach
     * the receiver.
     */
    private void receive(String action) {
        new CotaDownloadReceiver().onReceive(fixture.app, new Intent(action));
    }

    @Test
    public void theWakeUpStartsTheDownloadEngine() {
        receive("android.intent.action.DOWNLOAD_WAKEUP");
        // getNextStartedService takes the oldest recorded start, so the download service must be
        // the first one started.
        assertEquals(CotaDownloadService.class.getName(),
                shadowOf(fixture.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theEndOfTheWizardAndANetworkChangeStartTheCotaCheckOnce() {
        receive("android.intent.action.StartupGuidefinished");
        // The end of the wizard is expected both to start the automatic check with a reason extra
        // and to stop the start-up guide check service.
        Intent check = fixture.started(AutoCheckService.class);
        assertEquals("Reason to start service: SETUP_GUIDE_FINISHED", check.getStringExtra("reason"));
        assertEquals(CotaStartupGuideCheckService.class.getName(),
                shadowOf(fixture.app).getNextStoppedService().getComponent().getClassName());

        // Drops the recorded starts so the check started by the wizard end cannot satisfy the next
        // lookup.
        shadowOf(fixture.app).clearStartedServices();
        receive(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals("Reason to start service: REASON_NETWORK_CHANGED",
                fixture.started(AutoCheckService.class).getStringExtra("reason"));

        shadowOf(fixture.app).clearStartedServices();
        // With the need-query flag cleared, the same network change is expected to start no check.
        CotaConfig.getDefault().setNeedCotaQuery(false);
        receive(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNull(fixture.started(AutoCheckService.class));
    }

    @Test
    public void aBootAfterTheWizardGoesOnWithADownloadThatThePowerCutOff() throws Exception {
        Uri row = fixture.addAtlDownload(fixture.keepAtl(null));
        // The ATL state is set to 1 and the row is given 300 of 300 bytes before the boot is
        // received.
        CotaProxy.getInstance().getAtlBiz().updateState(fixture.app, 1);
        ContentValues values = new ContentValues();
        values.put("current_bytes", 300);
        values.put("total_bytes", 300);
        fixture.app.getContentResolver().update(row, values, null, null);
        // Starts made during this setup are dropped, so only a start caused by the boot can end
        // the wait below.
        shadowOf(fixture.app).clearStartedServices();

        receive(Intent.ACTION_BOOT_COMPLETED);
        // The start may come after onReceive returns, so the condition is polled until the
        // download service has been started.
        fixture.await(() -> fixture.started(CotaDownloadService.class) != null);
    }

    @Test
    public void theLocalBtlUpdateAndTheInvalidCardOpenTheCurrentVersionScreen() {
        receive("android.intent.action.NOTIFY_BTL_LOCAL_UPDATE");
        Intent screen = shadowOf(fixture.app).getNextStartedActivity();
        assertEquals(CotaCurrentVersionDetailsActivity.class.getName(), screen.getComponent().getClassName());
        // The dialog to show is carried as the intent action, not as an extra.
        assertEquals("BtlLocalUpgradeDialog", screen.getAction());

        receive("android.intent.action.COTA_CARD_INVALID");
        assertEquals("CardInvalidDialog", shadowOf(fixture.app).getNextStartedActivity().getAction());

        // With the ro.config.hw_cota property overridden to false, the same card-invalid action
        // must open no screen.
        ShadowSystemProperties.override("ro.config.hw_cota", "false");
        receive("android.intent.action.COTA_CARD_INVALID");
        assertNull(shadowOf(fixture.app).getNextStartedActivity());
    }
}
