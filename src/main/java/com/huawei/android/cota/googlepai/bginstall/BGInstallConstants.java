/*
 * Integer codes sent to the background-install listener. Values 0 through 10 go to onFailed to say
 * why an install stopped, and values 101 to 103 go to onUpdate to drive dialogs.
 */
package com.huawei.android.cota.googlepai.bginstall;

public class BGInstallConstants {
    public static final int TYPE_DEFAULT = -1;
    public static final int TYPE_PACKAGE_LOST = 0;
    public static final int TYPE_SPACE_NOT_ENOUGH = 1;
    public static final int TYPE_BATTERY_NOT_ENOUGH = 2;
    public static final int TYPE_CLEAR_DATA = 3;
    public static final int TYPE_NO_NETWORK = 4;
    public static final int TYPE_UPGRADE_FORBIDDEN = 5;
    public static final int TYPE_AUTH_SYSTEM_ERROR = 6;
    public static final int TYPE_AUTH_FAIL = 7;
    public static final int TYPE_AUTH_SERVER_ERROR = 8;
    public static final int TYPE_SHOW_INSTALL_DIALOG = 9;
    public static final int TYPE_AUTO_INSTALL_FLAG_FALSE = 10;

    /**
     * Progress codes start at 101 so they stay apart from the stop reasons.
     * TYPE_SHOW_INSTALL_DIALOG (9) is not an error, yet it is still delivered through onFailed.
     */
    public static final int TYPE_SHOW_AUTHING_DIALOG = 101;
    public static final int TYPE_CANCEL_AUTHING_DIALOG = 102;
    public static final int TYPE_SHOW_HOT_INSTALLING = 103;
}
