/*
 * Robolectric tests run the all-scene device flow end to end. Before each test an AllSceneFixture
 * resets the all-scene singletons, binds the update engine and starts the accessory server. Each
 * test then connects accessories, gathers and checks the devices through DeviceCheckManager, and
 * starts upgrades through DeviceActionController. Listeners from AllSceneFixture.follow record
 * every status change as "status:progress:text", and LinkFixture.runUntil pumps the pending work
 * until a status is reached, so every assertion reads state only after such a wait. The fixture is
 * stopped after each test.
 */
package com.huawei.android.torbenex.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import accessory.LinkFixture;
import accessory.install.AccInstallManager;
import app.recovery.version.BadgeUpdater;
import app.update.accessory2.UpdateUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.allscene.operate.full.ActionCallbackImpl;
import com.huawei.android.torbenex.allscene.ui.AllSceneDevicesActivity;
import com.huawei.android.torbenex.scene.data.local.UpgradeInfoStore;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdate.IDownloadCallback;
import com.huawei.hms.dupdate.IRemoteAuthorization;
import com.huawei.hms.dupdate.IUpgradeCallback;
import com.huawei.hms.dupdate.model.Progress;
import com.huawei.hms.dupdate.model.UpgradeInfo;
import com.huawei.hms.dupdate.service.IUpgradeService;
import com.huawei.hms.dupdateengine.DUpdateEngineProxy;
import com.huawei.iconnect.ConnectService;
import com.huawei.torbenex.mvp.activity.AsAccessoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.remote.upgrade.view.RemoteDeviceFirmwareActivity;

import updateserver.UpdateServer;

