/*
 * Pairs a key with a count that starts at zero.
 */
package com.huawei.hianalytics;

public class EventCounter {
    public String key;
    public int count;

    public EventCounter(String key) {
        this.key = key;
        this.count = 0;
    }
}
