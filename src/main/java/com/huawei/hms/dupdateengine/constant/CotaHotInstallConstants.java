package com.huawei.hms.dupdateengine.constant;

/**
 * 热更升级常量设置
 */
public class CotaHotInstallConstants {
    /**
     * 网络变化后恢复升级的等待时间
     */
    public static final long TIME_TO_RESUME_NET_CHANGE = 300000;

    /**
     * PMS安装的超时时间
     */
    public static final int DEFAULT_TIMEOUT_PMS = 30;

    /**
     * UpdateEngine的超时时间
     */
    public static final int DEFAULT_TIMEOUT_UPDATEENGINE = 300;

    /**
     * 检查属性策略命令失败后重试的默认次数
     */
    public static final int DEFAULT_RETRY_TIMES_PROP = 5;

    /**
     * 检查cotaresult服务策略命令失败后重试的默认次数
     */
    public static final int DEFAULT_RETRY_TIMES_COTA_RESULT = 10;

    /**
     * pms重试安装的次数
     */
    public static final int PMS_INSTALL_RETRY_TIMES = 2;

    /**
     * pms状态初始化
     */
    public static final int PMS_STATUS_INIT = -2;

    /**
     * pms正在安装中
     */
    public static final int PMS_STATUS_INSTALLING = -1;

    /**
     * pms安装失败
     */
    public static final int PMS_STATUS_FAILED = 0;

    /**
     * pms安装成功
     */
    public static final int PMS_STATUS_SUCCESS = 1;

    /**
     * pms状态非法
     */
    public static final int PMS_STATUS_ILLEGAL = -3;

    /**
     * 不是pms安装
     */
    public static final int NOT_FROM_PMS = -4;

    /**
     * 空闲状态
     */
    public static final int STATUS_IDLE = 0;

    /**
     * unPack开始
     */
    public static final int STATUS_UNPACK_INIT = 1;

    /**
     * unPack进行中
     */
    public static final int STATUS_UNPACK_ING = 2;

    /**
     * unPack成功
     */
    public static final int STATUS_UNPACK_SUCCESS = 3;

    /**
     * unPack失败
     */
    public static final int STATUS_UNPACK_FAILED = 4;

    /**
     * APK安装中状态
     */
    public static final int STATUS_APK_INSTALL_ING = 5;

    /**
     * APK安装失败状态
     */
    public static final int STATUS_APK_INSTALL_FAILED = 7;

    /**
     * APK安装成功状态
     */
    public static final int STATUS_APK_INSTALL_SUCCESS = 6;

    /**
     * unPack未收到返回信息的异常类型
     */
    public static final int STATUS_UNPACK_TIME_OUT = 8;

    /**
     * APK安装中未接收到安装回调消息的异常类型
     */
    public static final int STATUS_APK_INSTALL_TIME_OUT = 9;

    /**
     * 属性值处理初始化状态
     */
    public static final int STATUS_PROP_PROCESS_INIT = 10;

    /**
     * 属性值处理中状态
     */
    public static final int STATUS_PROP_PROCESS_ING = 11;

    /**
     * 属性值处理完成状态
     */
    public static final int STATUS_PROP_PROCESS_FINISH = 12;

    /**
     * 属性值处理失败状态
     */
    public static final int STATUS_PROP_PROCESS_FAILED = 13;

    /**
     * 属性值处理超时状态
     */
    public static final int STATUS_PROP_PROCESS_TIME_OUT = 14;

    /**
     * 开始状态初始化
     */
    public static final int STATUS_START = 100;

    /**
     * 升级成功
     */
    public static final int STATUS_SUCCESS = 101;

    /**
     * 升级失败
     */
    public static final int STATUS_FAILED = 102;

    /**
     * 升级超时
     */
    public static final int STATUS_TIME_OUT = 103;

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