/**
 * The all-scene devices: gathered from the connected accessories and the update engine, checked, upgraded through
 * their actions, and their statuses kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AllSceneDevicesTest {
    /**
     * The Robolectric application, whose shadow supplies the sent broadcasts that badge() reads,
     * the preferences, and the service bindings that are declared unbindable.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Rebuilt in setUp for every test, so each test starts with empty singletons, a newly bound
     * engine and its own accessory server.
     */
    private AllSceneFixture hosts;

    @Before
    public void setUp() throws Exception {
        // The constructor can throw while it starts the server or sets static fields by
        // reflection, so setUp declares Exception.
        hosts = new AllSceneFixture();
    }

    @After
    public void tearDown() {
        // Uninitialises the device manager, stops the accessory server at most once and clears the
        // stub.device.root property, releasing what the constructor set up.
        hosts.stop();
    }

    /**
     * Keeps only the app's broadcasts with BadgeUpdater.ACTION_BADGE and reads badge_count from
     * the last one, which is -1 when that extra is absent. With no badge broadcast at all, the
     * index is -1, get throws, and the test fails.
     */
    private int badge() {
        List<Intent> badges = shadowOf(app).getBroadcastIntents().stream()
            .filter(intent -> BadgeUpdater.ACTION_BADGE.equals(intent.getAction())).collect(Collectors.toList());
        return badges.get(badges.size() - 1).getIntExtra("badge_count", -1);
    }

    @Test
    public void gathersTheDevicesChecksEachAndUpgradesAWatchThroughTheEngine() {
        // Only one accessory is connected, but gather returns three devices: the earbuds on
        // channel 1 and the Band 7 and Watch GT, which come from the engine on channel 0.
        hosts.connectAccessory("AA:BB:CC:00:0A:01", "FreeBuds", "com.example.earbuds");

        // gather returns once the list is non-empty and no device is at status 10, -1 or 5.
        List<AllSceneUpgradeInfo> devices = AllSceneFixture.gather();
        // Each entry reads name/channel/type/status/current>new. The Band 7 has no target version,
        // so it shows ">null".
        assertEquals("[FreeBuds/1/6/20/1.0.0.1>1.0.0.5, Band 7/0/13/25/1.1.0.30>null, "
            + "Watch GT/0/15/20/2.0.0.100>2.0.0.120]", AllSceneFixture.describe(devices));

        // The watch is looked up by the id the engine gave it, not by a hashed Bluetooth address.
        AllSceneUpgradeInfo watch = DeviceUpgradeManager.getInstance().findByDeviceId("watch-gt-0001");
        // The listener is added before update is called, so the first status (45 at 0) is recorded
        // too.
        List<String> seen = AllSceneFixture.follow(watch);
        DeviceActionController.getInstance().update(app, watch);
        // Status 105 is the last entry of the expected sequence, so waiting for it means every
        // earlier status has already been recorded.
        LinkFixture.runUntil(() -> watch.getStatus() == 105);

        // Download progress runs from 0 through 50 to 100 under status 45, then a single step at
        // 55, then install progress under 85, and it ends at 105 with the progress held at 100.
        assertEquals(List.of("45:0:Downloading the update package", "45:50:Downloading the update package",
            "45:100:Downloading the update package", "55:100:Preparing the update…", "85:0:Installing",
            "85:50:Installing", "85:100:Installing", "105:100:Update complete"), seen);
        // The eight-device list now holds the earbuds and the upgraded watch at status 105, while
        // the Band 7, which has no new version, is absent.
        assertEquals("[FreeBuds/1/6/20/1.0.0.1>1.0.0.5, Watch GT/0/15/105/2.0.0.100>2.0.0.120]",
            AllSceneFixture.describe(DeviceUpgradeManager.getInstance().getEightDeviceList()));
        // The last badge broadcast carries a count of 1.
        assertEquals(1, badge());
        // The stored list is read back in name order, and the earbuds are stored without their
        // versions, unlike their gathered entry.
        assertEquals("[Band 7/0/13/25/1.1.0.30>null, FreeBuds/1/6/20/null>null, Watch GT/0/15/105/2.0.0.100>2.0.0.120]",
            AllSceneFixture.describe(new UpgradeInfoStore().getAllList()));
    }

    /**
     * Casts the first child of the activity's content view to a ListView, so the screen's layout
     * root has to be a ListView, or the cast throws.
     */
    private static ListView list(Activity screen) {
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Turns each adapter item into its toString, which lets a row be found by its text and whole
     * lists be compared as strings.
     */
    private static List<String> rows(ListView list) {
        return IntStream.range(0, list.getCount()).mapToObj(i -> list.getItemAtPosition(i).toString())
            .collect(Collectors.toList());
    }

    @Test
    public void theLauncherItemListsTheDevicesAndEachOpensItsPage() {
        String earbudsId = hosts.connectAccessory("AA:BB:CC:00:0A:06", "FreeBuds", "com.example.earbuds");
        MainEntranceActivity launcher = Robolectric.setupActivity(MainEntranceActivity.class);
        ListView items = launcher.findViewById(android.R.id.list);
        // Clicks the launcher row whose text is "All-scene devices", found by its index among the
        // rows.
        items.performItemClick(null, rows(items).indexOf("All-scene devices"), 0);
        // Builds the devices screen from the intent that the launcher click started, which is how
        // the screen receives its extras.
        ActivityController<AllSceneDevicesActivity> screen = Robolectric.buildActivity(AllSceneDevicesActivity.class,
            shadowOf(launcher).getNextStartedActivity()).setup();
        ListView devices = list(screen.get());
        // The rows are read again on every poll, because the adapter fills in as the checks
        // finish. The wait ends at three rows with none still at status 10, -1 or 5.
        LinkFixture.runUntil(() -> rows(devices).size() == 3
            && rows(devices).stream().noneMatch(row -> row.matches(".*status (10|-1|5)")));
        assertEquals(List.of("FreeBuds 1.0.0.1, status 20", "Band 7 1.1.0.30, status 25",
            "Watch GT 2.0.0.100, status 20"), rows(devices));

        // Position 2 is the Watch GT row, which opens the remote firmware page.
        devices.performItemClick(null, 2, 2);
        ActivityController<RemoteDeviceFirmwareActivity> watch = Robolectric.buildActivity(
            RemoteDeviceFirmwareActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup();
        assertEquals("New version 2.0.0.120",
            ((TextView) watch.get().findViewById(R.id.remote_new_version)).getText().toString());
        // Position 0 is the earbuds row. Its intent names AsAccessoryActivity and carries the
        // hashed id returned by connectAccessory as EXTRA_ADDRESS, not the Bluetooth address.
        devices.performItemClick(null, 0, 0);
        Intent earbuds = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(AsAccessoryActivity.class.getName() + " " + earbudsId, earbuds.getComponent().getClassName()
            + " " + earbuds.getStringExtra(BaseActivity2.EXTRA_ADDRESS));
        // Both controllers are destroyed so the activities' lifecycles end before the fixture
        // stops.
        watch.destroy();
        screen.destroy();
    }

    @Test
    public void twoConnectedAccessoriesAreBothGathered() {
        hosts.connectAccessory("AA:BB:CC:00:0A:06", "Pro", "com.example.earbuds");
        // This accessory uses a package the accessory server does not serve the way it serves
        // com.example.earbuds, and its serial is changed below.
        hosts.connectAccessory("AA:BB:CC:00:0A:07", "Old", "com.example.unknown");
        ConnectService.getAccessory("AA:BB:CC:00:0A:07").serial = "SN0000000002";

        assertEquals("[Old/1/6/25/null>null, Pro/1/6/20/1.0.0.1>1.0.0.5]", AllSceneFixture.describe(
            AllSceneFixture.gather().stream().filter(info -> info.getDeviceChannel() == 1)
                .sorted((a, b) -> a.getDeviceName().compareTo(b.getDeviceName())).collect(Collectors.toList())));
    }

    @Test
    public void anAccessoryUpgradesThroughItsEngineAndItsFailuresAreMapped() {
        String earbudsId = hosts.connectAccessory("AA:BB:CC:00:0A:02", "FreeBuds", "com.example.earbuds");
        AllSceneFixture.gather();
        AllSceneUpgradeInfo earbuds = DeviceUpgradeManager.getInstance().findByDeviceId(earbudsId);
        // Recording starts before the update, so the whole sequence, including the step after the
        // disconnect, is captured.
        List<String> seen = AllSceneFixture.follow(earbuds);
        DeviceActionController.getInstance().update(app, earbuds);
        LinkFixture.runUntil(() -> earbuds.getStatus() == 35);
        // Unpairing at status 35 is what drives the device to 90 with the disconnect text shown in
        // the expected list.
        AccInstallManager.getInstance().unPair("AA:BB:CC:00:0A:02");
        LinkFixture.runUntil(() -> earbuds.getStatus() == 90);

        // the engine's 110 downloading, 185 transferring, 190 done and 230 disconnected
        assertEquals(List.of("65:0:null", "85:0:null", "85:0:null", "85:0:null", "85:100:null", "85:100:null",
            "35:100:null", "90:100:FreeBuds is disconnected."), seen);
    }

    @Test
    public void anAccessoryVersionThatTheUpdateAuthServerRefusesIsNotDownloaded() throws Exception {
        String earbudsId = hosts.connectAccessory("AA:BB:CC:00:0A:08", "FreeBuds", "com.example.earbuds");
        AllSceneFixture.gather();
        AllSceneUpgradeInfo earbuds = DeviceUpgradeManager.getInstance().findByDeviceId(earbudsId);
        // The catalog authorises only fw-earbuds-0900, so the earbuds' package fw-earbuds-1005 is
        // not authorised.
        File catalog = new File(RuntimeEnvironment.getTempDirectory().create("auth").toFile(), "update_auth.json");
        Files.writeString(catalog.toPath(), "{\"authorised\": [\"fw-earbuds-0900\"]}");
        UpdateServer refusing = UpdateServer.start();
        // The update-auth lookup is pointed at this second server, which serves the restricted
        // catalog in place of the fixture's.
        LinkFixture.serveUpdateAuth(refusing, catalog);
        List<String> seen = AllSceneFixture.follow(earbuds);

        DeviceActionController.getInstance().update(app, earbuds);
        LinkFixture.runUntil(() -> earbuds.getStatus() == 90);
        // The refusing server is stopped only after status 90 has been reached.
        refusing.stop();

        // A single status is recorded, 90 with "Update failed", with no download step before it.
        assertEquals(List.of("90:0:Update failed"), seen);
        // The package file for fw-earbuds-1005 is never written under the accessory's path, and
        // the accessory keeps its old software version.
        assertFalse(new File(UpdateUtils.buildAccessoryFilePath(earbudsId, "fw-earbuds-1005")).exists());
        assertEquals("1.0.0.1", ConnectService.getAccessory("AA:BB:CC:00:0A:08").softVersion);
    }

    @Test
    public void overMobileDataAnAccessoryUpgradeAsksFirst() {
        String earbudsId = hosts.connectAccessory("AA:BB:CC:00:0A:03", "FreeBuds", "com.example.earbuds");
        AllSceneFixture.gather();
        AllSceneUpgradeInfo earbuds = DeviceUpgradeManager.getInstance().findByDeviceId(earbudsId);
        // The network is switched to mobile only after gather, so the check itself ran over Wi-Fi.
        hosts.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // The accessory's page, opened with its hashed id, is showing when the update starts.
        ActivityController<AsAccessoryActivity> page = Robolectric.buildActivity(AsAccessoryActivity.class,
            new Intent(app, AsAccessoryActivity.class).putExtra(BaseActivity2.EXTRA_ADDRESS, earbudsId)).setup();

        DeviceActionController.getInstance().update(app, earbuds);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message gives the package size as 3.01 kB.
        assertEquals("The update needs 3.01 kB. Downloading over mobile data may cost money.",
            shadowOf(dialog).getMessage().toString());
        // Until the dialog is answered, the device stays at its checked status, 20.
        assertEquals(20, earbuds.getStatus());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button is pressed the upgrade goes on and reaches 35.
        LinkFixture.runUntil(() -> earbuds.getStatus() == 35);
        page.destroy();
    }

    @Test
    public void aVersionThatChangedOnTheEngineIsCheckedAgainAsChannel3() throws Exception {
        // No accessory is connected here, so only the engine devices are gathered.
        AllSceneFixture.gather();
        AllSceneUpgradeInfo watch = DeviceUpgradeManager.getInstance().findByDeviceId("watch-gt-0001");
        // another app upgrades the watch through the engine
        UpgradeInfo device = ActionCallbackImpl.buildUpgradeInfo(watch, null);
        // Download, authorization and upgrade are run straight on the engine with callbacks that
        // do nothing, so the engine's version for the watch advances without the app's action
        // being involved.
        DUpdateEngineProxy engine = DUpdateEngineProxy.getInstance(app);
        engine.download(device, new IDownloadCallback.Stub() {
            @Override
            public void onDownloadProgress(int result, Progress progress) {
            }
        });
        engine.upgradeAuthorization(device, new IRemoteAuthorization.Stub() {
            @Override
            public void callback(int result, int authStatus) {
            }
        });
        engine.upgrade(device, new IUpgradeCallback.Stub() {
            @Override
            public void onUpgradeProgress(int result, Progress progress) {
            }
        });
        // The listener is added only after the direct upgrade, so that upgrade's statuses are not
        // recorded.
        List<String> seen = AllSceneFixture.follow(watch);

        // the engine has no new version to download (status 34): the watch is checked again, as channel 3
        DeviceActionController.getInstance().update(app, watch);
        // The wait ends at status 35, the only status the re-check reports.
        LinkFixture.runUntil(() -> watch.getStatus() == 35);

        assertEquals(List.of("35:0:null"), seen);
        assertEquals("[Watch GT/3/15/35/2.0.0.120>null]", AllSceneFixture.describe(List.of(watch)));
    }

    @Test
    public void storedDevicesComeBackWithoutDisconnectedAccessoriesAndWithinTheLimits() {
        // Four stored devices: two full devices on channel 0, one accessory on channel 1 that is
        // not connected in this test, and a device on channel 5 whose maker flag is false.
        new UpgradeInfoStore().saveAllList(List.of(stored("watch-gt-0001", "Watch GT", 0, 15, true),
            stored("band-0002", "Band 7", 0, 13, true), stored("A1B2", "Old buds", 1, 6, true),
            stored("lamp-01", "Desk lamp", 5, 16, false)), "test");
        // A limit of 1 lets only one full device into the eight-device list.
        app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putInt("full_device_limit", 1).commit();

        // the stored devices come back when the lists are asked for: the accessory that is not connected stays
        // out, one full device is allowed, and the HiLink device of another maker goes to the other list
        DeviceUpgradeManager devices = DeviceUpgradeManager.getInstance();
        // Only the Watch GT, the first stored full device, passes the limit of 1, and the Band 7
        // is left out.
        assertEquals("[Watch GT/0/15/20/null>null]", AllSceneFixture.describe(devices.getEightDeviceList()));
        // The lamp, on channel 5 with its maker flag false, goes to the N list.
        assertEquals("[Desk lamp/5/16/20/null>null]", AllSceneFixture.describe(devices.getNDeviceList()));
        LinkFixture.runUntil(() -> true);
        // The full copy lists the Band 7 as well, even though the limit kept it out of the
        // eight-device list, but it leaves out "Old buds". Each restored device has an action by
        // its kind, ActionCallbackImpl or HiLinkUpgradeHandler, and status 20.
        assertEquals("[Watch GT ActionCallbackImpl 20, Band 7 ActionCallbackImpl 20, "
            + "Desk lamp HiLinkUpgradeHandler 20]", devices.getUpgradeInfoListCopy().stream()
            .map(info -> info.getDeviceName() + " " + info.getAction().getClass().getSimpleName() + " "
                + info.getStatus()).collect(Collectors.toList()).toString());
    }

    /**
     * Builds a stored entry with status 20 and no action. Tests that check it directly must set
     * the action themselves, as the last test does.
     */
    private static AllSceneUpgradeInfo stored(String id, String name, int channel, int type, boolean isHuawei) {
        AllSceneUpgradeInfo info = new AllSceneUpgradeInfo();
        info.setDeviceId(id);
        info.setDeviceName(name);
        info.setDeviceChannel(channel);
        info.setDeviceType(type);
        info.setHwProduct(isHuawei);
        info.setStatus(20);
        return info;
    }

    @Test
    public void withoutTheEngineOnlyTheAccessoriesAreGatheredAndAnEngineDeviceFindsNothing() {
        // Both engine service actions are declared unbindable, so the app cannot bind the engine
        // in this test.
        shadowOf(app).declareActionUnbindable(IUpgradeService.ACTION_DEVICE_MANAGER);
        shadowOf(app).declareActionUnbindable(IUpgradeService.ACTION_UPGRADE);
        hosts.connectAccessory("AA:BB:CC:00:0A:05", "FreeBuds", "com.example.earbuds");
        List<AllSceneUpgradeInfo> devices = AllSceneFixture.gather();
        AllSceneUpgradeInfo watch = stored("watch-gt-0001", "Watch GT", 0, 15, true);
        // The watch is checked directly with ActionCallbackImpl, which has no engine to reach, and
        // its check ends at status 25.
        watch.setAction(new ActionCallbackImpl());
        DeviceCheckManager.getInstance().checkDevice(watch);
        LinkFixture.runUntil(() -> watch.getStatus() == 25);

        // Without the engine, gather returns only the connected earbuds.
        assertEquals("[FreeBuds/1/6/20/1.0.0.1>1.0.0.5]", AllSceneFixture.describe(devices));
    }
}
