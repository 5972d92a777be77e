/*
 * Groups the engine's shared constants into static nested holder classes: integer codes such as
 * network types, message sources, method IDs and install-condition reasons, plus string keys and
 * string codes used in maps and messages. Nothing here holds state or runs code; callers read
 * fields such as Constant.MethodId.DOWNLOAD directly. Every field is a compile-time constant, so
 * its value is inlined into the classes that use it, and changing one needs those callers
 * recompiled. Several names repeat across nested classes with different values or types, so a
 * value must be checked against the class it was produced from.
 */
package com.huawei.hms.dupdateengine.constant;

/**
 * 有关常量的相关配置
 */
public class Constant {
    /**
     * 初始化大小
     */
    public static final int INIT_SIZE = 32;

    /**
     * 版本
     */
    public static final String VERSION_1_0 = "v1.0";

    /**
     * 检查类型
     */
    public static class CheckType {
        /**
         * 自动检查
         */
        public static final String AUTO_CHECK = "0";

        /**
         * 手动检查
         */
        public static final String MANUAL_CHECK = "1";
    }

    /**
     * 网络类型
     */
    public static class NetType {
        /**
         * 未知
         */
        public static final int UNKNOWN = 0;

        /**
         * 蜂窝网络
         */
        public static final int CELLULAR = 1;

        /**
         * 收费wifi
         */
        public static final int METERED_WIFI = 2;

        /**
         * 免费wifi
         */
        public static final int NOT_METERED_WIFI = 3;

        /**
         * 未知wifi类型
         */
        public static final int UNKNOWN_WIFI = 4;

        /**
         * 蓝牙
         */
        public static final int BLUETOOTH = 5;

        /**
         * 有线以太网
         */
        public static final int ETHERNET = 6;

        /**
         * virtual private network，使用VPN加密连接在公网上进行安全地通信
         */
        public static final int VPN = 7;

        /**
         * 附近wifi连接
         */
        public static final int WIFI_AWARE = 8;

        /**
         *  低功耗无线个人区域网络
         */
        public static final int LOWPAN = 9;
    }

    /**
     * 厂商ID
     */
    public static class ManufacturerId {
        /**
         * Manufacturer IDs are three-character strings such as "001"; keeping them as strings
         * preserves the leading zeros, and they must be compared with equals, since parsing "001"
         * to an int gives 1 and loses the width.
         */
        public static final String HW = "001";

        /**
         * Differs from the other ID only in its last character, so a check must compare the whole
         * string, not a prefix.
         */
        public static final String OTHERS = "000";
    }

    /**
     * 传输模式
     */
    public static class TransferMode {
        /**
         * 前台传输
         */
        public static final int FOREGROUND_MODE = 0;

        /**
         * 后台传输
         */
        public static final int BACKGROUND_MODE = 1;
    }

    /**
     * 消息来源
     */
    public static class MsgFrom {
        /**
         * 未知来源
         */
        public static final int UNKNOWN = 0;

        /**
         * DUE发送消息
         */
        public static final int DUE_ENGINE = 1;

        /**
         * 隧道模块发送消息
         */
        public static final int SELF = 2;

        /**
         * 通过sdk发送消息
         */
        public static final int DEF = 3;

        /**
         * 软总线发送消息
         */
        public static final int SOFT_BUS = 4;

        /**
         * Wear引擎发送消息
         */
        public static final int WEAR_ENGINE = 5;
    }

    /**
     * 模式
     */
    public static class DeviceMode {
        /**
         * 智能模式
         */
        public static final int INTELLIGENCE_MODE = 0;

        /**
         * 省电模式
         */
        public static final int POWER_SAVE_MODE = 1;
    }

    /**
     * 设备状态
     */
    public static class DeviceState {
        /**
         * 设备数据分区锁定
         */
        public static final int DEVICE_FILE_SYSTEM_LOCKED = 1;

