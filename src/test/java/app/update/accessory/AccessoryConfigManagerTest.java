package app.update.accessory;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * The accessory config: the settings of a category (Wi-Fi when the category has none), and the messages of a
 * version's notify_custom.xml in the device's language, else in the file's default language.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessoryConfigManagerTest {
    @Before
    public void setUp() {
        // the config keeps the app of the test that made it: each test makes its own
        ReflectionHelpers.setStaticField(AccessoryConfigManager.class, "instance", null);
    }

    private static void keepNotifyCustom(String versionId, String xml) throws Exception {
        try (FileOutputStream output = RuntimeEnvironment.getApplication()
            .openFileOutput("notify_custom_" + versionId + ".xml", Context.MODE_PRIVATE)) {
            output.write(xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void messagesComeInTheDeviceLanguageElseTheDefaultOne() throws Exception {
        keepNotifyCustom("fw-en", "<notify><default-language name=\"fr-fr\"/>"
            + "<language name=\"fr-fr\"><custom-remind>Gardez-les.</custom-remind></language>"
            + "<language name=\"en-us\"><custom-remind>Keep them.</custom-remind>"
            + "<custom-success>Done.</custom-success><custom-209>Low battery.</custom-209></language></notify>");
        keepNotifyCustom("fw-fr", "<notify><default-language name=\"fr-fr\"/>"
            + "<language name=\"fr-fr\"><custom-remind>Gardez-les.</custom-remind></language></notify>");
        AccessoryConfigManager config = AccessoryConfigManager.getInstance();

        assertEquals(Optional.of("Keep them."), config.getRemindMessage("fw-en"));
        assertEquals(Optional.of("Done."), config.getStatusMessage(190, "fw-en", "209"));
        assertEquals(Optional.of("Low battery."), config.getStatusMessage(200, "fw-en", "209"));
        assertEquals(Optional.of("Gardez-les."), config.getRemindMessage("fw-fr"));
        assertEquals(Optional.empty(), config.getRemindMessage("fw-none"));

        assertEquals("all", config.getMode("pen-x", "PEN"));
        assertEquals("wifi", config.getMode("unknown", "UNKNOWN"));
    }
}
