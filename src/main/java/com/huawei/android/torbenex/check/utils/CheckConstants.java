package com.huawei.android.torbenex.check.utils;

import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.device.UDIDUtil;

/**
 * Check Constants
 *
 */
public final class CheckConstants {
    /**
     * empty default value
     */
    public static final String EMPTY = "empty";

    /**
     * default type
     */
    public static final String DEFAULT_TYPE = "DEFAULT";

    /**
     * yes
     */
    public static final String YES = "Y";

    /**
     * no
     */
    public static final String NO = "N";

    /**
     * smart phone
     */
    public static final String SMART_PHONE_TYPE = "SmartPhone";

    /**
     * file list name is filelist.xml
     */
    public static final String FILE_LIST_NAME = "filelist.xml";

    /**
     * unchange flag
     */
    public static final String UNCHANGE = "unchange";

    /**
     * serial number
     */
    public static final String SERIAL_NUMBER = UDIDUtil.getSn();

    /**
     * DEVICE name
     */
    public static final String DEVICE_NAME = DeviceInfoUtil.getDeviceName();

    /**
     * number two
     */
    public static final int NUMBER_TWO = 2;

    /**
     * timeout
     */
    public static final long TIMEOUT_MS = 2000L;

    /**
     * Rom edition
     */
    public static class RomEdition {
        /**
         * normal edition
         */
        public static final String NORMAL = "NORMAL";

        /**
         * cota edition
         */
        public static final String COTA = "COTA";

        /**
         * RP edition
         */
        public static final String RP = "RP";
    }

    /**
     * Result codes
     */
    public static class ResultCode {
        /**
         * No result.
         */
        public static final int RESULT_NONE = 0;

        /**
         * Success.
         */
        public static final int RESULT_OK = 1;

        /**
         * Fail.
         */
        public static final int RESULT_FAIL = 2;

        /**
         * Invalid value.
         */
        public static final int RESULT_INVALID = -1;
    }

    /**
     * Http status code
     */
    public static class HttpStatus {
        /**
         * Ok Status
         */
        public static final int STATUS_OK = 200;

        /**
         * Multiple choices status
         */
        public static final int STATUS_MULTIPLE_CHOICES = 300;

        /**
         * Bad request status
         */
        public static final int STATUS_BAD_REQUEST_ALT = 400;

        /**
         * Not found status
         */
        public static final int STATUS_NOT_FOUND = 404;

        /**
         * Server error status
         */
        public static final int STATUS_SERVER_ERROR = 500;

        /**
         * Status unavailable
         */
        public static final int STATUS_UNAVAILABLE = 600;

        /**
         * Status is invalid
         */
        public static final int STATUS_INVALID = -1;
    }

    /**
     * Type codes
     */
    public static class TypeCode {
        /**
         * 1
         */
        public static final int TYPE_ONE = 1;

        /**
         * 2
         */
        public static final int TYPE_TWO = 2;
    }

    /**
     * Defines Hota stage
     */
    public enum HotaCheckStage {
        /**
         * Hota check stage.
         */
        HOTA_CHECK,

        /**
         * Hota check cloud ROM stage.
         */
        CLOUD_ROM_EXTERNAL;

        /**
         * Defines HotaCheckStage values
         */
        HotaCheckStage() {
        }
    }

    /**
     * Defines op mode
     */
    public enum Mode {
        /**
         * process the default mode
         */
        DEFAULT,

        /**
         * process the normal mode
         */
        NORMAL,

        /**
         * process the lite normal mode
         */
        LITE_NORMAL,

        /**
         * process the increment mode
         */
        INCREMENT,

        /**
         * process the hota_info mode
         */
        HOTA_INFO,

        /**
         * process the my huawei mode
         */
        MY_HUAWEI,

        /**
         * process the psi mode
         */
        PSI,

        /**
         * process the intelligent mode
         */
        INTELLIGENT,

        /**
         * process the cota startup guide mode
         */
        COTA_STARTUP_GUIDE,

        /**
         * process the distribute mode
         */
        DISTRIBUTE,

        /**
         * process the enterprise id mode
         */
        ENTERPRISEID,

        /**
         * process the cloud rom external mode
         */
        CLOUD_ROM_EXT,

        /**
         * process the as report mode
         */
        AS_REPORT,

        /**
         * process the normal heartbeat mode
         */
        HEARTBEAT_NORMAL,

        /**
         * process the incremental heartbeat mode
         */
        HEARTBEAT_INCREMENT;

        /**
         * define the op mode enumeration
         */
        Mode() {
        }
    }

    /**
     * apex base config file name
     */
    public static final String APEX_BASE_CONFIG_NAME = "apex_baseconfig.zip";

    /**
     * string zero
     */
    public static final String ZERO_STRING = "0";

    /**
     * string one
     */
    public static final String ONE_STRING = "1";

    /**
     * empty string
     */
    public static final String EMPTY_STRING = "";

    /**
     * unknown
     */
    public static final String UNKNOWN = "UNKNOWN";

