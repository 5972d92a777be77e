package com.huawei.hms.dupdateengine.constant;

/**
 * COTA弹窗类型
 */
public final class CotaDialogShowType {
    /**
     * 无弹出框
     */
    public static final int NO_DIALOG = 0;

    /**
     * 下载弹出框
     */
    public static final int DOWNLOAD = 1;

    /**
     * 安装弹出框
     */
    public static final int INSTALL = 2;

    /**
     * 安装倒计时
     */
    public static final int INSTALL_COUNT_DOWN = 3;

    /**
     * 升级完成重启
     */
    public static final int RESTART = 4;
}
