/*
 * Holds constants for the enterprise update flow: callback action names, header, body and language
 * keys, a cap of three "later" choices on a dialog, an update-engine timeout, install and unpack
 * status codes, message codes, resume types, storage paths, dialog types and package types,
 * grouped in static nested classes. Status repeats the numbers of the STATUS_ codes in
 * CotaHotInstallConstants (0 to 4 and 100 to 103), and ResumeType repeats its resume values 11 to
 * 15, so comparisons against either class see equal numbers. Message codes 1 to 3 form a separate
 * range: Message.INSTALL_SUCCESS is 1, while Status.INSTALL_SUCCESS is 101.
 */
package com.huawei.hms.dupdateengine.constant;

/**
 * 升级功能基础常量
 */
public class EnterpriseConstants {
    /**
     * 安装回调
     */
    public static final String ACTION_INSTALL = "INSTALL";

    /**
     * 下载回调
     */
    public static final String ACTION_DOWNLOAD = "DOWNLOAD";

    /**
     * 查询回调
     */
    public static final String ACTION_DETAILS = "DETAILS";

    /**
     * header字段
     */
    public static final String HEADER = "header";

    /**
     * body字段
     */
    public static final String BODY = "body";

    /**
     * 语言
     */
    public static final String LANGUAGE = "language";

    /**
     * 默认语言
     */
    public static final String DEFAULT_LANGUAGE = "default-language";

    /**
     * 对话框最多稍后次数
     */
    public static final int MAX_DIALOG_LATER_TIMES = 3;

    /**
     * Private, so other classes cannot create instances; the outer class only serves as a
     * namespace, and its members are read statically, as in
     * EnterpriseConstants.Status.INSTALL_FAILED. Among the nested holders, TimeOut.UPDATE_ENGINE
     * equals CotaHotInstallConstants.DEFAULT_TIMEOUT_UPDATEENGINE at 300. DialogType shares the
     * values 0 to 2 with CotaDialogShowType, but its 3 is FACTORY and its 4 is ABNORMAL, where
     * CotaDialogShowType uses 3 for the install countdown and 4 for restart, so the two sets agree
     * only up to 2.
     */
    private EnterpriseConstants() {
    }

    /**
     * 超时时间
     */
    public static class TimeOut {
        /**
         * UpdateEngine的超时时间
         */
        public static final int UPDATE_ENGINE = 300;
    }

    /**
     * 升级包安装类型
     */
    public static class InstallType {
        /**
         * 直接重启安装
         */
        public static final int DIRECT_REBOOT = 0;
    }

    /**
     * 升级包的处理状态
     */
    public static class Status {
        /**
         * 初始化APP状态
         */
        public static final int INSTALL_IDLE = 0;

        /**
         * unpack包初始化
         */
        public static final int UNPACK_INIT = 1;

        /**
         * unpack包转换中
         */
        public static final int UNPACK_ING = 2;

        /**
         * 数据转换完成
         */
        public static final int UNPACK_SUCCESS = 3;

        /**
         * 数据转换失败
         */
        public static final int UNPACK_FAILED = 4;

        /**
         * 开始安装
         */
        public static final int INSTALL_START = 100;

        /**
         * 安装成功
         */
        public static final int INSTALL_SUCCESS = 101;

        /**
         * 安装失败
         */
        public static final int INSTALL_FAILED = 102;

        /**
         * 安装超时
         */
        public static final int INSTALL_TIME_OUT = 103;
    }

    /**
     * 信息
     */
    public static class Message {
        /**
         * 自定义安装成功消息
         */
        public static final int INSTALL_SUCCESS = 1;

        /**
         * 自定义安装失败消息
         */
        public static final int INSTALL_FAILED = 2;

        /**
         * unpack升级包的超时状态
         */
        public static final int UNPACK_TIME_OUT = 3;
    }

    /**
     * 重启类型
     */
    public static class ResumeType {
        /**
         * 重启后恢复
         */
        public static final int REBOOT_RESUME = 11;

        /**
         * 在白天恢复升级
         */
        public static final int NORMAL_RESUME = 12;

        /**
         * 在夜间恢复升级
         */
        public static final int NIGHT_RESUME = 13;

        /**
         * 在夜间正常升级
         */
        public static final int NIGHT_NORMAL = 14;

        /**
         * 在白天正常升级
         */
        public static final int NORMAL = 15;
    }

    /**
     * 保存路径
     */
    public static class Path {
        /**
         * 自定义重启安装的存储路径
         */
        public static final String REBOOT_UPDATE = "/data/cota/ecota/reboot_update";

        /**
         * 验签文件的存储路径
         */
        public static final String UPDATE_AUTH_SA = "/updateauth/update_auth.sa";
    }

    /**
     * 安装弹窗类型
     */
    public static final class DialogType {
        /**
         * 无安装弹窗
         */
        public static final int NO_DIALOG = 0;

        /**
         * 下载弹窗类型
         */
        public static final int DOWNLOAD = 1;

        /**
         * 安装弹窗类型
         */
        public static final int INSTALL = 2;

        /**
         * 生产模式安装类型
         */
        public static final int FACTORY = 3;

        /**
         * 异常安装类型
         */
        public static final int ABNORMAL = 4;
    }

    /**
     * 升级包安装类型
     */
    public static final class EnterprisePackageType {
        /**
         * 缺省类型
         */
        public static final int DEFAULT = 0;

        /**
         * 常规包类型
         */
        public static final int NORMAL = 1;

        /**
         * 删除类型
         */
        public static final int DELETE = 2;

        /**
         * 空类型
         */
        public static final int EMPTY = 3;
    }
}
