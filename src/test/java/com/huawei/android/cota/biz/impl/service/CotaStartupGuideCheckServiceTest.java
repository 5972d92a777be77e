/*
 * Delivers ACTION_BOOT_COMPLETED to CotaDownloadReceiver while the device is not yet provisioned
 * and takes the service intent it starts. It runs CotaStartupGuideCheckService from that intent
 * and then marks the device as provisioned. Idling the main looper lets the service react, and the
 * test finds the StartupGuidefinished broadcast among those sent.
 */
package com.huawei.android.cota.biz.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.cota.provider.CotaDownloadReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/**
 * The wait for the setup wizard: started at a boot before the wizard ends, it tells the app when it has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class CotaStartupGuideCheckServiceTest {
    @Test
    public void aBootBeforeTheWizardEndsWaitsAndBroadcastsTheEndOfTheWizard() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.config.hw_cota", "true");
        // DEVICE_PROVISIONED 0 at boot is what makes the receiver start the waiting service.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        new CotaDownloadReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The started service intent carries the RUN action.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("android.intent.action.RUN", started.getAction());
        // Robolectric does not run started services by itself, so the service is created and
        // started here from the recorded intent.
        Robolectric.buildService(CotaStartupGuideCheckService.class, started).create().startCommand(0, 1);

        // The wizard ends only after the service is running; idling the main looper then runs the
        // work the service posted there.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "android.intent.action.StartupGuidefinished".equals(i.getAction())));
    }
}
