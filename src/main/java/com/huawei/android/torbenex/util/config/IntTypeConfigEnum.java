/*
 * Named integer settings such as counters, list indexes, versions and result codes, persisted
 * through the config object from AdapterManager.getConfig(). Each constant fixes a storage key and
 * a default. readValue and writeValue forward to the config's int read and write under that key,
 * fetching the config object again on each call.
 */
package com.huawei.android.torbenex.util.config;

import com.huawei.hms.dupdateengine.adapter.AdapterManager;

/**
 * 用于存取Integer类型的持久化数据
 */
public enum IntTypeConfigEnum {
    // 通用默认值, 可根据特定需求自行使用
    INT_DEFAULT("int_default", 0),

    // COTA下载响应码
    COTA_DOWNLOAD_RESPONSE_STATUS_CODE("COTA_DOWNLOAD_RESPONSE_STATUS_CODE", -1),

    // 下载结束原因
    DOWNLOAD_END_REASON("DOWNLOAD_END_REASON", -1),

    // COTA下载结束原因
    COTA_DOWNLOAD_END_REASON("COTA_DOWNLOAD_END_REASON", -1),

    // M-DM异常弹窗次数的key值
    ENTERPRISE_ABNORMAL_DIALOG_SHOW_TIMES("enterprise_abnormal_dialog_show_times",
            0),

    // M-DM升级包的类型的key值
    ENTERPRISE_PACKAGE_TYPE("enterprise_package_type", 0),

    // 下载阶段弹窗的提醒时间在列表中的索引的key值
    ENTERPRISE_DOWNLOAD_REMIND_TIME_ARRAY_INDEX("enterprise_download_remind_time_array_index",
            0),

    // 安装阶段弹窗的提醒时间在列表中的索引的key值
    ENTERPRISE_INSTALL_REMIND_TIME_ARRAY_INDEX("enterprise_install_remind_time_array_index",
            0),

    // 企业声明版本
    ENTERPRISE_STATEMENT_VERSION("enterprise_statement_version", 0),

    // 企业弹窗类型
    ENTERPRISE_DIALOG_TYPE("enterprise_dialog_type", 0),

    // 企业版本安装状态
    ENTERPRISE_INSTALL_STATUS("enterprise_install_status", 0),

    // 企业id校验失败次数
    ENTERPRISE_ABNORMAL_CHECK_ID_FAILED_TIMES("enterprise_abnormal_check_id_failed_times", 0),

    // 运营级版本上次上报成功的版本号
    REPORTED_VERSION_ID_COTA_NORMAL("reported_version_id_cota_normal", 0),

    // 轻载版本上次上报成功的版本号
    REPORTED_VERSION_ID_COTA_LITE("reported_version_id_cota_lite", 0),

    // 企业版本上次上报成功的版本号
    REPORTED_VERSION_ID_ENTERPRISE_NORMAL("reported_version_id_enterprise_normal", 0),

    // simlock激活计数
    OTA_SIMLOCK_ACTIVATED_COUNT("ota_simlock_activated_count", 0),

    // 温控拦截的次数统计
    TEMP_CONTROL_INTERCEPT_COUNT("temp_control_intercept_count", 0),

    // COTA弹窗详情显示类型
    COTA_DIALOG_DETAILS_SHOWED_TYPE("cota_dialog_details_showed_type", 0),

    // COTA通知的档位
    COTA_NOTIFY_LEVEL("cota_notify_level", -1),

    // COTA下载通知的时间
    COTA_DOWNLOAD_NOTIFY_TIME("cota_download_notify_time", 0),

    // 检查重试次数
    CHECK_RETRY_TIMES("CHECK_RETRY_TIMES", -1),

    // HiAnalytics本地id
    HIANALYTICS_LOCAL_ID("hianalytics_local_id", 0),

    // 全场景新版本数量
    ALL_SCENE_NEW_VERSION_COUNT("as_new_version_count", 0),

    // 本地新版本数量
    LOCAL_NEW_VERSION_COUNT("local_new_version_count", 0),

    // 存储当前协同升级状态ID
    COLL_STATUS_ID_OF_MINE("coll_status_id", -1),

    //全场景冒泡提示次数
    ALL_SCENE_BUBBLE_REMIND_TIMES("bubble_remind_times", 3),

    //dex2oat执行状态
    DEX2OAT_EXECUTE_STATUS("dex2oat_execute_status", 0),

    //dex2oat执行进度
    DEX2OAT_EXECUTE_PROGRESS("dex2oat_execute_progress", 0),

    //协商延迟
    NEGOTIATED_DELAY("negotiated_delay", 0),

    //协商次数
    NEGOTIATE_TIMES("negotiate_times", 0),

    //空闲升级次数
    IDLE_UPGRADE_TIMES("idle_upgrade_times", 0),
    /**
     * Ends the constant list after the last entry's trailing comma, so entries can be appended
     * without touching the line above.
     */
    ;

    /**
     * Storage key used for both reads and writes. It may differ from the constant name, e.g.
     * ALL_SCENE_NEW_VERSION_COUNT uses as_new_version_count and COLL_STATUS_ID_OF_MINE uses
     * coll_status_id, so renaming the constant alone leaves stored data where it was.
     */
    private String keyName;
    /**
     * Default passed with every read: -1 for entries such as DOWNLOAD_END_REASON and
     * CHECK_RETRY_TIMES, 3 for ALL_SCENE_BUBBLE_REMIND_TIMES, and 0 for most others.
     */
    private int defaultValue;

    IntTypeConfigEnum(String keyName, int defaultValue) {
        this.keyName = keyName;
        this.defaultValue = defaultValue;
    }

    /**
     * Passes the key and this constant's default to the config's int read and returns its result
     * unchanged.
     */
    public int readValue() {
        return AdapterManager.getConfig().readIntConfigValue(keyName, defaultValue);
    }

    /**
     * Writes under the key readValue reads. The enum keeps no copy of the value, so each later
     * readValue goes back to the config.
     */
    public void writeValue(int value) {
        AdapterManager.getConfig().writeIntConfigValue(keyName, value);
    }
}
