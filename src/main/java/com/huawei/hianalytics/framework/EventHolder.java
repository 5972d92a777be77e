/*
 * Holds a public list of EventMarker items and has no behavior of its own.
 */
package com.huawei.hianalytics.framework;

import java.util.List;

public class EventHolder {
    public List<EventMarker> items;
}
