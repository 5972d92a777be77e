/*
 * Tests the analytics reporting that ActivityLifecycleMonitor starts when the app goes to the
 * background, against a local UpdateServer whose AnalyticsHandler records each report. Each test
 * points the stored hiAnalytics route at a server URL, queues events through HiAnalyticsHelper and
 * takes an activity through setup, pause and stop. It then waits for the monitor's handler thread
 * and the main looper to drain. The first test expects type-0 and type-1 events split into two
 * reports with their headers, and the local store emptied afterwards. The second points at a
 * stopped server and expects an eight-day-old stored event dropped and the new one kept.
 */
package com.huawei.hianalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.huawei.android.torbenex.analytics.HiAnalyticsHelper;
import com.huawei.android.torbenex.grs.GrsUrlManager;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hianalytics.core.storage.Event;
import com.huawei.hianalytics.core.storage.EventStorageHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import updateserver.AnalyticsHandler;
import updateserver.UpdateServer;

/**
 * The app's analytics events, reported to the local collector when the app goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new collector per test, registered on a new server in setUp, so reports from one test
     * never appear in another.
     */
    private final AnalyticsHandler collector = new AnalyticsHandler();

    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        server = UpdateServer.start();
        server.addHandler(AnalyticsHandler.PATH, collector);
        // the monitor lives as long as the app's process; each test has an app of its own
        ActivityLifecycleMonitor.getInstance().startedActivities.clear();
        // The monitor is a singleton, so without these resets the started-activity state of an
        // earlier test would carry over into this one.
        ActivityLifecycleMonitor.getInstance().startedCount.set(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void routeCollectorTo(String url) {
        // The route is stored under the GrsUrlManager key prefix plus "hiAnalytics"; commit writes
        // it before reporting reads it.
        app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(GrsUrlManager.KEY_URL_PREFIX + "hiAnalytics", url).commit();
    }

    private static LinkedHashMap<String, String> values(String key, String value) {
        // A LinkedHashMap keeps properties in insertion order.
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put(key, value);
        return values;
    }

    /** Lets the reporting thread and the main thread (the route service's answers) run until both are done. */
    private static void awaitReporting() throws InterruptedException {
        // Each round waits until the handler has run everything queued before a marker, then idles
        // the main looper so answers delivered there run; the final marker catches work those
        // answers posted back.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            ActivityLifecycleMonitor.getInstance().handler.post(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
        CountDownLatch done = new CountDownLatch(1);
        ActivityLifecycleMonitor.getInstance().handler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static List<String> eventIds(AnalyticsHandler.Report report) throws Exception {
        // Each report body holds an events array, and each event's id is in its "event" field, in
        // the order sent.
        JSONArray events = report.body.getJSONArray("events");
        String[] ids = new String[events.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = events.getJSONObject(i).getString("event");
        }
        return Arrays.asList(ids);
    }

    @Test
    public void theAppsEventsGoToTheCollectorOfTheirTypeWhenTheAppGoesToTheBackground() throws Exception {
        routeCollectorTo(server.getBaseUrl());
        HiAnalyticsHelper.sendEvent(0, "dialog_click", values("button", "ok"));
        // Type 1 goes to the maintenance report and type 0 to the operation report.
        HiAnalyticsHelper.sendEvent(1, "download", values("status", "0"));
        HiAnalyticsHelper.sendEvent(0, "pluginCheck", values("count", "2"));

        // Taking the only activity through stop sends the app to the background, which starts the
        // reporting.
        Robolectric.buildActivity(MainEntranceActivity.class).setup().pause().stop();
        awaitReporting();

        List<AnalyticsHandler.Report> reports = collector.getReports();
        assertEquals(2, reports.size());
        // The two reports can arrive in either order, so they are told apart by kind.
        AnalyticsHandler.Report oper = reports.get(0).kind.equals("hmshioperqrt") ? reports.get(0) : reports.get(1);
        AnalyticsHandler.Report maint = oper == reports.get(0) ? reports.get(1) : reports.get(0);
        assertEquals("hmshimaintqrt", maint.kind);
        assertEquals(app.getPackageName(), oper.appId);
        assertEquals(HiAnalyticsHelper.TAG, oper.serviceTag);
        // Within a type, events keep the order in which they were sent.
        assertEquals(Arrays.asList("dialog_click", "pluginCheck"), eventIds(oper));
        assertEquals(Arrays.asList("download"), eventIds(maint));
        JSONObject header = oper.body.getJSONObject("header");
        assertEquals("hmshioperqrt", header.getString("serviceid"));
        assertEquals("0", header.getString("protocol_version"));
        assertEquals("ok", oper.body.getJSONArray("events").getJSONObject(0).getJSONObject("properties")
            .getString("button"));
        // After a successful send the stored events are removed.
        assertEquals(0, new EventStorageHandler(app).readEventsAllSize());
    }

    @Test
    public void expiredEventsAreDroppedAndEventsThatDidNotGetThroughStayStored() throws Exception {
        // A server is started and stopped at once to get a URL where nothing listens, so every
        // send fails.
        UpdateServer gone = UpdateServer.start();
        routeCollectorTo(gone.getBaseUrl());
        gone.stop();
        EventStorageHandler store = new EventStorageHandler(app);
        Event expired = new Event();
        expired.setServicetag(HiAnalyticsHelper.TAG);
        expired.setEvttype("oper");
        expired.setEvtid("old");
        // The time field is epoch milliseconds as a string; eight days back makes this event
        // expired.
        expired.setEvttime(String.valueOf(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)));
        expired.setContent("{}");
        store.insert(expired);
        HiAnalyticsHelper.sendEvent(0, "fresh", values("a", "b"));

        Robolectric.buildActivity(MainEntranceActivity.class).setup().pause().stop();
        awaitReporting();

        List<Event> left = store.readEvents(HiAnalyticsHelper.TAG, "oper", null);
        assertEquals(1, left.size());
        assertEquals("fresh", left.get(0).getEvtid());
        // Nothing reached the live collector, because the route points at the stopped server.
        assertTrue(collector.getReports().isEmpty());
    }
}
