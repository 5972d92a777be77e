/*
 * Walks the survey from the declaration screen to submission against a LocalSurveyServer. It does
 * by hand what Robolectric only records: the started AutoCheckService is built and given its start
 * command, and LocalSurveyServer.settle waits for the network work before assertions. The survey
 * activity is then built from the intent the service started and driven through clicks on its
 * list, next button and text field. The JSON submissions the server recorded are checked at the
 * end. Further tests cover the declaration ending with no network or no server, and the service
 * stopping on an unknown action.
 */
package com.huawei.android.torbenex.romsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.romsurvey.check.AutoCheckService;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The China path of the survey: SurveyDeclareActivity loads the survey from the local server (AutoCheckService),
 * HwRomSurveyActivity asks its questions and submits the answers.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RomSurveyFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The preferences helper is initialised with the application before any activity or
        // service built below reads it.
        SharedPreferencesUtil.init(app);
    }

    /** Runs the download that the declare screen started; returns the screen that it opened, or null. */
    private Intent runSurveyDownload() throws InterruptedException {
        // The declaration screen must have started AutoCheckService as its next service.
        // Robolectric only records that start, so the service is built and run here with start id
        // 1. The method returns null when the download opened no screen, as with no server
        // running.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoCheckService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AutoCheckService.class, started).create().startCommand(0, 1);
        LocalSurveyServer.settle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void choose(ListView list, int position) {
        // A row view built by the adapter is passed with the position, also as id, so the list's
        // click listener fires as for a tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void surveyIsLoadedAnsweredAndSubmitted() throws Exception {
        // try-with-resources shuts the server down when the test ends, even on a failed assertion.
        try (LocalSurveyServer server = new LocalSurveyServer()) {
            ActivityController<SurveyDeclareActivity> declare = Robolectric.buildActivity(SurveyDeclareActivity.class)
                    .setup();
            Intent survey = runSurveyDownload();
            assertEquals(HwRomSurveyActivity.class.getName(), survey.getComponent().getClassName());

            HwRomSurveyActivity activity = Robolectric.buildActivity(HwRomSurveyActivity.class, survey).setup().get();
            // By the time the survey screen is built, the declaration screen has finished itself.
            assertTrue(declare.get().isFinishing());
            TextView title = activity.findViewById(R.id.queimgtitle);
            assertEquals("系统版本体验调查第一期", title.getText().toString());
            // Leaves the intro view for the first question.
            activity.findViewById(R.id.firstviewsubmitok).performClick();
            Button next = activity.findViewById(R.id.bt_edit);
            ListView options = activity.findViewById(R.id.listView);
            // The first question offers three options and the next button stays disabled until one
            // is chosen.
            assertEquals(3, options.getAdapter().getCount());
            assertFalse(next.isEnabled());
            choose(options, 1);
            assertTrue(next.isEnabled());
            next.performClick();

            assertEquals("改进", title.getText().toString());
            assertFalse(next.isEnabled());
            // The second question takes several choices: rows 0 and 2 are both picked, and the
            // submission later carries one answer entry for it.
            choose(options, 0);
            choose(options, 2);
            next.performClick();

            EditText essay = activity.findViewById(R.id.mEdittextassay);
            // new char[501] holds 501 '\0' characters turned into 'x'. That length is rejected
            // with the over-length toast, and nothing reaches the server.
            essay.setText(new String(new char[501]).replace('\0', 'x'));
            next.performClick();
            assertEquals(app.getString(R.string.RomSurvey_overseas_overlenth), ShadowToast.getTextOfLatestToast());
            assertTrue(server.handler.getSubmissions().isEmpty());
            essay.setText("更长的续航");
            next.performClick();
            // settle waits for the submission to arrive before the title and the recorded
            // submissions are read.
            LocalSurveyServer.settle();

            assertEquals(app.getString(R.string.RomSurvey_overseas_submitSuccess), title.getText().toString());
            List<JSONObject> submissions = server.handler.getSubmissions();
            assertEquals(1, submissions.size());
            // The submission carries the survey id, the country code and the answers in question
            // order; the text answer is under questionId "2".
            assertEquals("rom-2024-cn", submissions.get(0).getString("surveyID"));
            assertEquals("CN", submissions.get(0).getString("countryCode"));
            JSONArray answers = submissions.get(0).getJSONArray("answers");
            assertEquals("一般", answers.getJSONObject(0).getString("answer"));
            assertEquals("续航流畅度", answers.getJSONObject(1).getString("answer"));
            assertEquals("2", answers.getJSONObject(2).getString("questionId"));
            assertEquals("更长的续航", answers.getJSONObject(2).getString("answer"));
        }
    }

    @Test
    public void answerGivenAgainAfterGoingBackIsSubmittedOnce() throws Exception {
        try (LocalSurveyServer server = new LocalSurveyServer()) {
            Robolectric.buildActivity(SurveyDeclareActivity.class).setup();
            Intent survey = runSurveyDownload();
            HwRomSurveyActivity activity = Robolectric.buildActivity(HwRomSurveyActivity.class, survey).setup().get();
            activity.findViewById(R.id.firstviewsubmitok).performClick();
            Button next = activity.findViewById(R.id.bt_edit);
            ListView options = activity.findViewById(R.id.listView);
            choose(options, 1);
            next.performClick();
            choose(options, 0);
            next.performClick();

            // Back from the third question returns to the second. Answering it again and going on
            // must replace its answer, not add one: three answers, with question "1" present once.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            TextView title = activity.findViewById(R.id.queimgtitle);
            assertEquals("改进", title.getText().toString());
            choose(options, 2);
            next.performClick();
            EditText essay = activity.findViewById(R.id.mEdittextassay);
            essay.setText("更长的续航");
            next.performClick();
            LocalSurveyServer.settle();

            JSONArray answers = server.handler.getSubmissions().get(0).getJSONArray("answers");
            assertEquals(3, answers.length());
            assertEquals("一般", answers.getJSONObject(0).getString("answer"));
            assertEquals("1", answers.getJSONObject(1).getString("questionId"));
            assertEquals("续航流畅度", answers.getJSONObject(1).getString("answer"));
            assertEquals("2", answers.getJSONObject(2).getString("questionId"));
        }
    }

    @Test
    public void declarationEndsWithoutNetworkOrWithoutAServer() throws InterruptedException {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the declaration finishes at once with the no-network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(Robolectric.buildActivity(SurveyDeclareActivity.class).setup().get().isFinishing());
        assertEquals(app.getString(R.string.RomSurvey_overseas_no_network_connection_prompt),
                ShadowToast.getTextOfLatestToast());

        // The saved NetworkInfo is put back, but no LocalSurveyServer is open, so the download
        // fails, opens no screen and shows the network-exception toast.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        SurveyDeclareActivity declare = Robolectric.buildActivity(SurveyDeclareActivity.class).setup().get();
        assertEquals(null, runSurveyDownload());
        assertTrue(declare.isFinishing());
        assertEquals(app.getString(R.string.RomSurvey_overseas_prompt_net_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadServiceStopsOnAnotherAction() {
        // A start intent with any other action makes the service stop itself.
        AutoCheckService service = Robolectric.buildService(AutoCheckService.class, new Intent("other.action")).create()
                .startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
