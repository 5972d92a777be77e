package com.huawei.android.torbenex.romsurvey;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.grs.GrsQueryHelper;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.bgtask.BgTaskManager;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import updateserver.SurveyHandler;
import updateserver.UpdateServer;

/**
 * Test helper: the local survey server over HTTPS. The app's GRS setting points at it, and the device trusts its
 * certificate through the app's HwX509TrustManagerEx.
 */
final class LocalSurveyServer implements AutoCloseable {
    final SurveyHandler handler;

    private final UpdateServer server;

    private final SSLSocketFactory deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();

    LocalSurveyServer() throws Exception {
        server = UpdateServer.startHttps();
        handler = new SurveyHandler(new File(UpdateServer.getDataDir(), "romsurvey/surveys.json"));
        server.addHandler(SurveyHandler.PATH, handler);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(null, new TrustManager[] {new HwX509TrustManagerEx(server.getTrustStore())}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(GrsQueryHelper.KEY_ROM_SURVEY_URL, server.getBaseUrl() + "/").commit();
    }

    /** Lets the background work and the main thread's messages run until neither has any left (at most 10 s). */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            while (BgTaskManager.getInstance().hasRunningTask() && System.currentTimeMillis() < end) {
                // the route client answers the background work through the main thread
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (BgTaskManager.getInstance().hasRunningTask() && System.currentTimeMillis() < end);
    }

    @Override
    public void close() {
        HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
        server.stop();
    }
}
