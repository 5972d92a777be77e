/*
 * Sends requests through NetworkUtil to a local UpdateServer, started before each test and stopped
 * after it, whose /version handler answers from versions.json in the server's data directory.
 * Answers are decoded as UTF-8 JSON. Queries can be passed either as URL parameters or as a
 * JSONObject argument. The last test stops the server first, so that the request meets a refused
 * connection.
 */
package com.huawei.hms.dupdateengine.network;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import updateserver.UpdateServer;
import updateserver.VersionQueryHandler;

/**
 * Requests through NetworkUtil to the local update server, and a refused connection.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    /**
     * A new server for each test, stopped in tearDown.
     */
    private UpdateServer server;

    private String versionUrl;

    @Before
    public void setUp() throws Exception {
        server = UpdateServer.start();
        // Only /version has a handler; its answers depend on the contents of versions.json.
        server.addHandler("/version", new VersionQueryHandler(new File(UpdateServer.getDataDir(), "versions.json")));
        versionUrl = server.getBaseUrl() + "/version";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Turns the response body into JSON; it fails if the body is empty or is not a JSON object.
     */
    private static JSONObject json(NetworkResponse response) throws Exception {
        return new JSONObject(new String(NetworkUtil.getByteArrayFromXmlResponse(response), StandardCharsets.UTF_8));
    }

    @Test
    public void postReachesServerAndReturnsStatusAndBody() throws Exception {
        // The server knows a newer version for this component and version: 12.0.1.300.
        byte[] body = "{\"component\":\"com.huawei.android.torbenex\",\"version\":\"12.0.1.150\"}"
            .getBytes(StandardCharsets.UTF_8);
        NetworkResponse response = NetworkUtil.sendXmlStreamToServer(versionUrl, null, body, true);

        assertEquals(200, response.getStatusCode());
        JSONObject answer = json(response);
        assertEquals(VersionQueryHandler.STATUS_NEW_VERSION, answer.getInt("status"));
        assertEquals("12.0.1.300", answer.getString("version"));
    }

    @Test
    public void versionQueryAnswersNoNewVersionAtTheNewestOrForAnUnknownComponent() throws Exception {
        // Here the query is in the URL; in the next call it goes in the JSONObject argument, with
        // a bare URL.
        NetworkResponse newest = NetworkUtil.getXmlStreamFromServer(
            versionUrl + "?component=firmware&version=11.0.0.168", null, false, null, true);
        NetworkResponse unknown = NetworkUtil.getXmlStreamFromServer(versionUrl, null, false,
            new JSONObject().put("component", "unknown.device").put("version", "1.0"), true);
        NetworkResponse older = NetworkUtil.getXmlStreamFromServer(
            versionUrl + "?component=firmware&version=11.0.0.99", null, false, null, true);

        assertEquals(VersionQueryHandler.STATUS_NO_NEW_VERSION, json(newest).getInt("status"));
        assertEquals(VersionQueryHandler.STATUS_NO_NEW_VERSION, json(unknown).getInt("status"));
        assertEquals("11.0.0.168", json(older).getString("version"));
    }

    @Test
    public void refusedConnectionGivesErrorStatusAndEmptyBody() {
        // Stopped before the request, so that the connection to the same URL is refused.
        server.stop();

        NetworkResponse response = NetworkUtil.getXmlStreamFromServer(versionUrl, null, false, null, true);

        assertEquals(NetworkResponse.ERROR_NO_RESPONSE, response.getStatusCode());
        // On failure the content is an empty array, not null, so callers can take its length
        // directly.
        assertEquals(0, response.getContent().length);
    }
}
