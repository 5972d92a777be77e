package com.huawei.android.torbenex.negotiate;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.torbenex.util.ServerResponseCallback;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP requests of the update check, through the engine's {@link NetworkUtil}.
 */
public final class ServerRequestHelper {
    private static final String TAG = "NEGOTIATE_OUC";

    private static final String HTTP_PREFIX = "http://";

    private static final String HTTPS_PREFIX = "https://";

    private ServerRequestHelper() {
    }

    /**
     * The headers of a document request.
     *
     * @param isCtaV1 whether the document lies on the protected storage (type 2), which wants the CTA V1 mark
     * @return the headers
     */
    public static LinkedHashMap<String, String> getHeaders(boolean isCtaV1) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept", "*/*");
        if (isCtaV1) {
            headers.put("ctaVersion", "V1");
        }
        return headers;
    }

    /**
     * A download address over TLS.
     *
     * @param url the address
     * @param isHttps whether TLS is wanted
     * @param versionId the version that the address belongs to
     * @return the address with the https scheme when TLS is wanted, else as it was
     */
    public static String getHttpsUrl(String url, boolean isHttps, String versionId) {
        if (!isHttps || url == null || !url.startsWith(HTTP_PREFIX)) {
            return url;
        }
        TorbeNexLog.info(TAG, "getHttpsUrl for version " + versionId);
        return HTTPS_PREFIX + url.substring(HTTP_PREFIX.length());
    }

    /**
     * POSTs a JSON body and tells the callback the answer (on the caller's thread).
     *
     * @param url the server's address
     * @param headers the request headers, may be null
     * @param body the JSON body
     * @param callback told the answer's text, or the status when the server failed
     * @param reason why the request runs (for the power manager's log)
     */
    public static void postParameters(String url, Map<String, String> headers, String body,
        ServerResponseCallback callback, String reason) {
        TorbeNexLog.info(TAG, "postParameters: " + reason);
        NetworkResponse response = post(url, headers, body);
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            callback.onResponse(new HashMap<>(), new String(response.getContent(), StandardCharsets.UTF_8));
        } else {
            callback.onFailure(response.getStatusCode());
        }
    }

    /**
     * POSTs a JSON body.
     *
     * @param url the server's address
     * @param headers the request headers, may be null
     * @param body the JSON body
     * @return the answer
     */
    static NetworkResponse post(String url, Map<String, String> headers, String body) {
        return NetworkUtil.sendXmlStreamToServer(url, headers, body.getBytes(StandardCharsets.UTF_8), true);
    }

    /**
     * GETs a document.
     *
     * @param url the document's address
     * @param headers the request headers
     * @return the answer
     */
    public static NetworkResponse get(String url, Map<String, String> headers) {
        return NetworkUtil.getXmlStreamFromServer(url, headers, false, null, true);
    }

    /**
     * Fetches a document in the background and sends it to a handler: what as given, arg1 the HTTP status, obj the
     * document's bytes (null unless the status is 200).
     *
     * @param url the document's address
     * @param handler the handler
     * @param what the message's what
     * @param tag the check's tag
     */
    public static void requestFile(String url, Handler handler, int what, String tag) {
        SyncBgTaskExecutor.getInstance().execute(() -> {
            NetworkResponse response = get(url, getHeaders(false));
            TorbeNexLog.info(TAG, tag + " requestFile status " + response.getStatusCode());
            Message msg = handler.obtainMessage(what);
            msg.arg1 = response.getStatusCode();
            msg.obj = response.getStatusCode() == HttpURLConnection.HTTP_OK ? response.getContent() : null;
            handler.sendMessage(msg);
        });
    }
}
