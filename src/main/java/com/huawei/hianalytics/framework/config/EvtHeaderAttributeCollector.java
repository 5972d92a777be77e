package com.huawei.hianalytics.framework.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the attributes of the report's header (protocol, service, app and request) that a report carries.
 */
public interface EvtHeaderAttributeCollector {
    /**
     * Collects the attributes.
     *
     * @return the attributes
     * @throws JSONException when they can't be put together
     */
    JSONObject doCollector() throws JSONException;
}
