/*
 * Checks that Robolectric creates the application from the manifest and that this application is
 * the instance the app returns, then checks that the launcher builds with a ListView under the
 * standard list id.
 */
package com.huawei.android.torbenex;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TorbeNexApplicationTest {
    @Test
    public void applicationStartsFromManifestAndLauncherShowsItsList() {
        assertSame(RuntimeEnvironment.getApplication(), TorbeNexApplication.getInstance());
        MainEntranceActivity activity = Robolectric.setupActivity(MainEntranceActivity.class);
        assertTrue(activity.findViewById(android.R.id.list) instanceof android.widget.ListView);
    }
}
