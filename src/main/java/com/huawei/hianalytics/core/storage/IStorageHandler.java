/*
 * Storage contract for Event and CommonHeaderEx records: insert one at a time, count or read by
 * tag and type, and delete all, by tag, by tag and type, or a given list.
 */
package com.huawei.hianalytics.core.storage;

import java.util.List;

public interface IStorageHandler {
    long insert(CommonHeaderEx commonHeaderEx);

    long insert(Event event);

    void deleteAll();

    void deleteByTag(String tag);

    void deleteByTagType(String tag, String type);

    void deleteCommonHeaderExAll();

    void deleteEvents(List<Event> events);

    CommonHeaderEx readCommonHeaderEx(String evtExHashCode);

    long readEventSize(String tag);

    long readEventSize(String tag, String type);

    List<Event> readEvents(String tag, String type, String extra);

    long readEventsAllSize();

    List<Event> readOldEvents(String tag, String type, String extra);
}
