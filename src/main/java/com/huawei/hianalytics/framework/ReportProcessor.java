/*
 * Splits a tag and type's pending events into upload batches and turns each batch into a
 * compressed request body for a send task. reportEvents first sends any special event the
 * collector config supplies for the type. It then groups events by their extended-header hash,
 * slices each group into batches of at most 500, deletes from storage the events the storage-cycle
 * policy rejects, and passes the rest to sendEvents. sendEvents builds the common header
 * parameters and the upload model, falls back to local caching when no model can be built, and
 * otherwise runs a debug or normal send task on the calling thread. The config looked up in the
 * constructor is shared by both methods.
 */
package com.huawei.hianalytics.framework;

import android.text.TextUtils;

import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.hianalytics.core.storage.Event;
import com.huawei.hianalytics.core.storage.IStorageHandler;
import com.huawei.hianalytics.framework.config.DeviceAttributeCollector;
import com.huawei.hianalytics.framework.config.EvtHeaderAttributeCollector;
import com.huawei.hianalytics.framework.config.ICallback;
import com.huawei.hianalytics.framework.config.ICollectorConfig;
import com.huawei.hianalytics.framework.config.IMandatoryParameters;
import com.huawei.hianalytics.framework.config.RomAttributeCollector;
import com.huawei.hianalytics.framework.data.WorkKeyHandler;
import com.huawei.hianalytics.framework.policy.IStoragePolicy;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportProcessor {

    public String tag; // 业务TAG

    public String type; // 上报事件类型

    public List<Event> events; // 待上报事件

    public boolean cacheOnFail; // 上报失败数据缓存控制

    public ICallback callback; // 缓存回调

    /**
     * Collector config for this tag, fetched once at construction and read by both reportEvents
     * and sendEvents.
     */
    public ICollectorConfig config;

    /**
     * Caller-supplied id; sendEvents passes it to getRomAttribute, while each batch's request gets
     * its own freshly generated random id.
     */
    public String requestId;

    public ReportProcessor(String tag, String type, List<Event> events, ICallback callback, String requestId) {
        this.tag = tag;
        this.type = type;
        this.events = events;
        this.callback = callback;
        this.requestId = requestId;
        config = ComponentHelper.getCollectorConfig(tag);
    }

    public void reportEvents() {
        //如果当前type下有可用的自定义接口，需要额外发送该接口的数据
        Event t1PrivacyEvent = config.getSpecialEvent(type);
        // The special event is sent alone, with its own random id and caching forced on whatever
        // the cacheOnFail field holds.
        if (t1PrivacyEvent != null) {
            List<Event> customEvents = new ArrayList<>();
            customEvents.add(t1PrivacyEvent);
            String t1RequestId = EncryptUtil.generateSecureRandomStr(16);
            sendEvents(customEvents, t1RequestId, true);
        }

        // Groups events by getEvtExHashCode; null or empty hashes share the fixed key
        // "noExHashFlag", so each batch below only carries events with one hash value.
        Map<String, List<Event>> map = new HashMap<>();
        for (int i = 0; i < events.size(); i++) {
            if (TextUtils.isEmpty(events.get(i).getEvtExHashCode())) {
                Event event = events.get(i);
                List<Event> t = map.get("noExHashFlag");
                // The first event for a key creates the list; later puts store the same list
                // reference again.
                if (t == null) {
                    t = new ArrayList<>();
                }
                t.add(event);
                map.put("noExHashFlag", t);
            } else {
                Event event = events.get(i);
                String exHashcode = events.get(i).getEvtExHashCode();
                List<Event> t = map.get(exHashcode);
                if (t == null) {
                    t = new ArrayList<>();
                }
                t.add(event);
                map.put(exHashcode, t);
            }
        }

        // Fetched once and used for every event's storage-cycle decision in all batches below.
        IStoragePolicy storagePolicy = ComponentHelper.getStoragePolicy(tag);
        for (Map.Entry<String, List<Event>> entry : map.entrySet()) {
            List<Event> eventList = entry.getValue();
            int maxEventsCount = 500;
            // Batch count is size / 500 + 1 with integer division; for example, 1200 events give 3
            // passes covering indices 0-499, 500-999 and 1000-1199.
            int t = eventList.size() / maxEventsCount + 1;
            HiLog.i("ReportProcessor", "report times: " + t + ", TAG: " + tag + ", TYPE: " + type);

            for (int i = 0; i < t; i++) {
                int start = i * maxEventsCount;
                // The end index is capped at the list size so the last slice never runs past the
                // end of the list.
                int count = Math.min(eventList.size(), start + maxEventsCount);
                // subList is a view over eventList; the local name shadows the events field for
                // this pass only.
                List<Event> events = eventList.subList(start, count);
                String requestId = EncryptUtil.generateSecureRandomStr(16);
                List<Event> successEvents = new ArrayList<>();
                List<Event> deletedEvents = new ArrayList<>();
                for (Event e : events) {
                    // Events for which the STORAGECYCLY decision returns true are deleted rather
                    // than sent; evttime must parse as a long, or NumberFormatException ends the
                    // whole report.
                    if (storagePolicy.decide(IStoragePolicy.PolicyType.STORAGECYCLY, type,
                        Long.parseLong(e.getEvttime()))) {
                        deletedEvents.add(e);
                    } else {
                        successEvents.add(e);
                    }
                }
                if (successEvents.size() > 0) {
                    sendEvents(successEvents, requestId, cacheOnFail);
                } else {
                    HiLog.sw("ReportProcessor", "No data to report process，TAG: %s,TYPE: %s", tag, type);
                }

                if (deletedEvents.size() > 0) {
                    // Deletion is skipped when no storage handler is registered for the tag,
                    // leaving those events stored.
                    IStorageHandler storageHandler = ComponentHelper.getStorageHandler(tag);
                    if (storageHandler != null) {
                        storageHandler.deleteEvents(deletedEvents);
                    }
                }
            }
        }
    }

    /**
     * Uploads one batch. The cacheOnFail parameter shadows the field so the special-event call can
     * force caching, and the result is settled either by the send task or by local caching when no
     * upload model can be built.
     */
    public final void sendEvents(List<Event> events, String requestId, boolean cacheOnFail) {
        EventUploadModel uploadEvtModel = null;
        String tag = this.tag;
        String type = this.type;
        String customRequestId = this.requestId;
        // 上行数据加密时必须有可用的工作密钥，否则不组装上报模型
        boolean missingWorkKey = false;
        // With upload encryption on, the work key is refreshed first; an absent or empty encrypted
        // key leaves uploadEvtModel null, so the batch takes the caching path instead of being
        // sent.
        if (config.isUploadEncrypted(type)) {
            WorkKeyHandler.getHandler().refreshKey(tag, type);
            missingWorkKey = WorkKeyHandler.getHandler().getEncrypted() == null
                    || WorkKeyHandler.getHandler().getEncrypted().isEmpty();
        }
        if (!missingWorkKey) {
            String appId = config.getAppId();
            String pkgName = config.getPkgName();
            DeviceAttributeCollector deviceAttribute = config.getDeviceAttribute(type);
            String workKey = WorkKeyHandler.getHandler().getEncrypted();
            String protocolVersion;
            // Unencrypted uploads use protocol version "0" and blank the key so no key material
            // goes into the "chifer" header field.
            if (config.isUploadEncrypted(type)) {
                protocolVersion = "1";
            } else {
                protocolVersion = "0";
                workKey = "";
            }
            String serviceTag = tag;
            // The service id wraps the type in a fixed prefix and suffix; for example, type "oper"
            // gives "hmshioperqrt".
            String serviceId = "hmshi" + type + "qrt";
            String timestamp = "" + System.currentTimeMillis();
            JSONObject commonParams = new JSONObject();

            // A JSONException leaves commonParams null, and that null is still handed to
            // getEvtCustomHeader.
            try {
                commonParams.put("protocol_version", protocolVersion);
                commonParams.put("compress_mode", "1");
                commonParams.put("serviceid", serviceId);
                commonParams.put("appid", appId);
                commonParams.put("packageName", pkgName);
                commonParams.put("chifer", workKey);
                commonParams.put("timestamp", timestamp);
                commonParams.put("servicetag", serviceTag);
                commonParams.put("requestid", requestId);
            } catch (JSONException e) {
                commonParams = null;
            }

            EvtHeaderAttributeCollector exParms = config.getEvtCustomHeader(type, commonParams);
            // ROM attributes get the caller's requestId field, not the per-batch id placed in
            // commonParams.
            RomAttributeCollector customRecommendedFields = config.getRomAttribute(type, customRequestId);

            uploadEvtModel = new EventUploadModel(deviceAttribute, exParms, customRecommendedFields, WorkKeyHandler
                .getHandler().getWorkKey(), tag, type);
        }
        IMandatoryParameters mandatoryParameter = SdkEnvironment.instance.mandatoryParameters;

        // Without a model the batch is cached only if cacheOnFail is true; otherwise the events
        // are dropped after the log.
        if (uploadEvtModel == null) {
            HiLog.sw("ReportProcessor", "uploadEvtModel is null, TAG: %s, TYPE: %s", tag, type);
            if (cacheOnFail) {
                IStorageHandler storageHandler = ComponentHelper.getStorageHandler(tag);
                if (storageHandler != null) {
                    for (Event event : events) {
                        String content = event.getContent();
                        // Content is encrypted before storing when local encryption is on for the
                        // type, and setIsEncrypted records which form was stored.
                        if (ComponentHelper.getCollectorConfig(tag).isLocalEncrypted(type)) {
                            event.setContent(ComponentHelper.encryptContent(content, mandatoryParameter));
                            event.setIsEncrypted(1);
                        } else {
                            event.setContent(content);
                            event.setIsEncrypted(0);
                        }
                        IStoragePolicy storagePolicy = ComponentHelper.getStoragePolicy(tag);
                        if (storagePolicy != null) {
                            // Uses the same limits as SendTask.cacheEvent: a length-policy hit
                            // deletes all storage, and more than 5000 stored events for the tag
                            // deletes that tag's events. Every branch then stores the event, here
                            // passing true and code 0.
                            if (storagePolicy.decide(IStoragePolicy.PolicyType.STORAGELENGTH, type)) {
                                HiLog.e("ReportProcessor",
                                    "cache failed, db file reach max limited length, clear db file, TAG : %s, TYPE: %s ",
                                    tag, type);
                                storageHandler.deleteAll();
                                ComponentHelper.storeEvent(true, callback, storageHandler, event, 0);
                            } else {
                                long dbEventsSize = storageHandler.readEventSize(tag);
                                if (dbEventsSize == 0) {
                                    ComponentHelper.storeEvent(true, callback, storageHandler, event, 0);
                                } else if (dbEventsSize > 5000L) {
                                    HiLog.e("ReportProcessor",
                                        "cache failed, db file reach max limited size, clear db file, TAG : %s, TYPE: %s ",
                                        tag, type);
                                    storageHandler.deleteByTag(tag);
                                    ComponentHelper.storeEvent(true, callback, storageHandler, event, 0);
                                } else {
                                    ComponentHelper.storeEvent(true, callback, storageHandler, event, 0);
                                }
                            }
                        } else {
                            HiLog.e("ReportProcessor", "cache failed, storageHandler is null! TAG : %s, TYPE: %s ", tag,
                                type);
                        }
                    }
                }
            }
            return;
        }
        // A null request body from the model and a JSONException both end in an empty array, which
        // returns below without sending or caching.
        byte[] body;
        try {
            JSONObject requestBody = uploadEvtModel.buildUploadBody(events, cacheOnFail);
            if (requestBody == null) {
                HiLog.sw("ReportProcessor", "uploadEvents is null, TAG: %s, TYPE: %s", tag, type);
                body = new byte[0];
            } else {
                body = ComponentHelper.compress(requestBody.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            HiLog.sw("ReportProcessor", "json exception, TAG: %s, TYPE: %s", tag, type);
            body = new byte[0];
        }

        if (body.length == 0) {
            HiLog.sw("ReportProcessor", "request body is empty, TAG: %s, TYPE: %s", tag, type);
            return;
        }
        // Both task kinds get the same body, ids, callback and caching flag, and run() executes on
        // this thread, so sendEvents returns only after the send is settled.
        if (mandatoryParameter.checkDebugModeEnabled()) {
            DebugSendTask debugSendTask = new DebugSendTask(body, tag, type, requestId, events);
            debugSendTask.callback = callback;
            debugSendTask.cacheOnFail = cacheOnFail;
            debugSendTask.run();
        } else {
            SendTask sendTask = new SendTask(body, tag, type, requestId, events);
            sendTask.callback = callback;
            sendTask.cacheOnFail = cacheOnFail;
            sendTask.run();
        }
    }
}
