/*
 * Holds the shared constants of the COTA update code: progress-view states with their status text,
 * record paths and status strings, broadcast actions, a permission name, setting and property
 * keys, and groups of small integer codes. The only logic is
 * CotaProgressViewStatus.getProgressViewStatus, which turns a numeric operation type into a
 * progress state and asks CotaUtils and NetworkUtils about the retry case. All other members are
 * compile-time constants that javac inlines into the classes using them, so those classes must be
 * recompiled when a value changes.
 */
package com.huawei.android.torbenex.newUtils;

import com.huawei.android.torbenex.R;
import com.huawei.hms.dupdateengine.network.NetworkUtils;

public class CotaConstants {

    /**
     * Each state carries the string resource id the progress view shows for it:
     * getProgressViewStatus picks the state and getStatusTextId supplies its text.
     */
    public enum CotaProgressViewStatus {
        /**
         * INIT holds 0 instead of a string resource id, and 0 is never a valid Android resource
         * id, so code that resolves a state's text has to handle INIT separately.
         */
        INIT(0),
        DOWNLOADING(R.string.hm_update_package_downloading),
        DOWNLOAD_RETRYING(R.string.hm_network_not_stable_retrying),
        DOWNLOADING_PAUSED(R.string.Emotion_50_paused),
        /**
         * DOWNLOAD_SUCCESS reuses the downloading text, so the view still reads as downloading
         * until the state moves on to VERIFY_SUCCESS, which has its own text.
         */
        DOWNLOAD_SUCCESS(R.string.hm_update_package_downloading),
        VERIFY_SUCCESS(R.string.Emotion_30_downloaded),
        INSTALLING(R.string.hm_hot_patch_installing),
        INSTALLED(R.string.google_pai_cota_APK_installed_text);

        private int statusTextId;

        CotaProgressViewStatus(int statusTextId) {
            this.statusTextId = statusTextId;
        }

        public int getStatusTextId() {
            return statusTextId;
        }

        /**
         * Only the codes 1, 2, 5 and 10 map to a named state. INSTALLING and INSTALLED are never
         * returned here.
         */
        public static CotaProgressViewStatus getProgressViewStatus(int operationType) {
            // map the download status code to the state shown by the progress view
            switch (operationType) {
                case 1:
                    // Both checks must hold for the retry state. With the retry flag set but no
                    // network, code 1 still yields DOWNLOADING. The && short-circuits, so the
                    // network is queried only while a retry is under way.
                    if (CotaUtils.isDownloadRetrying()
                            && NetworkUtils.isNetworkAvailable()) {
                        return DOWNLOAD_RETRYING;
                    }
                    return DOWNLOADING;
                case 2:
                    return DOWNLOAD_SUCCESS;
                case 10:
                    return DOWNLOADING_PAUSED;
                case 5:
                    return VERIFY_SUCCESS;
                // Any other code, such as 0, 3 or a negative value, falls back to INIT.
                default:
                    return INIT;
            }
        }
    }

    /**
     * Paths of the last install and last init records, with a success and an error status string
     * for each of the two.
     */
    public static final class InstallRecords {
        public static final String lastCotaPath = "/data/update/last_cota";
        public static final String lastCotaInitPath = "/data/update/last_cota_init";
        public static final String installSuccessStatus = "COTA_INSTALL_SUCCESS";
        public static final String installErrorStatus = "COTA_INSTALL_ERROR";
        public static final String initSuccessStatus = "COTA_INIT_SUCCESS";
        public static final String initErrorStatus = "COTA_INIT_ERROR";
    }

    /**
     * Broadcast action strings. Senders and receivers match actions character for character, so a
     * change here has to reach every place that uses the same action.
     */
    public static final class IntentActions {
        public static final String legacyInstallCompletedAction
                = "huawei.intent.action.COTAINSTALL_COMPLETED";

        public static final String commonInstallDialogAction
                = "huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG";

        public static final String tmeCustomBroadcastAction
                = "huawei.android.intent.action.COTA_TME_CUSTOM_BROADCAST";

        public static final String installCompletedAction
                = "huawei.android.intent.action.COTA_INSTALL_COMPLETED";

        public static final String uiRefreshAction
                = "huawei.intent.action.COTA_UI_REFRESH";

        public static final String liveUpdateFailedAction
                = "huawei.android.intent.action.COTA_LIVE_UPDATE_FAILED_WARNING";
    }

    /**
     * Android compares permission names exactly, so this string has to match the name under which
     * the permission is declared.
     */
    public static final class Permissions {
        public static final String installCompletedPermission
                = "com.huawei.android.torbenex.permission.COTA_INSTALL_COMPLETED";
    }

    public static final class PopupTarget {
        public static final String popRestartAndInstall = "PopRestartAndInstall";
        public static final String jumpToRefreshInstallUi = "JumpToRefreshInstallUI";
        public static final String popUpActivity = "PopUpActivity";
    }

    public static final class UpdateState {
        public static final String defaultState = "default";
        public static final String updating = "updating";
        public static final String done = "done";
    }

    public static final class ResultState {
        public static final String start = "start";
        public static final String success = "success";
        public static final String fail = "fail";
    }

    public static final class FontPaths {
        public static final String fontDirectory = "data/skin/fonts";
    }

    public static final class SystemPackages {
        public static final String stkPackage = "com.android.stk";
        public static final String phonePackage = "com.android.phone";
    }

    public static final String DownloadMode = "Download";
    public static final String UseDataMode = "UseData";

    public static final String updateNowWifiOnly = "cota_update_now_wifi_only";
    public static final String updateNowAddDownload = "cota_update_now_add_download";
    public static final String updateNowAddUseData = "cota_update_now_add_use_data";
    public static final String normalInData = "cota_normal_in_data";

