/*
 * Checks RomSurveyProvider's caller rule by changing the calling package on the provider's
 * Robolectric shadow between calls. As the app itself, the test seeds the row with initValues,
 * writes a survey URL and reads back the flag, start time and URL. The flag and start time were
 * set earlier through RomSurveyInterface. As an unrelated package, query and insert return null
 * and update changes zero rows. A third package named in the test is allowed again and reads the
 * URL unchanged.
 */
package com.huawei.android.torbenex.romsurvey.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;

import com.huawei.android.torbenex.romsurvey.RomSurveyInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RomSurveyProvider serves the survey row to the app's own packages and to no one else.
 */
@RunWith(RobolectricTestRunner.class)
public class RomSurveyProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void callerIs(ContentProvider provider, String packageName) {
        // The calling package lives on the shadow of this provider instance, so it applies to
        // every later call until it is set again.
        shadowOf(provider).setCallingPackage(packageName);
    }

    @Test
    public void theAppReadsAndWritesTheRowAndOtherPackagesAreRefused() {
        SharedPreferencesUtil.init(app);
        // The flag and start time go in through RomSurveyInterface before initValues runs; the
        // reads below show they reach the provider's row.
        RomSurveyInterface.setRomSurveyFlag(app, true);
        RomSurveyInterface.setRomSurveyStartTime(app, 1234L);
        try (ContentProviderClient client = app.getContentResolver()
                .acquireContentProviderClient(RomSurveyDbHelper.AUTHORITY)) {
            ContentProvider provider = client.getLocalContentProvider();
            callerIs(provider, app.getPackageName());
            // initValues and the writes run while the caller is the app's own package, since other
            // callers are refused.
            RomSurveyStore.initValues(app);
            RomSurveyStore.writeSurveyUrl(app, "survey-eu.example/");

            assertTrue(RomSurveyStore.readRomSurveyFlag(app));
            assertEquals(1234L, RomSurveyStore.readStartTime(app));
            assertEquals("survey-eu.example/", RomSurveyStore.readSurveyUrl(app));

            callerIs(provider, "com.example.other");
            ContentValues values = new ContentValues();
            values.put(RomSurveyDbHelper.RomSurveyColumns.URL, "other.example/");
            // Refused callers get null from query and insert and 0 from update, not an exception.
            assertNull(app.getContentResolver().query(RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, null, null,
                    null, null));
            assertEquals(0, app.getContentResolver().update(RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, values,
                    null, null));
            assertNull(app.getContentResolver().insert(RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, values));

            callerIs(provider, "com.huawei.android.torbenex.romsurvey");
            // The URL is still the one written earlier, so the refused update had no effect.
            assertEquals("survey-eu.example/", RomSurveyStore.readSurveyUrl(app));
        }
    }
}
