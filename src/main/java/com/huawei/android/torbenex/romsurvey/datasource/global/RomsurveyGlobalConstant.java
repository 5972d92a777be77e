/*
 * Holds the app's shared constants: intent actions, preference, table and provider keys, server
 * endpoints, timeouts, handler message codes and the numeric state codes that components pass
 * between each other. Nested classes group related codes so that a caller writes, for example,
 * DownloadState.PAUSE rather than a bare 5. Every field is static final, so callers compile the
 * primitive and string values into their own code, and changing one means rebuilding its users.
 * SDK_VERSION is the one field read from the running device when the class initialises.
 */
package com.huawei.android.torbenex.romsurvey.datasource.global;

import android.os.Build;

public class RomsurveyGlobalConstant {

    // #region global definition

    public static final String PACKAGENAME = "com.huawei.android.torbenex.romsurvey";

    public static final boolean IS_HAP_COMMON = true;

    /**
     * Build.VERSION.SDK_INT is read at runtime, so this is not a compile-time constant and holds
     * the API level of the device the app runs on.
     */
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;

    public static final String APP_NICK_NAME = "HuaweiDeItms";

    // No data
    public static final String EMPTY = "";

    public static final String PERCENT_SIGN = "%";

    // Service process name
    public static final String PROCESS = ":appsupdate";


    // #endregion

    // #region request

    // #region permission
    public static final int PERMISSION_REQUEST_READ_PHONE_STATE = 4097;
    // #endregion

    // #region activation
    public static final String RECEIVERACTION = "com.huawei.systemapp.activation.RECEIVER";


    public static final String OPRNAME = "openActivationSwitch";
    public static final String ACTION_CLOSE = "action.romsurvey.closeActivity";
    public static final String ACTION_SERVER_FAIL = "action.romsurvey.serverResponseFail";
    // #endregion

    // #region HTTP
    public static final int SOCKET_TIMEOUT = 15 * 1000;
    /**
     * Like the socket timeout above, the unit is milliseconds: 15 * 1000 = 15000 ms, i.e. 15
     * seconds.
     */
    public static final int CONNECTION_TIMEOUT = 15 * 1000;

    // #endregion
    // #endregion

    // #region database, tablename, columnname and values
    public static final String PHONE_APPSUPDATE_REPORT = "http://query.cloudapps.example/cloudapps/v2/UpdateReport.action";

    /**
     * SharedPreferences files are looked up by this exact name, so renaming it leaves values
     * already stored under the old name unreachable.
     */
    public static final String SHAREDPREFERENDCES_NAME = "usersurveyspf";

    /**
     * Existing databases keep the table under this literal name, so a rename needs a matching
     * migration.
     */
    public static final String TABLE_SURVEYQUESTION = "serveyquestion_tab";

    public static final String SURVEY_SERVER_UPLOAD_URL = "http://10.10.101:5060/question/AccessLogUpload";

    public static final String SURVEY_SERVER_CHECK_NEW_URL = "http://10.10.101:5060/question/AccessLogUpload";

    // Broadcast intent action name
    public static final String NOTIFICATION_DELETEINTENT = "com.huawei.usersurvey.deleteIntent";

    // Notification ID
    public static final int NOTIFICATION_ID = 1;

    // #endregion

    public static final int MSG_UPDATE_NET_INVALID = 19;
    /**
     * Handler message codes only need to differ among the messages one handler switches on; 32 for
     * MSG_SPACE_NOT_ENOUGH falls inside this 19–35 range.
     */
    public static final int MSG_DOWNLOAD_NET_RESUME = 21;
    public static final int MSG_INSTALL_SUCCESS = 22;
    public static final int MSG_INSTALL_FAILED = 23;

    public static final int MSG_PROGRESSBAR_SIZE = 24;
    public static final int MSG_PROGRESSBAR_INIT = 25;

    public static final int MSG_NETWORK_RECOVERY = 33;
    public static final int MSG_NETWORK_OFF = 34;
    public static final int MSG_NETWORK_CHANGE = 35;

    public static final int MSG_SPACE_NOT_ENOUGH = 32;

    /**
     * These 1–3 values overlap DownloadState's codes, so a receiver must know which set an int
     * came from.
     */
    public static final int STATE_DOWNLOAD_ERROR = 1;
    public static final int STATE_DOWNLOAD_PAUSE = 2;
    public static final int STATE_DOWNLOAD_CONTINUE = 3;




    public static final String USER_AGENT = "";

    // One week in milliseconds
    public static final long mFirstWaitTime = 7 * 24 * 60 * 60 * 1000;

    public static final int TIME_CHANGED_TOTAL_COUNT = 2;

    public static final String QUERYURI = "http://query.cloudapps.example/cloudapps/v2/CheckEx.action?latest=true";

    public static final String APPCONDITIONURI = "http://query.cloudapps.example/cloudapps/v2/GetCondition.action";

    /**
     * Each extension carries its leading dot, so it appends directly to a base name:
     * "downloadfile" + ".bin" gives "downloadfile.bin".
     */
    public static final String DEFAULT_DL_BINARY_EXTENSION = ".bin";

