package com.huawei.hianalytics.framework.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the attributes of the device (model, system version) that a report carries.
 */
public interface DeviceAttributeCollector {
    /**
     * Collects the attributes.
     *
     * @return the attributes
     * @throws JSONException when they can't be put together
     */
    JSONObject doCollector() throws JSONException;
}
