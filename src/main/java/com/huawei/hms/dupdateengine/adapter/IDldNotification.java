package com.huawei.hms.dupdateengine.adapter;

/**
 * provide downloading notification method.
 */
public interface IDldNotification {
    /**
     * cancel notification for the download status.
     *
     * @param status def status
     */
    void cancelNotification(int status);

    /**
     * send notification for the download status.
     */
    void updateNotification();
}