    /**
     * zero code
     */
    public static final String ZERO_CODE = "00000";

    /**
     * unknown_unknown
     */
    public static final String UNKNOWN_PAIR = UNKNOWN + "_" + UNKNOWN;

    /**
     * semicolon
     */
    public static final String SEMICOLON = ";";

    /**
     * equals
     */
    public static final String EQUALS = "=";

    /**
     * full file path
     */
    public static final String FULL_DIR = "full/";

    /**
     * package name
     */
    public static final String PACKAGE_NAME = "com.huawei.android.torbenex";

    /**
     * Switch State
     */
    public static class SwitchState {
        /**
         * switch enable
         */
        public static final String ENABLE = "enable";

        /**
         * switch disable
         */
        public static final String DISABLE = "disable";
    }

    /**
     * Boolean Flag
     */
    public static class BooleanFlag {
        /**
         * Boolean true
         */
        public static final String ENABLED_VALUE = "1";

        /**
         * Boolean false
         */
        public static final String DISABLED_VALUE = "0";
    }

    /**
     * Int Flag
     */
    public static class IntFlag {
        /**
         * flag on
         */
        public static final int FLAG_ON = 1;

        /**
         * flag off
         */
        public static final int FLAG_OFF = 0;
    }

    /**
     * permission tag
     */
    public static class PermissionFlags {
        /**
         * 0
         */
        public static final int PERM_NONE = 0;

        /**
         * 1
         */
        public static final int PERM_ONE = 1;

        /**
         * 2
         */
        public static final int PERM_TWO = 2;

        /**
         * 8
         */
        public static final int PERM_BIT_8 = 8;

        /**
         * 16
         */
        public static final int PERM_BIT_16 = 16;
    }

    /**
     * Stage codes
     */
    public static final class StageCode {
        /**
         * 0
         */
        public static final int STAGE_ZERO = 0;

        /**
         * 1
         */
        public static final int STAGE_ONE = 1;

        /**
         * 2
         */
        public static final int STAGE_TWO = 2;

        /**
         * 3
         */
        public static final int STAGE_THREE = 3;
    }

    /**
     * Level codes
     */
    public static class LevelCode {
        /**
         * 1
         */
        public static final int LEVEL_ONE = 1;

        /**
         * 2
         */
        public static final int LEVEL_TWO = 2;

        /**
         * 3
         */
        public static final int LEVEL_THREE = 3;
    }

    /**
     * Mode codes
     */
    public static class ModeCode {
        /**
         * 0
         */
        public static final int MODE_ZERO = 0;

        /**
         * 2
         */
        public static final int MODE_TWO = 2;
    }

    /**
     * Flag bits
     */
    public static class FlagBits {
        /**
         * 0
         */
        public static final int FLAG_NONE = 0;

        /**
         * 1
         */
        public static final int FLAG_BIT_1 = 1;

        /**
         * 2
         */
        public static final int FLAG_BIT_2 = 2;

        /**
         * 8
         */
        public static final int FLAG_BIT_8 = 8;

        /**
         * 10
         */
        public static final int FLAG_TEN = 10;

        /**
         * 16
         */
        public static final int FLAG_BIT_16 = 16;
    }

    /**
     * Step codes
     */
    public static final class StepCode {
        /**
         * 0
         */
        public static final int STEP_ZERO = 0;

        /**
         * 1
         */
        public static final int STEP_ONE = 1;

        /**
         * 2
         */
        public static final int STEP_TWO = 2;

        /**
         * 3
         */
        public static final int STEP_THREE = 3;

        /**
         * 4
         */
        public static final int STEP_FOUR = 4;

        /**
         * 5
         */
        public static final int STEP_FIVE = 5;

        /**
         * 6
         */
        public static final int STEP_SIX = 6;

        /**
         * 7
         */
        public static final int STEP_SEVEN = 7;

        /**
         * 8
         */
        public static final int STEP_EIGHT = 8;

        /**
         * 9
         */
        public static final int STEP_NINE = 9;

        /**
         * 10
         */
        public static final int STEP_TEN = 10;

        /**
         * 11
         */
        public static final int STEP_ELEVEN = 11;

        /**
         * 12
         */
        public static final int STEP_TWELVE = 12;

        /**
         * 13
         */
        public static final int STEP_THIRTEEN = 13;
    }

    /**
     * Phase tag
     */
    public static class PhaseTag {
        /**
         * Phase tag service
         */
        public static final String SERVICE_TAG = "SERVICE";

        /**
         * Phase tag phase03
         */
        public static final String PHASE_03 = "PHASE03";
    }

    /**
     * custom cota bin file path
     */
    public static final String CUSTOM_COTA_BIN_PATH = "/data/custom_cota.bin";

    /**
     * custom bin file path
     */
    public static final String CUSTOM_BIN_PATH = "/data/custom.bin";

    /**
     * buffer size
     */
    public static final int BUFFER_SIZE = 256;

    private CheckConstants() {
    }
}
