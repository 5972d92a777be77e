package com.huawei.android.torbenex.cota.reboot;

/**
 * COTA安装各个状态的通知操作
 *
 */

public interface RebootNotifier {

    /**
     * 点击开始升级后，通知升级状态，可以显示解压安装在notification上
     */
    void startInstallNotify();

    /**
     * 解压安装成功后，通知升级状态
     */
    void installSuccessNotify();

    /**
     * 解压安装失败后，通知失败原因，如需提示重启则需继续弹框
     */
    void installFailedNotify();
}
