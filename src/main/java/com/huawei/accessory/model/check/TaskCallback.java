/*
 * Receives a finished check's result code, polling cycle, versions and mode.
 */
package com.huawei.accessory.model.check;

import java.util.List;

/**
 * check callback
 */
public interface TaskCallback {
    void onTaskFinished(int taskId, int cyclePeriod, List<VersionInfo> list, int mode);
}
