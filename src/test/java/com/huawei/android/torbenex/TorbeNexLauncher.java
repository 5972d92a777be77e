package com.huawei.android.torbenex;

import android.widget.ListView;

import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program (README: mvn -B -q test -Dtest=TorbeNexLauncher): Robolectric creates the
 * Application from the manifest, then the launcher screen, whose items are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class TorbeNexLauncher {
    @Test
    public void start() {
        MainEntranceActivity activity = Robolectric.setupActivity(MainEntranceActivity.class);
        ListView list = activity.findViewById(android.R.id.list);
        System.out.println("Started " + TorbeNexApplication.getInstance().getClass().getSimpleName()
            + ", " + activity.getClass().getSimpleName() + " shows " + list.getCount() + " items:");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
    }
}
