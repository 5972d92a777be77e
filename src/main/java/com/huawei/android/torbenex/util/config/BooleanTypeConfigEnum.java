/*
 * Named boolean settings persisted through the config object that AdapterManager.getConfig()
 * returns. Each constant pairs a storage key with a default value. readValue forwards both to the
 * config's boolean read, and writeValue stores a new value under the same key. The enum never
 * holds the config object: it fetches it again on each call, so every read and write goes through
 * whatever that call returns at the time.
 */
package com.huawei.android.torbenex.util.config;

import com.huawei.hms.dupdateengine.adapter.AdapterManager;

/**
 * 用于存取Boolean类型的持久化数据
 */
public enum BooleanTypeConfigEnum {
    // 用于检测到子系统修改了otaVersions.xml的标记
    CHECK_ERROR_MONITOR_FLAG("check_error_monitor_flag", false),

    // 是否强制断电
    FORCED_POWER_OFF("FORCED_POWER_OFF", true),

    // data分区UPDATE目录是否可用
    IS_DATA_UPDATE_PATH_AVAILABLE("IS_DATA_UPDATE_PATH_AVAILABLE", false),

    // 内置SD卡是否可用
    IS_INTERNAL_SDCARD_AVAILABLE("IS_INTERNAL_SDCARD_AVAILABLE", false),

    // 是否可以访问data分区UPDATE目录
    IS_DATA_UPDATE_PATH_AVAILABLE_FOR_COTA("IS_DATA_UPDATE_PATH_AVAILABLE_FOR_COTA", false),

    // 内置SD卡是否可用(COTA)
    IS_INTERNAL_SDCARD_AVAILABLE_FOR_COTA("IS_INTERNAL_SDCARD_AVAILABLE_FOR_COTA", false),

    // M-DM状态栏弹窗显示标志的key值
    ENTERPRISE_STATEMENT_NEED_SHOW("enterprise_statement_need_show", true),

    // 判断安装是否由企业版本的安装流程完成
    ENTERPRISE_INSTALL_COMPLETED("enterprise_install_completed", true),

    // 辅助判断企业版本是否安装完成
    ENTERPRISE_INSTALLING("enterprise_installing", true),

    //HOTA夜间升级包是否不存在
    HOTA_NIGHT_PACKAGE_NOT_EXIST_FLAG("hota_night_package_not_exist_flag", false),

    //前台热安装标记
    FOREGROUND_TYPE_HOT_INSTALLING("foreground_type_hot_installing_flag", false),

    // 热安装恢复标记
    HOT_INSTALL_RESUME_FLAG("hot_install_resume", false),

    //前台手动安装标记
    FOREGROUND_MANUAL_INSTALL("foreground_manual_install", true),

    //用于标识是否已触发过验签
    HAS_TRIGGERED_IMAGE_VERIFY("has_triggered_image_verify", false),

    // cota配置文件验签是否成功
    IMAGE_VERIFY_SUCCESS_COTA("image_verify_success_cota", false),

    // cota lite配置文件验签是否成功
    IMAGE_VERIFY_SUCCESS_COTA_LITE("image_verify_success_cota_lite", true),

    // enterprise配置文件验签是否成功
    IMAGE_VERIFY_SUCCESS_ENTERPRISE("image_verify_success_enterprise", false),

    //是否为融合包
    REALLY_FUSION_PACKAGE_FLAG("really_fusion_package_flag", false),

    //结果上报时是否有PMS安装之外的操作
    RESULT_REPORT_EXCEPT_PMS_FLAG("result_report_except_pms_flag", false),

    //升级结果中是否有非PMS安装操作
    UPGRADE_RESULT_EXCEPT_PMS_FLAG("upgrade_result_except_pms_flag", false),

    //PMS是否扫描完成
    PMS_SCANNING_FINISH_FLAG("pms_scanning_finish_flag", false),

    //PMS扫描的升级结果标记
    PMS_SCANNING_UPGRADE_RESULT_FLAG("pms_scanning_upgrade_result_flag", false),

    //是否由HwOuc调用PMS的扫描功能
    PMS_SCANNING_BY_TORBENEX("pms_scanning_by_torbenex", false),

