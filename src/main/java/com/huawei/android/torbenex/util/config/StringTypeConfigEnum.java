/*
 * Named string settings, such as push tokens, version lists, enterprise records and state names,
 * persisted through the config object from AdapterManager.getConfig(). Each constant holds a
 * storage key and a default. read passes both to the config's string read, readValue is an alias
 * for read, and writeValue stores under the same key. Some defaults are words or digits rather
 * than empty, so the fallback handed to the config differs per constant, e.g. DEFAULT for
 * COUNTRY_CODE.
 */
package com.huawei.android.torbenex.util.config;

import com.huawei.hms.dupdateengine.adapter.AdapterManager;

/**
 * 用于存取String类型的持久化数据
 */
public enum StringTypeConfigEnum {
    // 通用默认值, 可根据特定需求自行使用
    STRING_DEFAULT("string_default", ""),

    // RESERVE_URL
    RESERVE_URL("RESERVE_URL_MAP", ""),

    // 版本号列表
    CDN_VERSION_ID_LIST("VERSIONIDLIST", ""),

    // 公测已发布版本号列表
    BETA_RELEASED_VERSION_ID_LIST("BETA_RELEASED_VERSIONID_LIST", ""),

    // 免流量opkey列表
    DATA_FREE_OPKEY_LIST("DATA_FREE_OPKEY_LIST", ""),

    // COTA vendor信息
    VENDOR_COTA("VENDOR_COTA", ""),

    // 国家码
    COUNTRY_CODE("COUNTRY_CODE", "DEFAULT"),

    // vendor过期时间
    VENDOR_EXPIRED_TIME("VENDOR_EXPIRED_TIME", "0"),

    // push上报过的romVersion版本号
    PUSH_ROM_VERSION("PUSH_ROM_VERSION", ""),

    // Push token
    PUSH_TOKEN("PARA_PUSH_TOKEN", ""),

    // launcher界面显示弹窗的内容的列表
    LAUNCHER_DIALOG_QUEUE("launcher_dialog_queue", ""),

    // M-DM企业id
    ENTERPRISE_ID("enterprise_id", ""),

    // M-DM下载弹窗的显示次数和时间
    ENTERPRISE_DOWNLOAD_DIALOG_SHOW_TIMES("enterprise_download_dialog_show_times", ""),

    // M-DM安装弹窗的显示次数和时间
    ENTERPRISE_INSTALL_DIALOG_SHOW_TIMES("enterprise_install_dialog_show_times", ""),

    // M-DM企业版本过期时间
    ENTERPRISE_EXPIRED_TIME("enterprise_expired_time", "0"),

    // M-DM弹窗类型
    ENTERPRISE_DIALOG_TYPE("enterprise_dialog_type", ""),

    // 企业版本发现时间
    ENTERPRISE_FOUND_TIME("enterprise_found_time", ""),

    // 存储公测当前协议版本
    BETA_PRIVACY_VERSION("beta_privacy_version", ""),

    // 提醒过期证书更新的日期
    BETA_PROFILE_EXPIRE_REMIND_DATE("beta_profile_expire_remind_date", ""),

    // 存储鉴权参数
    UPDATE_AUTH_PARAMS("update_auth_params", ""),

    // 记录回滚的参数设置信息
    PARA_ROLLBACK_MSG("para_rollback_msg", ""),

    // push的弹窗提醒信息
    PUSH_DIALOG_REMIND_MSG("push_dialog_remind_msg", ""),

    // 记录参数回滚的结果
    PARA_ROLLBACK_RESULT("para_rollback_result", "default"),

    // 记录首次触发增强检查的时间版本
    FIRST_ENHANCED_CHECK_TIME_VERSION("FIRST_ENHANCED_CHECK_TIME_VERSION", ""),

    // 下载通知档位信息
    DOWNLOAD_NOTIFY_LEVEL("DOWNLOAD_NOTIFY_LEVEL", ""),

    // 版本logo
    VERSION_LOGO("VERSION_LOGO", ""),

    // 下载提醒次数
    DOWNLOAD_REMIND_TIMES("download_remind_times", ""),

    // 用户已读并同意升级
    READ_AND_AGREED_UPGRADE("READ_AND_AGREED_UPGRADE", ""),

    // 记录COTA自动通知的版本号
    COTA_AUTO_NOTIFY_VERSION("cota_auto_notify_version", ""),

    // 等待重启的版本号
    VERSION_READY_TO_RESTART("version_ready_to_restart", ""),

    // 是否点击了查看详情
    CLICK_DETAILS("click_details", ""),

    // hicare对应的版本列表
    HICARE_VERSION_LIST("hicare_version_list", ""),

    // 记录OTA升级前的基线版本
    OTA_UPGRADE_BASE_VERSION("ota_upgrade_base_version", ""),

    // bundle预置apps信息，升级前
    OTA_BUNDLE_APPS_INFO_BEFORE_UPGRADE("ota_bundle_apps_info_before_upgrade", ""),

    // bundle独立languages信息，升级前
    OTA_LANGUAGES_INFO_BEFORE_UPGRADE("ota_bundle_languages_before_upgrade", ""),

    // lf apps信息，升级前
    OTA_LF_APPS_INFO_BEFORE_UPGRADE("ota_lf_apps_info_before_upgrade", ""),

    // Rom Features信息，升级前
    OTA_ROM_FEATURES_INFO_BEFORE_UPGRADE("ota_rom_features_info_before_upgrade", ""),

    // URL信息
    URL_INFO("URL_INFO", ""),

    // 服务器下发的自动下载配置
    AUTO_DOWNLOAD_FORM_SERVER("auto_download_form_server", "enable"),

    // 存储gms_list
    GMS_LIST("gms_list", ""),