        /**
         * 设备数据分区解锁
         */
        public static final int DEVICE_FILE_SYSTEM_UNLOCKED = 2;
    }

    /**
     * 设备信息来源
     */
    public static class DeviceInfoFrom {
        /**
         * Source codes run from 0 to 4, with 0 as the unknown value; an int field that is never
         * assigned defaults to 0 and so reads as UNKNOWN.
         */
        public static final int UNKNOWN = 0;

        public static final int DP = 1;

        /**
         * Same name as MsgFrom.WEAR_ENGINE but a different number (2 here, 5 there), so a value
         * must be checked against the class it came from.
         */
        public static final int WEAR_ENGINE = 2;

        public static final int DM = 3;

        public static final int HI_LINK = 4;
    }

    /**
     * 消息类型
     */
    public static class MessageType {
        /**
         * 未知类型
         */
        public static final int UN_KNOWN = 0;

        /**
         * 请求
         */
        public static final int REQUEST = 3;

        /**
         * 响应
         */
        public static final int RESPONSE = 1;

        /**
         * 通知
         */
        public static final int NOTIFY = 2;
    }

    /**
     * 方法ID
     */
    public static class MethodId {
        /**
         * Method IDs run from 1 to 20 without gaps, and none is 0, so a zero method ID matches no
         * method here.
         */
        public static final int AUTO_UPGRADE = 1;

        public static final int UPDATE_STATUS = 2;

        public static final int CHECK_NEW_VERSION = 3;

        public static final int DOWNLOAD = 4;

        /**
         * UPGRADE is the int 5 here, while InterFaceType.UPGRADE is the int 1 and UpgradeType.OTA
         * is a string, so the same word maps to different values depending on the class.
         */
        public static final int UPGRADE = 5;

        public static final int GET_DEV_UPGRADE_INFO = 6;

        public static final int GET_NEW_VERSION = 7;

        public static final int GET_DES_INFO = 8;

        public static final int GET_UPGRADE_STATUS = 9;

        public static final int SET_UPGRADE_POLICY = 10;

        public static final int UPGRADE_AUTHORIZATION = 11;

        public static final int GET_UPGRADE_AUTHORIZATION = 12;

        public static final int GET_TASK_INFO = 13;

        public static final int GET_UPGRADE_POLICY = 14;

        /**
         * SUBSCRIBE (15) and UN_SUBSCRIBE (16) are separate method IDs, not one method with a
         * flag.
         */
        public static final int SUBSCRIBE = 15;

        public static final int UN_SUBSCRIBE = 16;

        public static final int REQUEST_TRANSMIT = 17;

        public static final int REQUEST_MODE_CHANGE = 18;

        public static final int TRANSMIT_NEGOTIATE = 19;

        /**
         * UPDATE_DEVICE_STATUS (20) and UPDATE_STATUS (2) are distinct IDs despite their similar
         * names; a check for 2 does not catch 20.
         */
        public static final int UPDATE_DEVICE_STATUS = 20;
    }

    /**
     * 传输隧道类型
     */
    public static class InterFaceType {
        /**
         * OTA类型
         */
        public static final int UPGRADE = 1;

        /**
         * 穿透类型
         */
        public static final int UPGRADE_TUNNEL = 2;
    }

    /**
     * 升级类型
     */
    public static class UpgradeType {
        /**
         * OTA升级类型
         */
        public static final String OTA = "OTA";
    }

    /**
     * 升级策略
     */
    public static class UpgradePolicyKey {
        /**
         * 检查策略
         */
        public static final String CHECK_STRATEGY = "checkStrategy";

        /**
         * 下载策略
         */
        public static final String DOWNLOAD_STRATEGY = "downloadStrategy";

        /**
         * 安装策略
         */
        public static final String INSTALL_STRATEGY = "installStrategy";

        /**
         * 检查轮询周期
         */
        public static final String CHECK_POLLING_CYCLE = "checkPollingCycle";

