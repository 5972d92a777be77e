/*
 * Opens the country screen as a user would, from the launcher row whose text begins with the
 * survey title. It then reads the continent label and the country rows the adapter builds.
 * Continents are switched through the dialog the spinner view opens. Tests check which countries
 * each continent lists, what choosing one stores through SurveyUtil and SharedPreferencesUtil, and
 * that a country with no survey on the LocalSurveyServer ends the screen with a toast.
 */
package com.huawei.android.torbenex.romsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.romsurvey.check.AutoCheckService;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The country screen: continents and countries from the asset country.json, the chosen country starts the survey.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SelectCountryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SelectCountryActivity activity;

    @Before
    public void setUp() throws InterruptedException {
        SharedPreferencesUtil.init(app);
        MainEntranceActivity launcher = Robolectric.setupActivity(MainEntranceActivity.class);
        ListView items = launcher.findViewById(android.R.id.list);
        // Every row whose text starts with the survey title is clicked; getNextStartedActivity
        // then yields the first screen started.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().startsWith(app.getString(R.string.RomSurvey_overseas_app_title))) {
                items.performItemClick(null, i, i);
            }
        }
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        activity = Robolectric.buildActivity(SelectCountryActivity.class, opened).setup().get();
        // Waits for work the screen started on creation before any test reads it.
        LocalSurveyServer.settle();
    }

    private ListView countryList() {
        return activity.findViewById(R.id.country_list);
    }

    /**
     * Builds each row from the adapter and reads its countryName text, giving names in adapter
     * order.
     */
    private List<String> countries() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < countryList().getAdapter().getCount(); i++) {
            View row = countryList().getAdapter().getView(i, null, countryList());
            names.add(((TextView) row.findViewById(R.id.countryName)).getText().toString());
        }
        return names;
    }

    /**
     * The spinner click opens a dialog holding the continent list; the row equal to name is
     * clicked, and if none matches nothing changes.
     */
    private void pickContinent(String name) {
        activity.findViewById(R.id.selectcountry_spinner).performClick();
        ListView continents = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        for (int i = 0; i < continents.getCount(); i++) {
            if (name.equals(continents.getItemAtPosition(i))) {
                continents.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void theChosenCountryIsStoredAndStartsTheSurveyDownload() {
        TextView continent = activity.findViewById(R.id.region_name);
        // Before any choice the screen shows North America, with United States as the first
        // country.
        assertEquals("North America", continent.getText().toString());
        assertEquals("United States", countries().get(0));

        pickContinent("Europe");
        assertEquals("Europe", continent.getText().toString());
        assertEquals(List.of("Germany", "Spain", "France", "United Kingdom", "Italy"), countries());
        // The confirm button stays disabled until a country row is clicked.
        assertFalse(activity.findViewById(R.id.firstviewsubmitok).isEnabled());
        countryList().performItemClick(null, 0, 0);
        activity.findViewById(R.id.firstviewsubmitok).performClick();

        // Choosing Germany stores "DE", the Europe server base and the en-us language, and starts
        // the download service with the action shown.
        assertEquals("DE", SurveyUtil.getVersionInfo());
        assertEquals("survey-eu.example/", SurveyUtil.getServerBaseUrl());
        assertEquals("en-us", SharedPreferencesUtil.getCountryLanguage(app));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("huawei.android.intent.action.autoCheckVersionAction", download.getAction());
    }

    @Test
    public void taiwanAndBlockedCountriesAreNotOffered() {
        pickContinent("Asia Pacific");
        assertFalse(countries().contains("Taiwan"));
        assertTrue(countries().contains("Japan"));
        pickContinent("Middle East");
        assertFalse(countries().contains("Iran"));
        assertTrue(countries().contains("Saudi Arabia"));
    }

    @Test
    public void aCountryWithoutASurveyHearsThatTheSurveyCouldNotBeLoaded() throws Exception {
        try (LocalSurveyServer server = new LocalSurveyServer()) {
            pickContinent("Africa");
            // indexOf gives Kenya's row; the id argument is unused here and left as 0.
            countryList().performItemClick(null, countries().indexOf("Kenya"), 0);
            activity.findViewById(R.id.firstviewsubmitok).performClick();
            // The recorded service start is run by hand. The local server has no survey for this
            // country, so the screen finishes with the network-exception toast and opens nothing.
            Robolectric.buildService(AutoCheckService.class, shadowOf(app).getNextStartedService()).create()
                    .startCommand(0, 1);
            LocalSurveyServer.settle();

            assertEquals(app.getString(R.string.RomSurvey_overseas_prompt_net_exception),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertEquals(null, shadowOf(app).getNextStartedActivity());
        }
    }
}
