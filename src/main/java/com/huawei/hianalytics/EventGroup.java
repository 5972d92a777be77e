/*
 * A named group whose event counters sit in a list that starts empty.
 */
package com.huawei.hianalytics;

import java.util.LinkedList;
import java.util.List;

public class EventGroup {
    public String name;
    public List<EventCounter> counters = new LinkedList<>();

    public EventGroup(String name) {
        this.name = name;
    }
}
