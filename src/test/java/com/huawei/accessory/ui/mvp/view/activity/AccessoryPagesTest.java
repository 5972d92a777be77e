/*
 * Exercises the accessory activities against a local UpdateServer whose base URL is written into
 * the app's shared preferences, so the automatic check queries it. The connect helper pairs a
 * simulated accessory with a given OTA package name and announces it. It then waits until the
 * device's AccessoryUpdateManager, taken from CheckRegistry by the SHA-256 of the address, reaches
 * state 30 or 40. Pages are opened with that id as their address extra, and each one is kept in
 * pages and destroyed in tearDown. Started activities are read back through the application
 * shadow, and the network defaults to Wi-Fi unless a test changes it with setNetwork.
 */
package com.huawei.accessory.ui.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accessory.LinkFixture;
import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.install.AccInstallManager;
import app.update.accessory.AccessoryConfigManager;
import app.update.accessory2.UpdateUtils;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.accessory.aidl.AccessoryUpdateService;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.iconnect.ConnectService;
import com.huawei.torbenex.mvp.activity.AsAccessoryCurrentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import updateserver.AccessoryHandler;
import updateserver.UpdateServer;

/**
 * The accessory pages of a connected accessory for which the accessory server has a new version: the check
 * page and the device's notification, the new-version page (download, install on the accessory, done), the
 * current-version pages and the update settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessoryPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Holds the controllers of every page opened through open, so tearDown can destroy them even
     * when a test fails midway.
     */
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();

    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        // the accessory config keeps the app of the test that made it: each test makes its own
        ReflectionHelpers.setStaticField(AccessoryConfigManager.class, "instance", null);
        server = UpdateServer.start();
        server.addHandler(AccessoryHandler.PATH, new AccessoryHandler(new File(UpdateServer.getDataDir(), "accessory")));
        // Uses commit rather than apply, so the server URL is written synchronously before any
        // check reads it.
        app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(AccessoryUpdateManager.KEY_QUERY_SERVER_ACCESSORY_URI, server.getBaseUrl()).commit();
        LinkFixture.serveUpdateAuth(server, new File(UpdateServer.getDataDir(), "app/update_auth.json"));
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        pages.forEach(ActivityController::destroy);
        server.stop();
        System.clearProperty("stub.device.root");
    }

    private void setNetwork(int type) {
        // A negative type means no active network at all: the active network info is set to null.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
            : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /**
     * Connects an accessory and lets the app's automatic check run.
     *
     * @return the device's id
     */
    private static String connect(String address, String otaPackage) {
        ConnectService.Accessory accessory = LinkFixture.pair(address);
        accessory.otaPackage = otaPackage;
        // Fetched before the announce, so the wait below polls the same engine that the check
        // updates. The id is the SHA-256 of the address.
        AccessoryUpdateManager engine = CheckRegistry.getOrCreateById(UpdateUtils.encryptSha256(address));
        LinkFixture.announce(accessory);
        // The check settles in one of two codes depending on the OTA package, so both end the
        // wait.
        LinkFixture.runUntil(() -> engine.getStateCode() == 30 || engine.getStateCode() == 40);
        return UpdateUtils.encryptSha256(address);
    }

    private <T extends Activity> ActivityController<T> open(Class<T> page, Intent intent) {
        // Runs the activity through its full setup and registers it for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        pages.add(controller);
        return controller;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> page, String deviceId) {
        // Pages find their device through this extra, which carries the hashed id rather than the
        // MAC address.
        return open(page, new Intent(app, page).putExtra(BaseActivity2.EXTRA_ADDRESS, deviceId));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextPage() {
        // Pops the next started activity, or returns null if there is none, as the up-to-date case
        // asserts.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void checkPageChecksAndOpensTheNewVersion() {
        String deviceId = connect("AA:BB:CC:00:08:01", "com.example.earbuds");
        ActivityController<CheckActivity> controller = open(CheckActivity.class, deviceId);
        CheckActivity page = controller.get();
        assertEquals("Current version 1.0.0.1", text(page, R.id.accessory_check_version));

        // peek leaves the intent in place so that nextPage can take it. The check page starts the
        // detail page by itself once the new version is found.
        LinkFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = nextPage();
        assertEquals(DetailVersionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(deviceId, next.getStringExtra(BaseActivity2.EXTRA_ADDRESS));

        // Each click starts one activity, and nextPage pops them in the order of the clicks.
        page.findViewById(R.id.accessory_menu_settings).performClick();
        assertEquals(SettingActivity.class.getName(), nextPage().getComponent().getClassName());
        page.findViewById(R.id.accessory_menu_current).performClick();
        assertEquals(CurrentVersionActivity.class.getName(), nextPage().getComponent().getClassName());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Pausing the check page posts the new-version notification, and resuming removes it
        // again.
        controller.pause();
        assertEquals(1, notifications.getActiveNotifications().length);
        assertEquals("A new version is available.", notifications.getActiveNotifications()[0].getNotification()
            .extras.getString(Notification.EXTRA_TEXT));
        controller.resume();
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void theNotificationOfANewVersionOpensTheCheckPageThatLeadsToItsInstall() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        ConnectService.Accessory accessory = LinkFixture.pair("AA:BB:CC:00:08:05");
        accessory.otaPackage = "com.example.earbuds";
        accessory.softVersion = "1.0.0.2";
        // Started with this accessory's connect intent instead of through connect(), so the check
        // and its notification come from the service.
        ServiceController<AccessoryUpdateService> service = Robolectric.buildService(AccessoryUpdateService.class,
            ConnectService.buildConnectIntent(accessory, LinkFixture.ICONNECT)).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        LinkFixture.runUntil(() -> notifications.getActiveNotifications().length == 1);
        Notification notification = notifications.getActiveNotifications()[0].getNotification();
        assertEquals("A new version is available.", notification.extras.getString(Notification.EXTRA_TEXT));

        // Reads back the notification's content intent and uses it to open the check page
        // directly.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CheckActivity.class.getName(), intent.getComponent().getClassName());
        CheckActivity check = open(CheckActivity.class, intent).get();
        assertEquals("Current version 1.0.0.2", text(check, R.id.accessory_check_version));
        // Opening the check page clears the notification.
        assertEquals(0, notifications.getActiveNotifications().length);
        LinkFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        DetailVersionActivity detail = open(DetailVersionActivity.class, nextPage()).get();
        assertEquals("1.0.0.5", text(detail, R.id.new_version_number));
        detail.findViewById(R.id.button_download).performClick();
        LinkFixture.runUntil(() -> text(detail, R.id.download_status).equals("Update finished"));
        assertEquals("1.0.0.5", accessory.softVersion);
        service.destroy();
        // its poll timer goes on after the service while a device is ready
        ReflectionHelpers.<Timer>getField(service.get(), "pollTimer").cancel();
    }

    @Test
    public void checkPageTellsWhenThereIsNothingNewNoNetworkOrNoDevice() {
        String deviceId = connect("AA:BB:CC:00:08:02", "com.example.unknown");
        CheckActivity page = open(CheckActivity.class, deviceId).get();
        LinkFixture.runUntil(() -> text(page, R.id.accessory_check_status).equals("Your accessory is up to date."));
        // No detail page is started when nothing is new.
        assertEquals(null, nextPage());

        // With no active network, the check click reports it straight away; no wait is needed
        // before the assert.
        setNetwork(-1);
        page.findViewById(R.id.accessory_check_button).performClick();
        assertEquals("No network. Connect to a network and try again.", text(page, R.id.accessory_check_status));
        // Unpairing through the install manager moves the page to the disconnected state and
        // disables its button.
        AccInstallManager.getInstance().unPair("AA:BB:CC:00:08:02");
        LinkFixture.runUntil(() -> text(page, R.id.accessory_check_status).equals("The accessory is disconnected."));
        assertFalse(page.findViewById(R.id.accessory_check_button).isEnabled());
    }

    @Test
    public void newVersionPageInstallsTheVersionOnTheAccessory() {
        String deviceId = connect("AA:BB:CC:00:08:03", "com.example.earbuds");
        ActivityController<DetailVersionActivity> controller = open(DetailVersionActivity.class, deviceId);
        DetailVersionActivity page = controller.get();
        // Waits for two changelog rows; the second one holds the bullet text checked below.
        LinkFixture.runUntil(() -> ((LinearLayout) page.findViewById(R.id.changelog_layout)).getChildCount() == 2);
        assertEquals("1.0.0.5", text(page, R.id.new_version_number));
        assertEquals("Size 3.01 kB", text(page, R.id.new_version_size));
        assertEquals("Update automatically over Wi-Fi", text(page, R.id.wifi_check_textView));
        assertEquals("• Steadier connection in noisy places.",
            ((TextView) ((LinearLayout) page.findViewById(R.id.changelog_layout)).getChildAt(1)).getText().toString());
        assertEquals("Download and update", text(page, R.id.button_download));

        ((CheckBox) page.findViewById(R.id.wifi_checkbox)).setChecked(false);
        page.findViewById(R.id.button_download).performClick();
        LinkFixture.runUntil(() -> text(page, R.id.download_status).equals("Update finished"));
        assertEquals("Keep the earbuds in their case while they update.",
            text(page, R.id.remind_during_update_content));
        assertEquals("Done", text(page, R.id.button_download));
        ConnectService.Accessory accessory = ConnectService.getAccessory("AA:BB:CC:00:08:03");
        assertEquals("1.0.0.5", accessory.softVersion);
        assertEquals(0, accessory.silenceSwitch);

        // Clicking Done finishes the page and returns the device's engine to state 0.
        page.findViewById(R.id.button_download).performClick();
        assertTrue(page.isFinishing());
        assertEquals(0, CheckRegistry.getOrCreateById(deviceId).getStateCode());
    }

    @Test
    public void currentVersionAndSettingsPagesShowTheDevice() {
        String deviceId = connect("AA:BB:CC:00:08:04", "com.example.earbuds");
        CurrentVersionActivity current = open(CurrentVersionActivity.class, deviceId).get();
        assertEquals("1.0.0.1", text(current, R.id.current_version));
        assertEquals(View.GONE, current.findViewById(R.id.current_version_size).getVisibility());
        assertEquals("Improves system stability and performance.",
            ((TextView) ((LinearLayout) current.findViewById(R.id.current_changelog)).getChildAt(0)).getText()
                .toString());

        // The scene variant also takes a category extra, and the content description of its image
        // starts with that category.
        AsAccessoryCurrentActivity scene = open(AsAccessoryCurrentActivity.class,
            new Intent(app, AsAccessoryCurrentActivity.class).putExtra(BaseActivity2.EXTRA_ADDRESS, deviceId)
                .putExtra(AsAccessoryCurrentActivity.EXTRA_CATEGORY, "TWS_FLAT")).get();
        assertEquals("1.0.0.1", text(scene, R.id.current_version));
        assertTrue(scene.findViewById(R.id.current_new_version_image).getContentDescription().toString()
            .startsWith("TWS_FLAT"));

        SettingActivity settings = open(SettingActivity.class, deviceId).get();
        // Shows TWS, the same category the paired accessory reports through getDeviceInfo in the
        // install tests.
        assertEquals("TWS", text(settings, R.id.accessory_setting_name));
        Switch autoUpdate = settings.findViewById(R.id.accessory_auto_update_switch);
        assertTrue(autoUpdate.isChecked());
        // Switching auto-update off is stored on the engine as the switch state "none". runUntil
        // waits for that state before the switch itself is checked.
        autoUpdate.performClick();
        LinkFixture.runUntil(() -> "none".equals(CheckRegistry.getOrCreateById(deviceId).getDeviceSwitchState()));
        assertFalse(autoUpdate.isChecked());
    }
}
