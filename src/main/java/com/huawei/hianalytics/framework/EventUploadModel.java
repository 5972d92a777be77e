package com.huawei.hianalytics.framework;

import com.huawei.hianalytics.core.storage.Event;
import com.huawei.hianalytics.framework.config.DeviceAttributeCollector;
import com.huawei.hianalytics.framework.config.EvtHeaderAttributeCollector;
import com.huawei.hianalytics.framework.config.RomAttributeCollector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The body of a report: {"header": .., "device": .., "rom": .., "events": [{"type", "event", "time",
 * "properties"}]}, the properties being each event's content (decrypted when it was stored encrypted).
 */
public class EventUploadModel {
    private final DeviceAttributeCollector deviceAttribute;

    private final EvtHeaderAttributeCollector headerAttribute;

    private final RomAttributeCollector romAttribute;

    private final String tag;

    private final String type;

    /**
     * The body of a report of a service and type.
     *
     * @param deviceAttribute the device's attributes
     * @param headerAttribute the report's header
     * @param romAttribute the system build's attributes
     * @param workKey the report's work key (the content goes as it is: no work key is sealed, see WorkKeyHandler)
     * @param tag the reporting service
     * @param type the report type
     */
    public EventUploadModel(DeviceAttributeCollector deviceAttribute, EvtHeaderAttributeCollector headerAttribute,
        RomAttributeCollector romAttribute, String workKey, String tag, String type) {
        this.deviceAttribute = deviceAttribute;
        this.headerAttribute = headerAttribute;
        this.romAttribute = romAttribute;
        this.tag = tag;
        this.type = type;
    }

    /**
     * Puts the body together.
     *
     * @param events the events
     * @param cacheOnFail whether the events are stored when the report fails (else they come from the store)
     * @return the body, null without events
     * @throws JSONException when it can't be put together
     */
    public JSONObject buildUploadBody(List<Event> events, boolean cacheOnFail) throws JSONException {
        if (events == null || events.isEmpty()) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (Event event : events) {
            String content = event.getIsEncrypted() == 1
                ? ComponentHelper.decryptContent(event.getContent(), SdkEnvironment.instance.mandatoryParameters)
                : event.getContent();
            list.put(new JSONObject().put("type", type).put("event", event.getEvtid())
                .put("time", event.getEvttime()).put("properties", new JSONObject(content.isEmpty() ? "{}" : content)));
        }
        return new JSONObject().put("header", headerAttribute.doCollector())
            .put("device", deviceAttribute.doCollector()).put("rom", romAttribute.doCollector())
            .put("servicetag", tag).put("events", list);
    }
}