    public static final String DEFAULT_DL_TEXT_EXTENSION = ".txt";

    public static final String DEFAULT_DL_HTML_EXTENSION = ".html";

    public static final String DEFAULT_DL_FILENAME = "downloadfile";

    public static final String BROADCAST_TYPE = "control_type";

    /**
     * Same literal as BundleType.BUNDLE_DOWNLOAD_STATE, so extras written under either constant
     * land on the same Bundle key.
     */
    public static final String BROADCAST_EXTRA_STRING = "download_state";

    public static final String RECOVERY_DIRECTORY = "recovery";

    /**
     * The leading slash lets it be appended to a root path with no extra separator; StorePath.DIR
     * holds the same value.
     */
    public static final String DEFAULT_DL_SUBDIR = "/HwAppsUpdate";

    /**
     * As a multiplier it adds a 10% margin: 100 MB * 1.1 = 110 MB.
     */
    public static final double SPACE_SIZE_COEFFICIENT = 1.1d;

    public static final String CHECK_UPDATE_SETTING = "check_update_settings";

    public static final String FILE_LIST = "filelist.xml";

    /**
     * The trailing slash lets a file name be appended directly.
     */
    public static final String FULL_DOWNLOAD_PATH = "full/";

    public static final String UPDATE_VIRTUAL_PACKAGE = "com.huawei.usersurvey";

    public static final int DEFAULT_CHOICE_LATER_INSTALL = 3;

    /**
     * 10 * 1024 = 10240 bytes.
     */
    public static final int PROGRESSBAR_DELAY_BYTE_SIZE = 10 * 1024;

    public static final String ANSWERITEM = "answeritem_";

    public static final String WHITEPACKAGEITEM = "item_";

    /**
     * "item_size" itself begins with the WHITEPACKAGEITEM prefix "item_", so code that matches
     * keys by that prefix also matches this one.
     */
    public static final String WHITEPACKAGESIZE = "item_size";

    public static final int PULLFILELIST_MAX_CONNECT_NUM = 3;

    /**
     * Shares the value 4097 with PERMISSION_REQUEST_READ_PHONE_STATE; the two only stay apart if
     * they are never compared in the same switch.
     */
    public static final int UI_IS_NEWEST_VIEW = 4097;

    /**
     * Values are 256, 257, 260, 261 and 262; 258 and 259 are not used in this group.
     */
    public static final int MSG_DOWNLOADING_NEXT = 256;

    public static final int MSG_DOWNLOADING_FAILED = 257;

    public static final int MSG_DOWNLOADING_FINISH = 260;

    public static final int MSG_DOWNLOADING_RECOVERY = 261;

    public static final int MSG_DOWNLOADING_STATE_CHANGE = 262;

    public static final int MSG_ACTIVATE_QUERY = 16;
    // #region Action
    public static final class Action {

        public static final String ACTION_ACTIVITY_IS_EXIST = "huawei.android.intent.action.ACTIVITY_IS_EXIST";

        public static final String ACTION_AUTO_CHECK_FOR_NEW_VERSION = "huawei.android.intent.action.AUTO_CHECK_FOR_NEW_VERSION";

        public static final String ALARM_AUTO_CHECK_VERSION_ACTION = "huawei.android.intent.action.alarmAutoCheckVersionAction";

        public static final String AUTO_CHECK_VERSION_ACTION = "huawei.android.intent.action.autoCheckVersionAction";

        public static final String AUTO_TIP = "huawei.android.intent.action.auto_tip";

        /**
         * Intent actions match by exact string equality, so receivers must register this literal
         * exactly as written.
         */
        public static final String UPDATE_UI_ACTION = "com.huawei.usersurvey.action.UI_UPEDATE_ACTION";

        public static final String UPDATE_DOWNLOAD_ACTION = "com.huawei.usersurvey.action.DOWNLOAD_UPEDATE_ACTION";
    }

    // #endregion
    // #region Resolver
    // Provider Resolvers
    public static final class Resolver {
        public static final String UUID = "com.huawei.usersurvey.uuid";
        public static final String FIRST_TIPS = "com.huawei.usersurvey.firsttips";
        /**
         * The key ends in "firsttime" while the constant is named START_TIME; code that reads
         * stored data must use this literal.
         */
        public static final String START_TIME = "com.huawei.usersurvey.firsttime";
        public static final String TIME_CHANGED_COUNT = "com.huawei.usersurvey.timechangecount";
    }

    // #endregion
    // #region BundleType
    public static final class BundleType {
        // The Bundle type
        public static final String BUNDLE_DOWNLOAD_STATE = "download_state";
        public static final String BUNDLE_VIEW_TYPE = "view_type";
    }

    // #endregion
    // #region DownloadState
    public static final class DownloadState {

