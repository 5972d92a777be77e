/*
 * Exercises the adapter helpers against Robolectric shadows. Reboot reasons are read back from the
 * power manager, server JSON is parsed with required fields at two levels, and settings are
 * written under two process uids. An activity start and two stream copies are checked for their
 * flags and limits. The last test stores routed URL prefixes and a country code in the shared
 * preferences and reads the domains back after applyDomains. Answer, Inner and Kind serve only as
 * parse targets for the JSON test.
 */
package com.huawei.android.torbenex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.huawei.android.torbenex.grs.GrsUrlConfig;
import com.huawei.android.torbenex.grs.GrsUrlManager;
import com.huawei.android.torbenex.ui.activities.HwSettingsActivity;
import com.huawei.android.torbenex.util.TorbeNexConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The OS wrappers of the adapter package and the routed servers' domains.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A server answer: its name is required. */
    static class Answer {
        @RequiredField
        String name;

        /**
         * Inner is optional on Answer, but when it is present its own required code is checked, as
         * the second null case shows.
         */
        Inner inner;

        /**
         * The enum is read from its constant name, so "DELTA" gives Kind.DELTA.
         */
        Kind kind;
    }

    /** A kind of answer. */
    enum Kind {
        FULL, DELTA
    }

    /** A nested part of the answer: its code is required. */
    static class Inner {
        @RequiredField
        String code;
    }

    @Test
    public void rebootsGoThroughThePowerManagerWithTheirReason() {
        ShadowPowerManager power = shadowOf(context.getSystemService(PowerManager.class));
        // Reasons are recorded in call order: recovery, then sdupdate, then recovery again. The
        // two recovery calls pass 1 and 2, and both give the same reason.
        RebootHelper.rebootToRecovery(context, 1);
        RebootHelper.rebootToSdUpdate(context);
        // the system could not apply the update itself: the device reboots into the recovery
        RebootHelper.rebootToRecovery(context, 2);
        List<String> reasons = power.getRebootReasons();
        assertEquals(RebootHelper.RECOVERY_REASON, reasons.get(0));
        assertEquals("sdupdate", reasons.get(1));
        assertEquals(RebootHelper.RECOVERY_REASON, reasons.get(reasons.size() - 1));
    }

    @Test
    public void serverJsonNeedsItsRequiredFieldsAtEveryLevel() {
        JsonHelper json = new JsonHelper();
        Answer answer = json.fromJsonFromServer("{\"name\":\"n\",\"inner\":{\"code\":\"c\"}}", Answer.class);
        assertEquals("c", answer.inner.code);
        // Each of these gives null: the top-level name is missing, the nested code is missing, or
        // the document is cut off.
        assertNull(json.fromJsonFromServer("{\"inner\":{\"code\":\"c\"}}", Answer.class));
        assertNull(json.fromJsonFromServer("{\"name\":\"n\",\"inner\":{}}", Answer.class));
        assertNull(json.fromJsonFromServer("{\"name\":", Answer.class));
        assertEquals(Kind.DELTA, json.fromJsonFromServer("{\"name\":\"n\",\"kind\":\"DELTA\"}", Answer.class).kind);
        // the plain reader takes what is there
        assertEquals("n", json.fromJson(json.toJson(json.fromJson("{\"name\":\"n\"}", Answer.class)),
            Answer.class).name);
    }

    @Test
    public void globalSettingsAreLeftAloneForASubUser() {
        SettingsHelper.putGlobalInt(context, "ouc_test_key", 7);
        assertEquals(7, SettingsHelper.getGlobalInt(context, "ouc_test_key", 0));
        SettingsHelper.putSecureString(context, "ouc_test_secure", "s");
        // An Android uid is the user × 100000 plus the app id, so this is app 10123 running as
        // user 10. For that user the global write is dropped and the read returns the default 0,
        // while the secure string stays readable.
        ShadowProcess.setUid(10 * 100000 + 10123);
        SettingsHelper.putGlobalInt(context, "ouc_test_key", 9);
        assertEquals(0, SettingsHelper.getGlobalInt(context, "ouc_test_key", 0));
        assertEquals("s", SettingsHelper.getSecureString(context, "ouc_test_secure", ""));
        // Back as user 0 the earlier value 7 is still there, so the sub-user's write changed
        // nothing.
        ShadowProcess.setUid(10123);
        assertEquals(7, SettingsHelper.getGlobalInt(context, "ouc_test_key", 0));
    }

    @Test
    public void activityStartsAndStreamCopiesKeepTheirRules() {
        ActivityStarter.startActivity(context, new Intent(context, HwSettingsActivity.class));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The start from the application context carries FLAG_ACTIVITY_NEW_TASK and the
        // LAUNCH_FROM_OUC_KEY extra set to true.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(started.getBooleanExtra(ActivityStarter.LAUNCH_FROM_OUC_KEY, false));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The plain copy moves all 5000 bytes; with a 4096-byte limit the same 5000-byte input
        // makes the copy return false.
        assertTrue(StreamUtil.copyStream(new ByteArrayInputStream(new byte[5000]), out));
        assertEquals(5000, out.size());
        assertFalse(StreamUtil.copyStreamWithLimit(new ByteArrayInputStream(new byte[5000]), out, 4096));
    }

    @Test
    public void routedDomainsComeFromTheSettings() {
        // commit writes the preferences synchronously, so they are stored before applyDomains
        // reads them.
        context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(GrsUrlManager.KEY_URL_PREFIX + "hota", "https://127.0.0.1:8443")
            .putString(GrsUrlManager.KEY_URL_PREFIX + "privacy", "https://127.0.0.1:8444")
            .putString(GrsUrlManager.KEY_URL_PREFIX + "hiAnalytics", "http://127.0.0.1:8080")
            .putString(GrsUrlManager.KEY_COUNTRY_CODE, "DE").commit();
        // applyDomains reads the prefix stored under KEY_URL_PREFIX plus each service name,
        // together with the country code, and sets them on GrsUrlConfig.
        GrsUrlManager.getInstance().applyDomains();
        assertEquals("https://127.0.0.1:8443", GrsUrlConfig.getHotaDomain());
        assertEquals("https://127.0.0.1:8444", GrsUrlConfig.getPrivacyDomain());
        assertEquals("DE", GrsUrlConfig.getCountryCode());
        // only https addresses are taken for the hota and analytics domains
        assertEquals("", GrsUrlConfig.getHiAnalyticsDomain());
    }
}
