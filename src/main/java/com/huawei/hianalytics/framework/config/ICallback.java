package com.huawei.hianalytics.framework.config;

import com.huawei.hianalytics.core.storage.Event;

import java.util.List;

/**
 * Told what became of events that were reported at once: sent (HTTP 200) or kept for later (any other code).
 */
public interface ICallback {
    /**
     * Events were sent or kept.
     *
     * @param resultCode the collector's HTTP status, or a negative code when it gave no answer
     * @param events the events
     */
    void onResult(int resultCode, List<Event> events);
}
