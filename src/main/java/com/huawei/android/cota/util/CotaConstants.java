/*
 * Holds the shared constants of the COTA code: int codes grouped into nested classes for checking,
 * download, install, pause-button, auto-install, protocol and update-result states, plus intent
 * action strings, default version strings and fixed file paths. There is no logic here; each
 * nested class is its own code space, and its values are unique only within that class. Among the
 * files shown, CotaInstallManager reads and writes Status values on download records, and
 * CotaSwitchCardManager compares against DEFAULT_OPERATOR_KEY.
 */
package com.huawei.android.cota.util;

public class CotaConstants {

    /**
     * Four consecutive codes, 1 to 4; none is 0, so an int field that was never assigned does not
     * read as any of these states.
     */
    public static final class CheckingStatus {
        public final static int TYPE_INIT = 1;

        public final static int TYPE_CHECKING = 2;

        public final static int TYPE_CHECKING_SUCCESS = 3;

        public final static int TYPE_CHECKING_FAILED = 4;
    }

    public static final String DRM_MIMETYPE_MESSAGE_STRING = "application/vnd.oma.drm.message";

    public static final String NOTIFY_COTA_UPDATE = "hw_new_cota_update";

    public static final String FLAG_COTA_UPGRADED = "FLAG_COTA_UPGRADED";

    /**
     * Codes 0 to 2; the gone state is 0, which is also the value of an int field that was never
     * assigned.
     */
    public static final class PuaseButtonStatus {
        public static final int BUTTON_GONE_STATUS = 0;

        public static final int BUTTON_PASUE_STATUS = 1;

        public static final int BUTTON_RESUME_STATUS = 2;
    }

    /**
     * Intent action strings are matched by exact text, so changing one changes which intents match
     * it.
     */
    public static final class Action {
        public static final String ACTION_ALARM_TO_SERVICE = "huawei.android.intent.action.ALARM_TO_SERVICE";

        public static final String ACTION_AUTO_CHECK_FOR_NEW_VERSION = "huawei.android.intent.action.AUTO_CHECK_FOR_NEW_VERSION";

        public static final String ACTION_READY_TO_INSTALL = "huawei.android.intent.action.READY_TO_INSTALL";

        public static final String ACTION_KILL_PROCESS_SELF = "huawei.android.intent.action.ACTION_KILL_PROCESS_SELF";

        public static final String ACTION_AUTO_INSTALL_DIALOG = "huawei.android.intent.action.ACTION_AUTO_INSTALL_DIALOG";

        public static final String ACTION_COMMON_INSTALL_DIALOG = "huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG";

    }

    /**
     * Auto-install delay choices numbered 0 to 3, in the order their names list them.
     */
    public static final class AutoInstallType {
        public static final int AUTO_INSTALL_1_HOUR_LATER = 0;

        public static final int AUTO_INSTALL_4_HOUR_LATER = 1;

        public static final int AUTO_INSTALL_8_HOUR_LATER = 2;

        public static final int AUTO_INSTALL_MID_NIGHT = 3;
    }

    /**
     * Response codes 2 to 6; this group has no 0 or 1.
     */
    public final static class CotaResponseType {
        public static int SHOULD_GO_LOGO_UI = 2;

        public static int NOT_GO_LOGO_UI = 3;

        public static int CHECK_COTA_FAILED = 4;

        public static int SHOW_NOTIFICATION = 5;

        public static int START_DOWNLOAD = 6;
    }

    /**
     * Each of the three reason strings starts with the same readable prefix, followed by the
     * reason name.
     */
    public static final String REASON_SIM_LOADED = "Reason to start service: REASON_SIM_LOADED";

    public static final String REASON_NETWORK_CHANGED = "Reason to start service: REASON_NETWORK_CHANGED";

    public static final String REASON_SETUP_GUIDE_FINISHED = "Reason to start service: SETUP_GUIDE_FINISHED";

    public static final String CARD_INVALID_NOTIFY = "CARD_INVALID_NOTIFY";

    /**
     * DEFAULT_ATL_VERSION equals DEFAULT_CUST_C_VERSION followed by DEFAULT_CUST_D_VERSION ("C000"
     * + "D000"), so change them together.
     */
    public static final String DEFAULT_ATL_VERSION = "C000D000";

    /**
     * Follows the A<opKey>D<...> layout that CotaSwitchCardManager parses: "A00000D000" yields the
     * key "00000", which is DEFAULT_OPERATOR_KEY, so isCardAndBtlMatched treats a device still on
     * this version as matching any card.
     */
    public static final String DEFAULT_BTL_VERSION = "A00000D000";

