package com.huawei.android.torbenex.cloudrom.manager.mode;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Hears each change of a cloud-ROM extension task (its status, progress and step).
 */
public abstract class ExtCallback {
    /**
     * The task has changed.
     *
     * @param info the task
     */
    public void onUpdate(CloudRomExtInfo info) {
        TorbeNexLog.debug("CLOUD_OUC", "task " + info.getTaskId() + " status " + info.getExtStatus());
    }
}