        /**
         * 根据网络下载策略
         */
        public static final String AUTO_DOWNLOAD_NETWORK = "autoDownloadNetwork";

        /**
         * 在手动情况下，根据网络下载策略
         */
        public static final String MANUAL_DOWNLOAD_NETWORK = "manualDownloadNetwork";

        /**
         * 根据电量自动下载策略
         */
        public static final String AUTO_DOWNLOAD_POWER_THRESHOLD = "autoDownloadPowerThreshold";

        /**
         * 动态下载根路径
         */
        public static final String DYNAMIC_DOWNLOAD_ROOT_PATH = "dynamicDownloadRootPath";

        /**
         * 自动安装时间段（开始时间）
         */
        public static final String START_TIME = "startTime";

        /**
         * 自动安装时间段（结束时间）
         */
        public static final String END_TIME = "endTime";

        /**
         * 升级模式
         */
        public static final String UPGRADE_MODE = "upgrade_mode";

        /**
         * WIFI开关
         */
        public static final String WIFI_SWITCH = "wifi_switch";

        /**
         * 安装周期
         */
        public static final String INSTALL_PERIOD = "installPeriod";
    }

    /**
     * 升级模式
     */
    public static class UpgradeMode {
        /**
         * 手动升级
         */
        public static final String MANUAL_UPGRADE = "0";

        /**
         * 静默升级
         */
        public static final String SILENT_UPGRADE = "1";

        /**
         * 自动升级
         */
        public static final String AUTO_UPGRADE = "-1";
    }

    /**
     * 升级策略开关
     */
    public static class SwitchValue {
        /**
         * 开关关闭
         */
        public static final String SWITCH_OFF = "0";

        /**
         * 开关打开
         */
        public static final String SWITCH_ON = "1";

        /**
         * 无改变
         */
        public static final String NO_CHANGE = "2";
    }

    /**
     * 自动升级策略
     */
    public static class AutoStrategy {
        /**
         * 开关关闭
         */
        public static final int SWITCH_OFF = 0;

        /**
         * 开关打开
         */
        public static final int SWITCH_ON = 1;

        /**
         * 不支持
         */
        public static final int NOT_SUPPORT = -1;
    }

    /**
     * 设备上升级信息
     */
    public static class UpgradeInfoField {
        /**
         * Upgrade-info field names are camelCase strings, and string matching is case-sensitive,
         * so "controlDevId" and "controldevid" are different keys.
         */
        public static final String CONTROL_DEV_ID = "controlDevId";

        public static final String UPGRADE_TYPE = "upgradeType";

        public static final String DEV_ID_TYPE = "devIdType";

        public static final String UPGRADE_DEV_ID = "upgradeDevId";

        public static final String UPGRADE_APP = "upgradeApp";

        /**
         * "dynamicInfo" is not the same key as DevInfoField.DYNAMIC_INFO_MAP ("dynamicInfoMap"),
         * and the two cannot be swapped.
         */
        public static final String DYNAMIC_INFO = "dynamicInfo";

        public static final String EXECUTE_POLICY = "executePolicy";
    }

    /**
     * 设备上的执行策略
     */
    public static class ExecutePolicyField {
        /**
         * Same string, "dynamicPolicyMap", as UpgradePolicyField.DYNAMIC_POLICY_MAP, so either
         * constant yields the same key; they differ only in the class that names them.
         */
        public static final String DYNAMIC_POLICY_MAP = "dynamicPolicyMap";
    }

    /**
     * 动态执行策略字段
     */
    public static class ExeDynamicPolicyKey {
        public static final String QUICK_UPDATE_RSP_TUNNEL = "quickUpdateRspTunnel";

        public static final String AUTO_TRANS_TO_INIT = "autoTransToInit";
    }

    /**
     * 设备上升级策略
     */
    public static class UpgradePolicyField {
        public static final String DYNAMIC_POLICY_MAP = "dynamicPolicyMap";
    }

