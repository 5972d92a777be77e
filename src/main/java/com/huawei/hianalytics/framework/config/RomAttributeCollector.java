package com.huawei.hianalytics.framework.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the attributes of the system build (ROM) that the device runs that a report carries.
 */
public interface RomAttributeCollector {
    /**
     * Collects the attributes.
     *
     * @return the attributes
     * @throws JSONException when they can't be put together
     */
    JSONObject doCollector() throws JSONException;
}
