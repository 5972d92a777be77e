/*
 * Feeds messages straight to an install handler built for one device, with one listener in its map
 * and the device's current-version page open. Each kind of message is checked after the main
 * looper runs. Messages 0 and 1 pass their arg1 to the listener as progress and status. Status 185
 * opens no page, while status 200 opens the detail page for the same address. Message 2 reports
 * 200 again and leaves the device's engine at state 190.
 */
package accessory.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import accessory.check.CheckRegistry;
import accessory.check.StatusCallback;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.accessory.ui.mvp.view.activity.CurrentVersionActivity;
import com.huawei.accessory.ui.mvp.view.activity.DetailVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The install messages of a device: each goes to the listeners, and a result brings the device's new-version page
 * up when another page of the device is on top; a timeout ends the install.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallHandlerTest {
    @Test
    public void statusesReachTheListenersAndBringTheNewVersionPageUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Opened with the device's address, so a page of device-9 is showing when the handler
        // runs.
        ActivityController<CurrentVersionActivity> current = Robolectric.buildActivity(CurrentVersionActivity.class,
            new Intent(app, CurrentVersionActivity.class).putExtra(BaseActivity2.EXTRA_ADDRESS, "device-9")).setup();
        List<String> events = new ArrayList<>();
        ConcurrentHashMap<String, StatusCallback> listeners = new ConcurrentHashMap<>();
        listeners.put("page", new StatusCallback() {
            @Override
            public void onStatus(int what) {
                events.add("status " + what);
            }

            @Override
            public void onProgress(int progress) {
                events.add("progress " + progress);
            }
        });
        // Listeners are handed over as a map keyed by name; only the "page" entry is present.
        InstallHandler handler = new InstallHandler(app, "device-9", listeners);

        // arg1 carries the value: this 0 message gives progress 40, and the 1 message gives status
        // 185.
        handler.obtainMessage(0, 40, 0).sendToTarget();
        handler.obtainMessage(1, 185, 0).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither message starts a page.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Status 200 starts the detail page, carrying the same address.
        handler.obtainMessage(1, 200, 0).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailVersionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("device-9", page.getStringExtra(BaseActivity2.EXTRA_ADDRESS));

        // Message 2 carries no value, yet it reaches the listener as status 200.
        handler.obtainMessage(2).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("progress 40", "status 185", "status 200", "status 200"), events);
        // The engine is looked up by the raw address here and reads 190 after the timeout.
        assertEquals(190, CheckRegistry.getOrCreateById("device-9").getStateCode());
        current.destroy();
    }
}
