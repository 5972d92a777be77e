/*
 * Empty marker interface; implementers can be held in EventHolder item lists.
 */
package com.huawei.hianalytics.framework;

public interface EventMarker {
}