        /**
         * Codes run 0 to 7 in the order a download moves through, from INIT to the final SUCCESS
         * or FAILED.
         */
        public static final int INIT = 0;
        public static final int DOWNLOADING_ONSET = 1;
        public static final int DOWNLOADING = 2;
        public static final int DOWNLOADING_NO_NETWORK = 3;
        public static final int DOWNLOADING_TIME_OUT = 4;
        public static final int PAUSE = 5;
        public static final int SUCCESS = 6;
        public static final int FAILED = 7;
    }

    // #endregion
    // #region HandlerAction
    public static final class HandlerAction {
        /**
         * A negative value marks failure and 0 marks a check that returned nothing.
         */
        public static final int AUTO_CHECK_VERSION_FAIL = -1;
        public static final int AUTO_CHECK_VERSION_NORESULT = 0;
        public static final int AUTO_CHECK_VERSION_SUCCESS = 1;
        public static final int AUTO_TIP = 2;
        public static final int SERVER_RESPONSE_FAIL = 3;
    }

    // #endregion
    // #region state


    public static final class InviteTime {
        public static final int FIRST_TIME = 0x01;
        public static final int SECOND_TIME = 0x02;
        public static final int THIRD_TIME = 0x03;
        /**
         * SURVEY_OVER follows THIRD_TIME, giving at most three invitation rounds before the end
         * state.
         */
        public static final int SURVEY_OVER = 0x04;

    }

    public static final class Network {

        /**
         * The values equal the android.telephony.TelephonyManager NETWORK_TYPE_* codes of the same
         * names; platform codes such as 7, 11 and 14 have no entry here.
         */
        public static final int NETWORK_TYPE_GPRS = 1;
        public static final int NETWORK_TYPE_EDGE = 2;
        public static final int NETWORK_TYPE_UMTS = 3;
        public static final int NETWORK_TYPE_CDMA = 4;
        public static final int NETWORK_TYPE_EVDO_0 = 5;
        public static final int NETWORK_TYPE_EVDO_A = 6;
        public static final int NETWORK_TYPE_HSDPA = 8;
        public static final int NETWORK_TYPE_HSUPA = 9;
        public static final int NETWORK_TYPE_HSPA = 10;
        public static final int NETWORK_TYPE_EVDO_B = 12;
        public static final int NETWORK_TYPE_LTE = 13;
        public static final int NETWORK_TYPE_HSPAP = 15;

    }

    public static final class ProtocolStatus {
        /**
         * Codes come in pairs where the even value is the failure and the next odd value the
         * success, e.g. 0x02/0x03 for the file list, so (code & 1) == 1 means success.
         */
        public static final int CHECK_NEW_VERSION_FAILED = 0x00;
        public static final int CHECK_NEW_VERSION_SUCCESS = 0x01;
        public static final int PULL_FILE_LIST_FAILED = 0x02;
        public static final int PULL_FILE_LIST_SUCCESS = 0x03;
        public static final int PULL_CHANGE_LOG_FAILED = 0x04;
        public static final int PULL_CHANGE_LOG_SUCCESS = 0x05;
        public static final int NOTIFY_UPDATE_LOG_FAILED = 0x06;
        public static final int NOTIFY_UPDATE_LOG_SUCCESS = 0x07;
        public static final int CALCULATE_MD5_FAILED = 0x08;
        public static final int CALCULATE_MD5_SUCCESS = 0x09;
    }

    public static final class SDCardDriver {
        public static final String EXTERNAL = "EXTERNAL_SD_CARD";
        public static final String INTERNAL = "INTERNAL_SD_CARD";
    }

    public static final class StorePath {
        public static final String DIR = "/HwAppsUpdate";
    }

    public static final class FileListStatus {
        public static final int DOWNLOADING_FAIL = -1;
        public static final int DOWNLOADING = 0;
        public static final int SUCCESS = 1;
    }

    public static final class ShutdownState {
        /**
         * Ordered 0 to 4 as a download then install runs through its process and finish stages.
         */
        public static final int INIT = 0x00;
        public static final int DOWNLOAD_PROCESS = 0x01;
        public static final int DOWNLOAD_FINISH = 0x02;
        public static final int INSTAL_PROCESS = 0x03;
        public static final int INSTAL_FINISH = 0x04;
    }

    public static final class Status {
        /**
         * All three keys share the prefix held by CURRENT_STATUS, so a prefix match on it also
         * catches the other two.
         */
        public static final String CURRENT_STATUS = "com.huawei.usersurvey.check.status";
        public static final String CURRENT_STATUS_ACTIVE = "com.huawei.usersurvey.check.status.active";
        public static final String QUESTION_ID = "com.huawei.usersurvey.check.status.question.id";
    }

    public static final class ReconnectionInterval {
        /**
         * Intervals grow from 3000 ms (3 s) to 15000 ms (15 s), and 180000 ms (3 min) is used as
         * the default.
         */
        public static final int RECONNECTION_INTERVAL_FIRST = 3 * 1000;
        public static final int RECONNECTION_INTERVAL_SECOND = 15 * 1000;
        public static final int RECONNECTION_INTERVAL_DEFAULT = 180 * 1000;
    }
    // #endregion

    /**
     * Write the buffer size
     */
    public static final int BUFFER_SIZE = 4 * 1024;

}