    // 存储brand
    BRAND("brand", ""),

    // 存储GMS服务的勾选状态
    AGREE_GMS_LIST("agree_gms_list", ""),

    // 记录CAM OTP校验结果
    CAM_OTP_RESULT("cam_otp_result", ""),

    // 存储Vision固件版本自动升级开关
    VISION_AUTO_UPDATE_MODEL("vision_auto_update_model", "none"),

    // 存储Vision固件版本自动升级安装状态
    VISION_FIRMWARE_INSTALL_STATE("vision_firmware_install_state", "not_ready"),

    // 重启升级结果
    RESUME_ON_REBOOT_RESULT("RESUME_ON_REBOOT_RESULT", ""),

    // 全场景点击升级的信息
    ALL_SCENE_CLICKED_INFO("all_scene_clicked_info",
            ""),

    // 全场景等待升级的信息
    ALL_SCENE_WAIT_INFO("all_scene_wait_info",
            ""),

    // 全场景待处理的升级信息
    ALL_SCENE_PENDING_INFO("all_scene_pending_info",
            ""),

    // 全场景已完成的升级信息
    ALL_SCENE_FINISH_INFO("all_scene_finish_info",
            ""),

    // 记录HOTA注册Push的固件版本号
    HOTA_PUSH_FIRMWARE_VERSION("hota_push_firmware_version", ""),

    // 记录Push token对应的版本号
    PUSH_TOKEN_GET_VERSION("push_token_get_version", ""),

    // 全场景信息
    ALL_SCENE_INFO("all_scene_info", ""),

    // HOTA Push token
    HOTA_PUSH_TOKEN("hota_push_token", ""),

    // 协同状态时间戳
    COLL_STATUS_TIME_STAMP("coll_status_time_stamp",
            ""),

    // 保存从协同状态播发收到的最后一个状态
    LAST_OTA_STATUS_FROM_COLL("last_ota_status_from_coll",
            ""),

    // 保存本设备要播发的状态
    LAST_OTA_STATUS_OF_MINE("last_ota_status_of_mine",
            ""),

    // 保存控制端设备的设备名
    DEVICE_NAME_OF_CONTROL("device_name_of_control",
            ""),

    // 全场景等待BQS的设备
    AS_DEVICE_WAIT_BQS("as_device_wait_bqs",
            ""),

    // 已经升级的版本
    UPGRADED_VERSIONS("upgraded_versions", ""),

    // wise设备id
    WISE_DEVICE_ID("wise_device_id", ""),

    // 全场景Push token
    AS_PUSH_TOKEN("as_push_token", ""),

    // OTA标签
    OTA_LABEL("ota_label", ""),

    // 保存取消订阅的设备列表
    AS_UNSUBSCRIBE_DEVICES("as_unsubscribe_devices", ""),

    // 保存无响应的设备列表
    AS_NO_RESPONSE_DEVICES("as_no_response_devices", ""),

    // 全场景上报的版本
    AS_REPORT_VERSIONS_V2("as_report_versions_v2", ""),

    // job设置记录
    JOB_SET_RECORD("job_set_record", ""),

    // 存储hmi提醒任务id
    HMI_REMIND_TASK_ID("hmi_remind_task_id", ""),

    // 存储bqs的订阅状态
    BQS_SUBSCRIBE_STATUS_MAP("bqs_subscribe_status_map", ""),

    // 全场景激活状态
    AS_ACTIVATE_STATUS("as_activate_status", "0"),

    // 夜间提醒闹钟类型
    NIGHT_REMIND_ALARM_TYPE("night_remind_alarm_type", ""),

    // 存储故障检测结果
    FAULT_CHECK_RESULT_CACHE("fault_check_result_cache", ""),

    // 记录触控笔管理连接服务类
    BLUETOOTH_PENCIL_MANAGER_CONNECT_SERVICE_CLASS("bluetooth_pencil_manager_connect_service_class", ""),

    // OH应用验签列表
    OH_APP_VERIFY_LIST("oh_app_verify_list", ""),
    /**
     * Closes the constant list after the last entry's trailing comma, so new entries can be
     * appended without editing the line above.
     */
    ;

    /**
     * Storage key, separate from the constant name, e.g. CDN_VERSION_ID_LIST is kept under
     * VERSIONIDLIST and PUSH_TOKEN under PARA_PUSH_TOKEN. Changing the string makes reads look at
     * a different stored entry, leaving values saved under the old key unread.
     */
    private String keyName;

    /**
     * Default handed to the config on each read. Besides empty ones, some entries carry a word or
     * digit, e.g. 0 for VENDOR_EXPIRED_TIME and AS_ACTIVATE_STATUS, enable for
     * AUTO_DOWNLOAD_FORM_SERVER, and not_ready for VISION_FIRMWARE_INSTALL_STATE. Digit defaults
     * such as 0 are still strings, so a caller needing a number must parse them.
     */
    private String defaultValue;

    /**
     * Runs once per constant at class load, with the key and default from that constant's entry.
     */
    StringTypeConfigEnum(String keyName, String defaultValue) {
        this.keyName = keyName;
        this.defaultValue = defaultValue;
    }

    /**
     * Looks up the key with this constant's default through the config's string read and returns
     * that result unchanged, fetching the config object again on every call.
     */
    public String read() {
        return AdapterManager.getConfig().readStringConfigValue(keyName, defaultValue);
    }

    /**
     * Delegates to read, so both names return the same value and any change to read's lookup
     * applies to both.
     */
    public String readValue() {
        return read();
    }

    /**
     * Stores the given string under the key read uses. The enum keeps no copy, so later reads
     * through read or readValue go back to the config.
     */
    public void writeValue(String value) {
        AdapterManager.getConfig().writeStringConfigValue(keyName, value);
    }
}