    /**
     * 检查参数字段
     */
    public static class CheckParamField {

        /**
         * Check-parameter keys mix whole words with single-letter prefixes ("dVersion",
         * "cVersion"), and nothing here normalises them, so each string must be copied exactly.
         */
        public static final String COMMON_RULES = "commonRules";

        public static final String OS = "os";

        public static final String VENDOR_COUNTRY = "vendorCountry";

        public static final String D_VERSION = "dVersion";

        public static final String PLMN = "plmn";

        public static final String VERSION_TAG = "versionTag";

        public static final String BOARD_ID = "boardId";

        public static final String C_VERSION = "cVersion";

        /**
         * Not to be confused with the CheckType class above, whose fields are the string codes "0"
         * and "1" rather than key names.
         */
        public static final String CHECK_TYPE = "checkType";
    }

    /**
     * 设备动态信息字段
     */
    public static class DevDynamicInfoKey {
        /**
         * Keys in this class mix styles: CHECK_PARAM and UPGRADE_POLICY are snake_case
         * ("check_param", "upgrade_policy"), while BL_LANE_TYPE and SERVER_TYPE are camelCase, so
         * a key's spelling cannot be derived from its constant name.
         */
        public static final String BL_LANE_TYPE = "blLaneType";

        public static final String CHECK_PARAM = "check_param";

        public static final String SERVER_TYPE = "serverType";

        public static final String UPGRADE_POLICY = "upgrade_policy";
    }

    /**
     * 隧道的常量字段
     */
    public static class TunnelConstants {
        /**
         * 隧道升级包的包名
         */
        public static final String PACKAGE = "package";

        /**
         * The three subscriber keys share a prefix but are separate entries for type, device ID
         * and info.
         */
        public static final String SUBSCRIBER_TYPE = "subscriberType";

        public static final String SUBSCRIBER_DEV_ID = "subscriberDevId";

        public static final String SUBSCRIBER_INFO = "subscriberInfo";

        public static final String NET_TYPE = "netType";

        public static final String DEV_UPGRADE_ID = "devUpgradeId";

        public static final String CALL_RESULT = "callResult";

        /**
         * 隧道中升级版本列表
         */
        public static final String VERSION_LIST = "versionList";

        /**
         * 隧道中升级版本的ID
         */
        public static final String VERSION_ID = "versionId";

        /**
         * "versionName" is also the value of VersionRuleField.VERSION_NAME, so the same key string
         * appears under both classes.
         */
        public static final String VERSION_NAME = "versionName";

        public static final String VERSION_SIZE = "versionSize";

        public static final String UPGRADE_INFO = "upgradeInfo";

        public static final String DOWNLOAD_INFO_LIST = "downloadInfoList";

        public static final String TASK_ID = "taskId";

        /**
         * STATUS ("status"), SUB_STATUS ("subStatus") and OTA_STATUS ("otaStatus") are three
         * different keys, and reading one never returns another.
         */
        public static final String STATUS = "status";

        public static final String PROGRESS = "progress";

        public static final String ERROR_CODE = "errorCode";

        /**
         * Spelled "errorMsg"; ERR_MSG below is "errMsg", a different key, so neither is found
         * under the other's name.
         */
        public static final String ERROR_MSG = "errorMsg";

        public static final String FILE_NAME = "fileName";

        public static final String PACKAGE_TYPE = "packageType";

        public static final String DOWNLOAD_FILE_PATH = "downloadFilePath";

        public static final String TASK_BASE = "taskBase";

        public static final String ROOT_PATH = "rootPath";

        public static final String ALLOW_TRANSFER = "allowTransfer";

        public static final String TRANSFER_MODE = "transferMode";

        public static final String EXIST_TASK = "existTask";

        /**
         * 隧道唯一流水号
         */
        public static final String SESSION_ID = "sessionId";

