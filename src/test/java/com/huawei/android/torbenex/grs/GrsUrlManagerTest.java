/*
 * Starts a local update server with a route handler that serves routes.json, and stores its base
 * address as the route server URL in the app's preferences. The first test sets the country to DE,
 * starts an asynchronous query and polls until all three addresses arrive. The second compares a
 * survey address saved in preferences with the routed one, and shows the routed answer is still
 * returned after the server stops. tearDown stops the server and resets the country code.
 */
package com.huawei.android.torbenex.grs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.grs.config.manager.GrsServerConfigMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import updateserver.GrsHandler;
import updateserver.UpdateServer;

/**
 * Server addresses from the route service (the local server's route query) and from the local routes.
 */
@RunWith(RobolectricTestRunner.class)
public class GrsUrlManagerTest {
    private UpdateServer server;

    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        server = UpdateServer.start();
        server.addHandler(GrsHandler.PATH, new GrsHandler(new File(UpdateServer.getDataDir(), "grs/routes.json")));
        settings = TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME,
            Context.MODE_PRIVATE);
        // commit writes synchronously, so the address is in place before any query runs.
        settings.edit().putString(GrsServerConfigMgr.KEY_GRS_SERVER_URL, server.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
        GrsUrlConfig.setCountryCode("");
    }

    /** Runs a call on another thread, as the app's background work does, while the main thread takes messages. */
    private static String onWorkerThread(Callable<String> call) throws Exception {
        FutureTask<String> task = new FutureTask<>(call);
        new Thread(task).start();
        // Idles the main looper every 5 ms while waiting, so work the call posts to the main
        // thread can finish; task.get then rethrows any failure wrapped in an ExecutionException.
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    @Test
    public void theRouteServicesAnswerForTheCountryBecomesTheAppsServerAddresses() throws Exception {
        GrsUrlConfig.setCountryCode("DE");

        GrsUrlManager.getInstance().queryUrls();
        // Polls up to 1000 times at 5 ms, about five seconds, idling the main looper until none of
        // the three addresses is empty.
        for (int i = 0; i < 1000 && (GrsUrlManager.getInstance().getUrls().getPsiDomainUrl().isEmpty()
                || GrsUrlManager.getInstance().getUrls().getPluginUrl().isEmpty()
                || GrsUrlManager.getInstance().getUrls().getParaUrl().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        Url urls = GrsUrlManager.getInstance().getUrls();

        // For DE, routes.json answers with the server's /europe path for the plugin and para
        // addresses and the bare base for the domain address.
        assertEquals(server.getBaseUrl() + "/europe", urls.getPluginUrl());
        assertEquals(server.getBaseUrl() + "/europe", urls.getParaUrl());
        assertEquals(server.getBaseUrl(), urls.getPsiDomainUrl());
        assertEquals(server.getBaseUrl() + "/", onWorkerThread(() -> GrsQueryHelper.getRomSurveyUrl("CN")));
    }

    @Test
    public void localRoutesAnswerWhereTheRouteServiceHasNoneAndItsAnswerIsKept() throws Exception {
        settings.edit().putString(GrsQueryHelper.KEY_ROM_SURVEY_URL, "https://survey.example.org/").commit();
        String base = server.getBaseUrl();

        String unrouted = onWorkerThread(() -> GrsQueryHelper.getRomSurveyUrl("US"));
        String routed = onWorkerThread(() -> GrsQueryHelper.getRomSurveyUrl("CN"));
        // With the server stopped, the third lookup can only return the earlier answer if that
        // answer was kept.
        server.stop();
        String kept = onWorkerThread(() -> GrsQueryHelper.getRomSurveyUrl("CN"));

        // US has no route, so the value saved in preferences at the start is returned.
        assertEquals("https://survey.example.org/", unrouted);
        assertEquals(base + "/", routed);
        assertEquals(routed, kept);
    }
}