    public static final String rebootToInstall = "reboot_to_install";

    public static final String normalTag = "COTA-NORMAL";
    public static final String liteTag = "COTA-LITE";
    public static final String CTOperatorCode = "CT";
    public static final String LTOperatorCode = "LT";
    public static final String reasonSetupGuideFinished = "Reason to start service: SETUP_GUIDE_FINISHED";
    public static final String reasonSimLoaded = "Reason to start service: REASON_SIM_LOADED";
    public static final String reasonNetworkChanged = "Reason to start service: REASON_NETWORK_CHANGED";
    public static final String newCotaUpdatePref = "hw_new_cota_update";
    public static final String cotaUpgradedFlag = "FLAG_COTA_UPGRADED";
    public static final String packageTypeKey = "cota_package_type";
    public static final String updateAuthDir = "/updateauth";
    /**
     * updateAuthFilePath lies inside updateAuthDir, so keep the two in step if either changes.
     */
    public static final String updateAuthFilePath = "/updateauth/update_auth.sa";
    public static final String operatorKey = "Operator";

    public static final String newVersionFlag = "hw_cota_newversion_flag";

    public static final String showVodafoneStart = "show_vodafone_start";

    public static final String tmeCustomSwitch = "tme_custom_switch";
    public static final String tmeCustomComplete = "is_tme_custom_complete";

    public static final int connectionType = 2;
    /**
     * timeoutSeconds is in seconds, unlike CotaUpdateConfig.timeoutMillis, which is in
     * milliseconds. Mixing the two would be off by a factor of 1000.
     */
    public static final int timeoutSeconds = 30;
    public static final String vendorCotaProperty = "ro.hw.target.vendorcota";
    public static final String distributeStatusProperty = "torbenex.update.distribute.status";
    public static final String distributeInitProperty = "torbenex.update.distribute.init";

    public static final int pageSize = 200;

    public static final class Kind {
        public static final int first = 0;
        public static final int second = 1;
        public static final int third = 2;
    }

    /**
     * 1000 * 3600 is computed in int and then widened to long. The product, 3,600,000, fits well
     * inside int range and is one hour in milliseconds.
     */
    public static final long hourMillis = 1000 * 3600;

    /**
     * Code and ErrorCode share the values -1 to 2, so a bare number does not show which group it
     * belongs to. Compare it against the constant of the group that is meant.
     */
    public static final class Code {
        public static final int minusOne = -1;
        public static final int zero = 0;
        public static final int one = 1;
        public static final int two = 2;
    }

    public static final class ErrorCode {
        public static final int minusTwo = -2;
        public static final int minusOne = -1;
        public static final int zero = 0;
        public static final int one = 1;
        public static final int two = 2;
        public static final int three = 3;
        public static final int four = 4;
        public static final int five = 5;
        public static final int six = 6;
    }

    public static final class Stage {
        public static final int first = 0;
        public static final int second = 1;
        public static final int third = 2;
        public static final int fourth = 3;
        public static final int fifth = 4;
        public static final int sixth = 5;
        public static final int seventh = 6;
    }

    public static final class Option {
        public static final int first = 0;
        public static final int second = 1;
        public static final int third = 2;
    }

    public static final class Choice {
        public static final int first = 0;
        public static final int second = 1;
        public static final int third = 2;
    }

    public static final class Switch2 {
        public static final int first = 0;
        public static final int second = 1;
    }

    public static final class Mode {
        public static final int first = 0;
        public static final int second = 1;
    }

    public static final class Level {
        public static final int first = 0;
        public static final int second = 1;
        public static final int third = 2;
        public static final int fourth = 3;
    }

    public static final class Phase {
        public static final int first = 0;
        public static final int second = 1;
        public static final int third = 2;
    }

    /**
     * Keeping -1 apart from 0 and 1 lets an unset value be told apart from a stored false.
     */
    public static final class Tristate {
        public static final int unknownValue = -1;
        public static final int falseValue = 0;
        public static final int trueValue = 1;
    }

    /**
     * offValue and onValue equal Tristate's falseValue and trueValue, 0 and 1.
     */
    public static final class ToggleValue {
        public static final int offValue = 0;
        public static final int onValue = 1;
    }

    public static final class CotaUpdateConfig {
        public static final String idleState = "idle";
        public static final String startState = "start";
        public static final String finishState = "finish";
        public static final String failedState = "failed";

        public static final String stkSource = "cota_stk";
        public static final String carrierConfigSource = "cota_hwcarrierconfig";
        public static final String launcherSource = "cota_launcher";
        public static final String settingsProviderSource = "cota_settingsprovider";

        /**
         * With a maximum of 1000, each unit is a tenth of a percent of full progress, so 500 is
         * halfway.
         */
        public static final int maxProgress = 1000;
        public static final int maxCount = 200;

        /**
         * 300000 ms is 300 seconds, that is five minutes.
         */
        public static final long timeoutMillis = 300000L;
        /**
         * Appending suffix0, suffix1 or suffix2 to a base name gives three indexed variants: a
         * base plus suffix1 ends in "_1".
         */
        public static final String suffix0 = "_0";
        public static final String suffix1 = "_1";
        public static final String suffix2 = "_2";

        public static final String updateFlagKey = "cota_update_flag";
        public static final String carrierConfigUri = "content://com.huawei.carrierconfig.hwcarrierconfigprovider/hwcarrierconfigCotaUpdate";
    }

    /**
     * maxRetries is 3 and retryLimit is 30. They are separate values, so changing one leaves the
     * other as it is.
     */
    public static final int maxRetries = 3;
    public static final int progressStep = 20;
    public static final int retryLimit = 30;
}
