/*
 * Robolectric tests of how an enterprise install result is handled after a reboot, either through
 * a boot broadcast or by calling dealEnterpriseInstalling directly. setUp points the device root
 * at a temporary folder and creates the result file's directory. It also sets DEVICE_PROVISIONED
 * to 0, inserts one firmware row with VERSION_ID and creates the enterprise save file. Each test
 * then writes a result file, sets the package type and system properties, and checks the reports
 * stored in shared preferences, the notification, the dialog, the save file and the cota flag
 * setting. tearDown clears the device root property so later tests do not resolve paths inside a
 * deleted folder.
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
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.enterprise.EnterpriseUtils;
import com.huawei.android.torbenex.provider.Downloads;
import com.huawei.android.torbenex.save.EnterpriseSaver;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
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
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The enterprise install's result after a reboot: the boot broadcast reaches the FirmwareInstallReceiver of the
 * manifest, which hands the firmware that was installing to the EnterpriseUpdateHandler; a later enterprise version
 * is found by the check against the local update server.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseUpdateHandlerTest {
    /**
     * Version id of the inserted firmware row; the first reports must carry it.
     */
    private static final String VERSION_ID = "E1001_ecota1.0.3";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public CheckTestEnv env = new CheckTestEnv();

    private Context context;

    private File resultFile;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Set before the result file is located, so that file lies under this test's temporary
        // folder.
        System.setProperty("stub.device.root", tmp.newFolder("device").getPath());
        resultFile = EnterpriseUtils.getEnterpriseUpgradeResultFile();
        // mkdirs returns true only when it creates the directory, which holds because the
        // temporary folder is new for each test.
        assertTrue(resultFile.getParentFile().mkdirs());
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        ContentValues firmware = new ContentValues();
        firmware.put("fw_version_id", VERSION_ID);
        firmware.put("fw_state", 7);
        // The single firmware row the handler reads; the last test deletes it to cover the case
        // where no firmware is installing.
        context.getContentResolver().insert(Downloads.FirmwareColumns.CONTENT_URI, firmware);
        assertTrue(new File(context.getFilesDir(), EnterpriseSaver.FILE_NAME).createNewFile());
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.device.root");
    }

    /**
     * The result sits on the second line, after an unrelated step line, so the tests rely on the
     * handler finding it below the first line.
     */
    private void writeResult(String line) throws Exception {
        Files.write(resultFile.toPath(), ("step 1\n" + line + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private JSONArray reports() throws Exception {
        // Reports are stored as one JSON array string; the "[]" default gives an empty array when
        // nothing has been recorded.
        return new JSONArray(context.getSharedPreferences("torbenex_reports", Context.MODE_PRIVATE)
            .getString("records", "[]"));
    }

    private JSONObject lastReport() throws Exception {
        JSONArray records = reports();
        // Returns null when there is no record; the final assertion of the second test depends on
        // this.
        return records.length() == 0 ? null : records.getJSONObject(records.length() - 1);
    }

    private void boot() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        // Runs the receiver on the main looper, which hands the firmware to the handler.
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean isHandled = new AtomicBoolean();
        // This marker task is queued behind the handler's work on the background executor, so when
        // it has run the boot handling has finished.
        SyncBgTaskExecutor.getInstance().execute(() -> isHandled.set(true));
        CheckTestEnv.await(isHandled::get);
    }

    private void dealWithNewInstall(EnterpriseUpdateHandler handler) {
        // Clearing the handled flag makes each direct call treat the result as new, instead of
        // skipping it as later boots do.
        TorbeNexApplication.getConfig().setEnterpriseResultHandled(false);
        handler.dealEnterpriseInstalling();
    }

    /**
     * The enterprise data counts as kept while the save file still exists.
     */
    private boolean isEnterpriseDataKept() {
        return new File(context.getFilesDir(), EnterpriseSaver.FILE_NAME).exists();
    }

    private int cotaFoundFlag() {
        // Returns -1 when the setting is absent, which tells an unset flag apart from 0 and 1.
        return Settings.System.getInt(context.getContentResolver(), "hw_cota_newversion_flag", -1);
    }

    @Test
    public void bootAfterSuccessfulInstallReportsOnceNotifiesAndCleansUp() throws Exception {
        IntTypeConfigEnum.ENTERPRISE_PACKAGE_TYPE.writeValue(3);
        writeResult("HOTA_SUCCESS");
        boot();

        JSONObject report = lastReport();
        assertEquals(3, report.getInt("operateType"));
        assertEquals(VERSION_ID, report.getString("versionId"));
        // The report carries 16, not the stored 3.
        assertEquals(16, report.getInt("packageType"));
        assertEquals("85,87,89,_Forcible", report.getString("descInfo"));
        // The success notification is posted under id 16.
        assertNotNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(16));
        assertFalse(isEnterpriseDataKept());
        assertTrue(BooleanTypeConfigEnum.ENTERPRISE_INSTALL_COMPLETED.readValue());
        assertEquals(0, cotaFoundFlag());

        // later boots file nothing for that install
        boot();
        boot();
        // Two further boots still leave a single report, so one install is reported only once.
        assertEquals(1, reports().length());

        // the check finds a later enterprise version; the boot after its install reports it
        ShadowSystemProperties.override(DependCheckInfo.PROP_SUPPORT_ENTERPRISE, "true");
        // A normal check runs with the enterprise support property set to true.
        CheckTestEnv.runCheck(CheckConstants.Mode.NORMAL);
        ContentValues installing = new ContentValues();
        installing.put("fw_version_id", "5001");
        // Renaming the installing firmware to 5001 lets the next report be told apart from the
        // first.
        context.getContentResolver().update(Downloads.FirmwareColumns.CONTENT_URI, installing, null, null);
        writeResult("HOTA_SUCCESS");
        boot();
        // A new version id produces a second report even though the first result was handled.
        assertEquals(2, reports().length());
        assertEquals("5001", lastReport().getString("versionId"));
    }

    @Test
    public void resultRulesFailureStackMissingFileAndNoInstallingFirmware() throws Exception {
        EnterpriseUpdateHandler handler = new EnterpriseUpdateHandler(context, true, TorbeNexApplication.getConfig());

        // a failure stack in the result file: failure report with the stack, the failure dialog, data dropped
        writeResult("HOTA_ERR_STACK:E_VERIFY");
        // The result file written above holds an error stack, so this call files a failure report
        // whose descInfo ends with the stack name and the _Forcible suffix.
        handler.dealEnterpriseInstalling();
        assertEquals(4, lastReport().getInt("operateType"));
        assertEquals("85,86,90,92,E_VERIFY_Forcible", lastReport().getString("descInfo"));
        // The dialog is shown through the main looper, so the looper is idled before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.enterprise_install_failed_message),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(isEnterpriseDataKept());
        assertFalse(BooleanTypeConfigEnum.ENTERPRISE_INSTALL_COMPLETED.readValue());
        // The flag is 1 after a failure, while the successful boot test left it at 0.
        assertEquals(1, cotaFoundFlag());

        // no result file: a cust package (type 3) succeeded when no enterprise version is left installed
        IntTypeConfigEnum.ENTERPRISE_PACKAGE_TYPE.writeValue(3);
        // With no result file the outcome depends on the ecota version property; while it is unset
        // the last code is 89.
        dealWithNewInstall(handler);
        assertEquals("82,84,89,_Forcible", lastReport().getString("descInfo"));
        // Once the ecota version equals VERSION_ID, the cust package counts as still installed and
        // the last code changes from 89 to 90.
        ShadowSystemProperties.override(EnterpriseUtils.PROP_ECOTA_VERSION, VERSION_ID);
        dealWithNewInstall(handler);
        assertEquals("82,84,90,_Forcible", lastReport().getString("descInfo"));

        // a system package (type 1) succeeded when the system now shows the enterprise version
        IntTypeConfigEnum.ENTERPRISE_PACKAGE_TYPE.writeValue(1);
        // Setting the ecota version to Build.DISPLAY makes the system package count as successful;
        // the report lists more steps and ends in 89.
        ShadowSystemProperties.override(EnterpriseUtils.PROP_ECOTA_VERSION, Build.DISPLAY);
        dealWithNewInstall(handler);
        assertEquals(3, lastReport().getInt("operateType"));
        assertEquals("82,84,94,96,89,_Forcible", lastReport().getString("descInfo"));

        // no firmware installing: nothing is reported
        context.getContentResolver().delete(Downloads.FirmwareColumns.CONTENT_URI, null, null);
        // commit clears the reports synchronously, so a null last report can come only from the
        // call below.
        context.getSharedPreferences("torbenex_reports", Context.MODE_PRIVATE).edit().clear().commit();
        dealWithNewInstall(handler);
        assertNull(lastReport());
    }
}
