/*
 * Simulates a new start of the app inside the same Robolectric process. restart() builds a fresh
 * application object, attaches it to the current application's base context and calls onCreate.
 * The first test writes values through each config accessor and the typed config enums, restarts,
 * and reads them back through the newly built store, so the values must outlive the old objects.
 * The second test checks what a start does: it resets the keyguard-on-top secure setting to 0,
 * installs the four adapters into AdapterManager and makes the new instance the adapter's context.
 */
package com.huawei.android.torbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;
import com.huawei.android.torbenex.util.config.LongTypeConfigEnum;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TorbeNexStartTest {
    /** Creates the Application anew on the same device, as a new start of the app does. */
    private static TorbeNexApplication restart() {
        TorbeNexApplication app = new TorbeNexApplication();
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // Application.attach is not public, so it is called by reflection; the new object then
        // works on the running application's base context.
        ReflectionHelpers.callInstanceMethod(app, "attach", ClassParameter.from(Context.class, base));
        // onCreate runs after attach, in the order the framework uses when it starts an app.
        app.onCreate();
        return app;
    }

    @Test
    public void settingsWrittenAreReadBackByANewApplication() {
        TorbeNexApplication.getConfig().setPsiRetryTimeIndex(3);
        TorbeNexApplication.getConfig().setActivityForeground("Screen", true);
        TorbeNexApplication.getTorbeNexConfig().setCheckingStatus(2);
        TorbeNexApplication.obtainTorbeNexConfig().setIsSystemAuthing(true);
        TorbeNexApplication.getTorbeNexConfig().setAutoDownloadCotaModeFlag(true);
        BooleanTypeConfigEnum.OPEN_HARMONY_SWITCH.writeValue(true);
        IntTypeConfigEnum.NEGOTIATE_TIMES.writeValue(7);
        LongTypeConfigEnum.ROR_PREPARE_TIME.writeValue(42L);
        StringTypeConfigEnum.OTA_LABEL.writeValue("label");
        // Kept to prove below that the restart replaced the store object.
        Object oldStore = TorbeNexApplication.getConfig();

        TorbeNexApplication app = restart();

        assertNotSame(oldStore, TorbeNexApplication.getConfig());
        assertEquals(app, TorbeNexApplication.getInstance());
        assertEquals(3, TorbeNexApplication.getConfig().getPsiRetryTimeIndex());
        assertTrue(TorbeNexApplication.getConfig().isActivityForeground("Screen"));
        assertEquals(2, TorbeNexApplication.getTorbeNexConfig().getCheckingStatus());
        // set through the config, read through the store and the other config name
        assertTrue(TorbeNexApplication.getConfig().isAuthing());
        assertTrue(TorbeNexApplication.obtainTorbeNexConfig().getAutoDownloadCotaModeFlag());
        assertTrue(BooleanTypeConfigEnum.OPEN_HARMONY_SWITCH.readValue());
        assertEquals(7, IntTypeConfigEnum.NEGOTIATE_TIMES.readValue());
        assertEquals(42L, LongTypeConfigEnum.ROR_PREPARE_TIME.readValue());
        assertEquals("label", StringTypeConfigEnum.OTA_LABEL.readValue());
        // The target packages are checked without being written in this test.
        assertEquals(Arrays.asList("com.android.settings", "com.android.systemui"),
                TorbeNexApplication.getSettings().getTargetPackages());
    }

    @Test
    public void startResetsTheKeyguardFlagAndInstallsTheAdapters() {
        Context context = RuntimeEnvironment.getApplication();
        // Writes 1 first so the reset to 0 by the restart can be seen.
        Settings.Secure.putInt(context.getContentResolver(), "torbenex_keyguard_view_on_top", 1);

        restart();

        // The default 2 differs from both 0 and 1, so a missing setting fails the check.
        assertEquals(0, Settings.Secure.getInt(context.getContentResolver(), "torbenex_keyguard_view_on_top", 2));
        assertTrue(AdapterManager.getConfig() instanceof ConfigAdapter);
        assertTrue(AdapterManager.getAdapter() instanceof CommonAdapter);
        assertTrue(AdapterManager.getStrategyAdapter() instanceof StrategyAdapter);
        assertTrue(AdapterManager.getParamAdapter() instanceof ParamAdapter);
        // The adapter's context is the instance restart() built, which getInstance now returns.
        assertEquals(TorbeNexApplication.getInstance(), AdapterManager.getAdapter().getContext());
    }
}
