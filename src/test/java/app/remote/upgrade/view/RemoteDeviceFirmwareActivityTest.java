/*
 * Opens RemoteDeviceFirmwareActivity the way a device list would. An AllSceneUpgradeInfo item is
 * clicked from a plain host activity, and the intent it starts is used to build the page. A fresh
 * AllSceneFixture is made for each test; its setNetwork changes the network type, and
 * AllSceneFixture.gather fills DeviceUpgradeManager before a device is looked up by id. Each test
 * reads the page's version, changelog, status and button texts, then clicks the button or a dialog
 * and waits with LinkFixture.runUntil for the asynchronous upgrade to update them.
 */
package app.remote.upgrade.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accessory.LinkFixture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.check.AllSceneFixture;
import com.huawei.android.torbenex.check.DeviceUpgradeManager;
import com.huawei.android.torbenex.scene.data.local.UpgradeInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The firmware page of a remote all-scene device, opened from the device's item: its versions and changelog, and
 * the upgrade that its button starts.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDeviceFirmwareActivityTest {
    /**
     * Made before each test and stopped in tearDown, after the page has been destroyed.
     */
    private AllSceneFixture hosts;

    private ActivityController<RemoteDeviceFirmwareActivity> controller;

    @Before
    public void setUp() throws Exception {
        hosts = new AllSceneFixture();
    }

    @After
    public void tearDown() {
        // Null when a test ends before it opens a page.
        if (controller != null) {
            controller.destroy();
        }
        hosts.stop();
    }

    /**
     * The item's own click decides which activity and extras are started. The page is built from
     * exactly that intent, and its controller is kept so tearDown can destroy it.
     */
    private RemoteDeviceFirmwareActivity openFromItem(AllSceneUpgradeInfo info) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        info.itemClick(list);
        controller = Robolectric.buildActivity(RemoteDeviceFirmwareActivity.class,
            shadowOf(list).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String changelog(Activity page) {
        LinearLayout layout = page.findViewById(R.id.remote_changelog);
        // Returns an empty string while no changelog line has been added, so runUntil can poll
        // before the page has loaded.
        return layout.getChildCount() == 0 ? "" : ((TextView) layout.getChildAt(0)).getText().toString();
    }

    @Test
    public void aWatchShowsItsNewVersionAndUpgrades() {
        AllSceneFixture.gather();
        RemoteDeviceFirmwareActivity page = openFromItem(DeviceUpgradeManager.getInstance()
            .findByDeviceId("watch-gt-0001"));
        // The changelog fills in asynchronously, so the test waits for its first line before
        // reading the other fields.
        LinkFixture.runUntil(() -> changelog(page).startsWith("Watch GT 2.0.0.120"));
        assertEquals("Watch GT", page.getTitle());
        assertEquals("New version 2.0.0.120", text(page, R.id.remote_new_version));
        assertEquals("Current version 2.0.0.100", text(page, R.id.remote_current_version));
        assertEquals("Watch GT 2.0.0.120: heart rate fixes", changelog(page));
        assertEquals("Update", text(page, R.id.remote_button));

        page.findViewById(R.id.remote_button).performClick();
        LinkFixture.runUntil(() -> text(page, R.id.remote_button).equals("Done"));
        assertEquals("Update complete", text(page, R.id.remote_status));
        // Once the button reads Done, another click finishes the page.
        page.findViewById(R.id.remote_button).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutWlanTheUserMayLetTheDownloadGoOverMobileData() {
        // With only mobile data available, the first download attempt is refused.
        hosts.setNetwork(ConnectivityManager.TYPE_MOBILE);
        AllSceneFixture.gather();
        AllSceneUpgradeInfo watch = DeviceUpgradeManager.getInstance().findByDeviceId("watch-gt-0001");
        RemoteDeviceFirmwareActivity page = openFromItem(watch);

        page.findViewById(R.id.remote_button).performClick();
        LinkFixture.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // the engine refused the download: it downloads over WLAN unless the call allows another network
        assertEquals(-308, watch.getErrorCode());
        // After the refusal the button offers a retry, while the dialog asks whether to use mobile
        // data.
        assertEquals("Retry", text(page, R.id.remote_button));
        assertEquals("No WLAN. Download the update over mobile data? Charges may apply.",
            shadowOf(dialog).getMessage().toString());
        // Accepting the dialog lets the download go over mobile data. The test then waits for
        // status 105 on the watch item itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LinkFixture.runUntil(() -> watch.getStatus() == 105);
        assertEquals("Done", text(page, R.id.remote_button));
    }

    @Test
    public void aHiLinkDeviceShowsTheDefaultChangelogOutsideChina() {
        // Built by hand instead of gathered. The item is saved through UpgradeInfoStore and read
        // back from DeviceUpgradeManager, so the page opens from stored data.
        AllSceneUpgradeInfo lamp = new AllSceneUpgradeInfo();
        lamp.setDeviceId("lamp-01");
        lamp.setDeviceName("Desk lamp");
        lamp.setDeviceChannel(5);
        lamp.setDeviceType(16);
        lamp.setStatus(20);
        lamp.setTargetBlVersion("3.0.1");
        new UpgradeInfoStore().saveAllList(List.of(lamp), "test");
        // The lamp saved above is the first entry of the list read back.
        AllSceneUpgradeInfo resumed = DeviceUpgradeManager.getInstance().getNDeviceList().get(0);
        RemoteDeviceFirmwareActivity page = openFromItem(resumed);
        assertEquals("New version 3.0.1", text(page, R.id.remote_new_version));
        // No changelog is set on this item, and the page shows the default stability text instead.
        assertEquals("Improves system stability and performance.", changelog(page));
    }
}