    //存储检查更新通知是否被显示
    CHECK_UPGRADE_NOTIFICATION_SHOW_FLAG("check_upgrade_notification_show_flag", false),

    //配件自动升级
    ACCESSORY_AUTO_UPDATE("accessory_auto_update", false),

    //是否初始化OOBE夜间升级
    INIT_NIGHT_UPGRADE_OOBE("init_night_upgrade_oobe", false),

    // 是否显示锁屏界面
    SHOW_KEYGUARD("show_keyguard", false),

    // 用于标识是否已切换
    IS_SWITCH_HM("is_switch_hm", false),

    // VISION是否未同步时间
    IS_VISION_NOT_SYNC_TIME("is_vision_not_sync_time", false),

    // VISION是否需要显示许可协议
    IS_VISION_NEED_SHOW_ENDLICENSE("is_vision_need_show_endlicense", false),

    // VISION是否需要显示升级成功
    IS_VISION_NEED_SHOW_UPDATE_SUCCESS("is_vision_need_show_update_success", false),

    // 全场景是否已订阅
    IS_AS_SUBSCRIBE("is_as_subscribe", false),

    //用于记录是否是由其他设备触发的升级
    IS_UPGRADE_TRIGGER_BY_OTHER_DEVICE("is_upgrade_trigger_by_other_device", false),

    //用来判断是否需要处理账号登出
    IS_NEED_PROCESS_ACCOUNT_LOGOUT("is_need_process_account_logout", false),

    // 标识最后一次状态是否推送成功，初始化为true
    IS_LAST_STATUS_PUSH_SUCCESSFULLY("is_last_status_push_successfully", true),

    // 标识当前版本是否已经上报重启状态
    IS_AS_REBOOT_STATUS_REPORTED("is_as_reboot_status_reported", false),

    // 标识是否为定制品牌升级鸿蒙
    IS_UPDATE_HARMONY_FOR_CUSTOM_BRAND("is_update_harmony_for_custom_brand", false),

    // 判断是否需要初始化oem信息
    IS_NEED_INIT_OEM_INFO("is_need_init_oem_info", false),

    // 标记用户是否同意声明
    HAS_AGREE_STATEMENT("has_agree_statement", false),

    // 是否为第一次夜间提醒配置
    HAS_FIRST_NIGHT_REMIND("has_first_night_notify_remind", false),
  
    //记录HOMEPANEL是否支持CENTER的能力
    IS_HOMEPANEL_ACCEPT_CENTER_CAPABILITY("is_homepanel_accept_center_capability", false),
    // 控制是否执行dex2oat
    DEX2OAT_FLAG("dex2oat_flag", true),
      //开启鸿蒙升级开关
    OPEN_HARMONY_SWITCH("open_harmony_switch", false),
    /**
     * The lone semicolon closes the constant list, and the trailing comma after the last entry
     * lets new flags be appended without editing the line above.
     */
    ;

    /**
     * Storage key, used exactly as written and separate from the constant's name, e.g.
     * HAS_FIRST_NIGHT_REMIND is kept under has_first_night_notify_remind. Changing this string
     * points the constant at a different stored entry, so values saved under the old key are no
     * longer read.
     */
    private String keyName;
    /**
     * Default handed to the config read together with the key, e.g. true for FORCED_POWER_OFF,
     * DEX2OAT_FLAG and IS_LAST_STATUS_PUSH_SUCCESSFULLY, false for most others.
     */
    private boolean defaultValue;

    /**
     * Runs once per constant when the enum class loads, with the key and default written in that
     * constant's entry.
     */
    BooleanTypeConfigEnum(String keyName, boolean defaultValue) {
        this.keyName = keyName;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the flag by passing the key and this constant's own default to the config's boolean
     * read, so callers never supply a default of their own.
     */
    public boolean readValue() {
        return AdapterManager.getConfig().readBooleanConfigValue(keyName, defaultValue);
    }

    /**
     * Stores the flag under the same key readValue uses. The enum keeps no copy of the value, so
     * each readValue goes back to the config.
     */
    public void writeValue(boolean value) {
        AdapterManager.getConfig().writeBooleanConfigValue(keyName, value);
    }
}
