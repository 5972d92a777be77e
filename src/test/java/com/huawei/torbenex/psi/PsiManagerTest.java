/*
 * Checks two PsiManager rules: first-day retry delays are taken in turn from a preset list of
 * minutes stored in preferences, and the first-report flag and cached position behave as the
 * report expects. The cached position is read again only after resetPosInfo.
 */
package com.huawei.torbenex.psi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdateengine.config.PresetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the PSI report that PsiManager keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PsiManagerTest {
    /**
     * One minute in milliseconds.
     */
    private static final long MINUTE = 60 * 1000L;

    private final PsiManager manager = PsiManager.getInstance();

    @Test
    public void firstDayRetriesWaitThePresetMinutesInTurnThenKeepTheLast() {
        TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PresetConfig.KEY_PSI_RETRY_TIME_ARRAY, "5, 15,soon").commit();

        assertEquals(5 * MINUTE, manager.getFirstDayNextRetryTime());
        assertEquals(15 * MINUTE, manager.getFirstDayNextRetryTime());
        assertEquals(MINUTE, manager.getFirstDayNextRetryTime());
        assertEquals(MINUTE, manager.getFirstDayNextRetryTime());
    }

    @Test
    public void theFirstReportIsDueUntilSetUpAndThePositionIsReadAgainOnlyAfterAReset() {
        TelephonyManager telephony = TorbeNexApplication.getContext().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkCountryIso("de");
        // The reset clears the cached position, so the next read takes the country "de", which
        // comes back upper-cased as "DE".
        manager.resetPosInfo();

        assertTrue(manager.isFirstReport());
        TorbeNexApplication.getConfig().setPsiFirstReportFlag(true);
        // The first report stays due only until the config's first-report flag is set.
        assertFalse(manager.isFirstReport());
        assertEquals("DE", PsiInfo.getPosInfo());
        shadowOf(telephony).setNetworkCountryIso("fr");
        // A changed network country is ignored while a position is cached; it is seen only after
        // the next reset.
        assertEquals("DE", PsiInfo.getPosInfo());
        manager.resetPosInfo();
        assertEquals("FR", PsiInfo.getPosInfo());
    }
}
