/*
 * Starts the manual check with a listener that stores the status at the end of the COTA part, and
 * waits until that status is written. The first test then reads the ATL and BTL kept in the
 * database. The second test runs a check, puts the COTA into state 7 and stops the fixture's
 * server, then checks again. That second check must still end, with no new version, and the
 * installing state must still hold.
 */
package com.huawei.android.cust.cota.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.android.cota.OldCotaFixture;
import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.manual.CheckNewVersion;
import com.huawei.android.torbenex.checkflow.CheckFlowController;
import com.huawei.android.torbenex.save.SaveRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The COTA part of the manual check: the ATL and BTL found are kept and the listeners hear the end of the COTA
 * check; while the COTA is being installed the check only pretends.
 */
@RunWith(RobolectricTestRunner.class)
public class HwCustCheckNewVersionImplTest {
    @Rule
    public final OldCotaFixture fixture = new OldCotaFixture();

    /**
     * A one-element array so the anonymous listener can write to it; -1 means no end has been
     * heard yet.
     */
    private final int[] cotaEnd = {-1};

    private CheckNewVersion check() {
        CheckNewVersion check = new CheckNewVersion(fixture.app);
        check.addRefreshListener(new CheckNewVersion.RefreshListener() {
            @Override
            public void onRefreshStart() {
            }

            @Override
            public void onRefreshEnd(int status, List<SaveRequest> results, String reason, int checkType) {
                // Takes the end of the COTA check, or an end of type -1 whose status is not 2; &&
                // binds tighter than ||, so the status test applies only to type -1.
                if (checkType == CheckFlowController.CHECK_COTA || checkType == -1 && status != 2) {
                    cotaEnd[0] = status;
                }
            }
        });
        return check;
    }

    @Test
    public void theManualCheckKeepsTheNewCotaAndTellsTheListeners() throws Exception {
        check().startCheck();
        // The check ends after startCheck returns, so the test polls until the listener has
        // written a status.
        fixture.await(() -> cotaEnd[0] != -1);

        assertEquals(CheckNewVersion.STATUS_NEW_VERSION, cotaEnd[0]);
        assertEquals("C431D002", CotaProxy.getInstance().getAtlBiz().getComponentFromDB(fixture.app).VERSION);
        assertEquals("A46001D002", CotaProxy.getInstance().getBtlBiz().getComponentFromDB(fixture.app).VERSION);
    }

    @Test
    public void whileTheCotaInstallsTheCheckEndsWithoutAsking() throws Exception {
        check().startCheck();
        fixture.await(() -> cotaEnd[0] != -1);
        // After state 7 is set, isInstalling is expected to be true for the rest of the test.
        CotaProxy.getInstance().changeCotaState(fixture.app, 7);
        // Resetting the slot makes the next wait see only the second check's end.
        cotaEnd[0] = -1;
        // With the server stopped, no query can succeed, yet the second check is still expected to
        // end.
        fixture.server.server.stop();

        check().startCheck();
        fixture.await(() -> cotaEnd[0] != -1);

        assertEquals(CheckNewVersion.STATUS_NO_NEW_VERSION, cotaEnd[0]);
        assertTrue(CotaProxy.getInstance().isInstalling());
        assertEquals(CheckNewVersion.STATUS_NO_NEW_VERSION,
                TorbeNexApplication.getTorbeNexConfig().getCheckingStatus());
    }
}
