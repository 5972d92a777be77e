package com.huawei.hms.dupdateengine.constant;

/**
 * Parameter update notifications.
 */
public class ParaNotifyConstant {
    /**
     * Kinds of parameter notification.
     */
    public enum NotifyType {
        INSTALL_FAIL,
        NIGHT_RESTART,
        PARA_PUSH_NO_VERSION,
        RESTART
    }
}
