/*
 * Builds the launcher after setUp has marked the device as COTA-upgraded, kept an ATL record and
 * flagged a new COTA as found. It then clicks the COTA items by their exact text. The first test
 * follows both items to their screens and checks the logo-UI flag that opening the new version
 * sets. The second test switches the customer type to VDF, which relabels the new-version item and
 * routes it to the strategy screen instead.
 */
package com.huawei.android.cust.cota.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.cota.OldCotaFixture;
import com.huawei.android.cota.ui.cota.CotaCurrentVersionDetailsActivity;
import com.huawei.android.cota.ui.cota.CotaStrategySelectActivity;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The COTA items of the launcher: the installed carrier version and the new one found, each opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HwCustMainEntranceActivityImplTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    @Before
    public void setUp() throws Exception {
        // These three steps run before any launcher is built, so its list is filled from an
        // upgraded device, a kept ATL and a new-COTA-found status of 1.
        Settings.System.putInt(fixture.app.getContentResolver(), "FLAG_COTA_UPGRADED", 1);
        fixture.keepAtl(null);
        CotaUtils.setStatusForNewCotaFound(fixture.app, 1);
    }

    /**
     * Clicks the first item whose text equals the label exactly and returns the next activity the
     * launcher started; a missing label fails the test instead of returning null.
     */
    private Intent click(MainEntranceActivity launcher, String item) {
        ListView list = launcher.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(item)) {
                list.performItemClick(null, i, i);
                return shadowOf(launcher).getNextStartedActivity();
            }
        }
        throw new AssertionError("no item " + item);
    }

    @Test
    public void theLauncherShowsTheCurrentAndTheNewCarrierVersionsThatOpenTheirScreens() {
        MainEntranceActivity launcher = Robolectric.setupActivity(MainEntranceActivity.class);

        Intent current = click(launcher, "Current carrier version C000D000");
        assertEquals(CotaCurrentVersionDetailsActivity.class.getName(), current.getComponent().getClassName());
        CotaCurrentVersionDetailsActivity screen = Robolectric.buildActivity(CotaCurrentVersionDetailsActivity.class,
                current).setup().get();
        // The current-version screen reads the installed version from the started intent's
        // context, here C000D000.
        assertEquals("C000D000", ((TextView) screen.findViewById(R.id.cota_current_version_num)).getText().toString());
        Intent next = click(launcher, "New carrier version C431D002");
        assertEquals(CotaNewVersionDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Clicking the new-version item sets the logo-UI flag.
        assertEquals(true, CotaConfig.getDefault().isLogoUIChecked());
    }

    @Test
    public void forVodafoneTheNewVersionItemOpensTheStrategyScreenFirst() {
        // The customer type is set before the launcher is built, so the list carries the VDF label
        // and target.
        CotaConfig.getDefault().setCustType("VDF");
        MainEntranceActivity launcher = Robolectric.setupActivity(MainEntranceActivity.class);

        Intent next = click(launcher, "Vodafone software update C431D002");
        assertEquals(CotaStrategySelectActivity.class.getName(), next.getComponent().getClassName());
    }
}
