/*
 * Runs the preparation step of OHUpgradeActivity against a temporary device root and reads back
 * what it writes in migrate. setUp does the groundwork: it resets the PrepareManager singleton,
 * registers a LockSettingsService binder with no lock and installs two apps. It also saves a
 * policy that sends Notes to OpenHarmony and Legacy to a container, then writes notes.hap to match
 * the catalog along with a leftover old.hap. The tests cover a full run ending in RESULT_OK, a
 * catalog hash mismatch that fails with VERIFY_FILE and removes what was written, a start that
 * waits for a call to end, and a locked guest user removed after a warning.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.UserManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockscreenCredential;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.ohupgrade.upgrade.OhWizardFixture;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.PrepareManager;
import com.huawei.android.torbenex.ohupgrade.upgrade.ui.OHUpgradeActivity;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;

import locksettings.LockSettingsService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The preparation step of the OpenHarmony upgrade wizard: it writes the upgrade's files (app_list.json,
 * app_icon.db, migrate_state, and migrate_app_filelist.json with their SHA-256) into the device's
 * /data/update/migrate, here under the folder that the system property stub.device.root names.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepareFragmentTest {
    /**
     * A new temporary folder for each test, used as the device root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds lock credentials per user id; the unverified-user test sets a PIN for user 10 on it.
     */
    private final LockSettingsService lockSettings = new LockSettingsService();

    private File migrate;

    @Before
    public void setUp() throws Exception {
        File device = tmp.newFolder("device");
        // Each test points stub.device.root at its own folder, and tearDown clears the property
        // afterwards.
        System.setProperty("stub.device.root", device.getPath());
        migrate = new File(device, "data/update/migrate");
        // mkdirs returns false when it cannot create the folders, and that fails the test here.
        assertTrue(migrate.mkdirs());
        // the preparation keeps the context of the Application that it started with
        Field instance = PrepareManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the device's lock settings, with no lock set
        ShadowServiceManager.addBinderService(LockSettingsService.SERVICE_NAME, ILockSettings.class, lockSettings);
        OhWizardFixture.installApp("com.example.notes", "Notes");
        OhWizardFixture.installApp("com.example.legacy", "Legacy");
        // no "what changes" items and no user with a lock: the wizard starts at the preparation
        OhWizardFixture.savePolicy("<root><policy><transfer-oh>com.example.notes</transfer-oh>"
            + "<container>com.example.legacy</container></policy></root>");
        // the downloaded OpenHarmony package of Notes, as the check's catalog lists it, and one left over
        Files.write(new File(migrate, "notes.hap").toPath(), "notes".getBytes(StandardCharsets.UTF_8));
        // old.hap is not in the catalog, and the full run deletes it.
        Files.write(new File(migrate, "old.hap").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // The catalog's sha256 is computed from the file just written, so verification passes
        // unless a test replaces the catalog.
        setCatalog(OucFileUtils.computeSha256(new File(migrate, "notes.hap").getPath()));
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.device.root");
    }

    /**
     * Stores catalog JSON with one component: notes.hap of com.example.notes, size 5 (the byte
     * length of "notes"), and the given sha256.
     */
    private static void setCatalog(String sha256) {
        StringTypeConfigEnum.OH_APP_VERIFY_LIST.writeValue("{\"components\":[{\"packageName\":\"com.example.notes\","
            + "\"file\":\"notes.hap\",\"size\":\"5\",\"sha256\":\"" + sha256 + "\"}]}");
    }

    /**
     * Reads a file in migrate as UTF-8 text.
     */
    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(migrate, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Returns the handle of the first entry whose packageName matches, or null when no entry does.
     */
    private static String handleOf(JSONArray apps, String packageName) throws Exception {
        for (int i = 0; i < apps.length(); i++) {
            if (packageName.equals(apps.getJSONObject(i).getString("packageName"))) {
                return apps.getJSONObject(i).getString("handle");
            }
        }
        return null;
    }

    @Test
    public void writesTheUpgradeFilesWithTheirHashes() throws Exception {
        // With no items to read and no locked user, the activity starts at preparation and
        // finishes by itself, so the test only waits for isFinishing.
        OHUpgradeActivity activity = Robolectric.buildActivity(OHUpgradeActivity.class).setup().get();
        OhWizardFixture.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(((TextView) activity.findViewById(R.id.prepare_progress_text)).getText().toString()
            .startsWith("100"));
        // Notes is handled as oh, Legacy as container, and the app's own package as delete.
        JSONArray apps = new JSONObject(read("app_list.json")).getJSONArray("apps");
        assertEquals("oh", handleOf(apps, "com.example.notes"));
        assertEquals("container", handleOf(apps, "com.example.legacy"));
        assertEquals("delete", handleOf(apps, TorbeNexApplication.getInstance().getPackageName()));
        // app_icon.db is a SQLite file with an app_icon table keyed by package_name, and the Notes
        // row must carry a non-empty icon blob.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(migrate, "app_icon.db").getPath(), null,
            SQLiteDatabase.OPEN_READONLY); Cursor icons = db.rawQuery(
                "SELECT icon FROM app_icon WHERE package_name = 'com.example.notes'", null)) {
            assertTrue(icons.moveToFirst());
            assertTrue(icons.getBlob(0).length > 0);
        }
        // The file list names app_icon.db first and app_list.json second, each with the SHA-256 of
        // the file as it now stands. Both files must therefore be finished before the list is
        // hashed.
        JSONArray files = new JSONObject(read("migrate_app_filelist.json")).getJSONArray("files");
        assertEquals("app_icon.db", files.getJSONObject(0).getString("filename"));
        assertEquals(OucFileUtils.computeSha256(new File(migrate, "app_icon.db").getPath()),
            files.getJSONObject(0).getString("sha256"));
        assertEquals("app_list.json", files.getJSONObject(1).getString("filename"));
        assertEquals(OucFileUtils.computeSha256(new File(migrate, "app_list.json").getPath()),
            files.getJSONObject(1).getString("sha256"));
        // migrate_state holds the text init.
        assertEquals("init", read("migrate_state"));
        // The hap listed in the catalog is kept and the unlisted one is deleted.
        assertTrue(new File(migrate, "notes.hap").exists());
        assertFalse(new File(migrate, "old.hap").exists());
    }

    @Test
    public void aPackageThatDoesNotMatchTheCatalogStopsTheUpgrade() throws Exception {
        // A sha256 that does not match notes.hap makes the verify step fail.
        setCatalog("0000");
        OHUpgradeActivity activity = Robolectric.buildActivity(OHUpgradeActivity.class).setup().get();
        TextView tip = activity.findViewById(R.id.oh_tip_text);
        // The failure shows up later in the tip text, so the test waits for it.
        OhWizardFixture.waitFor(() -> tip.getText().toString().startsWith("Preparation failed"));

        // The tip names the failed step in parentheses.
        assertEquals("Preparation failed (VERIFY_FILE)", tip.getText().toString());
        // the files of the failed preparation are gone
        assertFalse(new File(migrate, "app_list.json").exists());
        // Cancel then finishes the activity with RESULT_CANCELED.
        activity.findViewById(R.id.oh_cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void waitsForACallToEnd() {
        TelephonyManager telephony = TorbeNexApplication.getInstance().getSystemService(TelephonyManager.class);
        // An off-hook call state is set before the activity starts.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        OHUpgradeActivity activity = Robolectric.buildActivity(OHUpgradeActivity.class).setup().get();
        // Once a listener is registered, the preparation is watching the call state instead of
        // running, and the activity stays open.
        OhWizardFixture.waitFor(() -> shadowOf(telephony).getListener() != null);
        assertFalse(activity.isFinishing());

        // Setting the state to idle notifies that listener, and the preparation then runs to the
        // end with RESULT_OK.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        OhWizardFixture.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theUsersThatAreNotVerifiedAreRemoved() {
        UserManager users = TorbeNexApplication.getInstance().getSystemService(UserManager.class);
        // Adds user 10, named Guest, alongside the owner, with flags 0.
        shadowOf(users).addUser(10, "Guest", 0);
        // Gives user 10 the PIN 123456, replacing no earlier credential.
        lockSettings.setLockCredential(LockscreenCredential.createPin("123456"), LockscreenCredential.createNone(), 10);
        OHUpgradeActivity activity = Robolectric.buildActivity(OHUpgradeActivity.class).setup().get();

        // the owner has no lock, so the user may go on; the warning names the guest, who is not verified
        activity.findViewById(R.id.oh_next_normal_btn).performClick();
        // The latest dialog is the warning, and its title counts the one unverified user.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1 user is not verified", shadowOf(warning).getTitle().toString());
        // The negative button removes the user and continues, and idling the looper runs the work
        // that the click posts.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        OhWizardFixture.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only the owner remains after Guest is removed.
        assertEquals(1, users.getUsers().size());
    }
}
