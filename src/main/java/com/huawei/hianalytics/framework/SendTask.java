/*
 * Performs one upload of a compressed body and settles the outcome for its events. run works out
 * where to send. For the "preins" type it may first fetch a server address and then posts through
 * the config's report manager; for other types it builds type-specific URLs and headers, executes
 * a transport handler and maps thrown exceptions to negative result codes. A 200 result either
 * removes the events from storage or notifies the callback, depending on cacheOnFail. Any other
 * code either caches the events through cacheEvent or records a failure with the report tracker.
 * The callback and cacheOnFail fields are public and are set by the creator after construction.
 */
package com.huawei.hianalytics.framework;

import android.text.TextUtils;

import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.hianalytics.core.storage.Event;
import com.huawei.hianalytics.core.storage.IStorageHandler;
import com.huawei.hianalytics.core.transport.ITransportHandler;
import com.huawei.hianalytics.core.transport.TransportHandlerFactory;
import com.huawei.hianalytics.core.transport.net.Response;
import com.huawei.hianalytics.framework.config.ICallback;
import com.huawei.hianalytics.framework.config.ICollectorConfig;
import com.huawei.hianalytics.framework.config.IMandatoryParameters;
import com.huawei.hianalytics.framework.policy.IStoragePolicy;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class SendTask implements Runnable {
    /**
     * Request body as cloned by the constructor, so later changes to the caller's array do not
     * reach this task.
     */
    public byte[] body;

    /**
     * When true, a 200 result is reported to the callback instead of deleting the events, and a
     * failure caches the events locally.
     */
    public boolean cacheOnFail;

    public ICallback callback;

    public String tag;

    public String requestId;

    public String type;

    public List<Event> events;

    public SendTask(byte[] body, String tag, String type, String requestId, List<Event> events) {
        this.body = body.clone();
        this.tag = tag;
        this.requestId = requestId;
        this.type = type;
        this.events = events;
    }

    /**
     * Appends a path chosen by type to each base URL from the config, writing into the returned
     * array; unknown types get the same path as "oper", so base B with type "maint" becomes B +
     * "/common/hmshimaintqrt".
     */
    public final String[] buildUrls() {
        String[] urls = SdkEnvironment.instance.getCollectorConfig(tag).getCollectUrls(type);
        for (int i = 0; i < urls.length; i++) {
            if ("oper".equals(type)) {
                urls[i] = "{url}/common/hmshioperqrt".replace("{url}", urls[i]);
            } else if ("maint".equals(type)) {
                urls[i] = "{url}/common/hmshimaintqrt".replace("{url}", urls[i]);
            } else if ("diffprivacy".equals(type)) {
                urls[i] = "{url}/common/common2".replace("{url}", urls[i]);
            } else if ("preins".equals(type)) {
                // pre-oper-install-event
                urls[i] = "{url}/common/hmshioperbatch".replace("{url}", urls[i]);
            } else {
                urls[i] = "{url}/common/hmshioperqrt".replace("{url}", urls[i]);
            }

        }
        return urls;
    }

    /**
     * The fixed SDK headers go in first, so any entries from getHttpHeader with the same names
     * replace them through putAll.
     */
    public final Map<String, String> buildHeaders() {
        String customRequestId = requestId;
        ICollectorConfig collectorConfig = SdkEnvironment.instance.getCollectorConfig(tag);

        String a_ver = SdkEnvironment.instance.mandatoryParameters.getAppVer();
        String deviceType = SdkEnvironment.instance.mandatoryParameters.getModel();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("App-Id", collectorConfig.getAppId());
        headers.put("App-Ver", a_ver);
        headers.put("Sdk-Name", "hianalytics");
        headers.put("Sdk-Ver", "3.2.4.500");
        headers.put("Device-Type", deviceType);
        headers.put("servicetag", tag);
        HiLog.i("SendTask", "sendData RequestId: " + customRequestId + ", TAG: " + tag + ", TYPE: " + type);
        headers.put("Request-Id", customRequestId);
        Map<String, String> config = collectorConfig.getHttpHeader(type);
        if (config != null) {
            headers.putAll(config);
        }
        return headers;
    }

    @Override
    public void run() {
        HiLog.i("SendTask", "send data running, TAG: " + tag + ", TYPE: " + type);
        IMandatoryParameters mandatoryParameters = SdkEnvironment.instance.mandatoryParameters;
        // With no pre-install URL, the config's address task runs synchronously before
        // getPreInstallURL is read again just below.
        if ("preins".equals(type)
            && mandatoryParameters.getPreInstallURL().length == 0) {
            HiLog.si("SendTask", "upload url now : preins, reqID: " + requestId + ", TAG: %s, TYPE: %s",
                tag, type);
            SdkEnvironment.instance.getCollectorConfig(tag).getServerAddrGetTask().run();
        }
        ITransportHandler transportHandler = TransportHandlerFactory.create();
        Response response;
        // Pre-install uploads with a known URL bypass the transport handler, so none of the
        // exception mapping below applies to them.
        if ("preins".equals(type)
            && mandatoryParameters.getPreInstallURL().length > 0) {
            response = SdkEnvironment.instance.getCollectorConfig(tag).getReportManager()
                .sendPostRequest(body, buildHeaders(), tag);
        } else {
            // Only the first URL is checked; an empty one ends the run with no result handling,
            // callback or caching.
            if (TextUtils.isEmpty(buildUrls()[0])) {
                HiLog.w("SendTask", "No report address, TAG : %s, TYPE: %s ", tag, type);
                return;
            }
            transportHandler.setUrls(buildUrls());
            transportHandler.setReportData(body);
            transportHandler.setHttpHeaders(buildHeaders());
            ICollectorConfig collectorConfig = SdkEnvironment.instance.getCollectorConfig(tag);
            // A null config makes the metric policy default to 1.
            transportHandler.setMetricPolicy(collectorConfig == null ? 1 : collectorConfig
                .getMetricPolicy(type));
            transportHandler.setSSLConfig(mandatoryParameters.getContext());
            try {
                response = transportHandler.execute();
            } catch (Exception e) {
                // The SSL, connect and unknown-host exceptions are all IOException subclasses, so
                // they must be tested before the IOException branch or they would be reported as
                // -102.
                if (e instanceof SecurityException) {
                    HiLog.e("SendTask", "NE-003", "No Permission：INTERNET");
                    response = new Response(-101, "");
                } else if (e instanceof SSLPeerUnverifiedException) {
                    HiLog.e("SendTask", "NE-002", "Certificate has not been verified, Request is restricted");
                    response = new Response(-106, "");
                } else if (e instanceof SSLHandshakeException) {
                    HiLog.e("SendTask", "NE-002", "Chain validation failed, Certificate expired");
                    response = new Response(-106, "");
                } else if (e instanceof ConnectException) {
                    HiLog.e("SendTask", "NE-005", "Network is unreachable or Connection refused");
                    response = new Response(-103, "");
                } else if (e instanceof UnknownHostException) {
                    HiLog.e("SendTask", "NE-006", "Invalid URL. No address associated with hostname");
                    response = new Response(-104, "");
                } else if (e instanceof IOException) {
                    HiLog.e("SendTask", "NE-004", "IO Exception");
                    response = new Response(-102, "");
                } else {
                    HiLog.e("SendTask", "other Exception:" + e.getMessage());
                    response = new Response(-102, "");
                }
            }
        }
        int resultCode = response.getHttpCode();
        try {
            // On success without cacheOnFail, the sent events are deleted from storage and the
            // tracker records success for the type.
            if (resultCode == 200) {
                if (!cacheOnFail) {
                    IStorageHandler storageHandler = ComponentHelper.getStorageHandler(tag);
                    if (storageHandler != null) {
                        if (events != null && events.size() > 0) {
                            HiLog.i("SendTask", "storageHandler deleteEvents, TAG: " + tag + ", TYPE: " + type);
                            storageHandler.deleteEvents(events);
                            IMandatoryParameters currentParameters = SdkEnvironment.instance.mandatoryParameters;
                            // When isFlashKey is set and storage is now empty, a new random key is
                            // installed and stored common headers are cleared, so the key only
                            // changes once no stored event remains.
                            if (currentParameters.isFlashKey()
                                && storageHandler.readEventsAllSize() == 0) {
                                String cipherSuite = EncryptUtil.generateSecureRandomStr(16);
                                currentParameters.refreshKey(cipherSuite, 1);
                                storageHandler.deleteCommonHeaderExAll();
                            }
                        }
                    }
                    ComponentHelper.getReportTracker(tag).onReportSuccess(type);
                } else {
                    // 请求服务器成功：找到该事件，并返回给用户成功

                    ComponentHelper.notifyResult(cacheOnFail, resultCode, events, callback);
                }
            } else {
                // A failed send with cacheOnFail stores each event, encrypted first when local
                // encryption is on; without cacheOnFail only the tracker is told of the failure.
                if (cacheOnFail) {
                    // 请求服务器失败：将事件保存到本地，并返回给用户本地缓存结果

                    IStorageHandler storageHandler = ComponentHelper.getStorageHandler(tag);
                    if (storageHandler != null) {
                        for (Event event : events) {
                            String content = event.getContent();
                            if (ComponentHelper.getCollectorConfig(tag).isLocalEncrypted(type)) {
                                event.setContent(ComponentHelper.encryptContent(content, mandatoryParameters));
                                event.setIsEncrypted(1);
                            } else {
                                event.setContent(content);
                                event.setIsEncrypted(0);
                            }
                            cacheEvent(storageHandler, event, resultCode);
                        }
                    }
                } else {
                    ComponentHelper.getReportTracker(tag).onReportFailure(type);
                }
            }
        } finally {
            // The finally block logs the result code and request id even if the result handling
            // above throws.
            HiLog.si("SendTask",
                    "events" + " PostRequest" + " sendevent" + " TYPE: " + type + ", TAG: " + tag + "" + ", " +
                            "resultCode: " + resultCode + ", reqID: " + requestId);
        }
    }

    /**
     * Stores one failed event within the storage limits. If the STORAGELENGTH decision is true,
     * everything is deleted first; otherwise the tag's stored count decides, so 5001 events
     * deletes that tag's events before storing, while 5000 stores directly. Every branch with a
     * policy stores the event, passing false and the result code.
     */
    public final void cacheEvent(IStorageHandler storageHandler, Event event, int resultCode) {
        IStoragePolicy storagePolicy = ComponentHelper.getStoragePolicy(tag);
        if (storagePolicy != null) {
            if (storagePolicy.decide(IStoragePolicy.PolicyType.STORAGELENGTH, type)) {
                HiLog.e("SendTask",
                        "cache failed, db file reach max limited length, clear db file, TAG : %s, TYPE: %s ",
                        tag, type);
                storageHandler.deleteAll();
                ComponentHelper.storeEvent(false, callback, storageHandler, event, resultCode);
            } else {
                long dbEventsSize = storageHandler.readEventSize(tag);
                if (dbEventsSize == 0) {
                    ComponentHelper.storeEvent(false, callback, storageHandler, event, resultCode);
                } else if (dbEventsSize > 5000L) {
                    HiLog.e("SendTask",
                            "cache failed, db file reach max limited size, clear db file, TAG : %s," + "TYPE: %s ",
                            tag, type);
                    storageHandler.deleteByTag(tag);
                    ComponentHelper.storeEvent(false, callback, storageHandler, event, resultCode);
                } else {
                    ComponentHelper.storeEvent(false, callback, storageHandler, event, resultCode);
                }
            }
        } else {
            HiLog.e("SendTask", "cache failed, storageHandler is null! TAG : %s, TYPE: %s ", tag, type);
        }
    }

}
