package com.huawei.hms.dupdateengine.constant;

/**
 * Dialogs that wait for the launcher to come to the front.
 */
public enum LauncherDialogType {
    COTA,
    PARA,
    PARA_COUNTDOWN,
    PARA_PUSH,
    PARA_ROLLBACK,
    PUSH_REMIND
}
