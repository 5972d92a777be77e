/*
 * Shared constant interface; INVALID_ID is a boxed Long set to minus one.
 */
package com.huawei.hianalytics.framework;

public interface ReportConstants {
    Long INVALID_ID = -1L;
}