    public static final String DEFAULT_CUST_C_VERSION = "C000";

    public static final String DEFAULT_CUST_D_VERSION = "D000";

    /**
     * isCardAndBtlMatched returns true whenever the key taken from the current BTL version equals
     * this value.
     */
    public static final String DEFAULT_OPERATOR_KEY = "00000";

    /**
     * The default parameter versions are dotted three-part strings of two, two and three digits.
     */
    public static final String DEFAULT_APN_VERSION = "02.00.001";

    public static final String DEFAULT_DPLMN_PARA_VERSION = "01.00.001";

    public static final String DEFAULT_ROAMING_PARA_VERSION = "00.00.001";

    public static final String DEFAULT_EUI_VERSION = "40.00.000";

    public static final String DEFAULT_WIFI_VERSION = "03.00.001";

    /**
     * Flags 1 to 9 with no gaps; IS_FIRMWARE is 1 although it is declared last, so declaration
     * order is not numeric order.
     */
    public static final class Flag {

        public static final int IS_APPLICATION = 2;

        public static final int IS_ATL = 3;

        public static final int IS_BTL = 4;

        public static final int IS_SUROAMING = 5;

        public static final int IS_SUDPLMN = 6;

        public static final int IS_SUAPN = 7;

        public static final int IS_EUI = 8;

        public static final int IS_SUWIFI = 9;

        public static final int IS_FIRMWARE = 1;

    }

    /**
     * Lifecycle codes 0 to 11. installUpdateCotaPara picks records at STATUS_VERIFY_SUCCESS (5),
     * moves each to STATUS_INSTALLING (7), then to STATUS_INSTALL_SUCCESS (8) or
     * STATUS_INSTALL_FAILED (9). The paused (10) and waiting (11) codes come after the install
     * codes, so a range test such as status <= 9 leaves them out.
     */
    public static final class Status {
        public final static int STATUS_INIT = 0;

        public final static int STATUS_DOWNLOADING = 1;

        public final static int STATUS_DOWNLOAD_SUCCESS = 2;

        public final static int STATUS_DOWNLOAD_FAILED = 3;

        public final static int STATUS_VERIFYING = 4;

        public final static int STATUS_VERIFY_SUCCESS = 5;

        public final static int STATUS_VERIFY_FAILED = 6;

        public final static int STATUS_INSTALLING = 7;

        public final static int STATUS_INSTALL_SUCCESS = 8;

        public final static int STATUS_INSTALL_FAILED = 9;

        public static final int STATUS_DOWNLOADING_PAUSED = 10;

        public static final int STATUS_WAITING = 11;
    }

    /**
     * End-reason codes in bands: -1 for none yet, 0 to 2 for verify and download results, 1000 to
     * 1014 for the HTTP, request and read cases, and 2001 to 2014 for pause, cancel, network, file
     * and device cases. SERVER_UN_REACRHABLE is 1000 although it is declared after 1014; all
     * values are distinct.
     */
    public static final class DownloadEndReason {
        public static final int INIT_REASON = -1;

        public final static int VERIFY_SUCCESS = 0;

        public final static int VERIFY_FAILED = 1;

        public final static int DOWNLOAD_SUCCESS = 2;

        public final static int HTTP_RESPONSE_ERROR = 1001;

        public final static int BAD_REQUEST_ILLEGAL_ARGUMENT = 1002;

        public final static int DOWNLOAD_REQUEST_EXCEPTION = 1003;

        public final static int DOWNLOAD_REQUEST_EXCEPTION_NO_NETWORK = 1004;

        public final static int DOWNLOAD_RELOCATION_URI_EXCEPTION = 1005;

        public final static int DOWNLOAD_UNKOWN_LENGTH = 1006;

        public final static int DOWNLOAD_GET_CONTENT_IOEXCEPTION = 1007;

        public final static int DOWNLOAD_GET_CONTENT_IOEXCEPTION_NO_NETWORK = 1008;

        public final static int DOWNLOAD_READ_ERROR_NO_ETAG = 1009;

        public final static int DOWNLOAD_READ_ERROR_NO_NETWORK = 1010;

        public final static int DOWNLOAD_READ_ERROR = 1011;

        public final static int DOWNLOAD_READ_EMPTY_NO_ETAG = 1012;

        public final static int DOWNLOAD_READ_EMPTY_NO_NETWORK = 1013;

        public final static int DOWNLOAD_READ_EMPTY = 1014;

        public final static int SERVER_UN_REACRHABLE = 1000;

        public final static int MANUAL_PAUSED = 2001;

        public final static int MANUAL_CANCELED = 2002;

