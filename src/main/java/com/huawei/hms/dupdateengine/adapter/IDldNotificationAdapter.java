package com.huawei.hms.dupdateengine.adapter;

/**
 * provide downloading notification method.
 */
public interface IDldNotificationAdapter {
    /**
     * generate download notification.
     *
     * @return new instance of IDldNotification
     */
    IDldNotification generateDownloadNotification();
}
