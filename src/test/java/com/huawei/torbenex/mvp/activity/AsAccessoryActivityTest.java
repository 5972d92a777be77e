/*
 * Tests the status page for an accessory in the all-scene upgrade. AllSceneFixture hosts an
 * accessory; after gather, its AllSceneUpgradeInfo comes from DeviceUpgradeManager. A status of 60
 * opens the page with a "Download failed" tip and a Retry button, which finishes the page and
 * checks the device again (status 10, then 20). With the host's server stopped, an update ends at
 * status 90, and the device item starts the page again, showing "Update failed". Every page opened
 * is kept and destroyed after the test, before the hosts stop.
 */
package com.huawei.torbenex.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accessory.LinkFixture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.check.AllSceneFixture;
import com.huawei.android.torbenex.check.DeviceActionController;
import com.huawei.android.torbenex.check.DeviceUpgradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The status page of an accessory of the all-scene upgrade: what went wrong, and the retry.
 */
@RunWith(RobolectricTestRunner.class)
public class AsAccessoryActivityTest {
    /**
     * Every page opened in a test, destroyed in tearDown so that none outlives the fixture.
     */
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();

    private AllSceneFixture hosts;

    @Before
    public void setUp() throws Exception {
        hosts = new AllSceneFixture();
    }

    @After
    public void tearDown() {
        // Pages are destroyed before the hosts stop.
        pages.forEach(ActivityController::destroy);
        hosts.stop();
    }

    /**
     * setup runs the page through create, start and resume, so its views are filled in before it
     * is returned.
     */
    private AsAccessoryActivity open(Intent intent) {
        ActivityController<AsAccessoryActivity> controller = Robolectric.buildActivity(AsAccessoryActivity.class,
            intent).setup();
        pages.add(controller);
        return controller.get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aFailedUpdateShowsWhyAndADownloadFailureIsCheckedAgain() {
        String deviceId = hosts.connectAccessory("AA:BB:CC:00:0B:01", "FreeBuds", "com.example.earbuds");
        // The accessory's upgrade info can be looked up by device id only after this gather.
        AllSceneFixture.gather();
        AllSceneUpgradeInfo earbuds = DeviceUpgradeManager.getInstance().findByDeviceId(deviceId);

        // a download that failed is retried by checking the device again
        earbuds.setStatus(60);
        // The page finds its device through the device id passed as the address extra.
        AsAccessoryActivity retry = open(new Intent(RuntimeEnvironment.getApplication(), AsAccessoryActivity.class)
            .putExtra(BaseActivity2.EXTRA_ADDRESS, deviceId));
        assertEquals("Download failed", text(retry, R.id.as_accessory_error_tip));
        assertEquals("Retry", text(retry, R.id.button_download));
        retry.findViewById(R.id.button_download).performClick();
        // The click ends the page at once, sets the status to 10, and the check then goes on until
        // the status reaches 20.
        assertTrue(retry.isFinishing());
        assertEquals(10, earbuds.getStatus());
        LinkFixture.runUntil(() -> earbuds.getStatus() == 20);

        // the download fails on the accessory's engine; the device's item opens the status page
        hosts.stopServer();
        DeviceActionController.getInstance().update(RuntimeEnvironment.getApplication(), earbuds);
        LinkFixture.runUntil(() -> earbuds.getStatus() == 90);
        // A plain activity only hosts the item click, so that the intent it starts can be read
        // back from its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        earbuds.itemClick(list);
        AsAccessoryActivity failed = open(shadowOf(list).getNextStartedActivity());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.as_accessory_error_tip).getVisibility());
        assertEquals("Update failed", text(failed, R.id.as_accessory_error_tip));
        // For a failed update the button offers a new download and update rather than a retry.
        assertEquals("Download and update", text(failed, R.id.button_download));
    }
}
