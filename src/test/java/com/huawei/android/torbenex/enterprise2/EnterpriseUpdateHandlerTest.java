/*
 * Sets up a temp device root, a firmware row and an enterprise saver file, then checks what the
 * enterprise update handler does with an install's result. The first test goes through the boot
 * broadcast and waits for the result file to disappear. The second calls dealEnterpriseInstalling
 * directly and reads the report right after each call, so those reports exist before the call
 * returns. Each case is judged by the last stored report, the notification or dialog shown,
 * whether the saver file remains, the completed flag and the cota found setting.
 */
package com.huawei.android.torbenex.enterprise2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.CheckTestEnv;
import com.huawei.android.torbenex.enterprise.EnterpriseUtils;
import com.huawei.android.torbenex.provider.Downloads;
import com.huawei.android.torbenex.save.EnterpriseSaver;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The enterprise install's result after a reboot: the boot broadcast reaches the FirmwareInstallReceiver of the
 * manifest, which hands the firmware that was installing to the EnterpriseUpdateHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseUpdateHandlerTest {
    private static final String VERSION_ID = "E1001_ecota1.0.3";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;

    private File resultFile;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Set before getEnterpriseUpgradeResultFile is called on the next line; tearDown clears it
        // so no later test sees this folder.
        System.setProperty("stub.device.root", tmp.newFolder("device").getPath());
        resultFile = EnterpriseUtils.getEnterpriseUpgradeResultFile();
        // mkdirs returns true only when it creates the folders, so the parent must not exist yet.
        assertTrue(resultFile.getParentFile().mkdirs());
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        // A firmware row with this version id and fw_state 7; the last case deletes all firmware
        // rows to show that nothing is reported without one.
        ContentValues firmware = new ContentValues();
        firmware.put("fw_version_id", VERSION_ID);
        firmware.put("fw_state", 7);
        context.getContentResolver().insert(Downloads.FirmwareColumns.CONTENT_URI, firmware);
        // isEnterpriseDataKept checks for this file, so a test sees the enterprise data dropped
        // when the file is gone.
        assertTrue(new File(context.getFilesDir(), EnterpriseSaver.FILE_NAME).createNewFile());
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.device.root");
    }

    /**
     * Writes a step line and then the result line, each ending in a newline, in UTF-8.
     */
    private void writeResult(String line) throws Exception {
        Files.write(resultFile.toPath(), ("step 1\n" + line + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the records JSON array from the torbenex_reports preferences, with an empty array as
     * the default, and returns its last entry or null when it is empty.
     */
    private JSONObject lastReport() throws Exception {
        JSONArray records = new JSONArray(context.getSharedPreferences("torbenex_reports", Context.MODE_PRIVATE)
            .getString("records", "[]"));
        return records.length() == 0 ? null : records.getJSONObject(records.length() - 1);
    }

    private boolean isEnterpriseDataKept() {
        return new File(context.getFilesDir(), EnterpriseSaver.FILE_NAME).exists();
    }

    private int cotaFoundFlag() {
        // Gives -1 when the setting was never written, so the 0 and 1 checked below are values the
        // handler wrote.
        return Settings.System.getInt(context.getContentResolver(), "hw_cota_newversion_flag", -1);
    }

    @Test
    public void bootAfterSuccessfulInstallReportsNotifiesAndCleansUp() throws Exception {
        writeResult("HOTA_SUCCESS");
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        // The wait ends once the result file is gone, which marks the end of the boot handling.
        CheckTestEnv.await(() -> !resultFile.exists());

        JSONObject report = lastReport();
        assertEquals(3, report.getInt("operateType"));
        assertEquals(VERSION_ID, report.getString("versionId"));
        assertEquals(16, report.getInt("packageType"));
        assertEquals("85,87,89,_Forcible", report.getString("descInfo"));
        assertNotNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(16));
        assertFalse(isEnterpriseDataKept());
        assertTrue(BooleanTypeConfigEnum.ENTERPRISE_INSTALL_COMPLETED.readValue());
        assertEquals(0, cotaFoundFlag());
    }

    @Test
    public void resultRulesFailureStackMissingFileAndNoInstallingFirmware() throws Exception {
        // Built directly, so several cases run one after another on the same instance without a
        // broadcast.
        EnterpriseUpdateHandler handler = new EnterpriseUpdateHandler(context, true, TorbeNexApplication.getConfig());

        // a failure stack in the result file: failure report with the stack, the failure dialog, data dropped
        writeResult("HOTA_ERR_STACK:E_VERIFY");
        handler.dealEnterpriseInstalling();
        assertEquals(4, lastReport().getInt("operateType"));
        assertEquals("85,86,90,92,E_VERIFY_Forcible", lastReport().getString("descInfo"));
        // Idles the main looper before looking for the dialog, so anything posted there has run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.enterprise_install_failed_message),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(isEnterpriseDataKept());
        assertFalse(BooleanTypeConfigEnum.ENTERPRISE_INSTALL_COMPLETED.readValue());
        // The found flag is 1 after this failure, where the successful boot in the other test
        // leaves 0.
        assertEquals(1, cotaFoundFlag());

        // no result file: a cust package (type 3) succeeded when no enterprise version is left installed
        IntTypeConfigEnum.ENTERPRISE_PACKAGE_TYPE.writeValue(3);
        // With no result line to read, the outcome follows the enterprise version property: 89
        // while it is unset, 90 once it equals VERSION_ID.
        handler.dealEnterpriseInstalling();
        assertEquals("82,84,89,_Forcible", lastReport().getString("descInfo"));
        ShadowSystemProperties.override(EnterpriseUtils.PROP_ECOTA_VERSION, VERSION_ID);
        handler.dealEnterpriseInstalling();
        assertEquals("82,84,90,_Forcible", lastReport().getString("descInfo"));

        // a system package (type 1) succeeded when the system now shows the enterprise version
        IntTypeConfigEnum.ENTERPRISE_PACKAGE_TYPE.writeValue(1);
        // Overriding the property with Build.DISPLAY makes the two values equal, which the type-1
        // case counts as success, with operateType 3.
        ShadowSystemProperties.override(EnterpriseUtils.PROP_ECOTA_VERSION, Build.DISPLAY);
        handler.dealEnterpriseInstalling();
        assertEquals(3, lastReport().getInt("operateType"));
        assertEquals("82,84,94,96,89,_Forcible", lastReport().getString("descInfo"));

        // no firmware installing: nothing is reported
        context.getContentResolver().delete(Downloads.FirmwareColumns.CONTENT_URI, null, null);
        // Clearing the stored reports first means a null last report can only come from this call
        // writing nothing.
        context.getSharedPreferences("torbenex_reports", Context.MODE_PRIVATE).edit().clear().commit();
        handler.dealEnterpriseInstalling();
        assertNull(lastReport());
    }
}
