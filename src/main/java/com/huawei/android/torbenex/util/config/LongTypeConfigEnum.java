/*
 * Named long settings, mostly timestamps, sizes and types, persisted through the config object
 * from AdapterManager.getConfig(). Each constant holds a storage key and a default. readValue with
 * no argument uses that default, while the overload taking a long lets a caller supply a different
 * one for a single read. writeValue stores under the same key both reads use.
 */
package com.huawei.android.torbenex.util.config;

import com.huawei.hms.dupdateengine.adapter.AdapterManager;

/**
 * 用于存取Long类型的持久化数据
 */
public enum LongTypeConfigEnum {
    // 通用默认值, 可根据特定需求自行使用
    LONG_DEFAULT("long_default", 0),

    // 开始下载时间
    START_DOWNLOAD_TIME("START_DOWNLOAD_TIME", 0),

    // 开始下载时间(用于关机场景)
    DOWNLOAD_START_TIME_FOR_SHUTDOWN("START_SHUTDOWN_TIME", 0),

    // 有效下载时间
    EFFECTIVE_DOWNLOAD_TIME("EFFECTIVE_TIME", 0),

    // 拉起进程的时间
    PULL_UP_PROCESS_TIME("PULLUP_PROCESS_TIME", -1),

    // Push成功时间
    PUSH_SUCCESS_TIME("PARA_POST_SUC_TIME", 0),

    // Push token获取时间
    PUSH_TOKEN_GET_TIME("PARA_PUSH_TOKEN_GET_TIME", -1),

    // 注册推送消息 时间
    PUSH_REG_TIME("PARA_REG_TIME", 0),

    // 注册推送消息的类型
    PUSH_REG_TYPE("PARA_REG_TYPE", -1),

    // 最新证书生成时间
    LATEST_CERTIFICATE_GENERATION_TIME("latestCertificateGenerationTime", -1),

    // M-DM安装包的大小的key值
    ENTERPRISE_INSTALL_SIZE("enterprise_install_size", 0),

    // M-DM下一次下载阶段的弹窗的提醒时间
    ENTERPRISE_NEXT_DOWNLOAD_REMIND_TIME("enterprise_next_download_remind_time", 0),

    // M-DM下一次下载阶段的弹窗的注册时间
    NEXT_ENTERPRISE_DOWNLOAD_REMIND_REGISTER_TIME("next_enterprise_download_remind_register_time",
            0),

    // M-DM下一次安装阶段的弹窗的提醒时间
    NEXT_ENTERPRISE_INSTALL_REMIND_TIME("next_enterprise_install_remind_time", 0),

    // M-DM下一次安装阶段的弹窗的注册时间
    NEXT_ENTERPRISE_INSTALL_REMIND_REGISTER_TIME("next_enterprise_install_remind_register_time",
            0),

    // 上次launcher弹窗的时间
    LAST_LAUNCHER_DIALOG_TIME("last_launcher_dialog_time", -1),

    // 弹窗拦截时间
    DIALOG_INTERCEPTION_TIME("dialog_interception_time", 0),

    // 延迟弹窗的闹钟时间
    DELAYED_DIALOG_ALARM_TIME("delayed_dialog_alarm_time", -1),

    // 下载提醒的拉起时间
    DOWNLOAD_REMIND_PULL_TIME("DOWNLOAD_REMIND_PULL_TIME", -1),

    // 下载提醒的注册时间
    DOWNLOAD_REMIND_REGIST_TIME("DOWNLOAD_REMIND_REGIST_TIME", -1),

    // COTA下载提醒注册的时间
    REGISTER_COTA_DOWNLOAD_NOTIFY_TIMESTAMP("register_cota_download_notify_timestamp", -1),

    // 下次COTA下载提醒的时间
    COTA_NEXT_DOWNLOAD_NOTIFY_TIMESTAMP("cota_next_download_notify_timestamp", -1),

