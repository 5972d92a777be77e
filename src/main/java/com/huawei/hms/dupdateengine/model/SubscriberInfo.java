package com.huawei.hms.dupdateengine.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The subscriber of a tunnel message (MessageInfo's "subscriberInfo"), kept as the JSON object that it came in.
 */
public class SubscriberInfo {
    private final JSONObject json;

    private SubscriberInfo(JSONObject json) {
        this.json = json;
    }

    /**
     * The subscriber of a JSON text.
     *
     * @param jsonString the JSON object text
     * @return the subscriber
     * @throws JSONException when the text is no JSON object
     */
    public static SubscriberInfo fromJson(String jsonString) throws JSONException {
        return new SubscriberInfo(new JSONObject(jsonString));
    }

    /**
     * The subscriber as JSON.
     *
     * @return a copy of its JSON object
     */
    public JSONObject toJson() {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
