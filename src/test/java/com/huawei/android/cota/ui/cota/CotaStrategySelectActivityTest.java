/*
 * Opens the strategy screen the way a user does, through the launcher item whose text starts with
 * the strategy title, then checks what the screen shows and where its two buttons lead. setUp
 * keeps an ATL record through the fixture, which gives the launcher its item and the screen a
 * version to show. The first test lets the screen fetch the changelog from the fixture's server
 * and cache it in a file named after the version. The second test stops the server and writes that
 * cache file itself, so any changelog line shown can only come from the cache.
 */
package com.huawei.android.cota.ui.cota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.cota.OldCotaFixture;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The strategy screen of the old COTA, opened from the launcher: the combined version and size, the changelog
 * (cached, else fetched from the version's server), "update now" and "later".
 */
@RunWith(RobolectricTestRunner.class)
public class CotaStrategySelectActivityTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    @Before
    public void setUp() throws Exception {
        fixture.keepAtl(null);
    }

    /**
     * Clicks every list item whose text starts with the title and returns the next activity the
     * launcher started, or null if no item matched.
     */
    private Intent openFromLauncher() {
        MainEntranceActivity launcher = Robolectric.setupActivity(MainEntranceActivity.class);
        ListView list = launcher.findViewById(android.R.id.list);
        String title = launcher.getString(R.string.cota_old_strategy_title);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().startsWith(title)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Joins the text of each child of the layout, one per line; every child must be a TextView or
     * the cast fails.
     */
    private static String text(LinearLayout layout) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            text.append(((TextView) layout.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void theLauncherOpensItShowingTheVersionAndTheFetchedChangelogAndUpdateNowOpensTheCotaScreen()
            throws Exception {
        Intent intent = openFromLauncher();
        assertEquals(CotaStrategySelectActivity.class.getName(), intent.getComponent().getClassName());
        CotaStrategySelectActivity activity = Robolectric.buildActivity(CotaStrategySelectActivity.class, intent)
                .setup().get();
        LinearLayout changelog = activity.findViewById(R.id.cota_ln_layout);
        // The layout has more than one child only once the fetched changelog has been added, so
        // the test waits for that before reading it.
        fixture.await(() -> changelog.getChildCount() > 1);

        assertEquals("C431D002", ((TextView) activity.findViewById(R.id.new_version_num)).getText().toString());
        assertEquals("300 B", ((TextView) activity.findViewById(R.id.new_version_size)).getText().toString());
        assertTrue(text(changelog).contains("• Adds the APN settings of operator 46001."));
        // The fetched changelog is cached under the version's name, the same file the second test
        // writes by hand.
        assertTrue(fixture.app.getFileStreamPath("C431D002.xml").isFile());

        // "Update now" starts the new-version details screen, sets the logo-UI flag and finishes
        // the strategy screen.
        activity.findViewById(R.id.btnCotaUpdateNow).performClick();
        assertEquals(CotaNewVersionDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CotaConfig.getDefault().isLogoUIChecked());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCachedChangelogIsShownWithoutTheServerAndLaterCloses() throws Exception {
        fixture.server.server.stop();
        // Mode 0 is MODE_PRIVATE. The XML holds one language, one module and one feature line,
        // which the screen renders with a leading bullet.
        try (FileOutputStream cache = fixture.app.openFileOutput("C431D002.xml", 0)) {
            cache.write(("<language name=\"en-us\"><features module=\"Network\"><feature>Cached line.</feature>"
                    + "</features></language>").getBytes(StandardCharsets.UTF_8));
        }
        CotaStrategySelectActivity activity = Robolectric.setupActivity(CotaStrategySelectActivity.class);

        assertTrue(text(activity.findViewById(R.id.cota_ln_layout)).contains("• Cached line."));
        // "Later" only finishes the screen; unlike "update now", it leaves the logo-UI flag unset.
        activity.findViewById(R.id.btnCotaUpdateLater).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(false, CotaConfig.getDefault().isLogoUIChecked());
    }
}