    // 手表升级验证完成的时间
    WATCH_UPDATE_VERIFICATION_COMPLETE_TIME("watch_update_verification_complete_time", -1),

    // HOTA注册推送消息的类型
    HOTA_PUSH_REG_TYPE("hota_push_reg_type", 2),

    // HOTA注册推送消息的时间
    HOTA_PUSH_REG_TIME("hota_push_reg_time", 0),

    // HOTA Push成功时间
    HOTA_PUSH_SUC_TIME("hota_push_suc_time", 0),

    // 检查间隔
    CHECK_INTERVAL("check_interval", 0),

    // OTA标签有效期截止时间
    OTA_LABEL_VALIDITY_DEADLINE("ota_label_validity_deadline", -1),

    // HMI上一次下载提醒时间
    HMI_LAST_DOWNLOAD_REMIND_TIME("hmi_last_remind_time", 0),

    // HMI上一次安装提醒时间
    HMI_LAST_INSTALL_REMIND_TIME("hmi_last_install_remind_time", 0),

    // HMI上一次预约失败提醒时间
    HMI_LAST_APPOINT_FAILED_REMIND_TIME("hmi_last_appoint_fail_remind_time", 0),

    // HMI上一次预约成功提醒时间
    HMI_LAST_APPOINTED_REMIND_TIME("hmi_last_appointed_remind_time", 0),

    // HMI预约的时间
    HMI_APPOINTED_TIME("hmi_appointed_time", 0),

    // 空闲升级：上次升级触发时间
    LAST_IDLE_UPGRADE_TIME("last_idle_upgrade_time", 0),

    // 空闲升级：触发次数上次重置时间
    LAST_IDLE_UPGRADE_TRIGGER_TIMES_RESET_TIME("last_idle_upgrade_trigger_times_reset_time", 0),

    // ror准备时间
    ROR_PREPARE_TIME("ror_prepare_time", 0),

    // 需要下载的OH包大小
    NEED_DOWNLOAD_OH_PACKAGE_SIZE("need_download_oh_package_size", 0L),
    /**
     * Closes the constant list after the last entry's trailing comma.
     */
    ;

    /**
     * Storage key, which for several entries differs from the constant name, e.g.
     * PUSH_SUCCESS_TIME is kept under PARA_POST_SUC_TIME and EFFECTIVE_DOWNLOAD_TIME under
     * EFFECTIVE_TIME. Editing it makes reads look at a different stored entry.
     */
    private String keyName;
    /**
     * Default for the no-argument read: -1 on entries such as PULL_UP_PROCESS_TIME and
     * OTA_LABEL_VALIDITY_DEADLINE, 2 on HOTA_PUSH_REG_TYPE, and 0 on most others.
     */
    private long defaultValue;

    /**
     * Int literals such as 0 or -1 in the entries widen to long here, so
     * NEED_DOWNLOAD_OH_PACKAGE_SIZE's 0L and the other entries' 0 give the same default.
     */
    LongTypeConfigEnum(String keyName, long defaultValue) {
        this.keyName = keyName;
        this.defaultValue = defaultValue;
    }

    /**
     * Reads the key with this constant's own default through the config's long read.
     */
    public long readValue() {
        return AdapterManager.getConfig().readLongConfigValue(keyName, defaultValue);
    }

    /**
     * Stores under the key that both readValue forms read, with no copy kept in the enum.
     */
    public void writeValue(long value) {
        AdapterManager.getConfig().writeLongConfigValue(keyName, value);
    }

    /**
     * The parameter shadows the field, so the caller's default replaces the constant's for this
     * read only. For example, PULL_UP_PROCESS_TIME.readValue(0) passes 0 instead of -1, and the
     * field keeps -1 for later no-argument reads.
     */
    public long readValue(long defaultValue) {
        return AdapterManager.getConfig().readLongConfigValue(keyName, defaultValue);
    }
}