        public final static int NETWORK_CLOSED = 2003;

        public final static int DISK_IO_ERROR = 2004;

        public final static int PROCESS_ERROR = 2005;

        public final static int FILE_NAME_NOT_VALIED = 2006;

        public final static int PRECONDITION_FAILED = 2007;

        public final static int FILE_CREATE_FAILED = 2008;

        public final static int FILE_CREATE_INSUFFICIENT_SPACE = 2009;

        public static final int FILE_CREATE_FILE_ERROR = 2010;

        public static final int FILE_CREATE_DEVICE_NOT_FOUND = 2011;

        public static final int DOWNLOAD_SERVICE_DIED = 2012;

        public static final int FILE_NOT_FOUND = 2013;

        public static final int DEVICE_SHUT_DOWN = 2014;

    }

    /**
     * Three string keys for storage locations; they are names, not paths.
     */
    public final static class SDCardDriver {
        public static final String INTERNAL = "INTERNAL_SD_CARD";

        public static final String EXTERNAL = "EXTERNAL_SD_CARD";

        public static final String DATADIR = "DATA_DIR";
    }

    /**
     * Outcome codes 0 to 9 in pairs: each failed code is even, and its success code is the next
     * odd number.
     */
    public static final class ProtocolStatus {
        public static final int CHECK_NEW_VERSION_FAILED = 0;

        public static final int CHECK_NEW_VERSION_SUCCESS = 1;

        public static final int PULL_FILE_LIST_FAILED = 2;

        public static final int PULL_FILE_LIST_SUCCESS = 3;

        public static final int PULL_CHANGE_LOG_FAILED = 4;

        public static final int PULL_CHANGE_LOG_SUCCESS = 5;

        public static final int NOTIFY_UPDATE_LOG_FAILED = 6;

        public static final int NOTIFY_UPDATE_LOG_SUCCESS = 7;

        public static final int CALCULATE_MD5_FAILED = 8;

        public static final int CALCULATE_MD5_SUCCESS = 9;

    }

    /**
     * Step codes are two-digit strings "81" to "97" in declaration order, so they must be compared
     * with equals on the string, not as numbers.
     */
    public static final class UpdateResultCheckStep {
        public static final String CHECK_PAD_RESULT_FILE = "81";

        public static final String CHECK_PHONE_RESULT_FILE = "82";

        public static final String FILE_EXIST = "83";

        public static final String FILE_NOT_EXIST = "84";

        public static final String RESOLVE_START = "85";

        public static final String FAILED_TAG_RESOLVED = "86";

        public static final String SUCCESS_TAG_RESOLVED = "87";

        public static final String NO_RESULT_TAG_RESOLVED = "88";

        public static final String UPDATE_SUCCESS = "89";

        public static final String UPDATE_FAILED = "90";

        public static final String UPDATE_FAILED_REASON_NULL = "91";

        public static final String UPDATE_FAILED_REASON_NOT_NULL = "92";

        public static final String JUDGE_BY_SDCARD_FILE = "93";

        public static final String JUDGE_BY_VERSION_NUM = "94";

        public static final String VERSION_NUM_DIFFERENT = "95";

        public static final String VERSION_NUM_SAME = "96";

        public static final String RESOLVE_EXCEPTION = "97";
    }

    public static final class UpdateResultFileType {
        public static final int PHONE_TYPE_FILE = 1;

        public static final int PAD_TYPE_FILE = 2;

        public static final int OTHER_TYPE_FILE = 3;
    }

    public static final class UpdateResultForPhone_COTA {
        public static final String UPDATE_RESULT_FILE = "/cache/recovery/last_cota";

        public static final String UPDATE_FAILED_TAG = "COTA_ERR_STACK";

        public static final String UPDATE_SUCCESS_TAG = "COTA_SUCCESS";
    }

    /**
     * Policy type codes 0x00 to 0x07, consecutive, written in hex.
     */
    public static final class HwCfgFilePolicyType {
        public static final int GLOBAL = 0x00;

        public static final int EMUI = 0x01;

        public static final int PC = 0x02;

        public static final int BASE = 0x03;

        public static final int CUST = 0x04;

        public static final int CLOUD_MCC = 0x05;

        public static final int CLOUD_DPLMN = 0x06;

        public static final int CLOUD_APN = 0x07;
    }

    /**
     * Both paths lack a leading slash, so java.io.File resolves them against the working directory
     * if they are used as they are.
     */
    public final static class Fonts {
        public static final String FONTS_DIR = "data/skin/fonts";

        public static final String DEFAULT_FONTS_FILE = "system/fonts/DroidSansChineseslim.ttf";
    }
}