        /**
         * 隧道动作
         */
        public static final String ACTION = "action";

        /**
         * 隧道发送时间戳
         */
        public static final String TIMESTAMP = "timestamp";

        /**
         * 隧道ID
         */
        public static final String ID = "id";

        /**
         * 服务名称
         */
        public static final String SERVICE = "serviceName";

        /**
         * 传输数据
         */
        public static final String TRANSFER_MSG = "transferMsg";

        /**
         * 传输文件信息列表
         */
        public static final String TRANSFER_FILE_INFO = "transferFileInfoList";

        /**
         * 隧道异常返回
         */
        public static final String ERR_MSG = "errMsg";

        public static final String MANUFACTURER_ID = "manufacturerId";

        public static final String MSG_FROM = "msgFrom";

        public static final String MESSAGE_INFO = "messageInfo";

        public static final String METHOD_ID = "methodId";

        public static final String SUB_STATUS = "subStatus";

        public static final String IS_NEED_REVERT = "isNeedRevert";

        /**
         * 升级引擎上报的升级结果状态
         */
        public static final String OTA_STATUS = "otaStatus";

        /**
         * 隧道升级版本的类型
         */
        public static final String TYPE = "type";
    }

    /**
     * 服务名称
     */
    public static class EngineServiceConstant {
        /**
         * 启动引擎使用的隧道升级包名称
         */
        public static final String UPGRADE_SERVICE_PACKAGE_NAME = "com.huawei.hms.dupdateengine";

        /**
         * 启动引擎使用的隧道升级服务名
         */
        public static final String UPGRADE_SERVICE_CLASS_NAME = "com.huawei.hms.dupdate.service.IUpgradeService";

        /**
         * 启动引擎的行为
         */
        public static final String UPGRADE_ACTION = "com.huawei.aa.action.D_UPDATE_ENGINE";

        /**
         * 启动隧道的行为
         */
        public static final String UPGRADE_TUNNEL_ACTION = "com.huawei.aa.action.D_UPDATE_ENGINE_TUNNEL";
    }

    /**
     * 服务器类型
     */
    public static class ServerType {
        /**
         * HOTA服务器
         */
        public static final String HOTA_SERVER = "1";

        /**
         * 开放ota服务器
         */
        public static final String OPEN_OTA_SERVER = "2";
    }

    /**
     * 设备能力上报
     */
    public static class DevInfoField {
        /**
         * 设备UDID
         */
        public static final String UDID = "udid";

        /**
         * "deviceId" and UDID's "udid" above are separate keys.
         */
        public static final String DEVICE_ID = "deviceId";

        public static final String VERIFY_STATUS = "verifyStatus";

        public static final String DEVICE_TYPE = "deviceType";

        public static final String DEVICE_NAME = "deviceName";

        public static final String PROD_ID = "prodId";

        public static final String UPGRADE_STATUS = "upgradeStatus";

        /**
         * The same string as EnterpriseConstants.LANGUAGE.
         */
        public static final String LANGUAGE = "language";

        public static final String VERSION_RULE_LIST = "versionRuleList";

        public static final String UPGRADE_ABILITY = "upgradeAbility";

        public static final String NET_ABILITY = "netAbility";

        public static final String D_UPDATE_ENGINE_VER = "dUpdateEngineVer";

        public static final String SDK_VER = "sdkVer";

        public static final String GRS_INFO_LIST = "grsInfoList";

        public static final String AUTH_PARAM = "authParam";

        public static final String GRS_APP_NAME = "grsAppName";

        public static final String BL_INTFC_TYPE = "blIntfcType";

        /**
         * "authInfoMap" is distinct from AuthInfoKey.AUTH_INFO, which is "authInfo".
         */
        public static final String AUTH_INFO_MAP = "authInfoMap";

        public static final String DYNAMIC_INFO_MAP = "dynamicInfoMap";
    }

