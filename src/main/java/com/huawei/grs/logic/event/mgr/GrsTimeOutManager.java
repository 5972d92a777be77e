package com.huawei.grs.logic.event.mgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of each running route query ("-900" while it waits for the route service, "900" once the local
 * routes answered it after the time ran out).
 */
public final class GrsTimeOutManager {
    private static final GrsTimeOutManager INSTANCE = new GrsTimeOutManager();

    private final Map<String, String> events = new ConcurrentHashMap<>();

    private GrsTimeOutManager() {
    }

    public static GrsTimeOutManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the state of a query.
     *
     * @param eventId the query
     * @param value its state
     */
    public void addTimeOutEvent(String eventId, String value) {
        events.put(eventId, value);
    }

    /**
     * The state of a query.
     *
     * @param eventId the query
     * @return its state, "" for an unknown query
     */
    public String getTimeOutValue(String eventId) {
        String value = events.get(eventId);
        return value == null ? "" : value;
    }
}
