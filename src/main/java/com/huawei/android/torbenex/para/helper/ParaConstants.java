/*
 * Holds the string and numeric constants shared by the PARA helpers: broadcast action names,
 * switch and flag values, progress steps, error and state codes, retry limits, schedule and result
 * tags, a permission name and unit sizes. Nested holder classes group related values so callers
 * write ParaConstants.Group.NAME. None of these classes hold state or run logic, and the private
 * constructor keeps the outer class from being instantiated.
 */
package com.huawei.android.torbenex.para.helper;

/**
 * PARA相关常量定义
 * 集中管理所有PARA包相关的字符串常量、数值常量和配置常量
 */
public class ParaConstants {

    /**
     * PARA日志前缀
     */
    public static final String PARA_LOG_PREFIX = "PARA-";

    /**
     * Sentinel for an unset integer; ParaSettings reuses it as the value getPollingCycle returns
     * when no cycle is stored or preferences are unavailable.
     */
    public static final int NO_VALUE_INT = -1;

    private ParaConstants() {
        // 私有构造函数，防止实例化
    }

    /**
     * Action常量
     */
    public static final class ActionNames {
        /**
         * 配置更新广播Action
         */
        public static final String ACTION_CFG_UPDATED = "huawei.android.torbenex.intent.action.CFG_UPDATED";

        /**
         * PARA更新广播Action
         */
        public static final String ACTION_PARA_UPDATED = "huawei.android.torbenex.intent.action.PARA_UPDATED";

        /**
         * 提醒闹钟Action
         */
        public static final String ACTION_REMIND_ALARM = "com.huawei.android.torbenex.action.ACTION_REMIND_ALARM";

        /**
         * PARA重启Action
         */
        public static final String ACTION_PARA_RESTART = "com.huawei.android.torbenex.action.PARA_RESTART";

        /**
         * 回滚Action
         */
        public static final String ACTION_ROLLBACK = "com.huawei.android.torbenex.action.ACTION_ROLLBACK";
    }

    /**
     * 按键取值
     */
    public static class SwitchValues {
        /**
         * Integer form of the switch state; FLAG_OFF and FLAG_ON further down carry the same 0 and
         * 1 as strings, so use the constant that matches the type being stored or compared.
         */
        public static final int SWITCH_OFF = 0;

        public static final int SWITCH_ON = 1;
    }

    /**
     * 进度定义
     */
    public static class ProgressCodes {
        /**
         * Steps are the consecutive values 0 through 4, so they can be compared or stepped
         * numerically.
         */
        public static final int STEP_0 = 0;
        public static final int STEP_1 = 1;
        public static final int STEP_2 = 2;
        public static final int STEP_3 = 3;
        public static final int STEP_4 = 4;
    }

    /**
     * 错误码定义
     */
    public static class ErrorCodes {
        public static final int CODE_0 = 0;

        /**
         * Stands apart from the small sequential codes 2 to 6 below; this set has no code 1.
         */
        public static final int CODE_FLAG_BASE = 268435457;

        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
        public static final int CODE_6 = 6;
    }

    /**
     * 状态码常量
     */
    public static final class StateCodes {
        /**
         * 默认无状态
         */
        public static final int CODE_0 = 0;

        /**
         * 查无下载包
         */
        public static final int CODE_1 = 1;

        /**
         * 可下载升级包
         */
        public static final int CODE_2 = 2;

        /**
         * 下载中
         */
        public static final int CODE_3 = 3;

        /**
         * 下载成功，可安装
         */
        public static final int CODE_13 = 13;

        /**
         * 下载失败
         */
        public static final int CODE_12 = 12;
    }

    /**
     * 提示次数
     */
    public static class RetryLimits {
        // 最大重试次数
        public static final int MAX_RETRY = 4;

        // 不重试
        public static final int NO_RETRY = 0;
    }

    /**
     * 类型常量
     */
    public static class ScheduleTypes {
        /**
         * Schedule type tags are lowercase strings and are matched as exact text.
         */
        public static final String PARA_TYPE = "para";

        public static final String PERI_TYPE = "peri";
    }

    /**
     * 结果常量
     */
    public static class ResultTags {
        /**
         * DEFAULT_RESULT is the neutral tag alongside the two outcome tags, success and fail.
         */
        public static final String  DEFAULT_RESULT = "default";

        public static final String SUCCESS_RESULT = "success";

        public static final String FAIL_RESULT = "fail";
    }

    /**
     * 云OTA权限
     */
    public static final String CLOUD_OTA_PERMISSION = "huawei.permission.RECEIVE_CLOUD_OTA_UPDATA";

    /**
     * 0 关
     */
    public static final String FLAG_OFF = "0";

    /**
     * 1 打开
     */
    public static final String FLAG_ON = "1";

    /**
     * 每日的小时数(24)
     */
    public static final int HOURS_PER_DAY = 24;

    /**
     * 1MB包含的字节数
     */
    public static final long ONE_MB_BYTES = 1048576L;
}