    /**
     * BL接口类型
     */
    public static class BlIntfcType {
        /**
         * Interface types are strings, and "1" and "2" are also the ServerType and AuthInfoKey
         * codes, so a bare "1" does not show which set it came from.
         */
        public static final String TYPE_V1 = "1";

        public static final String TYPE_V2 = "2";
    }

    /**
     * GRS信息字段
     */
    public static class GrsInfoField {
        /**
         * GRS-服务名称
         */
        public static final String SERVICE_NAME = "serviceName";

        /**
         * GRS-服务类型
         */
        public static final String TYPE = "type";

        /**
         * GRS-服务Key
         */
        public static final String KEY = "key";
    }

    /**
     * grs的协议类型
     */
    public static class GrsType {
        /**
         * Lower-case "hota", distinct from the string "1" used by ServerType.HOTA_SERVER.
         */
        public static final String HOTA = "hota";
    }

    /**
     * 版本规则
     */
    public static class VersionRuleField {
        public static final String VERSION_NAME = "versionName";

        public static final String VERSION_CODE = "versionCode";

        public static final String VERSION_TYPE = "versionType";
    }

    /**
     * 鉴权常量字段
     */
    public static class AuthInfoKey {
        public static final String AUTH_TYPE = "authType";

        public static final String AUTH_INFO = "authInfo";

        /**
         * The auth type codes are the strings "1" and "2", not ints, so they must be compared with
         * equals; an Integer 1 never equals the String "1".
         */
        public static final String TYPE_PKI = "1";

        public static final String DEVICE_CERTIFICATE = "deviceCertificate";

        public static final String PKI_AUTH_INFO = "pkiAuthInfo";

        public static final String KEY_ATTESTATION = "keyAttestation";

        public static final String TYPE_WD = "2";

        public static final String WD_AUTH_INFO = "wdAuthInfo";

        public static final String TICKET = "ticket";
    }

    /**
     * 不满足安装的原因值
     */
    public static class UnSatisfyInstallCondition {
        /**
         * Reasons 1, 2 and 4 are distinct bits, so combining them with OR stays unambiguous:
         * BATTERY | SPACE = 5, and 5 & CALL_STATE = 0. NON (0) has no bits set, while PARAM_ERROR
         * (-1) has every bit set, so a bit test such as (v & BATTERY) != 0 is also true for -1,
         * and a bit-testing caller has to check for -1 first.
         */
        public static final int NON = 0;

        public static final int PARAM_ERROR = -1;

        public static final int BATTERY = 1;

        public static final int CALL_STATE = 2;

        /**
         * Using 4 rather than 3 keeps SPACE on its own bit; 3 would equal BATTERY | CALL_STATE.
         */
        public static final int SPACE = 4;
    }

    /**
     * 允许网络类型
     */
    public static class NetworkType {

        /**
         * These four codes match NetType's first four: 0 unknown, 1 mobile (NetType.CELLULAR), 2
         * metered Wi-Fi, and 3 equal to NetType.NOT_METERED_WIFI. NetType values 0 to 3 can
         * therefore be read with these names, but NetType's 4 to 9 have no counterpart here.
         */
        public static final int UNKNOWN_TYPE = 0;

        public static final int MOBILE = 1;

        public static final int METERED_WIFI = 2;

        public static final int WIFI = 3;
    }

    /**
     * 允许网络类型上报
     */
    public static class AllowNetworkType {
        public static final String KEY = "allowNetworkType";
    }

    /**
     * MCU切换配置
     */
    public static class McuConstant {
        /**
         * SWITCH and NOT_SWITCH are the ints 1 and 0, while SwitchValue uses the strings "1" and
         * "0", so under equals a value from one class never equals a value from the other.
         */
        public static final String KEY = "mcuSwitchToAp";

        public static final int SWITCH = 1;

        public static final int NOT_SWITCH = 0;
    }
}
